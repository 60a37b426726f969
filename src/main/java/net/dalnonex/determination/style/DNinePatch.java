/*
 * Gives one shared nine-patch drawable, cut from the window texture, for window backgrounds.
 * dispose unloads the window texture's path through Assets.
 */
package net.dalnonex.determination.style;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;

public class DNinePatch extends NinePatchDrawable implements Disposable {

    private static DNinePatch instance;

    public static DNinePatch getInstance() {
        if (instance == null) {
            instance = new DNinePatch();
        }
        return instance;
    }

    private DNinePatch() {
        // The four 16s are the left, right, top and bottom borders, which keep their size while
        // the centre stretches.
        super(new NinePatch(Assets.getTexture(Textures.WINDOW), 16, 16, 16, 16));
    }

    @Override
    public void dispose() {
        Assets.unload(Textures.WINDOW.getUrl());
    }
}
