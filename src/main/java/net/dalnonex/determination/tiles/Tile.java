/*
 * Base class for one puzzle square: it holds the square's coordinate, visited flag, optional
 * solution direction and color set, and draws itself as a filled square. draw picks the real
 * color, or a random temporary color while loading, then hands off to drawTransparent, which
 * subclasses may override. Movement code calls onStep when the player lands and onReverse when a
 * step is undone. The default onStep checks canStep and reports a misstep through the puzzle
 * callback.
 */
package net.dalnonex.determination.tiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.util.Random;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.screen.GameState;

public abstract class Tile {
    /**
     * Side length of a tile; every rectangle drawn here is SIZE by SIZE.
     */
    public static final int SIZE = 32;
    public static final Random RANDOM = new Random();
    /**
     * The seven playable colors that updateTempColor picks from, leaving out the goal and border
     * colors.
     */
    protected static final PatienceColors[] RANDOM_COLORS = new PatienceColors[] {
            PatienceColors.RED,
            PatienceColors.BLUE,
            PatienceColors.ORANGE,
            PatienceColors.GREEN,
            PatienceColors.PINK,
            PatienceColors.PURPLE,
            PatienceColors.YELLOW,
    };

    /**
     * Null until markAsPartOfSolution is called; isPartOfSolution tests for non-null.
     */
    protected Direction solutionDirection;
    protected PatienceColors tempColor;
    protected Coordinate coord;
    protected boolean isVisited;
    protected ColorSets colorSet;

    public Tile(Coordinate coord, ColorSets colorSet) {
        this.coord = coord;
        isVisited = false;
        this.colorSet = colorSet;
        // Picks a temporary color at once, so getTempColor is non-null from construction onward.
        updateTempColor();
    }

    public void draw(ShapeRenderer shapeRenderer, float x, float y, GameState state, float alpha) {
        Color color;
        // While loading, a tile shows its random temporary color instead of its real one.
        if (state == GameState.LOADING) {
            color = colorSet.getColorMap().get(getTempColor());
        } else {
            color = colorSet.getColorMap().get(getColor());
        }

        drawTransparent(shapeRenderer, color, state, x, y, alpha);
    }

    protected void drawTransparent(ShapeRenderer shapeRenderer, Color color, GameState state, float x, float y, float alpha) {
        if (alpha < 1f) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(color.r, color.g, color.b, alpha);
        shapeRenderer.rect(x, y, SIZE, SIZE);
        shapeRenderer.end();

        if (alpha < 1f) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    public abstract PatienceColors getColor();
    public abstract Terrain getTerrain();
    public abstract String asSymbol();

    public Coordinate getCoordinate() {
        return coord;
    }

    public void markVisited(boolean isVisited) {
        this.isVisited = isVisited;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void markAsPartOfSolution(Direction solutionDirection) {
        this.solutionDirection = solutionDirection;
    }

    public boolean isPartOfSolution() {
        return solutionDirection != null;
    }

    public Direction getSolutionDirection() {
        return solutionDirection;
    }

    /**
     * Default step: if canStep refuses, the misstep callback fires when one is present; otherwise
     * nothing happens. Subclasses that override onStep without calling super skip this check.
     */
    public void onStep(BasePlayer player, Puzzle puzzle) {
        if (!canStep(player, puzzle)) {
            if (puzzle.getPuzzleCallback() != null) {
                puzzle.getPuzzleCallback().onMisstep();
            }
        }
    }

    public void onReverse(BasePlayer player) {

    }

    public boolean canStep(BasePlayer player, Puzzle puzzle) {
        return true;
    }

    public PatienceColors getParticleColor(Puzzle puzzle) {
        return getColor();
    }

    public void updateTempColor() {
        // nextInt(7) yields 0 to 6; for example, 3 selects GREEN.
        tempColor = RANDOM_COLORS[RANDOM.nextInt(RANDOM_COLORS.length)];
    }

    public PatienceColors getTempColor() {
        return tempColor;
    }
}
