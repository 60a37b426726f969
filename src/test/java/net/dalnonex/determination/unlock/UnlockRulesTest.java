/*
 * Checks the unlock rules by writing counts, best times and flags straight into
 * DPreferences.PREFERENCES and then asking the objectives, Difficulty, GameMode and EnumUtils what
 * they make of them. Preferences are emptied before each test, so every test starts from zero
 * counts with nothing unlocked. The count and hiScore helpers write the same mode + "." +
 * difficulty keys the game reads, so the tests work without playing any puzzle.
 */
package net.dalnonex.determination.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.utils.EnumUtils;

/** The unlock rules that the title, statistics, unlockables and palettes rest on. */
public class UnlockRulesTest {

    @Before
    public void clearPreferences() {
        GameHarness.startApplication();
        GameHarness.putPreferences(Collections.<String, Object>emptyMap(), true);
    }

    private static void count(Difficulty difficulty, GameMode mode, int count) {
        // For PATIENCE and EASY the key is "PATIENCE.EASY.count".
        DPreferences.PREFERENCES.putInteger(mode + "." + difficulty + ".count", count);
    }

    private static void hiScore(Difficulty difficulty, GameMode mode, float seconds) {
        DPreferences.PREFERENCES.putFloat(mode + "." + difficulty + ".hiScore", seconds);
    }

    @Test
    public void countThresholdsAddBothModes() {
        count(Difficulty.EASY, GameMode.PATIENCE, 5);
        count(Difficulty.EASY, GameMode.PERSEVERANCE, 4);
        // The EASY counts of both modes add up: 5 + 4 = 9 falls short, and 5 + 5 = 10 unlocks
        // MEDIUM.
        assertFalse(Unlockable.MEDIUM_DIFFICULTY.getObjective().hasBeenUnlocked());
        count(Difficulty.EASY, GameMode.PERSEVERANCE, 5);
        assertTrue(Unlockable.MEDIUM_DIFFICULTY.getObjective().hasBeenUnlocked());
        assertTrue(Difficulty.MEDIUM.hasBeenUnlocked());
        assertFalse(Unlockable.GHOST.getObjective().hasBeenUnlocked());

        count(Difficulty.MEDIUM, GameMode.PATIENCE, 15);
        // 10 EASY plus 15 MEDIUM makes 25.
        assertTrue("25 in all", Unlockable.GHOST.getObjective().hasBeenUnlocked());
        assertFalse(GameMode.PERSEVERANCE.hasBeenUnlocked());
        count(Difficulty.HARD, GameMode.PATIENCE, 25);
        // 25 more HARD completions bring the total to 50.
        assertTrue("50 in all", GameMode.PERSEVERANCE.hasBeenUnlocked());

        DPreferences.PREFERENCES.putInteger(DPreferences.PreferenceKeys.GREEN_SPACES, 499);
        assertFalse(Unlockable.DOG.getObjective().hasBeenUnlocked());
        DPreferences.PREFERENCES.putInteger(DPreferences.PreferenceKeys.GREEN_SPACES, 500);
        assertTrue(Unlockable.DOG.getObjective().hasBeenUnlocked());
    }

    @Test
    public void cumulativeHiScoreNeedsEveryScoreAndUnlocksPalettesUnder90Seconds() {
        count(Difficulty.EASY, GameMode.PATIENCE, 10);
        count(Difficulty.MEDIUM, GameMode.PATIENCE, 20);
        count(Difficulty.HARD, GameMode.PATIENCE, 30);
        for (Difficulty difficulty : Difficulty.values()) {
            hiScore(difficulty, GameMode.PATIENCE, 5f);
            if (difficulty != Difficulty.XHARD) {
                hiScore(difficulty, GameMode.PERSEVERANCE, 5f);
            }
        }
        // Seven best times are saved but XHARD in PERSEVERANCE has none, so the sum gives 999
        // instead of 35.
        assertEquals(999f, Unlockable.calculateCumulativeHiscore(), 0f);
        hiScore(Difficulty.XHARD, GameMode.PERSEVERANCE, 60f);
        // 60 plus seven scores of 5 makes 95, which is still not under 90.
        assertEquals(95f, Unlockable.calculateCumulativeHiscore(), 0f);
        assertFalse(Unlockable.PALETTE_COLLECTION.getObjective().hasBeenUnlocked());
        hiScore(Difficulty.XHARD, GameMode.PERSEVERANCE, 40f);
        // With 40 the sum falls to 75.
        assertTrue(Unlockable.PALETTE_COLLECTION.getObjective().hasBeenUnlocked());
        assertFalse(Unlockable.NOTHING.getObjective().hasBeenUnlocked());
        // The counts of 10, 20 and 30 written at the start unlock every difficulty up to XHARD.
        assertEquals(Difficulty.XHARD, Difficulty.getHighestUnlocked());
    }

