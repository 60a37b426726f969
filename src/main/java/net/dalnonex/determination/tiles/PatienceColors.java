/*
 * Lists the tile and interface colors, each with a display name used for lookup by text.
 */
package net.dalnonex.determination.tiles;

public enum PatienceColors {
    PINK("Pink"),
    RED("Red"),
    GREEN("Green"),
    PURPLE("Purple"),
    YELLOW("Yellow"),
    BLUE("Blue"),
    ORANGE("Orange"),
    GOAL_1("Goal A"),
    GOAL_2("Goal B"),
    BORDER("Border");

    private String name;

    PatienceColors(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches on the display name, ignoring case, not on the constant name: "goal b" gives GOAL_2,
     * while "GOAL_2" matches nothing and throws IllegalArgumentException.
     */
    public static PatienceColors fromName(String name) {
        for (PatienceColors color : values()) {
            if (color.name.equalsIgnoreCase(name)) {
                return color;
            }
        }

        throw new IllegalArgumentException("Not a valid PatienceColor: " + name);
    }
}
