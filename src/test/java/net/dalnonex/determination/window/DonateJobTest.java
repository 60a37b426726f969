/*
 * Drives the title screen's donate dialog through GameHarness. It opens the dialog, checks the one
 * URI handed to the platform by Donate!, and then checks that Maybe later... removes the dialog.
 */
package net.dalnonex.determination.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.screen.TitleScreen;

/** Donate! asks the platform to open the donate address; Maybe later closes the dialog. */
public class DonateJobTest {

    @Test
    public void donateOpensTheAddressAndMaybeLaterCloses() {
        // The seeded map passes through withUnlocksTold before launch. The statistics and settings
        // tests launch on their bare maps instead.
        final TitleScreen title = GameHarness.launchToTitle(GameHarness.withUnlocksTold(
                Collections.<String, Object>singletonMap("PATIENCE.EASY.count", 100)));

        GameHarness.tap(GameHarness.field(title, "donateButton"));
        GameHarness.assertShown("DONATE");
        GameHarness.click("Donate!");
        // OPENED_URIS records each URI the harness platform was asked to open. Equality with a
        // one-element list also proves that exactly one was opened.
        assertEquals(Collections.singletonList("http://studio.example/donate"), GameHarness.OPENED_URIS);

        GameHarness.click("Maybe later...");
        assertFalse(GameHarness.isShown("Donate!"));
    }
}
