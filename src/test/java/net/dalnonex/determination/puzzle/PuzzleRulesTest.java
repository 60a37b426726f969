/*
 * Checks the board rules on small boards built from rows of letters, where P is pink, R red, Y
 * yellow, B blue, G green, O orange, U purple and X the goal, as the tile assertions here bear
 * out. The solver tests run PuzzleGenerator.solvePuzzle and then read the marks it leaves on the
 * tiles. The tile tests call canStep, onStep and onReverse directly on one TestPlayer, so its
 * state carries from one call to the next and the order of the calls matters. The movement tests
 * check getNextCoordinateFromDirection and getTile at the board's edges.
 */
package net.dalnonex.determination.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.player.TestPlayer;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.GoalTile;
import net.dalnonex.determination.tiles.PinkTile;
import net.dalnonex.determination.tiles.Tile;
import net.dalnonex.determination.tutorial.TutorialStage;
import net.dalnonex.determination.tutorial.TutorialStages;

/**
 * The board rules the play jobs rest on: the solver, the tile rules and the moves between
 * coordinates, on boards built by hand through the game's own tile classes.
 */
public class PuzzleRulesTest {

    /**
     * Runs once before all the tests in this class, not before each one, so the started
     * application and the emptied preferences are shared by every test.
     */
    @BeforeClass
    public static void startGdx() {
        GameHarness.startApplication();
        GameHarness.putPreferences(Collections.<String, Object>emptyMap(), true);
    }

    /**
     * Each string is one row and each character one tile, so the row is the string's index and the
     * column the character's index: in nextCoordinateStopsAtTheEdges the X in the second row "PPX"
     * sits at (1, 2).
     */
    private static Puzzle board(String... rows) {
        return GameHarness.board(rows);
    }

    /**
     * Gives null for a coordinate off the board, as the row 3 lookup on a three-row board shows.
     */
    private static Tile at(Puzzle puzzle, int row, int column) {
        return puzzle.getTile(new Coordinate(row, column));
    }

    @Test
    public void solverAcceptsASolvableBoardAndMarksItsPath() throws Exception {
        Puzzle puzzle = board(
                "PPPPP",
                "PRPRX",
                "PPPPP");

        // On success the solver marks each tile on the path it found, so the assertions below read
        // the marks left on this same puzzle.
        assertTrue(new PuzzleGenerator().solvePuzzle(puzzle, GameMode.TUTORIAL));

        // The start and every step to the goal carry the direction that leaves them.
        assertTrue(at(puzzle, 1, 0).isPartOfSolution());
        // (1, 1) is red, so the path must go around it through the pink rows.
        assertFalse(at(puzzle, 1, 1).isPartOfSolution());
        Coordinate walker = new Coordinate(1, 0);
        // The cap of 20 steps is more than the 15 tiles on this board, so a loop in the marked
        // directions fails the assertion below instead of hanging the test.
        for (int steps = 0; steps < 20 && !walker.equals(puzzle.getGoalCoords()); steps++) {
            walker = puzzle.getNextCoordinateFromDirection(puzzle.getTile(walker).getSolutionDirection(), walker);
        }
        assertEquals(puzzle.getGoalCoords(), walker);
        assertFalse("the goal has no direction", at(puzzle, 1, 4).isPartOfSolution());
    }

    @Test
    public void solverRefusesAGoalWalledOffByRed() throws Exception {
        Puzzle puzzle = board(
                "PPPRP",
                "PPPRX",
                "PPPRP");

        // Column 3 is red in every row, so no path reaches the X at (1, 4).
        assertFalse(new PuzzleGenerator().solvePuzzle(puzzle, GameMode.PATIENCE));
        // A failed solve leaves no tile marked.
        assertEquals(0, puzzle.getNumberOfSolutionTiles());
    }

