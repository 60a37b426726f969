/*
 * Green tile that lets the player pass and counts the distinct green tiles stepped on.
 */
package net.dalnonex.determination.tiles;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Puzzle;

public class GreenTile extends Tile {

    public GreenTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
    }

    @Override
    public void onStep(BasePlayer player, Puzzle puzzle) {
        // The count rises only on the first step onto this tile, because later steps find
        // isVisited true until markVisited(false) clears it. This override also skips the misstep
        // check in Tile.onStep.
        if (!isVisited) {
            player.setGreenStepCount(player.getGreenStepCount() + 1);
        }
        isVisited = true;
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.GREEN;
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.EMPTY_SQUARE;
    }

    @Override
    public String asSymbol() {
        return "[G ]";
    }
}
