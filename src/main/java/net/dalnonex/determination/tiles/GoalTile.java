/*
 * Draws the goal tile as a square in the GOAL_1 color with two diagonal quarters in the GOAL_2
 * color, which gives it a checkered look. While the game is loading, it instead uses the plain
 * Tile drawing in the random temporary color.
 */
package net.dalnonex.determination.tiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import net.dalnonex.determination.asset.Terrain;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.screen.GameState;

public class GoalTile extends Tile {
    /**
     * Second checker color, looked up under GOAL_2 in the color set's map when the tile is built.
     */
    private final Color color2;

    public GoalTile(Coordinate coord, ColorSets colorSet) {
        super(coord, colorSet);
        color2 = colorSet.getColorMap().get(PatienceColors.GOAL_2);
    }

    @Override
    protected void drawTransparent(ShapeRenderer shapeRenderer, Color color, GameState state, float x, float y, float alpha) {
        if (state == GameState.LOADING) {
            super.drawTransparent(shapeRenderer, color, state, x, y, alpha);
        } else {
            // Draw outer square
            if (alpha < 1f) {
                // Blending is switched on only for partial alpha and switched off again at the
                // end, so a fully opaque draw leaves the GL blend state untouched.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }

            shapeRenderer.begin(ShapeType.Filled);
            shapeRenderer.setColor(color.r, color.g, color.b, alpha);
            shapeRenderer.rect(x, y, SIZE, SIZE);
            shapeRenderer.end();

            // Draw the two checkered quarters
            shapeRenderer.setColor(color2.r, color2.g, color2.b, alpha);
            shapeRenderer.begin(ShapeType.Filled);
            // With SIZE 32, each quarter is 16 by 16: one sits at (x, y) and the other at (x + 16,
            // y + 16), forming the diagonal pair.
            shapeRenderer.rect(x, y, SIZE / 2f, SIZE / 2f);
            shapeRenderer.rect(x + SIZE / 2f, y + SIZE / 2f, SIZE / 2f, SIZE / 2f);
            shapeRenderer.end();

            if (alpha < 1f) {
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        }
    }

    @Override
    public PatienceColors getColor() {
        return PatienceColors.GOAL_1;
    }

    @Override
    public String asSymbol() {
        return "[$ ]";
    }

    @Override
    public Terrain getTerrain() {
        return null;
    }
}
