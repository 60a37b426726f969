/*
 * Holds a rectangular grid of tiles indexed [row][column] and ties game rules and rendering to it.
 * Movement hands each destination to its tile through canStep and onStep, and coordinates outside
 * the grid give null tiles or a refusal. Each frame, draw renders a border and every tile, plus an
 * optional terrain overlay. drawSolution overlays arrow sprites on the solution tiles. The arrow
 * sprites and the terrain texture are fetched on first use, and dispose releases the arrow texture
 * if it was ever loaded.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.screen.GameState;
import net.dalnonex.determination.screen.PuzzleScreen;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.tiles.Tile;
import net.dalnonex.determination.tiles.YellowTile;

public class Puzzle implements Disposable {
    /**
     * Seconds between colour refreshes of tiles while loading; deltaCount accumulates frame time
     * against this.
     */
    public static final float LOAD_REFRESH_INTERVAL = 0.15f;
    private PuzzleScreen.PuzzleCallback puzzleCallback;
    private Tile[][] puzzleTiles;
    private float deltaCount;
    private Texture terrain;
    private Arrow arrow;
    private boolean drawTerrain = false;
    private ColorSets colorSet;

    /**
     * Allocates an empty grid whose cells stay null until putTile fills them. draw,
     * getNumberOfSolutionTiles, toString and clearAllVisited all dereference every cell.
     */
    public Puzzle(int height, int width, ColorSets colorSet) {
        puzzleTiles = new Tile[height][width];
        this.colorSet = colorSet;
        initialize();
    }

    public Puzzle(TiledMap map, ColorSets colorSet) {
        puzzleTiles = PuzzleUtils.convertTiledMapToTileArray(map, colorSet);
        this.colorSet = colorSet;
        initialize();
    }

    /**
     * Keeps the given array itself rather than a copy, so later writes to that array show up in
     * this puzzle.
     */
    public Puzzle(Tile[][] tiles, ColorSets colorSet) {
        puzzleTiles = tiles;
        this.colorSet = colorSet;
        initialize();
    }

    private void initialize() {
        // The terrain preference is read once here, so changing it later does not affect an
        // existing puzzle.
        drawTerrain = DPreferences.getDrawTerrainEnabled();
        deltaCount = 0;
    }

    public void setPuzzleCallback(PuzzleScreen.PuzzleCallback callback) {
        this.puzzleCallback = callback;
    }

    public PuzzleScreen.PuzzleCallback getPuzzleCallback() {
        return puzzleCallback;
    }

    public boolean canStep(BasePlayer player, Coordinate destinationCoord) {
        // An out-of-range destination yields a null tile and is refused; otherwise the tile itself
        // decides.
        return getTile(destinationCoord) != null ? getTile(destinationCoord).canStep(player, this) : false;
    }

    public void onStep(BasePlayer player, Coordinate destinationCoord) {
        if (getTile(destinationCoord) != null) {
            getTile(destinationCoord).onStep(player, this);
        }
    }

    /**
     * Utility method for checking whether there is a yellow tile in any direction
     */
    public boolean isAdjacentToYellow(Coordinate coordinate) {
        // Neighbours off the grid come back as null coordinates and are skipped.
        for (Direction direction : Direction.values()) {
            Coordinate coord = getNextCoordinateFromDirection(direction, coordinate);
            if (coord != null && getTile(coord) instanceof YellowTile)
                return true;
        }
        return false;
    }

    /**
     * Get the amount of tiles than have arrows on them for a puzzle
     */
    public int getNumberOfSolutionTiles() {
        int count = 0;
        for (int r = 0; r < getHeight(); r++) {
            for (int c = 0; c < getWidth(); c++) {
                if (puzzleTiles[r][c].isPartOfSolution()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Coordinates are built as (row, column), that is (y, x). From (0, 3), UP gives null because
     * the row would be -1, while RIGHT on a 9-wide grid gives (0, 4).
     */
    public Coordinate getNextCoordinateFromDirection(Direction direction, Coordinate referenceCoord) {
        if (referenceCoord == null || direction == null)
            return null;

        Coordinate retVal = null;

        // Construct destination coordinate in respect to direction
        switch (direction) {
            case UP:
                if (referenceCoord.y - 1 < 0) {
                    return null;
                }
                retVal = new Coordinate(referenceCoord.y - 1, referenceCoord.x);
                break;
            case DOWN:
                if (referenceCoord.y + 1 >= getHeight()) {
                    return null;
                }
                retVal = new Coordinate(referenceCoord.y + 1, referenceCoord.x);
                break;
            case LEFT:
                if (referenceCoord.x - 1 < 0) {
                    return null;
                }
                retVal = new Coordinate(referenceCoord.y, referenceCoord.x - 1);
                break;
            case RIGHT:
                if (referenceCoord.x + 1 >= getWidth()) {
                    return null;
                }
                retVal = new Coordinate(referenceCoord.y, referenceCoord.x + 1);
                break;
        }

        return retVal;
    }

    public void draw(ShapeRenderer shapeRenderer, SpriteBatch batch, GameState gameState, float delta, float alpha) {
        // Arrow sprites are created lazily on the first draw.
        if (arrow == null)
            arrow = new Arrow();

        deltaCount += delta;

        // First draw the outline
        drawOutline(shapeRenderer, gameState, alpha);

        // Then draw the tile representation
        for (int r = 0; r < puzzleTiles.length; r++) {
            for (int c = 0; c < puzzleTiles[0].length; c++) {
                Tile tile = puzzleTiles[r][c];

                // Refresh randomized colors
                if (gameState == GameState.LOADING && deltaCount > LOAD_REFRESH_INTERVAL) {
                    tile.updateTempColor();
                }

                // Draw actual tile color
                tile.draw(shapeRenderer, c * Tile.SIZE, r * Tile.SIZE, gameState, alpha);
            }
        }
        // The reset comes after the loop so every tile in the frame sees the same deltaCount;
        // resetting inside the loop would refresh only the first tile. The reset also runs outside
        // LOADING, which keeps the counter small.
        if (deltaCount > LOAD_REFRESH_INTERVAL) {
            deltaCount = 0;
        }

        if (drawTerrain && gameState != GameState.LOADING) {
            drawTerrain(batch, alpha);
        }
    }

    /**
     * Unlike drawSolution, this method begins and ends the batch itself.
     */
    private void drawTerrain(SpriteBatch batch, float alpha) {
        if (terrain == null)
            terrain = Assets.getTexture(Textures.TERRAIN);

        if (alpha < 1) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // The copy keeps the batch's prior colour so it can be restored after drawing at reduced
        // alpha.
        Color originalColor = batch.getColor().cpy();
        // Terrain is drawn at 80% of the given alpha, so an alpha of 0.5 draws terrain at 0.4.
        batch.setColor(originalColor.r, originalColor.g, originalColor.b, 0.8f * alpha);
        batch.begin();
        for (int r = 0; r < puzzleTiles.length; r++) {
            for (int c = 0; c < puzzleTiles[0].length; c++) {
                Tile tile = puzzleTiles[r][c];

                if (tile.getTerrain() != null)
                    batch.draw(tile.getTerrain().getRegion(terrain), c * Tile.SIZE, r * Tile.SIZE);
            }
        }
        batch.setColor(originalColor);
        batch.end();

        if (alpha < 1) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Blending is switched on only for partial alpha and switched off again afterwards, the same
     * pattern the other draw methods use.
     */
    private void drawOutline(ShapeRenderer shapeRenderer, GameState gameState, float alpha) {
        Color outlineColor = colorSet.getColorMap().get(PatienceColors.BORDER);
        if (alpha < 1) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // A 4-pixel line over a rectangle grown by 2 on each side keeps the border outside the
        // tiles. On a 9-column grid the border spans x from -2 to 9 * Tile.SIZE + 2.
        Gdx.gl.glLineWidth(4f);
        shapeRenderer.begin(ShapeType.Line);
        shapeRenderer.setColor(outlineColor.r, outlineColor.g, outlineColor.b, alpha);
        shapeRenderer.rect(-2, -2, getWidth() * Tile.SIZE + 4, getHeight() * Tile.SIZE + 4);
        shapeRenderer.end();
        if (alpha < 1) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * This method does not call begin or end, so the caller must already have begun the batch. It
     * also leaves the batch colour set to white at the given alpha.
     */
    public void drawSolution(SpriteBatch batch, float alpha) {
        if (arrow == null)
            arrow = new Arrow();

        if (alpha < 1) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, alpha);
        for (int r = 0; r < puzzleTiles.length; r++) {
            for (int c = 0; c < puzzleTiles[0].length; c++) {
                Tile tile = puzzleTiles[r][c];
                if (tile.isPartOfSolution()) {
                    TextureRegion region = arrow.getTextureRegion(tile.getSolutionDirection());
                    batch.draw(region, c * Tile.SIZE, r * Tile.SIZE);
                }
            }
        }
        if (alpha < 1) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Returns null for a null or out-of-grid coordinate instead of throwing, which is what lets
     * the movement and neighbour checks skip bounds tests.
     */
    public Tile getTile(Coordinate coordinate) {
        if (coordinate != null && coordinate.y >= 0 && coordinate.y < getHeight()
                && coordinate.x >= 0 && coordinate.x < getWidth()) {
            return puzzleTiles[coordinate.y][coordinate.x];
        } else {
            return null;
        }
    }

    /**
     * Takes the row, then the column, with no bounds check, so bad indices throw
     * ArrayIndexOutOfBoundsException.
     */
    public void putTile(Tile tile, int row, int col) {
        puzzleTiles[row][col] = tile;
    }

    public Tile[][] getPuzzleRegion() {
        return puzzleTiles;
    }

    /**
     * Width is read from row 0, so the grid needs at least one row and is treated as if every row
     * had this length.
     */
    public Integer getWidth() {
        return puzzleTiles[0].length;
    }

    public Integer getHeight() {
        return puzzleTiles.length;
    }

    /**
     * The goal sits on the middle row in the last column; a 5-row, 9-column EASY grid gives (2,
     * 8).
     */
    public Coordinate getGoalCoords() {
        return new Coordinate(getHeight() / 2, getWidth() - 1);
    }

    /**
     * The same integer halving gives (2, 4) on a 5-by-9 grid.
     */
    public Coordinate getCenterCoords() {
        return new Coordinate(getHeight() / 2, getWidth() / 2);
    }

    @Override
    public String toString() {
        String s = "";
        // Prints the last row first. For solution tiles, spaces in the symbol are replaced with
        // '*'.
        for (int r = puzzleTiles.length - 1; r >= 0; r--) {
            for (int c = 0; c < puzzleTiles[0].length; c++) {
                Tile t = getTile(new Coordinate(r, c));
                s += (t.isPartOfSolution() ? t.asSymbol().replace(' ', '*') : t.asSymbol()) + " ";
            }
            s += "\n";
        }
        return s;
    }

    public void clearAllVisited() {
        for (int c = 0; c < getWidth(); c++) {
            for (int r = 0; r < getHeight(); r++) {
                puzzleTiles[r][c].markVisited(false);
            }
        }
    }

    @Override
    public void dispose() {
        // The arrow exists only after drawing has happened, so a puzzle that was never drawn has
        // nothing to release.
        if (arrow != null)
            arrow.dispose();
    }
}
