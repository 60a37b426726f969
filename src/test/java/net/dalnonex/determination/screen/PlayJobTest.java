package net.dalnonex.determination.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;

/**
 * Arrow keys walk the player over a known board (a step onto red bounces back, purple
 * slides); the goal raises the count and sets the hi-score, then auto-advance opens the next
 * puzzle, or without it the victory dialog shows. Terrain is drawn without leaving the batch
 * translucent for what is drawn with it afterwards.
 */
public class PlayJobTest {

    private static final String[] BOARD = {
            "RPPPP",
            "PUUPX",
            "PPPPP"};

    @Test
    public void arrowKeysWalkToTheGoalAndVictoryIsScored() {
        // Terrain drawing is on, so the alpha check below covers it.
        GameHarness.launchToTitle(Collections.<String, Object>singletonMap(DPreferences.PreferenceKeys.DRAW_TERRAIN, true));
        final PuzzleScreen screen = GameHarness.play(GameHarness.board(BOARD), GameMode.PATIENCE);
        GameHarness.sleep(0.1f);
        // The batch colour is read through onLoop, on the game loop, after a moment of drawing; an
        // alpha of 1 means terrain left it opaque.
        assertEquals(1f, GameHarness.onLoop(() -> GameHarness.<SpriteBatch>field(screen, "spriteBatch").getColor().a), 0f);

        // The down key moves a row down the screen, onto the red tile: the player bounces back.
        GameHarness.walk(screen, Input.Keys.DOWN);
        assertEquals(new Coordinate(1, 0), GameHarness.playerCoordinate(screen));
        // Right slides over both purple tiles and stops on the pink one after them.
        GameHarness.walk(screen, Input.Keys.RIGHT);
        assertEquals(new Coordinate(1, 3), GameHarness.playerCoordinate(screen));
        GameHarness.walk(screen, Input.Keys.RIGHT);

        // Quick mode is on under these preferences, so the win replaces this screen with a new
        // puzzle.
        GameHarness.waitFor("the next puzzle", 10, () -> ScreenManager.getInstance().getCurrentScreen() != screen);
        assertTrue(GameHarness.currentScreen() instanceof PuzzleScreen);
        assertEquals(1, DPreferences.getCount(Difficulty.EASY, GameMode.PATIENCE));
        float hiScore = DPreferences.getHiScore(Difficulty.EASY, GameMode.PATIENCE);
        // The first win stores a time above zero.
        assertTrue(hiScore > 0);

        DPreferences.putQuickModeEnabled(false);
        PuzzleScreen again = GameHarness.play(GameHarness.board(BOARD), GameMode.PATIENCE);
        // Two presses: the slide to (1, 3), then the goal at (1, 4).
        GameHarness.walk(again, Input.Keys.RIGHT, Input.Keys.RIGHT);
        GameHarness.waitFor("the victory dialog", 5, () -> GameHarness.find("Victory Get!") != null);
        GameHarness.assertShown("Again!");
        assertEquals(2, DPreferences.getCount(Difficulty.EASY, GameMode.PATIENCE));
        assertNotSame(again, screen);
        // A second win never raises the saved hi-score.
        assertTrue(DPreferences.getHiScore(Difficulty.EASY, GameMode.PATIENCE) <= hiScore);
    }
}
