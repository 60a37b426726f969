/*
 * Names the Patience-mode palettes, each mapping tile colors and the GOAL_1, GOAL_2 and BORDER
 * keys to a libGDX Color. Each constant passes an IColorSet whose getColorMap runs only once, in
 * the constructor, when the enum loads. The fixed palettes are therefore built at that point, and
 * the three custom sets read their colors from DPreferences at that same moment. setColorMap can
 * replace a palette later. fromString looks a set up by its display name. Every set reports itself
 * as unlocked.
 */
package net.dalnonex.determination.tiles;

import com.badlogic.gdx.graphics.Color;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.unlock.Reward;
import net.dalnonex.determination.window.SoulColors;

/**
 * Defines a color set to use for Patience mode.
 */
public enum ColorSets implements Reward {
    /**
     * Each channel is a 0–255 value divided by 255 to get libGDX's 0–1 range; for example 90f /
     * 255 is about 0.353. Alpha is 1 throughout.
     */
    DEFAULT("Default", null, new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            // The double braces make an anonymous HashMap subclass whose instance block adds the
            // entries as soon as it is built.
            return new HashMap<PatienceColors, Color>() {{
                put(PatienceColors.BLUE, new Color(90f / 255, 136f / 255, 239f / 255, 1f));
                put(PatienceColors.GREEN, new Color(129f / 255, 213f / 255, 143f / 255, 1f));
                put(PatienceColors.PINK, new Color(251f / 255, 138f / 255, 202f / 255, 1f));
                put(PatienceColors.ORANGE, new Color(237f / 255, 135f / 255, 35f / 255, 1f));
                put(PatienceColors.RED, new Color(239f / 255, 90f / 255, 90f / 255, 1f));
                put(PatienceColors.PURPLE, new Color(163f / 255, 106f / 255, 212f / 255, 1f));
                put(PatienceColors.YELLOW, new Color(239f / 255, 234f / 255, 90f / 255, 1f));
                // Color constants such as Color.WHITE are stored as the same objects, so an entry
                // taken from these maps must not be changed in place.
                put(PatienceColors.GOAL_1, Color.WHITE);
                put(PatienceColors.GOAL_2, Color.BLACK);
                put(PatienceColors.BORDER, Color.WHITE);
            }};
        }
    }),
    /**
     * The display name here is "Nighttime", and fromString matches that name, not the constant
     * name.
     */
    WASHED_OUT("Nighttime", null, new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                put(PatienceColors.BLUE, new Color(77f / 255, 92f / 255, 138f / 255, 1f));
                put(PatienceColors.GREEN, new Color(98f / 255, 133f / 255, 102f / 255, 1f));
                put(PatienceColors.PINK, new Color(145f / 255, 89f / 255, 119f / 255, 1f));
                put(PatienceColors.ORANGE, new Color(150f / 255, 70f / 255, 20f / 255, 1f));
                put(PatienceColors.RED, new Color(144f / 255, 44f / 255, 47f / 255, 1f));
                put(PatienceColors.PURPLE, new Color(87f / 255, 63f / 255, 108f / 255, 1f));
                put(PatienceColors.YELLOW, new Color(145f / 255, 137f / 255, 88f / 255, 1f));
                // These goal colors are written directly as 0–1 values, giving a dark gray and a
                // light gray.
                put(PatienceColors.GOAL_1, new Color(0.2f, 0.2f, 0.2f, 1f));
                put(PatienceColors.GOAL_2, new Color(0.8f, 0.8f, 0.8f, 1f));
                put(PatienceColors.BORDER, Color.GRAY);
            }};
        }
    }),
    EARTHY("Earth Tones", null, new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                put(PatienceColors.BLUE, new Color(56f / 255, 98f / 255, 124f / 255, 1f));
                put(PatienceColors.GREEN, new Color(113f / 255, 148f / 255, 90f / 255, 1f));
                put(PatienceColors.PINK, new Color(188f / 255, 143f / 255, 143f / 255, 1f));
                put(PatienceColors.ORANGE, new Color(199f / 255, 95f / 255, 65f / 255, 1f));
                put(PatienceColors.RED, new Color(117f / 255, 27f / 255, 30f / 255, 1f));
                put(PatienceColors.PURPLE, new Color(147f / 255, 120f / 255, 169f / 255, 1f));
                put(PatienceColors.YELLOW, new Color(225f / 255, 191f / 255, 95f / 255, 1f));
                put(PatienceColors.GOAL_1, Color.WHITE);
                put(PatienceColors.GOAL_2, Color.BLACK);
                put(PatienceColors.BORDER, new Color(245f / 255, 245f / 255, 220f / 255, 1f));
            }};
        }
    }),
    ALTERNATE("Alternates", null, new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                // BLUE is taken from SoulColors, so building this map also loads that enum.
                put(PatienceColors.BLUE, SoulColors.CYAN.getColor());

                put(PatienceColors.GREEN, new Color(163f / 255, 255f / 255, 212f / 255, 1f));
                put(PatienceColors.PINK, Color.WHITE);
                // 1f gives a full red channel, the same as 255f / 255.
                put(PatienceColors.ORANGE, new Color(1f, 149f / 255, 128f / 255, 1f));
                put(PatienceColors.RED, Color.BLACK);
                put(PatienceColors.PURPLE, Color.GRAY);
                put(PatienceColors.YELLOW, new Color(245f / 255, 222f / 255, 179f / 255, 1f));
                put(PatienceColors.GOAL_1, Color.NAVY);
                put(PatienceColors.GOAL_2, Color.RED);
                put(PatienceColors.BORDER, Color.PURPLE);
            }};
        }
    }),
    /**
     * The description holds a markup color tag built from Color.GRAY's hex string, so the hint is
     * drawn gray by a font with markup on, as DFont sets.
     */
    HARD("Hard Mode", "[#"+Color.GRAY+"]Maybe try the tutorial again?", new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                // HARD uses DEFAULT's exact component values on swapped keys. ORANGE gets
                // DEFAULT's blue, BLUE gets DEFAULT's orange, and so on, and GOAL_1 and GOAL_2
                // trade black and white.
                put(PatienceColors.ORANGE, new Color(90f / 255, 136f / 255, 239f / 255, 1f));
                put(PatienceColors.PINK, new Color(129f / 255, 213f / 255, 143f / 255, 1f));
                put(PatienceColors.RED, new Color(251f / 255, 138f / 255, 202f / 255, 1f));
                put(PatienceColors.BLUE, new Color(237f / 255, 135f / 255, 35f / 255, 1f));
                put(PatienceColors.GREEN, new Color(239f / 255, 90f / 255, 90f / 255, 1f));
                put(PatienceColors.YELLOW, new Color(163f / 255, 106f / 255, 212f / 255, 1f));
                put(PatienceColors.PURPLE, new Color(239f / 255, 234f / 255, 90f / 255, 1f));
                put(PatienceColors.GOAL_1, Color.BLACK);
                put(PatienceColors.GOAL_2, Color.WHITE);
                put(PatienceColors.BORDER, Color.RED);
            }};
        }
    }),
    COLORBLIND("Colorblind Mode", "[#"+Color.GRAY+"]This is a bad joke. I'm sorry.", new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                // Every entry has equal red, green and blue, so each tile color is a shade of
                // gray.
                put(PatienceColors.BLUE, new Color(0.368627451f, 0.368627451f, 0.368627451f, 1f));
                put(PatienceColors.GREEN, Color.WHITE);
                put(PatienceColors.PINK, Color.WHITE);
                put(PatienceColors.PURPLE, new Color(0.5764705882f, 0.5764705882f, 0.5764705882f, 1f));
                put(PatienceColors.RED, Color.BLACK);
                put(PatienceColors.YELLOW, new Color(0.1764705882f, 0.1764705882f, 0.1764705882f, 1f));
                put(PatienceColors.ORANGE, new Color(0.8235294118f, 0.8235294118f, 0.8235294118f, 1f));
                put(PatienceColors.GOAL_1, Color.BLACK);
                put(PatienceColors.GOAL_2, Color.WHITE);
                put(PatienceColors.BORDER, Color.GRAY);
            }};
        }
    }),
    UNDERTALE("ANOTHER TALE", null, new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return new HashMap<PatienceColors, Color>() {{
                // The int arguments 0 and 1 widen to float, giving pure channels such as full blue
                // here.
                put(PatienceColors.BLUE, new Color(0, 0, 1, 1));
                put(PatienceColors.GREEN, new Color(0, 1, 0, 1));
                put(PatienceColors.PINK, new Color(1, 100f / 255, 100f / 255, 1));
                put(PatienceColors.ORANGE, new Color(1, 160f / 255, 64f / 255, 1));
                put(PatienceColors.RED, new Color(1, 0, 0, 1));
                put(PatienceColors.PURPLE, new Color(128f / 255, 0, 128f / 255, 1));
                put(PatienceColors.YELLOW, new Color(1, 1, 0, 1));
                put(PatienceColors.GOAL_1, Color.WHITE);
                put(PatienceColors.GOAL_2, Color.BLACK);
                put(PatienceColors.BORDER, Color.WHITE);
            }};
        }
    }),
    /**
     * For custom sets the map is read once from preferences when the enum loads. A color saved
     * after that reaches this set only through setColorMap.
     */
    CUSTOM1("Custom 1", "Tap a color to change it.", new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return buildCustomColorMap("CUSTOM1");
        }
    }),
    CUSTOM2("Custom 2", "Tap a color to change it.", new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return buildCustomColorMap("CUSTOM2");
        }
    }),
    CUSTOM3("Custom 3", "Tap a color to change it.", new IColorSet() {
        @Override
        public HashMap<PatienceColors, Color> getColorMap() {
            return buildCustomColorMap("CUSTOM3");
        }
    });

    /**
     * Arrays.asList gives fixed-size lists: set replaces an element, but add and remove throw.
     */
    public static List<ColorSets> STANDARD_SETS = Arrays.asList(ColorSets.DEFAULT, ColorSets.WASHED_OUT, ColorSets.EARTHY, ColorSets.UNDERTALE, ColorSets.HARD, ColorSets.COLORBLIND);
    public static List<ColorSets> CUSTOM_SETS = Arrays.asList(ColorSets.CUSTOM1, ColorSets.CUSTOM2, ColorSets.CUSTOM3);

    private String name;
    private String description;
    private HashMap<PatienceColors, Color> colorMap;

    private ColorSets(String name, String description, IColorSet set) {
        this.name = name;
        this.description = description;
        // The IColorSet is used only here. Its map is kept, and getColorMap returns that same
        // object on every call, so a caller who changes it changes the set.
        colorMap = set.getColorMap();
    }

    @Override
    public String getName() {
        return name;
    }

    public HashMap<PatienceColors, Color> getColorMap() {
        return colorMap;
    }

    /**
     * The match ignores case and uses the display name, so "nighttime" returns WASHED_OUT. Unknown
     * text or null returns null, because equalsIgnoreCase(null) is false.
     */
    public static ColorSets fromString(String str) {
        for (ColorSets colorSets : ColorSets.values()) {
            if (colorSets.getName().equalsIgnoreCase(str)) {
                return colorSets;
            }
        }
        return null;
    }

    @Override
    public boolean hasBeenUnlocked() {
        // The switch has only a default branch, so every set, the custom ones included, reports as
        // unlocked.
        switch (this) {
            default:
                return true;
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Adds one entry for each PatienceColors value, each read through DPreferences.getCustomColor
     * under this set name. Unlike the fixed palettes, this covers every value the enum has.
     */
    public static HashMap<PatienceColors, Color> buildCustomColorMap(String setName) {
        HashMap<PatienceColors, Color> colorMap = new HashMap<PatienceColors, Color>();

        for (PatienceColors color : PatienceColors.values()) {
            colorMap.put(color, DPreferences.getCustomColor(setName, color));
        }
        return colorMap;
    }

    /**
     * The new map is stored by reference in place of the one built at load, so later changes the
     * caller makes to it also show up in this set.
     */
    public void setColorMap(HashMap<PatienceColors, Color> colorMap) {
        this.colorMap = colorMap;
    }
}