    @Test
    public void solverFindsTheWayThroughPurpleWhenOrangeBlocksBlue() throws Exception {
        // Orange at the start's right flavours the player; blue on from there is closed until the
        // purple slide above washes the flavour off.
        Puzzle detour = board(
                "RRPUPRR",
                "POPBBBX",
                "RRRRRRR");
        // The path must leave the orange at (1, 1), go up to the purple at (0, 3) and come back
        // down to the blue row.
        assertTrue(new PuzzleGenerator().solvePuzzle(detour, GameMode.TUTORIAL));
        assertTrue("the purple detour is merged into the solution", at(detour, 0, 3).isPartOfSolution());

        Puzzle noPurple = board(
                "RRPPPRR",
                "POPBBBX",
                "RRRRRRR");
        // With pink where the purple was, the orange flavour never goes, so the blue run to the
        // goal stays closed.
        assertFalse(new PuzzleGenerator().solvePuzzle(noPurple, GameMode.TUTORIAL));

        // In PERSEVERANCE the slide from the detour's purple must end on a tile that can be
        // stepped on: here it runs over two purple tiles into red.
        String[] slideIntoRed = {
                "RRPUURP",
                "POPBBBX",
                "RRRRRRR"};
        // Each call gets its own board built from the same rows, because solving marks the tiles
        // of the puzzle it is given.
        assertTrue(new PuzzleGenerator().solvePuzzle(board(slideIntoRed), GameMode.PATIENCE));
        assertFalse(new PuzzleGenerator().solvePuzzle(board(slideIntoRed), GameMode.PERSEVERANCE));
    }

    @Test
    public void solverCallsAShortPathTooEasyOutsideTheTutorial() throws Exception {
        // "PPPX" is one row in which the goal lies three steps from the start: PATIENCE refuses it
        // and TUTORIAL accepts the very same board.
        assertFalse(new PuzzleGenerator().solvePuzzle(board("PPPX"), GameMode.PATIENCE));
        assertTrue(new PuzzleGenerator().solvePuzzle(board("PPPX"), GameMode.TUTORIAL));
    }

    @Test
    public void generatedPuzzlesAreSolvableWithStartAndGoalInPlace() {
        Puzzle puzzle = new PuzzleGenerator().buildSolvablePuzzle(
                Difficulty.EASY.getRows(), Difficulty.EASY.getCols(), GameMode.PATIENCE, ColorSets.DEFAULT);

        assertEquals(Difficulty.EASY.getRows(), (int) puzzle.getHeight());
        assertEquals(Difficulty.EASY.getCols(), (int) puzzle.getWidth());
        assertTrue(puzzle.getTile(puzzle.getGoalCoords()) instanceof GoalTile);
        // The start lies in the middle row of the first column: a height of 3 gives row 3 / 2 = 1,
        // the same (1, 0) start used on the hand-built boards.
        assertTrue(at(puzzle, puzzle.getHeight() / 2, 0) instanceof PinkTile);
        // The path is longer than a straight run across the board.
        assertTrue(puzzle.getNumberOfSolutionTiles() > puzzle.getWidth());
    }

    @Test
    public void everyTutorialStageLoadsAndIsSolvable() throws Exception {
        // The count pins the stage list, so adding or removing a stage must change this number.
        assertEquals(7, TutorialStages.STAGES.size());
        for (TutorialStage stage : TutorialStages.STAGES) {
            Puzzle puzzle = PuzzleGenerator.loadTiledMapFromUrl(stage.getFileName(), ColorSets.DEFAULT);
            assertEquals(stage.name(), stage.getDifficulty().getRows(), (int) puzzle.getHeight());
            assertEquals(stage.name(), stage.getDifficulty().getCols(), (int) puzzle.getWidth());
            assertTrue(stage.name(), puzzle.getTile(puzzle.getGoalCoords()) instanceof GoalTile);
            // The size and the goal are checked first, so a stage file with the wrong size fails
            // on those checks rather than in the solver.
            assertTrue(stage.name(), new PuzzleGenerator().solvePuzzle(puzzle, GameMode.TUTORIAL));
        }
    }

