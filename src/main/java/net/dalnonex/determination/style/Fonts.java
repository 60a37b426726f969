/*
 * Lists the fonts a player can pick, as unlockable rewards. Each has a display name, a font file
 * path that DFont loads, and a scale. BIT_OPERATOR is always unlocked, and each other font depends
 * on the objective of its matching Unlockable entry. DFont reads the saved choice back with
 * valueOf, so renaming a constant stops an older saved value from parsing.
 */
package net.dalnonex.determination.style;

import net.dalnonex.determination.unlock.Reward;
import net.dalnonex.determination.unlock.Unlockable;

public enum Fonts implements Reward {
    BIT_OPERATOR("8-Bit Operator", "data/8bitoperatorJVE.fnt", 1f),
    PAPYRUS("PAPYRUS", "data/papyrus3.fnt", 1f),
    COMIC_SANS("comic sans", "data/comicSans.fnt", 1f),
    /**
     * WINGDINGS has a scale of 0.8; the other three have 1.
     */
    WINGDINGS("WINGDINGS", "data/wingdings.fnt", 0.8f);

    private String name;
    private String url;
    private float scale;

    private Fonts(String name, String url, float scale) {
        this.name = name;
        this.url = url;
        this.scale = scale;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasBeenUnlocked() {
        switch (this) {
            case WINGDINGS:
                return Unlockable.WINGDINGS_FONT.getObjective().hasBeenUnlocked();
            case BIT_OPERATOR:
                return true;
            case COMIC_SANS:
                return Unlockable.COMIC_SANS_FONT.getObjective().hasBeenUnlocked();
            case PAPYRUS:
                return Unlockable.PAPYRUS_FONT.getObjective().hasBeenUnlocked();
            // No current constant reaches this branch; a new constant is locked until it gets its
            // own case.
            default:
                return false;
        }
    }

    public String getUrl() {
        return url;
    }

    public float getScale() {
        return scale;
    }
}
