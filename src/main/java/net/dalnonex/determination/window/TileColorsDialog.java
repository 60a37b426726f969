/*
 * Presents a palette picker: arrows step through the color sets the player has unlocked, a grid
 * shows each tile color of the displayed set, and Select writes that set's name to preferences.
 * The chooser callback, the custom color editor callback and show() all change selectedColors and
 * then call redraw, which clears and rebuilds the whole layout. Browsing without Select is
 * discarded, because show() reloads the saved set each time the dialog opens. Tiles of the three
 * custom sets open the color editor, whose edits are saved at once.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.dalnonex.determination.asset.MenuSymbols;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.ui.components.DImageButton;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.unlock.Unlockable;
import net.dalnonex.determination.utils.DRegion;

public class TileColorsDialog extends DDialog implements Disposable {
    /**
     * Used only in the row-break test in redraw.
     */
    private static final int TILES_PER_ROW = 5;

    private Table tileTable;
    private CustomColorDialog editDialog;
    private DRegion squareRegion;
    /**
     * Set currently displayed; it reaches the COLOR_SET preference only through the Select button,
     * while custom color edits made to it are saved immediately.
     */
    private ColorSets selectedColors;
    private ArrowChooser<ColorSets> colorChooser;
    private DLabel headingLabel, directionsLabel;
    private DTextButton cancelButton, acceptButton;

    public TileColorsDialog(Stage stage) {
        super(stage);

        // Order here is the order the arrows cycle through; DEFAULT is always added, so the list
        // is never empty.
        List<ColorSets> colorSets = new ArrayList<>();
        colorSets.add(ColorSets.DEFAULT);
        if (Unlockable.haveBeenUnlocked(Unlockable.PALETTE_COLLECTION)) {
            colorSets.add(ColorSets.WASHED_OUT);
            colorSets.add(ColorSets.EARTHY);
            colorSets.add(ColorSets.ALTERNATE);
            colorSets.add(ColorSets.UNDERTALE);
            colorSets.add(ColorSets.HARD);
            colorSets.add(ColorSets.COLORBLIND);
        }
        if (Unlockable.haveBeenUnlocked(Unlockable.CUSTOM_PALETTES)) {
            colorSets.add(ColorSets.CUSTOM1);
            colorSets.add(ColorSets.CUSTOM2);
            colorSets.add(ColorSets.CUSTOM3);
        }
        // The edited color is saved under the displayed set and flushed, then the set's color map
        // is rebuilt from its name so the redrawn grid shows the new color. selectedColors is read
        // when the editor closes, not here, so it is already assigned by then.
        editDialog = new CustomColorDialog(stage, MenuSymbols.SQUARE.loadTextureRegion(), new CustomColorDialog.ClosedListener() {
            @Override
            public void onClosed(String colorName, int r, int g, int b) {
                DPreferences.putCustomColor(selectedColors, PatienceColors.fromName(colorName), r, g, b);
                DPreferences.PREFERENCES.flush();
                selectedColors.setColorMap(ColorSets.buildCustomColorMap(selectedColors.name()));
                redraw();
            }
        });
        squareRegion = MenuSymbols.SQUARE.loadTextureRegion();
        selectedColors = DPreferences.getColorSet();
        // Picking a set only changes what is displayed; nothing is persisted until Select is
        // clicked.
        colorChooser = new ArrowChooser<>(colorSets, selectedColors, new ArrowChooser.ChosenListener<ColorSets>() {
            @Override
            public void onChosen(ColorSets set) {
                selectedColors = set;
                redraw();
            }
        });
        headingLabel = new DLabel("PALETTES", new DLabel.DLabelStyle(Color.YELLOW));
        directionsLabel = new DLabel("");
        cancelButton = new DTextButton("Close");
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        acceptButton = new DTextButton("Select");
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Persists the set by its enum name and flushes so the choice is written to
                // storage before the dialog hides.
                DPreferences.PREFERENCES.putString(DPreferences.PreferenceKeys.COLOR_SET, selectedColors.name());
                DPreferences.PREFERENCES.flush();
                hide();
            }
        });
        redraw();
    }

    private void redraw() {
        // Removes every cell, so the heading, chooser and buttons are re-added below on each call
        // instead of being duplicated.
        clear();

        // Rebuilds the tile grid using the selected palette's colors
        tileTable = new Table();
        tileTable.row();
        for (int i = 0; i < PatienceColors.values().length; i++) {
            // With TILES_PER_ROW at 5 the remainder is zero only for i = 5 (5 % 2, 5 % 3 and 5 % 4
            // are non-zero, and any larger i leaves 5), so a single break falls before the sixth
            // color: indexes 0 to 4 fill the first row and every later color shares the second.
            if (i > 1 && TILES_PER_ROW % i == 0) {
                tileTable.row();
            }
            final PatienceColors color = PatienceColors.values()[i];
            Table colorTable = new Table();
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            style.up = DNinePatch.getInstance();
            // A fresh style is built per tile because each image is tinted with its own color from
            // the displayed set's map.
            style.imageUp = new TextureRegionDrawable(squareRegion).tint(selectedColors.getColorMap().get(color));
            DImageButton imageButton = new DImageButton(style, null);
            imageButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only the three custom sets are editable; clicks on tiles of any other set do
                    // nothing, not even a sound.
                    if (selectedColors.equals(ColorSets.CUSTOM1) || selectedColors.equals(ColorSets.CUSTOM2)
                            || selectedColors.equals(ColorSets.CUSTOM3)) {
                        SfxPlayer.playSfx(Sfx.SELECT);
                        Color currentColor = selectedColors.getColorMap().get(color);
                        Color defaultColor = ColorSets.DEFAULT.getColorMap().get(color);
                        // The default palette's color is passed alongside the current one, and the
                        // color name is what the close callback maps back to a PatienceColors
                        // value.
                        editDialog.show(currentColor, defaultColor, color.getName());
                    }
                }
            });
            colorTable.row();
            colorTable.add(new DLabel(PatienceColors.values()[i].getName()));
            colorTable.row();
            colorTable.add(imageButton).pad(10f);
            colorTable.row();
            colorTable.pack();
            tileTable.add(colorTable).pad(10f);
        }
        tileTable.row();
        tileTable.pack();

        directionsLabel.setText(selectedColors.getDescription());
        directionsLabel.setColor(Color.LIGHT_GRAY);

        row();
        // Every full-width row spans two columns so the Close and Select buttons in the last row
        // can sit side by side, kept equal in width by uniformX.
        add(headingLabel).pad(10f).expand().colspan(2);
        row();
        add(colorChooser.getTable()).colspan(2);
        row();
        add(tileTable).expandX().pad(10f).colspan(2);
        row();
        add(directionsLabel).pad(10f).padBottom(20f)
                .expandX().colspan(2);
        row();
        add(cancelButton).padTop(10f).padRight(5f)
                .uniformX().expandX().fillX();
        add(acceptButton).padTop(10f).padLeft(5f)
                .uniformX().expandX().fillX();
        pack();
    }

    @Override
    public void dispose() {
        colorChooser.dispose();
        // Releases the square symbol texture used for the tile images.
        MenuSymbols.SQUARE.dispose();
    }

    @Override
    public Dialog show() {
        // After showing, the saved set is reloaded and the chooser moved to it, discarding any
        // browsing done since the last Select.
        Dialog toReturn = super.show();
        selectedColors = DPreferences.getColorSet();
        colorChooser.select(selectedColors);
        redraw();
        return toReturn;
    }
}
