/*
 * Walks the palettes dialog on a title seeded with counts, hi-scores and an extra-hard
 * perseverance entry per standard set. One step right and Select store WASHED_OUT as the colour
 * set. Reopening and stepping left twice reaches CUSTOM3, whose red tile opens the custom colour
 * editor. One arrow tap and Accept raise the red channel by one, and that is checked both in
 * preferences and in the live colour map.
 */
package net.dalnonex.determination.window;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;

/**
 * With the palette collection the arrow and Select save another colour set; with custom
 * palettes a custom set's tile is edited and its colour saved.
 */
public class PalettesJobTest {

    @Test
    public void arrowAndSelectSaveASetAndACustomTileIsEdited() {
        GameHarness.startApplication();
        Map<String, Object> preferences = new HashMap<String, Object>();
        preferences.put("PATIENCE.EASY.count", 10);
        preferences.put("PATIENCE.MEDIUM.count", 20);
        preferences.put("PATIENCE.HARD.count", 30);
        // Each difficulty gets a hi-score of 5 in both modes, so the seeded state covers every
        // difficulty rather than one.
        for (Difficulty difficulty : Difficulty.values()) {
            preferences.put("PATIENCE." + difficulty + ".hiScore", 5f);
            preferences.put("PERSEVERANCE." + difficulty + ".hiScore", 5f);
        }
        for (ColorSets set : ColorSets.STANDARD_SETS) {
            preferences.put(set + ".PERSEVERANCE.XHARD", 1);
        }
        final TitleScreen title = GameHarness.launchToTitle(GameHarness.withUnlocksTold(preferences));
        // The dialog and its chooser are read from private fields once. The same objects are used
        // again after the dialog is reopened.
        final Object palettes = GameHarness.field(title, "colorsDialog");
        final Object chooser = GameHarness.field(palettes, "colorChooser");

        GameHarness.tap(GameHarness.field(title, "colorsButton"));
        GameHarness.assertShown("PALETTES");
        GameHarness.tap(GameHarness.field(chooser, "rightButton"));
        GameHarness.assertShown(ColorSets.WASHED_OUT.getName());
        GameHarness.click("Select");
        assertEquals(ColorSets.WASHED_OUT, DPreferences.getColorSet());

        // Back past the first set wraps to the last custom one.
        GameHarness.tap(GameHarness.field(title, "colorsButton"));
        GameHarness.tap(GameHarness.field(chooser, "leftButton"));
        GameHarness.tap(GameHarness.field(chooser, "leftButton"));
        GameHarness.assertShown(ColorSets.CUSTOM3.getName());
        Table tiles = GameHarness.field(palettes, "tileTable");
        // tileTable has one row Table per PatienceColors ordinal. Tapping child 1 of the red row
        // is what brings up the editor.
        GameHarness.tap(((Table) tiles.getChildren().get(PatienceColors.RED.ordinal())).getChildren().get(1));
        GameHarness.assertShown("SET CUSTOM COLOR");
        Object editor = GameHarness.field(palettes, "editDialog");
        // The red channel is read before the nudge, so the checks hold whatever value CUSTOM3
        // currently stores.
        int red = GameHarness.field(editor, "red");
        // One tap on the slider's right arrow is expected to add exactly one. For example, 200
        // becomes 201.
        GameHarness.tap(GameHarness.field(GameHarness.field(editor, "redSlider"), "rightArrow"));
        GameHarness.click("Accept");

        assertEquals(red + 1, (int) DPreferences.getCustomColorAttribute(
                "CUSTOM3", PatienceColors.RED, DPreferences.ColorAttributes.R));
        // The colour map holds channels as 0–1 floats, so r is scaled back by 255 and rounded. For
        // example, 201/255 ≈ 0.788 rounds back to 201.
        assertEquals(red + 1, Math.round(ColorSets.CUSTOM3.getColorMap().get(PatienceColors.RED).r * 255));
    }
}
