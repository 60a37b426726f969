/*
 * Cuts texture regions out of a sheet laid out as a grid, turning column x and row y into pixel
 * coordinates.
 */
package net.dalnonex.determination.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DRegion extends TextureRegion {

    //Use 32 as the standard tile size.
    public static final int TILE_SIZE = 32;

    public DRegion(Texture texture, int x, int y) {
        // Takes a 32-pixel tile at column x, row y; for example, (0, 1) starts at pixel (0, 32).
        super(texture, x * TILE_SIZE, y * TILE_SIZE, TILE_SIZE, TILE_SIZE);
    }

    public DRegion(Texture texture, int x, int y, int size, int i, int j) {
        // i and j add a pixel offset after the grid step; x 2, size 16 and i 3 start the region at
        // pixel 35.
        super(texture, x * size + i, y * size + j, size, size);
    }

    public DRegion(Texture texture, int x, int y, int width, int height, int i, int j) {
        super(texture, x * width + i, y * height + j, width, height);
    }

    public DRegion(Texture texture, int x, int y, int width, int height) {
        super(texture, x * width, y * height, width, height);
    }
}
