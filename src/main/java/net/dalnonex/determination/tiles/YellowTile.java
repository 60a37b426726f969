/*
 * Yellow tile that the player can never enter, drawn with the TRIANGlE terrain.
 */
package net.dalnonex.determination.tiles;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Puzzle;

public class YellowTile extends Tile {

    public YellowTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.YELLOW;
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.TRIANGlE;
    }

    @Override
    public String asSymbol() {
        return "[Y ]";
    }

    /**
     * Always false, so the inherited Tile.onStep reports a misstep through the puzzle callback, if
     * one is registered, whenever the player lands here.
     */
    @Override
    public boolean canStep(BasePlayer player, Puzzle puzzle) {
        return false;
    }
}
