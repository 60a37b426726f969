/*
 * Gives one shared drawable, built from a DRegion of the same window texture that DNinePatch uses,
 * for drawing underlines. dispose unloads the same texture path that DNinePatch unloads.
 */
package net.dalnonex.determination.style;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.utils.DRegion;

public class DNinePatchUnderline extends NinePatchDrawable implements Disposable {

    private static DNinePatchUnderline instance;

    public static DNinePatchUnderline getInstance() {
        if (instance == null) {
            instance = new DNinePatchUnderline();
        }
        return instance;
    }

    private DNinePatchUnderline() {
        // This uses the single-region NinePatch constructor and passes no border sizes.
        super(new NinePatch(new DRegion(Assets.getTexture(Textures.WINDOW), 1, 3, 16, 0, -2)));
    }

    @Override
    public void dispose() {
        Assets.unload(Textures.WINDOW.getUrl());
    }
}
