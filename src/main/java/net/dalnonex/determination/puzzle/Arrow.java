/*
 * Hands out arrow sprites by direction, all cut from one arrow texture fetched through Assets. The
 * up and right regions are cut once in the constructor. Left and down are built on every call as
 * flipped copies of those two. Disposing unloads the texture by its URL through Assets.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.utils.DRegion;

public class Arrow implements Disposable {
    private Texture texture;
    private TextureRegion upRegion;
    private TextureRegion rightRegion;

    // The texture is located at a particular spot, so grab the initial textures
    public Arrow() {
        texture = Assets.getTexture(Textures.ARROWS);
        upRegion = new DRegion(texture, 0, 0);
        rightRegion = new DRegion(texture, 0, 2);
    }

    public TextureRegion getTextureRegion(Direction direction) {
        switch (direction) {
            case UP:
                return upRegion;
            case RIGHT:
                return rightRegion;
            // To get the left and down arrow, just flip the up and right regions
            case LEFT:
                // A fresh region is copied before flipping so the cached right region stays
                // unflipped, which also means each LEFT or DOWN call returns a new object.
                TextureRegion leftRegion = new TextureRegion(rightRegion);
                leftRegion.flip(true, false);
                return leftRegion;
            case DOWN:
                TextureRegion downRegion = new TextureRegion(upRegion);
                downRegion.flip(false, true);
                return downRegion;
            default:
                return null;
        }
    }

    @Override
    public void dispose() {
        Assets.unload(Textures.ARROWS.getUrl());
    }
}
