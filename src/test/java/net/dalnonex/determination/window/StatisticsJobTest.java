/*
 * Seeds one hi-score, two counts and a green-space total, opens the statistics dialog from the
 * title and checks that each value appears before closing it.
 */
package net.dalnonex.determination.window;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.TitleScreen;

/** The statistics show each hi-score and count, the total solved and the monsters summoned. */
public class StatisticsJobTest {

    @Test
    public void statisticsShowTheSavedScoresAndCounts() {
        Map<String, Object> preferences = new HashMap<String, Object>();
        preferences.put("PATIENCE.EASY.hiScore", 12.3f);
        preferences.put("PATIENCE.EASY.count", 4);
        preferences.put("PATIENCE.MEDIUM.count", 3);
        preferences.put(DPreferences.PreferenceKeys.GREEN_SPACES, 42);
        final TitleScreen title = GameHarness.launchToTitle(preferences);

        GameHarness.tap(GameHarness.field(title, "statsButton"));

        GameHarness.assertShown("STATISTICS");
        // The expected text comes from formatTime itself, so the check does not depend on the time
        // format.
        GameHarness.assertShown(DPreferences.formatTime(12.3f));
        GameHarness.assertShown("4");
        GameHarness.assertShown("3");
        // 7 is the total solved, the sum of the two seeded counts: 4 + 3.
        GameHarness.assertShown("7");
        // 42 is the seeded GREEN_SPACES value.
        GameHarness.assertShown("42");
        GameHarness.click("Close");
    }
}
