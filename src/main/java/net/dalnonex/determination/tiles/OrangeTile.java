package net.dalnonex.determination.tiles;

import java.util.ArrayDeque;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Puzzle;

/**
 * Orange tile: makes the player orangey and remembers the prior state so a reversed move can
 * restore it.
 */
public class OrangeTile extends Tile {
    private final ArrayDeque<Boolean> wasPreviouslyOrangey = new ArrayDeque<Boolean>();

    public OrangeTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
    }

    @Override
    public void onStep(BasePlayer player, Puzzle puzzle) {
        // Saved before overwriting so onReverse restores the exact prior value, not simply false;
        // one value per step, so a tile stepped on twice in one path is reversed right.
        wasPreviouslyOrangey.push(player.isOrangey());
        player.setIsOrangey(true);
    }

    @Override
    public void onReverse(BasePlayer player) {
        player.setIsOrangey(wasPreviouslyOrangey.pop());
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.ORANGE;
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.ORB;
    }

    @Override
    public String asSymbol() {
        return "[O ]";
    }
}
