/*
 * Exercises DPreferences' static rules on the harness's real headless preferences store, with each
 * test starting from an emptied store. It covers when a solve time becomes a new best and which
 * counts a solve adds, how times are formatted, and which palette and soul colours are read back.
 */
package net.dalnonex.determination.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.window.SoulColors;

/** The scores, counts and colours that DPreferences keeps for the jobs. */
public class PreferencesRulesTest {

    @Before
    public void clearPreferences() {
        // Starts the shared application and clears every stored key, so all counts begin at zero.
        GameHarness.startApplication();
        GameHarness.putPreferences(Collections.<String, Object>emptyMap(), true);
    }

    @Test
    public void onlyALowerTimeIsAHiScoreAndEverySolveCounts() {
        // Traced: 12.5 s with 3 green steps is the first time, so it is a best. 14 s loses to 12.5
        // and returns false, yet still counts. 10 s beats 12.5. The counts grow to 3 solves, 2
        // HARD clears and 3 + 2 + 0 = 5 green spaces.
        assertTrue(DPreferences.updateHighScoreAndCounts(Difficulty.EASY, GameMode.PATIENCE, 12.5f, 3, ColorSets.HARD));
        assertFalse(DPreferences.updateHighScoreAndCounts(Difficulty.EASY, GameMode.PATIENCE, 14f, 2, ColorSets.HARD));
        assertEquals(12.5f, DPreferences.getHiScore(Difficulty.EASY, GameMode.PATIENCE), 0f);
        assertTrue(DPreferences.updateHighScoreAndCounts(Difficulty.EASY, GameMode.PATIENCE, 10f, 0, ColorSets.DEFAULT));
        assertEquals(10f, DPreferences.getHiScore(Difficulty.EASY, GameMode.PATIENCE), 0f);

        assertEquals(3, DPreferences.getCount(Difficulty.EASY, GameMode.PATIENCE));
        assertEquals(2, DPreferences.getColorSetClears(ColorSets.HARD, Difficulty.EASY, GameMode.PATIENCE));
        assertEquals(5, DPreferences.getGreenSpacesStepped());
        // The other mode keeps its own count.
        assertEquals(0, DPreferences.getCount(Difficulty.EASY, GameMode.PERSEVERANCE));
        assertEquals(3, DPreferences.getTotalCountTotal());
    }

    @Test
    public void tutorialAndZeroTimesAreNotScored() {
        // Neither call adds to any count, so all totals stay at zero.
        assertFalse(DPreferences.updateHighScoreAndCounts(Difficulty.EASY, GameMode.TUTORIAL, 5f, 1, ColorSets.DEFAULT));
        assertFalse(DPreferences.updateHighScoreAndCounts(Difficulty.EASY, GameMode.PATIENCE, 0f, 1, ColorSets.DEFAULT));
        assertEquals(0, DPreferences.getTotalCountTotal());
        assertEquals(0, DPreferences.getGreenSpacesStepped());
        assertEquals(0f, DPreferences.getHiScore(Difficulty.EASY, GameMode.PATIENCE), 0f);
    }

    @Test
    public void formatTimeShowsMinutesSecondsAndTenths() {
        // 75.48 s is 1 minute and 15.48 s. The seconds show as 15.4, so tenths are cut rather than
        // rounded up to 15.5, and 5 s is padded to 05.0.
        assertEquals("1:15.4", DPreferences.formatTime(75.48f));
        assertEquals("0:05.0", DPreferences.formatTime(5f));
        assertEquals("0:12.3", DPreferences.formatTime(12.3f));
    }

    @Test
    public void customPaletteColoursAreSavedAndReadBack() {
        // A value is also written for the HARD set, so the check below can show it is not applied.
        DPreferences.putCustomColor(ColorSets.CUSTOM2, PatienceColors.RED, 10, 20, 30);
        DPreferences.putCustomColor(ColorSets.HARD, PatienceColors.RED, 1, 2, 3);
        DPreferences.PREFERENCES.flush();

        Color red = ColorSets.buildCustomColorMap("CUSTOM2").get(PatienceColors.RED);
        // Components are saved as 0 to 255 and read back divided by 255.
        assertEquals(new Color(10 / 255f, 20 / 255f, 30 / 255f, 1f), red);
        assertEquals("an unset tile keeps the default colour",
                ColorSets.DEFAULT.getColorMap().get(PatienceColors.BLUE),
                ColorSets.buildCustomColorMap("CUSTOM2").get(PatienceColors.BLUE));
        assertEquals("only custom sets take colours",
                ColorSets.DEFAULT.getColorMap().get(PatienceColors.RED),
                ColorSets.buildCustomColorMap("HARD").get(PatienceColors.RED));
    }

    @Test
    public void soulColourFollowsTheModeUntilCustomSoulsUnlock() {
        // At first the stored soul colour is ignored, and each mode shows its own fixed colour.
        DPreferences.putSoulColor(1, 2, 3);
        assertEquals(SoulColors.CYAN.getColor(), DPreferences.getSoulColor(GameMode.PATIENCE));
        assertEquals(SoulColors.PURPLE.getColor(), DPreferences.getSoulColor(GameMode.PERSEVERANCE));
        assertEquals(SoulColors.RED.getColor(), DPreferences.getSoulColor(GameMode.TUTORIAL));

        // With 150 easy patience solves recorded, the stored colour replaces the fixed one, in the
        // tutorial as well.
        DPreferences.PREFERENCES.putInteger("PATIENCE.EASY.count", 150);
        Color custom = new Color(1 / 255f, 2 / 255f, 3 / 255f, 1f);
        assertEquals(custom, DPreferences.getSoulColor(GameMode.PATIENCE));
        assertEquals(custom, DPreferences.getSoulColor(GameMode.TUTORIAL));
    }
}
