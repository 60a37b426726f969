/*
 * Plays a 3 by 5 board in PERSEVERANCE in which the red at (1, 1) lies right of the start at (1,
 * 0). Each RIGHT press from the start therefore bounces back as a misstep. The test reads the
 * private fields timeSpentSeconds and gameState through GameHarness.field to watch the cost of
 * each misstep and the loss that follows.
 */
package net.dalnonex.determination.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;

/** In PERSEVERANCE each misstep costs 3 s, and past the difficulty's limit the run is lost. */
public class PerseveranceJobTest {

    @Test
    public void misstepsCostTimeUntilTheRunIsLost() {
        GameHarness.launchToTitle(Collections.<String, Object>emptyMap());
        final PuzzleScreen screen = GameHarness.play(GameHarness.board(
                "PPPPP",
                "PRPPX",
                "PPPPP"), GameMode.PERSEVERANCE);

        GameHarness.walk(screen, Input.Keys.RIGHT);
        // One bounce costs 3 s; the upper bound of 5 leaves room for the real time that passes
        // during the walk.
        float spent = GameHarness.field(screen, "timeSpentSeconds");
        assertTrue(spent >= 3f && spent < 5f);
        // One misstep alone does not end the run.
        assertEquals(GameState.PLAYING, GameHarness.field(screen, "gameState"));

        // Five missteps in all pass EASY's 15 s.
        assertEquals(15, (int) Difficulty.EASY.getTimeLimitSeconds());
        // Four more bounces make 5 × 3 = 15 s of penalties, and the play time on top of that
        // pushes the total past the limit.
        GameHarness.walk(screen, Input.Keys.RIGHT, Input.Keys.RIGHT, Input.Keys.RIGHT, Input.Keys.RIGHT);
        GameHarness.waitForState(screen, GameState.LOSS);
        GameHarness.waitFor("the loss buttons", 5, () -> GameHarness.find("Try Again") != null);
    }
}
