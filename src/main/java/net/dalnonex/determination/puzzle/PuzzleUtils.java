/*
 * Utility helpers that build tile grids by reflection from Tiled map ids or from an existing
 * puzzle's tile classes, and that copy solution markings between two same-sized puzzles. Every
 * tile class used here is instantiated through a (Coordinate, ColorSets) constructor. In most
 * reflection failures, the stack trace is printed and the affected cell is left null instead of
 * aborting.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

import java.lang.reflect.InvocationTargetException;

import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.tiles.BlueTile;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.GoalTile;
import net.dalnonex.determination.tiles.GreenTile;
import net.dalnonex.determination.tiles.OrangeTile;
import net.dalnonex.determination.tiles.PinkTile;
import net.dalnonex.determination.tiles.PurpleTile;
import net.dalnonex.determination.tiles.RedTile;
import net.dalnonex.determination.tiles.Tile;
import net.dalnonex.determination.tiles.YellowTile;

public class PuzzleUtils {

    /**
     * Reads only the first map layer. getCell takes (column, row), hence (j, i). Each stored tile
     * id is reduced by one before lookup, so id 3 becomes index 2 and yields a PurpleTile.
     */
    public static Tile[][] convertTiledMapToTileArray(TiledMap tiledMap, ColorSets colors) {
        TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get(0);

        int h = layer.getHeight();
        int w = layer.getWidth();

        // The array is indexed [row][column], and each Coordinate is built as (row, column), as in
        // Puzzle.
        Tile[][] puzzleRegion = new Tile[h][w];
        Tile tile;

        for (int i = 0; i < layer.getHeight(); i++) {
            for (int j = 0; j < layer.getWidth(); j++) {
                try {
                    tile = getTileById(layer.getCell(j, i).getTile().getId() - 1)
                            .getDeclaredConstructor(Coordinate.class, ColorSets.class).newInstance(new Coordinate(i, j),
                                    colors);

                    puzzleRegion[i][j] = tile;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        return puzzleRegion;
    }

    /**
     * Builds a new instance of each tile's own class at the same position, so per-tile state of
     * the original is not carried over. InstantiationException and IllegalAccessException reach
     * the caller, while the other reflection failures only print and leave null cells.
     */
    public static Puzzle copyAndResetPuzzle(Puzzle puzzle, ColorSets colors)
            throws InstantiationException, IllegalAccessException {
        Tile[][] tileGrid = new Tile[puzzle.getPuzzleRegion().length][puzzle.getPuzzleRegion()[0].length];
        Tile tile;

        try {
            for (int row = 0; row < puzzle.getPuzzleRegion().length; row++) {
                for (int col = 0; col < puzzle.getPuzzleRegion()[0].length; col++) {
                    tile = puzzle.getPuzzleRegion()[row][col].getClass().getDeclaredConstructor(
                            Coordinate.class,
                            ColorSets.class)
                            .newInstance(new Coordinate(row, col), colors);

                    tileGrid[row][col] = tile;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return new Puzzle(tileGrid, colors);
    }

    /**
     * Copies the solution direction of every marked tile in mergePuzzle onto the same cell of
     * solvePuzzle. Cells unmarked in mergePuzzle keep whatever marking they already had.
     */
    public static void mergePuzzleSolutions(Puzzle solvePuzzle, Puzzle mergePuzzle) throws PuzzleException {
        if (solvePuzzle.getHeight() != mergePuzzle.getHeight() || solvePuzzle.getWidth() != mergePuzzle.getWidth()) {
            throw new PuzzleException("Puzzle dimensions do not match!");
        }

        Tile mergeTile;

        for (int row = 0; row < mergePuzzle.getPuzzleRegion().length; row++) {
            for (int col = 0; col < mergePuzzle.getPuzzleRegion()[0].length; col++) {
                mergeTile = mergePuzzle.getPuzzleRegion()[row][col];

                if (mergeTile.isPartOfSolution()) {
                    solvePuzzle.getPuzzleRegion()[row][col].markAsPartOfSolution(
                            mergePuzzle.getPuzzleRegion()[row][col].getSolutionDirection());
                }
            }
        }
    }

    /**
     * Maps indices 0 to 7 to tile classes in a fixed order that differs from the colour order used
     * by PuzzleGenerator. Any other index returns null.
     */
    public static Class<? extends Tile> getTileById(int id) {
        Class<? extends Tile> result = null;

        switch (id) {
            case 0:
                result = GreenTile.class;
                break;
            case 1:
                result = PinkTile.class;
                break;
            case 2:
                result = PurpleTile.class;
                break;
            case 3:
                result = YellowTile.class;
                break;
            case 4:
                result = BlueTile.class;
                break;
            case 5:
                result = RedTile.class;
                break;
            case 6:
                result = OrangeTile.class;
                break;
            case 7:
                result = GoalTile.class;
                break;
            default:
                result = null;
                break;
        }

        return result;
    }
}