    @Test
    public void tileRules() {
        Puzzle puzzle = board(
                "PRGUY",
                "BOBPB",
                "PPXPP");
        TestPlayer player = new TestPlayer();

        assertTrue(at(puzzle, 0, 0).canStep(player, puzzle));
        assertFalse("red blocks", at(puzzle, 0, 1).canStep(player, puzzle));
        assertFalse("yellow blocks", at(puzzle, 0, 4).canStep(player, puzzle));
        assertTrue("blue away from yellow", at(puzzle, 1, 0).canStep(player, puzzle));
        // The blue at (1, 4) has the yellow at (0, 4) right above it; the blue at (1, 0) has no
        // yellow beside it.
        assertFalse("blue next to yellow", at(puzzle, 1, 4).canStep(player, puzzle));

        // Green counts each green tile once.
        at(puzzle, 0, 2).onStep(player, puzzle);
        // A second step on the same green tile adds nothing.
        at(puzzle, 0, 2).onStep(player, puzzle);
        assertEquals(1, player.getGreenStepCount());

        // Orange flavours and closes blue; purple washes it off; each reverse restores the state.
        at(puzzle, 1, 1).onStep(player, puzzle);
        assertTrue(player.isOrangey());
        assertFalse("blue while orange", at(puzzle, 1, 2).canStep(player, puzzle));
        at(puzzle, 0, 3).onStep(player, puzzle);
        assertFalse(player.isOrangey());
        assertTrue(at(puzzle, 1, 2).canStep(player, puzzle));
        // The reverses run in the opposite order to the steps, as a path undone from its end would
        // run them.
        at(puzzle, 0, 3).onReverse(player);
        assertTrue(player.isOrangey());
        at(puzzle, 1, 1).onReverse(player);
        assertFalse(player.isOrangey());

        // One orange tile stepped on twice in a path: each reverse restores its own step's state.
        at(puzzle, 1, 1).onStep(player, puzzle);
        // Two steps on the same orange tile followed by two reverses must end unflavoured, which
        // holds only if each reverse restores the state from before its own step.
        at(puzzle, 1, 1).onStep(player, puzzle);
        at(puzzle, 1, 1).onReverse(player);
        at(puzzle, 1, 1).onReverse(player);
        assertFalse(player.isOrangey());
    }

    @Test
    public void misstepsReachThePuzzleCallback() {
        Puzzle puzzle = board("PRP", "PYP", "PPP");
        final int[] missteps = {0};
        // A one-element array holds the count, because a lambda can capture only effectively final
        // locals but may change an array's contents.
        puzzle.setPuzzleCallback(() -> missteps[0]++);
        TestPlayer player = new TestPlayer();

        puzzle.onStep(player, new Coordinate(0, 0));
        assertEquals(0, missteps[0]);
        puzzle.onStep(player, new Coordinate(0, 1));
        puzzle.onStep(player, new Coordinate(1, 1));
        // The red at (0, 1) and the yellow at (1, 1) add one misstep each, so the count goes from
        // 0 to 2.
        assertEquals(2, missteps[0]);
    }

    @Test
    public void nextCoordinateStopsAtTheEdges() {
        Puzzle puzzle = board("PPP", "PPX", "PPP");
        Coordinate corner = new Coordinate(0, 0);

        assertNull(puzzle.getNextCoordinateFromDirection(Direction.UP, corner));
        assertNull(puzzle.getNextCoordinateFromDirection(Direction.LEFT, corner));
        assertEquals(new Coordinate(1, 0), puzzle.getNextCoordinateFromDirection(Direction.DOWN, corner));
        assertEquals(new Coordinate(0, 1), puzzle.getNextCoordinateFromDirection(Direction.RIGHT, corner));
        Coordinate far = new Coordinate(2, 2);
        assertNull(puzzle.getNextCoordinateFromDirection(Direction.DOWN, far));
        assertNull(puzzle.getNextCoordinateFromDirection(Direction.RIGHT, far));
        // Row 3 is past the last row of a three-row board.
        assertNull(puzzle.getTile(new Coordinate(3, 0)));
        assertEquals(new Coordinate(1, 2), puzzle.getGoalCoords());
    }
}
