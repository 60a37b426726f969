/*
 * Names 32-pixel tiles of the terrain sheet by grid row and column. loadTextureRegion fetches the
 * sheet through Assets first, while getRegion cuts the same cell from a texture the caller already
 * holds and makes no Assets call. dispose unloads the sheet that all constants share.
 */
package net.dalnonex.determination.asset;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.utils.DRegion;

public enum Terrain implements Disposable {

    SQUARE(0, 0),
    WAVE(0, 1),
    EMPTY_SQUARE(0, 2),
    TRIANGlE(0, 3),
    CROSS(1, 0),
    MESH(1, 1),
    ORB(1, 2);

    private static final int TERRAIN_SIZE = 32;
    private static final Textures ROOT_TEXTURE = Textures.TERRAIN;

    private int gridRow;
    private int gridCol;

    Terrain(int gridRow, int gridCol) {
        this.gridRow = gridRow;
        this.gridCol = gridCol;
    }

    public int getGridCol() {
        return gridCol;
    }

    public int getGridRow() {
        return gridRow;
    }

    public DRegion loadTextureRegion() {
        Texture texture = Assets.getTexture(ROOT_TEXTURE);
        return new DRegion(texture, gridCol, gridRow, TERRAIN_SIZE, 0, 0);
    }

    /**
     * The caller supplies the texture and keeps it; nothing here loads or unloads it.
     */
    public DRegion getRegion(Texture texture) {
        return new DRegion(texture, gridCol, gridRow, TERRAIN_SIZE, 0, 0);
    }

    @Override
    public void dispose() {
        Assets.unload(ROOT_TEXTURE.getUrl());
    }
}
