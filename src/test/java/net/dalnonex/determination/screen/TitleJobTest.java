package net.dalnonex.determination.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.unlock.Unlockable;

/**
 * Job 4: with MEDIUM unlocked the difficulty arrow changes the difficulty; Start! saves mode,
 * difficulty and character and opens a puzzle of that difficulty.
 */
public class TitleJobTest {

    @Test
    public void arrowChangesTheDifficultyAndStartSavesTheChoices() {
        GameHarness.startApplication();
        Map<String, Object> preferences = new HashMap<String, Object>();
        preferences.put("PATIENCE.EASY.count", 10);
        preferences.put(DPreferences.buildUnlockableKey(Unlockable.MEDIUM_DIFFICULTY), true);
        final TitleScreen title = GameHarness.launchToTitle(preferences);
        GameHarness.assertShown(Difficulty.EASY.getName());

        GameHarness.tap(GameHarness.field(GameHarness.field(title, "setupDialog"), "rightDiffArrow"));
        GameHarness.assertShown(Difficulty.MEDIUM.getName());
        GameHarness.click("Start!");

        assertEquals("PATIENCE", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_MODE));
        assertEquals("MEDIUM", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_DIFFICULTY));
        assertEquals("SOUL", DPreferences.PREFERENCES.getString(DPreferences.PreferenceKeys.LAST_CHARACTER));
        PuzzleScreen puzzleScreen = (PuzzleScreen) GameHarness.currentScreen();
        assertEquals(Difficulty.MEDIUM, GameHarness.field(puzzleScreen, "difficulty"));
        GameHarness.waitForState(puzzleScreen, GameState.PLAYING);
        assertEquals(Difficulty.MEDIUM.getCols(), (int) GameHarness.<Puzzle>field(puzzleScreen, "puzzle").getWidth());
    }
}
