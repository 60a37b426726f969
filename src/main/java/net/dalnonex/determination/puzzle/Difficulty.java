/*
 * Defines four difficulty levels, each fixing the grid's rows and columns, a time limit in
 * seconds, a zoom offset, a particle scale and a display colour. It also reports whether each
 * level is unlocked. EASY is always open, and the other three defer to the objective of the
 * matching Unlockable entry.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.graphics.Color;

import net.dalnonex.determination.unlock.Reward;
import net.dalnonex.determination.unlock.Unlockable;

public enum Difficulty implements Reward {
    EASY("MERCY", 5, 9, 15, 0f, 1f, Color.PINK),
    MEDIUM("COOL DUDE", 7, 13, 20, 3f, 1.15f, Color.SALMON),
    HARD("BAD TIME", 9, 17, 25, 6f, 1.3f, Color.ORANGE),
    XHARD("DETERMINED", 11, 23, 30, 8f, 1.5f, Color.RED);

    private String name;
    private int rows;
    private int cols;
    private Color color;
    float zoomOffset;
    float particleScale;
    private int timeLimitSeconds;

    /**
     * Argument order differs from field order: the time limit comes before zoom offset and
     * particle scale, with colour last, so EASY means 5 rows, 9 columns, 15 seconds, zoom offset 0
     * and particle scale 1.
     */
    Difficulty(String name, int rows, int cols, int timeLimitSeconds, float zoomOffset, float particleScale, Color color) {
        this.name = name;
        this.rows = rows;
        this.cols = cols;
        this.color = color;
        this.zoomOffset = zoomOffset;
        this.particleScale = particleScale;
        this.timeLimitSeconds = timeLimitSeconds;
    }

    public String getName() {
        return name;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Boxes the stored int, so the result is never null.
     */
    public Integer getTimeLimitSeconds() {
        return timeLimitSeconds;
    }

    public Color getColor() {
        return color;
    }

    public float getZoomOffset() {
        return zoomOffset;
    }

    public float getParticleScale() {
        return particleScale;
    }

    @Override
    public boolean hasBeenUnlocked() {
        switch (this) {
            case EASY:
                return true;
            case MEDIUM:
                return Unlockable.MEDIUM_DIFFICULTY.getObjective().hasBeenUnlocked();
            case HARD:
                return Unlockable.HARD_DIFFICULTY.getObjective().hasBeenUnlocked();
            case XHARD:
                return Unlockable.XHARD_DIFFICULTY.getObjective().hasBeenUnlocked();
            default:
                return false;
        }
    }

    /**
     * Walks values() in declaration order from EASY to XHARD and keeps the last unlocked one, so a
     * locked level in between does not stop a later unlocked one from winning. EASY always reports
     * unlocked, so the result is never null.
     */
    public static Difficulty getHighestUnlocked() {
        Difficulty highestUnlocked = null;
        for (Difficulty diff : Difficulty.values()) {
            if (diff.hasBeenUnlocked()) {
                highestUnlocked = diff;
            }
        }
        return highestUnlocked;
    }
}
