/*
 * A blue tile that draws as wave terrain and reports BLUE. Whether it can be stepped on, and what
 * color its particles are, both depend on the Puzzle's check for an adjacent yellow tile.
 */
package net.dalnonex.determination.tiles;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Puzzle;

public class BlueTile extends Tile {

    public BlueTile(Coordinate coordinate, ColorSets activeSet) {
        super(coordinate, activeSet);
    }

    @Override
    public boolean canStep(BasePlayer player, Puzzle puzzle) {
        // An orangey player can never step here, and no player can while a yellow tile is
        // adjacent.
        return !player.isOrangey() && !puzzle.isAdjacentToYellow(getCoordinate());
    }

    @Override
    public Terrain getTerrain() {
        return Terrain.WAVE;
    }

    @Override
    public PatienceColors getParticleColor(Puzzle puzzle) {
        // Particles are yellow next to a yellow tile and orange everywhere else.
        return puzzle.isAdjacentToYellow(getCoordinate()) ? PatienceColors.YELLOW : PatienceColors.ORANGE;
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.BLUE;
    }

    @Override
    public String asSymbol() {
        return "[B ]";
    }
}
