/*
 * A BitmapFont loaded from the file of a Fonts entry, with color markup turned on. One global
 * instance is built lazily from the saved font preference. killGlobalInstance disposes it, so the
 * next getGlobalInstance call loads the font again.
 */
package net.dalnonex.determination.style;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import net.dalnonex.determination.files.DPreferences;

/**
 * Defines the font used in the game.
 */
public class DFont extends BitmapFont {

    private static DFont instance;
    private Fonts selectedFont;

    public static DFont getGlobalInstance() {
        if (instance == null) {
            // With no saved value the default is BIT_OPERATOR. valueOf throws if the stored text
            // names no constant.
            instance = new DFont(Fonts.valueOf(DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.SELECTED_FONT, Fonts.BIT_OPERATOR.toString())));
        }

        return instance;
    }

    public DFont(Fonts font) {
        super(Gdx.files.internal(font.getUrl()));
        // Markup lets drawn strings carry color tags such as the "[#...]" hints in ColorSets
        // descriptions.
        getData().markupEnabled = true;
        setSelectedFont(font);
    }

    public static void killGlobalInstance() {
        // This goes through getGlobalInstance, so if no instance exists one is created just to be
        // disposed.
        getGlobalInstance().dispose();
        instance = null;
    }

    public Fonts getSelectedFont() {
        return selectedFont;
    }

    private void setSelectedFont(Fonts selectedFont) {
        this.selectedFont = selectedFont;
    }
}
