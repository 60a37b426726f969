/*
 * Opens the unlockables dialog twice from newly launched titles. With no saved preferences the
 * wingdings font challenge must stay masked. With the secret flag set, its how-to and reward texts
 * must both appear.
 */
package net.dalnonex.determination.window;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.unlock.Unlockable;

/** A hidden challenge shows question marks until its objective is met, then its reward. */
public class UnlockablesJobTest {

    @Test
    public void hiddenChallengeShowsItsRewardOnceMet() {
        openUnlockables(Collections.<String, Object>emptyMap());
        GameHarness.assertShown("UNLOCKABLES");
        GameHarness.assertShown("???????????????????");
        // Both the how-to and the reward text are checked absent, so the masked row reveals
        // neither.
        assertFalse(GameHarness.isShown(Unlockable.WINGDINGS_FONT.getHowToText()));
        assertFalse(GameHarness.isShown(Unlockable.WINGDINGS_FONT.getRewardText()));

        Map<String, Object> secret = new HashMap<String, Object>();
        secret.put(DPreferences.PreferenceKeys.SECRET_FOUND, true);
        // The second launch uses a map holding only the secret flag, passed through
        // withUnlocksTold like the other seeded launches.
        openUnlockables(GameHarness.withUnlocksTold(secret));
        GameHarness.assertShown(Unlockable.WINGDINGS_FONT.getHowToText());
        GameHarness.assertShown(Unlockable.WINGDINGS_FONT.getRewardText());
    }

    private static void openUnlockables(Map<String, Object> preferences) {
        // Each call launches a title from the given preferences and only then taps that title's
        // unlocks button.
        final TitleScreen title = GameHarness.launchToTitle(preferences);
        GameHarness.tap(GameHarness.field(title, "unlocksButton"));
    }
}
