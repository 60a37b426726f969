/*
 * Purple tile that clears the player's orangey flag on each step and puts back the earlier value
 * when that step is reversed.
 */
package net.dalnonex.determination.tiles;

import java.util.ArrayDeque;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Puzzle;

public class PurpleTile extends Tile {
    /**
     * Stack of flag values saved by onStep. Each onReverse pops the newest value, so steps and
     * reversals must pair up in last-in, first-out order.
     */
    private final ArrayDeque<Boolean> wasPreviouslyOrangey = new ArrayDeque<Boolean>();

    public PurpleTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
    }

    @Override
    public void onStep(BasePlayer player, Puzzle puzzle) {
        // One saved value per step, so reversals in the opposite order to steps bring the state
        // back right.
        wasPreviouslyOrangey.push(player.isOrangey());
        player.setIsOrangey(false);
    }

    @Override
    public void onReverse(BasePlayer player) {
        // Popping an empty ArrayDeque throws NoSuchElementException, so a reverse with no matching
        // earlier step fails here. This override of onStep also skips the misstep check in
        // Tile.onStep.
        player.setIsOrangey(wasPreviouslyOrangey.pop());
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.PURPLE;
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.MESH;
    }

    @Override
    public String asSymbol() {
        return "[P ]";
    }
}