    @Test
    public void eachUnlockIsReportedOnce() {
        assertTrue(DPreferences.getAnyJustUnlockedUnlockables().isEmpty());
        count(Difficulty.EASY, GameMode.PATIENCE, 25);

        // A count of 25 crosses both the MEDIUM threshold of 10 and the GHOST threshold of 25, so
        // one call reports both, in this order.
        assertEquals(Arrays.asList(Unlockable.MEDIUM_DIFFICULTY, Unlockable.GHOST),
                DPreferences.getAnyJustUnlockedUnlockables());
        // The first report records both unlocks, so the second call finds nothing new.
        assertTrue(DPreferences.getAnyJustUnlockedUnlockables().isEmpty());
        assertTrue(DPreferences.hasAlreadyBeenUnlocked(Unlockable.GHOST));
    }

    @Test
    public void highestDifficultyAndChoosersSkipLockedEntriesAndWrap() {
        assertEquals(Difficulty.EASY, Difficulty.getHighestUnlocked());
        List<Difficulty> all = Arrays.asList(Difficulty.values());
        assertEquals("only EASY: the chooser stays", Difficulty.EASY,
                EnumUtils.getNextUnlockedRewardable(Difficulty.EASY, all));
        List<Difficulty> locked = Arrays.asList(Difficulty.MEDIUM, Difficulty.HARD, Difficulty.XHARD);
        assertEquals("none unlocked: the chooser stays", Difficulty.HARD,
                EnumUtils.getNextUnlockedRewardable(Difficulty.HARD, locked));
        assertEquals(Difficulty.HARD, EnumUtils.getPreviousUnlockedRewardable(Difficulty.HARD, locked));

        // HARD is unlocked while MEDIUM and XHARD stay locked.
        count(Difficulty.MEDIUM, GameMode.PATIENCE, 20);
        assertEquals(Difficulty.HARD, Difficulty.getHighestUnlocked());
        // From EASY the chooser skips the locked MEDIUM; from HARD it skips the locked XHARD and
        // wraps to EASY.
        assertEquals(Difficulty.HARD, EnumUtils.getNextUnlockedRewardable(Difficulty.EASY, all));
        assertEquals(Difficulty.EASY, EnumUtils.getNextUnlockedRewardable(Difficulty.HARD, all));
        // Going back mirrors this: from EASY it wraps round to HARD, and from HARD it skips MEDIUM
        // to reach EASY.
        assertEquals(Difficulty.HARD, EnumUtils.getPreviousUnlockedRewardable(Difficulty.EASY, all));
        assertEquals(Difficulty.EASY, EnumUtils.getPreviousUnlockedRewardable(Difficulty.HARD, all));
    }

    @Test
    public void hiddenChallengesShowOnceTheStepBeforeIsUnlocked() {
        assertTrue(Unlockable.MEDIUM_DIFFICULTY.getObjective().canBeShown());
        // The HARD challenge stays hidden until the step before it, MEDIUM, is unlocked.
        assertFalse(Unlockable.HARD_DIFFICULTY.getObjective().canBeShown());
        assertFalse(Unlockable.WINGDINGS_FONT.getObjective().canBeShown());
        count(Difficulty.EASY, GameMode.PATIENCE, 10);
        // Ten EASY completions unlock MEDIUM, which makes the HARD challenge visible.
        assertTrue(Unlockable.HARD_DIFFICULTY.getObjective().canBeShown());

        DPreferences.PREFERENCES.putBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, true);
        // The WINGDINGS font depends only on the SECRET_FOUND flag, not on any count.
        assertTrue(Unlockable.WINGDINGS_FONT.getObjective().hasBeenUnlocked());
    }
}
