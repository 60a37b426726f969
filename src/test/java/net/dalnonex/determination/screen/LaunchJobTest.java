/*
 * Launches the game with WINGDINGS saved as the selected font and checks that the launch stores
 * 8-Bit Operator instead. It also checks that the splash is the first screen. With no other
 * preferences saved, the splash then leads to a PuzzleScreen, the first stage of the tutorial.
 */
package net.dalnonex.determination.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.style.Fonts;

/** The launch turns a saved WINGDINGS font back to 8-Bit Operator and shows the splash. */
public class LaunchJobTest {

    @Test
    public void launchRestoresTheFontAndShowsTheSplashFirst() {
        GameHarness.launch(Collections.<String, Object>singletonMap(
                DPreferences.PreferenceKeys.SELECTED_FONT, Fonts.WINGDINGS.toString()));

        assertEquals(Fonts.BIT_OPERATOR, DPreferences.getSelectedFont());
        assertTrue(GameHarness.currentScreen() instanceof SplashScreen);
        // Waiting for the puzzle screen lets the launch finish before the next test starts its
        // own.
        GameHarness.waitForScreen(PuzzleScreen.class, 10);
    }
}
