/*
 * Pink tile with no effect: it keeps the default Tile step, reverse and canStep behavior and only
 * supplies its color, the SQUARE terrain and the symbol "[K ]".
 */
package net.dalnonex.determination.tiles;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;

public class PinkTile extends Tile {

    public PinkTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.PINK;
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.SQUARE;
    }

    @Override
    public String asSymbol() {
        return "[K ]";
    }
}
