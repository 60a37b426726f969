/*
 * Lists the game modes, each with a display name, a colour, a logo texture and the background
 * effects that mode can show, and reports which modes are unlocked. PATIENCE and TUTORIAL are
 * always open. PERSEVERANCE waits on its Unlockable objective.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.graphics.Color;

import java.util.Arrays;
import java.util.List;

import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.particle.BackgroundFx;
import net.dalnonex.determination.unlock.Reward;
import net.dalnonex.determination.unlock.Unlockable;

public enum GameMode implements Reward {
    /**
     * Colour components are RGBA floats in the 0 to 1 range.
     */
    PATIENCE("PATIENCE", new Color(0.21960784f, 0.98823529f, 1, 1), Textures.PATIENCE_LOGO,
            Arrays.asList(BackgroundFx.FIREFLIES, BackgroundFx.OUTWARDS, BackgroundFx.EMBERS, BackgroundFx.FLURRY, BackgroundFx.TWILIGHT, BackgroundFx.LIFESTREAM, BackgroundFx.SHOCKWAVES)),
    PERSEVERANCE("PERSEVERANCE", new Color(0.83529412f, 0.20784314f, 0.85098039f, 1), Textures.PERSEVERANCE_LOGO,
            Arrays.asList(BackgroundFx.VACUUM, BackgroundFx.DIAL, BackgroundFx.RISING, BackgroundFx.BLIZZARD, BackgroundFx.PULSAR, BackgroundFx.STARFIELD, BackgroundFx.MORPH)),
    /**
     * PATIENCE is declared earlier and already constructed here, so TUTORIAL holds the very same
     * list object and both modes return it from getBackgroundEffects. TUTORIAL is also given no
     * logo.
     */
    TUTORIAL("Tutorial", Color.WHITE, null, PATIENCE.getBackgroundEffects());

    private String name;
    private Color color;
    private Textures logoTexture;
    private final List<BackgroundFx> backgroundEffects;

    GameMode(String name, Color color, Textures logoTexture, List<BackgroundFx> backgroundEffects) {
        this.name = name;
        this.color = color;
        this.logoTexture = logoTexture;
        this.backgroundEffects = backgroundEffects;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public boolean hasBeenUnlocked() {
        switch (this) {
            case TUTORIAL:
            case PATIENCE:
                return true;
            case PERSEVERANCE:
                return Unlockable.PERSEVERANCE_MODE.getObjective().hasBeenUnlocked();
            default:
                return false;
        }
    }

    /**
     * Null for TUTORIAL, so code that draws a mode's logo has to handle a missing texture.
     */
    public Textures getLogoTexture() {
        return logoTexture;
    }

    public List<BackgroundFx> getBackgroundEffects() {
        return backgroundEffects;
    }
}
