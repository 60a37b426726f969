/*
 * Launches with no saved preferences, so the splash leads into the first tutorial stage. The test
 * checks that stage's tip and that its message dialog takes less than a third of the stage's
 * height. It then dismisses the messages and walks right until the goal is reached. Reaching the
 * goal opens a new PuzzleScreen that shows RED_2's tip, while the tutorial is not yet marked
 * completed. Answering Yes to the gear's exit question then shows the title and sets
 * TUTORIAL_COMPLETED.
 */
package net.dalnonex.determination.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.tutorial.TutorialStage;
import net.dalnonex.determination.window.MessageDialog;

/**
 * Reaching a stage's goal moves to the next stage; the gear's "Exit the tutorial?" Yes
 * marks it completed and shows the title.
 */
public class TutorialJobTest {

    @Test
    public void goalMovesOnAndTheGearLeavesTheTutorial() {
        GameHarness.launch(Collections.<String, Object>emptyMap());
        final PuzzleScreen first = GameHarness.waitForScreen(PuzzleScreen.class, 10);
        GameHarness.waitForState(first, GameState.PLAYING);
        GameHarness.assertShown(TutorialStage.PINK_1.getTip());
        Actor message = GameHarness.find("(Tap anywhere to continue.)");
        // Climbs from the label that was found by its text up to the MessageDialog that holds it,
        // because the height check needs the whole dialog.
        while (!(message instanceof MessageDialog)) {
            message = message.getParent();
        }
        assertTrue("the message fits under the board", message.getHeight() < first.getStage().getHeight() / 3);

        GameHarness.dismissMessages();
        int right = Input.Keys.RIGHT;
        // Eight presses from the first stage's start, which the test expects to end on that
        // stage's goal.
        GameHarness.walk(first, right, right, right, right, right, right, right, right);

        GameHarness.waitFor("the second stage", 10,
                () -> GameHarness.find(TutorialStage.RED_2.getTip()) != null);
        PuzzleScreen second = (PuzzleScreen) GameHarness.currentScreen();
        assertNotSame(first, second);
        // Clearing one stage does not complete the tutorial.
        assertFalse(DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED, false));

        GameHarness.dismissMessages();
        GameHarness.tap(second.getGearButton());
        GameHarness.assertShown("Exit the tutorial?");
        GameHarness.click("Yes");

        assertTrue(GameHarness.currentScreen() instanceof TitleScreen);
        assertTrue(DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED, false));
    }
}
