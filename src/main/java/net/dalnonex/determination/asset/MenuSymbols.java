/*
 * Names the icons on the symbols sheet by grid row and column. loadTextureRegion fetches the sheet
 * through Assets and cuts one 64-pixel cell from it. dispose unloads the whole sheet, which every
 * constant shares.
 */
package net.dalnonex.determination.asset;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.utils.DRegion;

public enum MenuSymbols implements Disposable {

    SWAP(0, 0),
    GEAR(0, 1),
    PAUSE(0, 2),

    STATS(1, 0),
    CASH(1, 1),
    UNLOCKS(1, 2),
    SQUARE(1, 3),

    SOULS(2, 0),
    COLORS(2, 1),
    CHECKBOX_OFF(2, 2),
    CHECKBOX_ON(2, 3);


    private static final int SYMBOLS_SIZE = 64;
    private static final Textures ROOT_TEXTURE = Textures.SYMBOLS;

    private int gridRow;
    private int gridCol;

    MenuSymbols(int gridRow, int gridCol) {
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
        // Column is passed before row here, the reverse of this enum's constructor order; the last
        // two arguments are fixed at zero.
        return new DRegion(texture, gridCol, gridRow, SYMBOLS_SIZE, 0, 0);
    }

    @Override
    public void dispose() {
        Assets.unload(ROOT_TEXTURE.getUrl());
    }
}
