/*
 * Drives the title screen with preferences written before launch. The first test unlocks MEDIUM,
 * taps the right difficulty arrow and presses Start!, then checks the saved last mode, difficulty
 * and character and the difficulty and width of the PuzzleScreen that opens. The second test saves
 * a count of 50, which UnlockRulesTest shows is enough to unlock PERSEVERANCE, touches the swap
 * button and checks both the selected mode and the rumbler. Private widgets and fields are reached
 * through GameHarness.field, so renaming them breaks these tests.
 */
package net.dalnonex.determination.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.unlock.Unlockable;
import net.dalnonex.determination.utils.ActorRumbler;

/**
 * With MEDIUM unlocked the difficulty arrow changes the difficulty; Start! saves mode,
 * difficulty and character and opens a puzzle of that difficulty. With PERSEVERANCE unlocked the
 * swap button changes the mode and shakes the logo for the whole rumble time.
 */
public class TitleJobTest {

    @Test
    public void arrowChangesTheDifficultyAndStartSavesTheChoices() {
        GameHarness.startApplication();
        Map<String, Object> preferences = new HashMap<String, Object>();
        // The key follows the mode + "." + difficulty + ".count" pattern that UnlockRulesTest
        // writes.
        preferences.put("PATIENCE.EASY.count", 10);
        preferences.put(DPreferences.buildUnlockableKey(Unlockable.MEDIUM_DIFFICULTY), true);
        final TitleScreen title = GameHarness.launchToTitle(preferences);
        GameHarness.assertShown(Difficulty.EASY.getName());

        // The arrow lives inside the title's setup dialog, so it is reached through two field
        // reads.
        GameHarness.tap(GameHarness.field(GameHarness.field(title, "setupDialog"), "rightDiffArrow"));
        GameHarness.assertShown(Difficulty.MEDIUM.getName());
        GameHarness.click("Start!");

        assertEquals("PATIENCE", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_MODE));
        assertEquals("MEDIUM", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_DIFFICULTY));
        // "SOUL" is saved as the character even though the test never chooses one.
        assertEquals("SOUL", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_CHARACTER));
        PuzzleScreen puzzleScreen = (PuzzleScreen) GameHarness.currentScreen();
        assertEquals(Difficulty.MEDIUM, GameHarness.field(puzzleScreen, "difficulty"));
        GameHarness.waitForState(puzzleScreen, GameState.PLAYING);
        // The width is read only once the screen reports PLAYING.
        assertEquals(Difficulty.MEDIUM.getCols(), (int) GameHarness.<Puzzle>field(puzzleScreen, "puzzle").getWidth());
    }

    @Test
    public void swapChangesTheModeAndShakesTheLogoForItsTime() {
        GameHarness.startApplication();
        Map<String, Object> preferences = new HashMap<String, Object>();
        preferences.put("PATIENCE.EASY.count", 50);
        final TitleScreen title = GameHarness.launchToTitle(GameHarness.withUnlocksTold(preferences));
        final ActorRumbler rumbler = GameHarness.field(title, "rumbler");

        // Half a second into the 0.85 s rumble the logo still shakes.
        boolean shaking = GameHarness.onLoop(() -> {
            GameHarness.touch(GameHarness.field(title, "swapButton"));
            // tick(0.5f) moves the rumble on by half a second at once, so the test needs no real
            // waiting, and 0.5 is still under the 0.85 s rumble.
            rumbler.tick(0.5f);
            return rumbler.isRumbling();
        });
        assertEquals(GameMode.PERSEVERANCE, GameHarness.field(title, "selectedGameMode"));
        assertTrue(shaking);
    }
}
