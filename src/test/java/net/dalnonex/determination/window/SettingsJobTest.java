/*
 * Runs one long settings journey on a title seeded with three easy solves and a music volume of 4.
 * It toggles three checkboxes and checks the saved flags. It taps the Credits heart five times
 * while watching the secret flag, then follows the switch to a fresh title. Finally it goes
 * through both Reset confirmations and checks which preferences were wiped and which kept. The two
 * helpers open the dialog through the gear button and tap a checkbox's image.
 */
package net.dalnonex.determination.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.screen.BlankScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.SplashScreen;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.utils.ActorRumbler;

/**
 * The settings checkboxes save their preferences; the fifth tap on the Credits heart finds
 * the secret; Reset through both confirmations clears scores and unlocks but keeps the volumes,
 * and the destroyed world leads back to the splash.
 */
public class SettingsJobTest {

    @Test
    public void checkboxesSaveTheHeartFindsTheSecretAndResetKeepsVolumes() {
        Map<String, Object> preferences = new HashMap<String, Object>();
        preferences.put("PATIENCE.EASY.count", 3);
        preferences.put(DPreferences.PreferenceKeys.BGM_VOLUME, 4f);
        final TitleScreen title = GameHarness.launchToTitle(preferences);

        openSettings(title);
        GameHarness.assertShown("SETTINGS N' SUCH");
        tapCheckbox("Auto-advance");
        tapCheckbox("Background FX");
        tapCheckbox("Draw Terrain");
        // Each tap flips its stored flag, so quick mode and background effects now read false and
        // terrain reads true.
        assertFalse(DPreferences.getQuickModeEnabled());
        assertFalse(DPreferences.getBackgroundFxEnabled());
        assertTrue(DPreferences.getDrawTerrainEnabled());

        GameHarness.click("Credits");
        Object credits = GameHarness.field(GameHarness.field(title, "settingsDialog"), "creditsDialog");
        final Button heart = GameHarness.field(credits, "heartButton");
        final ActorRumbler rumbler = GameHarness.field(credits, "heartRumbler");
        for (int tap = 1; tap <= 5; tap++) {
            // Each tap first waits for the previous rumble to stop. The flag is checked false
            // before every tap, so the secret may appear only after the fifth.
            GameHarness.waitFor("the heart to rest", 5, () -> !rumbler.isRumbling());
            assertFalse(DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, false));
            GameHarness.tap(heart);
        }
        assertTrue(DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, false));
        // The wait needs a different TitleScreen instance, so the old title staying current does
        // not pass.
        GameHarness.waitFor("a new title", 5, () -> ScreenManager.getInstance().getCurrentScreen() != title
                && ScreenManager.getInstance().getCurrentScreen() instanceof TitleScreen);

        // The title tells of the unlocked font first.
        GameHarness.assertShown("YOU HAVE UNLOCKED:");
        GameHarness.click("Close");
        // The gear button is taken from the new current screen, not from the replaced title.
        openSettings(GameHarness.currentScreen());
        GameHarness.click("Reset");
        // Thinking about it... is the first confirmation, and Erase this world! must appear only
        // after it.
        GameHarness.click("Thinking about it...");
        GameHarness.assertShown("Erase this world!");
        GameHarness.click("Erase this world!");

        assertTrue(GameHarness.currentScreen() instanceof BlankScreen);
        GameHarness.assertShown("This world has been destroyed.");
        // Counts and the secret flag are cleared while quick mode returns to true. Both volumes
        // survive: the seeded 4 for music, and the default 10 for effects.
        assertEquals(0, DPreferences.getCount(Difficulty.EASY, GameMode.PATIENCE));
        assertFalse(DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, false));
        assertTrue(DPreferences.getQuickModeEnabled());
        assertEquals(4f, DPreferences.getBgmVolume(), 0f);
        assertEquals("a volume never set stays at its default", 10f, DPreferences.getSfxVolume(), 0f);

        // Dismissing the destroyed-world message leads to the splash, which must then hand over to
        // another screen within the wait.
        GameHarness.dismissMessages();
        assertTrue(GameHarness.currentScreen() instanceof SplashScreen);
        GameHarness.waitFor("the splash to move on", 10,
                () -> !(ScreenManager.getInstance().getCurrentScreen() instanceof SplashScreen));
    }

    private static void openSettings(Object screen) {
        // A screen that is not a TitleScreen throws ClassCastException here and fails the test at
        // that step.
        GameHarness.tap(((TitleScreen) screen).getGearButton());
    }

    private static void tapCheckbox(final String text) {
        // The checkbox is found by its text inside onLoop, and the tap goes to its image rather
        // than its label.
        GameHarness.tap(GameHarness.onLoop(() -> ((CheckBox) GameHarness.find(text)).getImage()));
    }
}
