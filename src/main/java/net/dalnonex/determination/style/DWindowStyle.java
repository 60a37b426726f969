/*
 * Builds one shared Window style on first use, with the global DFont for white titles and the
 * DNinePatch background.
 */
package net.dalnonex.determination.style;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Defines the styling of Windows in Determination.
 */
public class DWindowStyle extends Window.WindowStyle {

    private static DWindowStyle instance;

    public static DWindowStyle getInstance() {
        if (instance == null) {
            instance = new DWindowStyle();
        }
        return instance;
    }

    private DWindowStyle() {
        super();
        // The style keeps the font instance that exists when it is first built.
        this.titleFont = DFont.getGlobalInstance();
        // The existing titleFontColor object is changed in place, not replaced.
        this.titleFontColor.set(Color.WHITE);
        this.background = DNinePatch.getInstance();
    }
}
