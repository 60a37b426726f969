/*
 * Generates random tile grids and keeps only those a depth-first search can solve from the middle
 * row of the left column to the goal tile. buildSolvablePuzzle alternates buildRandomPuzzle and
 * solvePuzzle until a grid passes. doSolvePuzzle marks the path it finds on the tiles themselves.
 * When the player reaches a blue tile while orangey, isPurpleInRange searches a fresh copy for a
 * purple detour and records that copy in possibleSolutions. After a successful solve, solvePuzzle
 * merges those copies back into the grid. The Random and the possibleSolutions map are instance
 * state, so one generator should run only one solve at a time.
 */
package net.dalnonex.determination.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Random;

import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.BasePlayer;
import net.dalnonex.determination.player.TestPlayer;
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

public class PuzzleGenerator {
    /**
     * Shared by every generator, because loadTiledMapFromUrl is static.
     */
    private static TmxMapLoader loader = new TmxMapLoader();
    private Random random;
    /**
     * Maps a blue tile's coordinate to a reset copy of the puzzle in which a purple detour was
     * found from it. It is cleared at the start of each solvePuzzle call.
     */
    private HashMap<Coordinate, Puzzle> possibleSolutions;

    public PuzzleGenerator() {
        random = new Random();
        possibleSolutions = new HashMap<Coordinate, Puzzle>();
    }

    /**
     * Each rejected grid is disposed before the next one is built, so only the returned puzzle
     * stays alive. A PuzzleException from solvePuzzle or from a merge is printed, and null is
     * returned instead of a puzzle.
     */
    public Puzzle buildSolvablePuzzle(int rows, int cols, GameMode mode, ColorSets colors) {

        try {
            Puzzle puzzle = null;

            do {
                if (puzzle != null) {
                    puzzle.dispose();
                }

                puzzle = buildRandomPuzzle(rows, cols, colors);
            } while (!solvePuzzle(puzzle, mode));

            Gdx.app.debug("buildPuzzle", "Puzzle with dimensions [" + rows + ", " + cols + "] built");

            return puzzle;
        } catch (PuzzleException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a TMX file through the shared loader and wraps the resulting map directly in a Puzzle,
     * with no solvability check.
     */
    public static Puzzle loadTiledMapFromUrl(String url, ColorSets colors) {
        TiledMap map = loader.load(url);
        return new Puzzle(map, colors);
    }

    /**
     * The start and goal rows are rows / 2, e.g. 7 rows give row 3: a pink tile in column 0 and
     * the goal in column cols - 1. Every other cell is one of seven colours, chosen uniformly.
     */
    public Puzzle buildRandomPuzzle(int rows, int cols, ColorSets colors) {
        Puzzle puzzle = new Puzzle(rows, cols, colors);
        Tile tile = null;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Coordinate coordinate = new Coordinate(row, col);

                if (row == rows / 2 && col == 0) {
                    tile = new PinkTile(coordinate, colors);
                } else if (row == rows / 2 && col == cols - 1) {
                    tile = new GoalTile(coordinate, colors);
                } else {
                    switch (random.nextInt(7)) {
                        case 0:
                            tile = new PinkTile(coordinate, colors);
                            break;
                        case 1:
                            tile = new OrangeTile(coordinate, colors);
                            break;
                        case 2:
                            tile = new PurpleTile(coordinate, colors);
                            break;
                        case 3:
                            tile = new YellowTile(coordinate, colors);
                            break;
                        case 4:
                            tile = new BlueTile(coordinate, colors);
                            break;
                        case 5:
                            tile = new RedTile(coordinate, colors);
                            break;
                        case 6:
                            tile = new GreenTile(coordinate, colors);
                            break;
                    }
                }

                puzzle.putTile(tile, row, col);
            }
        }

        return puzzle;
    }

