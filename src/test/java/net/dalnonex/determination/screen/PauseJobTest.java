package net.dalnonex.determination.screen;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.puzzle.GameMode;

/**
 * The gear pauses with the dialog and Resume returns to play; Show Solution ends in a loss
 * that offers Back to Title and Try Again.
 */
public class PauseJobTest {

    @Test
    public void gearPausesResumeReturnsAndShowSolutionLoses() {
        GameHarness.launchToTitle(Collections.<String, Object>emptyMap());
        PuzzleScreen screen = GameHarness.play(GameHarness.board("PPPPP", "PRPRX", "PPPPP"), GameMode.PATIENCE);

        // The gear pauses play and shows the "- PAUSED -" dialog.
        GameHarness.tap(screen.getGearButton());
        GameHarness.waitForState(screen, GameState.PAUSED);
        GameHarness.assertShown("- PAUSED -");
        GameHarness.click("Resume");
        GameHarness.waitForState(screen, GameState.PLAYING);

        // This time Resume is skipped: Show Solution from the pause dialog ends play as a loss.
        GameHarness.tap(screen.getGearButton());
        GameHarness.click("Show Solution");
        GameHarness.waitForState(screen, GameState.LOSS);
        // The loss buttons show only after some delay, so this polls before asserting the second
        // button.
        GameHarness.waitFor("the loss buttons", 5, () -> GameHarness.find("Try Again") != null);
        GameHarness.assertShown("Back to Title");
    }
}
