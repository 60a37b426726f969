/*
 * Opens the soul colour chooser from the setup dialog of a title seeded with 150 easy solves,
 * picks the blue preset and accepts it. It then checks the stored channels, the patience soul
 * colour and the setup dialog's character image against that preset's colour.
 */
package net.dalnonex.determination.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.screen.TitleScreen;

/** A preset soul colour and Accept save it, and the SOUL preview takes it. */
public class SoulColorJobTest {

    @Test
    public void presetAndAcceptSaveTheSoulColour() {
        final TitleScreen title = GameHarness.launchToTitle(GameHarness.withUnlocksTold(
                Collections.<String, Object>singletonMap("PATIENCE.EASY.count", 150)));
        Object setup = GameHarness.field(title, "setupDialog");
        Object chooser = GameHarness.field(title, "soulDialog");

        GameHarness.tap(GameHarness.field(setup, "soulButton"));
        GameHarness.assertShown("SOUL COLOR");
        Table presets = GameHarness.field(chooser, "soulTable");
        // soulTable holds one row per SoulColors ordinal, and child 0 of the blue row is the
        // preset tapped.
        GameHarness.tap(((Table) presets.getChildren().get(SoulColors.BLUE.ordinal())).getChildren().get(0));
        GameHarness.click("Accept");

        Color blue = SoulColors.BLUE.getColor();
        // Stored attributes use the 0–255 scale, so blue's red channel must be 0 and its blue
        // channel 255.
        assertEquals(0, (int) DPreferences.getSoulColorAttribute(DPreferences.ColorAttributes.R));
        assertEquals(255, (int) DPreferences.getSoulColorAttribute(DPreferences.ColorAttributes.B));
        assertTrue(close(blue, DPreferences.getSoulColor(GameMode.PATIENCE)));
        assertTrue(close(blue, GameHarness.<Image>field(setup, "charImage").getColor()));
    }

    /**
     * Compares only r, g and b, allowing each to differ by one 0–255 step (1/255 ≈ 0.0039). Alpha
     * is ignored, so a preview at another opacity still passes.
     */
    private static boolean close(Color expected, Color actual) {
        return Math.abs(expected.r - actual.r) <= 1 / 255f && Math.abs(expected.g - actual.g) <= 1 / 255f
                && Math.abs(expected.b - actual.b) <= 1 / 255f;
    }
}