    /**
     * Fills a plain rows by cols array of coloured tiles with no start or goal tile. Nothing is
     * placed in a Puzzle and nothing is solved.
     */
    public Tile[][] buildPuzzleTexture(int rows, int cols, ColorSets colors) {
        Tile[][] puzzleRegion = new Tile[rows][cols];
        Tile tile = null;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Coordinate coordinate = new Coordinate(row, col);

                switch (random.nextInt(6)) {
                    case 0:
                        tile = new GreenTile(coordinate, colors);
                        break;
                    case 1:
                        tile = new OrangeTile(coordinate, colors);
                        break;
                    case 2:
                        tile = new PurpleTile(coordinate, colors);
                        break;
                    case 3:
                        tile = new YellowTile(coordinate, colors);
                        break;
                    case 4:
                        tile = new BlueTile(coordinate, colors);
                        break;
                    case 5:
                        tile = new RedTile(coordinate, colors);
                        break;
                    case 6:
                        tile = new PinkTile(coordinate, colors);
                        break;
                }

                puzzleRegion[row][col] = tile;
            }
        }

        return puzzleRegion;
    }

    /**
     * Returns false both for unsolvable grids and for grids judged too easy. Reflection failures
     * from the puzzle copies are rethrown as PuzzleException carrying the puzzle.
     */
    public boolean solvePuzzle(Puzzle testPuzzle, GameMode mode) throws PuzzleException {
        try {
            // The start is row getHeight() / 2 in column 0, where buildRandomPuzzle places the pink
            // start tile.
            Coordinate start = new Coordinate(testPuzzle.getHeight() / 2, 0);
            TestPlayer testPlayer = new TestPlayer();

            Gdx.app.debug("solvePuzzle", "Starting solve at [" + testPuzzle.getHeight() / 2 + ", " + 0 + "]");

            possibleSolutions.clear();
            testPlayer.setPosition(start);

            // The direction is null because the start tile was not entered from any side.
            boolean solvedPuzzle = doSolvePuzzle(testPuzzle, testPlayer, start, null, mode);

            if (solvedPuzzle) {
                // Visited flags are cleared once the search is over, while the solution markings
                // set during recursion stay.
                testPuzzle.clearAllVisited();

                Gdx.app.debug("solvePuzzle", "Puzzle is solvable!");

                if (!possibleSolutions.isEmpty()) {
                    // A detour is merged only if its blue tile ended up on the winning path.
                    // Detours found on abandoned branches are ignored.
                    for (Coordinate coordinate : possibleSolutions.keySet()) {
                        if (testPuzzle.getTile(coordinate).isPartOfSolution()) {
                            Gdx.app.log("solvePuzzle", "Partial solution merging for " + coordinate.toString());
                            PuzzleUtils.mergePuzzleSolutions(testPuzzle, possibleSolutions.get(coordinate));
                        }
                    }
                }

                // For example, with a width of 10, any result whose solution-tile count is 10 or
                // less is rejected outside TUTORIAL mode, and buildSolvablePuzzle tries a new
                // grid.
                if (testPuzzle.getNumberOfSolutionTiles() <= testPuzzle.getWidth() && mode != GameMode.TUTORIAL) {
                    Gdx.app.log("solvePuzzle", "Puzzle is solvable, but TOO EASY!");
                    solvedPuzzle = false;
                }
            } else {
                Gdx.app.debug("solvePuzzle", "Puzzle is unsolvable!");
            }

            return solvedPuzzle;
        } catch (InstantiationException e) {
            throw new PuzzleException(e.getMessage(), testPuzzle);
        } catch (IllegalAccessException e) {
            throw new PuzzleException(e.getMessage(), testPuzzle);
        }
    }

    /**
     * Recursive depth-first step onto coordinate, entered moving in direction. It returns true
     * once a GoalTile is reached. On the way back up, each tile on the winning path is marked with
     * the direction that left it.
     */
    private boolean doSolvePuzzle(
            Puzzle testPuzzle, TestPlayer testPlayer,
            Coordinate coordinate, Direction direction,
            GameMode mode)
            throws InstantiationException, IllegalAccessException {
        // Starts as the arrival direction, so a purple tile that slides on keeps that same
        // direction as its mark.
        Direction solution = direction;
        Coordinate nextCoordinate = null;
        Tile testTile = testPuzzle.getTile(coordinate);
        String debug = "doSolvePuzzle; o = " + testPlayer.isOrangey() + ";\t" + testTile.getClass().getSimpleName()
                + "\t"
                + coordinate.toString();

        boolean continueSolve = true;
        boolean solvedPuzzle = false;

        // Marked before exploring, so the neighbour checks below never step back onto a tile
        // already on the current path.
        testTile.markVisited(true);
        Gdx.app.debug(debug, "");

        if (testTile instanceof GoalTile) {
            // The goal gets no direction, so the check at the bottom skips marking it.
            solution = null;

            solvedPuzzle = true;
            continueSolve = false;
        } else if (testTile instanceof PurpleTile && testPuzzle.getNextCoordinateFromDirection(direction, coordinate) != null) {
            nextCoordinate = testPuzzle.getNextCoordinateFromDirection(direction, coordinate);
            testPlayer.setIsOrangey(false);

            boolean canSlide = canSlideInDirection(testPuzzle, testPlayer, coordinate, direction);

            if (canSlide) {
                Gdx.app.debug(debug, "\t Sliding into " + nextCoordinate);
                solvedPuzzle = doSolvePuzzle(testPuzzle, testPlayer, nextCoordinate, direction, mode);
            } else {
                Gdx.app.debug(debug, "\t Cannot slide into " + nextCoordinate);
                solvedPuzzle = false;
            }

            continueSolve = false;
        } else {
            // An orangey player on a blue tile is allowed on only when the tile is not next to
            // yellow and a purple tile can be reached. The detour search runs back the way the
            // player came, on a copy, with a duplicate player so this player is untouched.
            if (testTile instanceof BlueTile && testPlayer.isOrangey() && !testPuzzle.isAdjacentToYellow(coordinate)) {

                continueSolve = isPurpleInRange(testPuzzle, testPlayer.duplicate(), coordinate,
                        Direction.getOppositeDirection(direction), mode);

                if (continueSolve) {
                    Gdx.app.debug(debug,
                            "Encountered a blue tile while smelling like an orange, but can be reached via Purple! Removing oranginess and continuing on...");
                    testPlayer.setIsOrangey(false);
                } else {
                    Gdx.app.debug(debug,
                            "Encountered a blue tile while smelling like an orange... could not find a way around it. Marking this tile visited.");
                }

            } else if (!testPuzzle.canStep(testPlayer, coordinate)) {
                continueSolve = false;
            }
        }

        // Runs even when the search stops here, so the onReverse call further down always pairs
        // with a step.
        testPuzzle.onStep(testPlayer, coordinate);

        if (continueSolve) {
            // Orange neighbours are only tried after every other direction has failed
            Array<Direction> orangeDirections = new Array<Direction>();

            for (Direction d : Direction.values()) {
                nextCoordinate = testPuzzle.getNextCoordinateFromDirection(d, coordinate);

                // The !solvedPuzzle test stops further directions from being tried once one branch
                // has succeeded.
                if (nextCoordinate != null && !testPuzzle.getTile(nextCoordinate).isVisited() && !solvedPuzzle) {

                    if (testPuzzle.getTile(nextCoordinate) instanceof OrangeTile) {
                        orangeDirections.add(d);
                    } else {
                        Gdx.app.debug(debug, "\tTrying " + d);

                        // Each branch gets a duplicated player, so state such as oranginess picked
                        // up down one branch does not leak into its siblings.
                        solvedPuzzle = doSolvePuzzle(testPuzzle, testPlayer.duplicate(), nextCoordinate, d, mode);

                        if (solvedPuzzle) {
                            solution = d;
                        }
                    }
                }
            }

            for (Direction o : orangeDirections) {
                if (solvedPuzzle) {
                    break;
                }

                nextCoordinate = testPuzzle.getNextCoordinateFromDirection(o, coordinate);
                Gdx.app.debug(debug, "\tReluctantly trying " + o + " since it's orange :(");

                solvedPuzzle = doSolvePuzzle(testPuzzle, testPlayer.duplicate(), nextCoordinate, o, mode);

                if (solvedPuzzle) {
                    solution = o;
                }
            }
        }

        if (solvedPuzzle && solution != null) {
            testTile.markAsPartOfSolution(solution);
        } else {
            // Only purple tiles are un-visited on failure, so a slide can cross them again from
            // another direction. Every other failed tile stays visited for the rest of this
            // search.
            if (testTile instanceof PurpleTile) {
                testTile.markVisited(false);
            }

            testTile.onReverse(testPlayer);
        }

        Gdx.app.debug(debug, "\tReturning...");

        return solvedPuzzle;
    }

    /**
     * Works on a copy of the grid with new tile instances built under the default colour set, so
     * visited flags and markings on the real puzzle are not disturbed. The player is forced to be
     * orangey for the whole search.
     */
    private boolean isPurpleInRange(Puzzle puzzle, TestPlayer player,
            Coordinate current, Direction direction, GameMode mode)
            throws InstantiationException, IllegalAccessException {
        Puzzle puzzleCopy = PuzzleUtils.copyAndResetPuzzle(puzzle, ColorSets.DEFAULT);
        player.setIsOrangey(true);

        // The search starts at the neighbour in the given direction, which the caller passes as
        // the opposite of the arrival direction.
        boolean purpleFound = doIsPurpleInRange(puzzleCopy, player,
                puzzle.getNextCoordinateFromDirection(direction, current), direction, mode);

        if (purpleFound) {
            possibleSolutions.put(current, puzzleCopy);
        }

        puzzleCopy.dispose();

        return purpleFound;
    }

    /**
     * Depth-first search over the copy for a purple tile. It passes only through tiles the player
     * can step on that are not orange, and on success marks each tile with the direction taken.
     */
    private boolean doIsPurpleInRange(Puzzle testPuzzle,
            TestPlayer testPlayer, Coordinate coordinate,
            Direction direction, GameMode mode) {
        Tile testTile = testPuzzle.getTile(coordinate);

        String debug = "\tdoIsPurpleInRange:\t" + testTile.getClass().getSimpleName() + "\t" + coordinate.toString();

        Gdx.app.debug(debug, "");

        testPuzzle.onStep(testPlayer, coordinate);
        testTile.markVisited(true);

        if (testTile instanceof PurpleTile) {
            Gdx.app.debug(debug, "PURPLE FOUND!");

            // In PERSEVERANCE mode, a purple tile counts only if the slide it starts ends on a
            // steppable tile or runs off the grid.
            if (mode == GameMode.PERSEVERANCE) {
                if (!canSlideWithoutDamage(testPuzzle, testPlayer, coordinate, direction)) {
                    return false;
                }
            }

            testTile.markAsPartOfSolution(direction);
            markSlippingArrows(testPuzzle, testPlayer, coordinate, direction);

            return true;
        } else if (testTile.canStep(testPlayer, testPuzzle) && !(testTile instanceof OrangeTile)) {

            for (Direction d : Direction.values()) {
                Coordinate nextCoordinate = testPuzzle.getNextCoordinateFromDirection(d, coordinate);

                if (nextCoordinate != null && !testPuzzle.getTile(nextCoordinate).isVisited()) {
                    Gdx.app.debug(debug, "\tTrying " + d);

                    boolean foundPurple = doIsPurpleInRange(testPuzzle, testPlayer.duplicate(), nextCoordinate, d, mode);

                    if (foundPurple) {
                        testTile.markAsPartOfSolution(d);
                        return true;
                    }
                }
            }
        } else {
            Gdx.app.debug(debug, "Unsteppable found...");
        }

        return false;
    }

    /**
     * Checks only the single tile immediately in the given direction.
     */
    private boolean canSlideInDirection(Puzzle puzzle, BasePlayer player, Coordinate coordinate, Direction direction) {
        return puzzle.getTile(puzzle.getNextCoordinateFromDirection(direction, coordinate)).canStep(player, puzzle);
    }

    /**
     * Follows a chain of purple tiles in one direction and tests the first tile that is not
     * purple. For example, purple, purple, then red means red's canStep decides. If getTile
     * returns null, the result is true.
     */
    private boolean canSlideWithoutDamage(Puzzle testPuzzle, BasePlayer testPlayer, Coordinate coordinate,
            Direction direction) {
        Coordinate next = testPuzzle.getNextCoordinateFromDirection(direction, coordinate);
        Tile nextTile = testPuzzle.getTile(next);

        if (nextTile instanceof PurpleTile) {
            return canSlideWithoutDamage(testPuzzle, testPlayer, next, direction);
        } else if (nextTile != null) {
            return nextTile.canStep(testPlayer, testPuzzle);
        } else {
            return true;
        }
    }

    /**
     * Marks every purple tile in the slide with the slide direction. The tile where the slide
     * stops is marked with the opposite direction.
     */
    private void markSlippingArrows(Puzzle testPuzzle, TestPlayer testPlayer, Coordinate coordinate,
            Direction direction) {
        Tile testTile = testPuzzle.getTile(coordinate);

        if (testTile != null) {
            if (testTile instanceof PurpleTile) {
                testTile.markAsPartOfSolution(direction);
                markSlippingArrows(testPuzzle, testPlayer,
                        testPuzzle.getNextCoordinateFromDirection(direction, coordinate), direction);
            } else {
                testTile.markAsPartOfSolution(Direction.getOppositeDirection(direction));
            }
        }
    }
}
