/*
 * Builds the settings dialog: two audio sliders, three checkboxes that write their state to
 * DPreferences as soon as they are clicked, an optional font picker, and Reset, Credits and Close
 * buttons. The font picker only changes the in-memory selectedFont and its label while the dialog
 * is open. Close compares that choice with the font read at construction and, if they differ, asks
 * for confirmation before acceptFontChange stores it and rebuilds the screen. The Credits and
 * Reset child dialogs are created once here and share this dialog's stage.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;
import java.util.List;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.SplashScreen;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.style.Fonts;
import net.dalnonex.determination.ui.components.ArrowButton;
import net.dalnonex.determination.ui.components.BgmSlider;
import net.dalnonex.determination.ui.components.DCheckbox;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.ui.components.HeartSlider;
import net.dalnonex.determination.ui.components.SfxSlider;
import net.dalnonex.determination.utils.EnumUtils;

public class SettingsDialog extends DDialog implements Disposable {

  /**
   * Unmodifiable-size list view of every Fonts constant; the arrow buttons step through it and
   * shouldFontChooserBeShown counts over it.
   */
  private List<Fonts> fonts = Arrays.asList(Fonts.values());
  private Table buttonTable = new Table();
  private Table fontTable = new Table();
  private Table checkboxTable = new Table();
  private DLabel headingLabel = new DLabel("SETTINGS N' SUCH", new DLabel.DLabelStyle(Color.YELLOW));
  private CreditsDialog creditsDialog;
  private ResetDialog resetDialog;
  private HeartSlider bgmSlider;
  private HeartSlider sfxSlider;
  private DCheckbox quickModeCheckbox;
  private DCheckbox backgroundFxCheckbox;
  private DCheckbox terrainCheckbox;
  private DLabel fontLabel;
  private ArrowButton leftButton;
  private ArrowButton rightButton;
  private DLabel selectedFontLabel;
  private DTextButton resetButton;
  private DTextButton creditsButton;
  private DTextButton closeButton;
  /**
   * The font currently shown in the picker; it is only persisted by acceptFontChange, so browsing
   * fonts without confirming has no lasting effect.
   */
  private Fonts selectedFont;
  /**
   * Font in preferences when the dialog was built; Close uses it to detect a change and the No
   * answer uses it to roll the picker back.
   */
  private final Fonts initialFont;

  public SettingsDialog(final Stage stage, BaseScreen screen) {
    super(stage);

    // Reads the stored font once, so both fields start equal and Close just hides until an arrow
    // button changes selectedFont.
    initialFont = selectedFont = DPreferences.getSelectedFont();
    creditsDialog = new CreditsDialog(stage, screen);
    // Registering this dialog as the parent links the child dialog back to it.
    creditsDialog.setParentDialog(this);
    resetDialog = new ResetDialog(stage);
    resetDialog.setParentDialog(this);
    bgmSlider = new BgmSlider();
    sfxSlider = new SfxSlider();
    quickModeCheckbox =
        new DCheckbox(
            "Auto-advance",
            DPreferences.getQuickModeEnabled(),
            "When enabled, the next puzzle will begin immediately on victory.\n"
                + "Otherwise, you're shown a little popup that I think is pretty dumb.\n"
                + "However, it won't skip showing the solution if is displayed.\n"
                + "You must acknowledge your defeat and learn from your mistakes.",
            stage);
    quickModeCheckbox.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // The checkbox has already toggled by the time clicked runs, so isChecked gives the
            // new state to store.
            DPreferences.putQuickModeEnabled(quickModeCheckbox.isChecked());
          }
        });
    backgroundFxCheckbox =
        new DCheckbox(
            "Background FX",
            DPreferences.getBackgroundFxEnabled(),
            "When enabled, all kinds of strange things will show up behind\n"
                + "the puzzles. You could disable this if those things negatively\n"
                + "affect performance... or if you're just plain boring.",
            stage);
    backgroundFxCheckbox.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            DPreferences.putBackgroundFxEnabled(backgroundFxCheckbox.isChecked());
          }
        });
    terrainCheckbox =
        new DCheckbox(
            "Draw Terrain",
            DPreferences.getDrawTerrainEnabled(),
            "When enabled, draws unique identifiers on each color.\n"
                + "Useful for those with color vision deficiencies.\n"
                + "Or maybe you just think it looks cool.\n"
                + "Someone out there probably considers this cheating...",
            stage);
    terrainCheckbox.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            DPreferences.putDrawTerrainEnabled(terrainCheckbox.isChecked());
          }
        });

    fontLabel = new DLabel("Font");
    leftButton = new ArrowButton(Direction.LEFT);
    leftButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // Steps backwards through the fonts list using only unlocked entries, then refreshes
            // the label; nothing is saved here.
            selectedFont = EnumUtils.getPreviousUnlockedRewardable(selectedFont, fonts);
            handleFontSelected();
          }
        });
    rightButton = new ArrowButton(Direction.RIGHT);
    rightButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            selectedFont = EnumUtils.getNextUnlockedRewardable(selectedFont, fonts);
            handleFontSelected();
          }
        });
    resetButton = new DTextButton("Reset");
    // When the dialog opens with WINGDINGS as the stored font, the Reset button ignores touches,
    // so its dialog cannot be opened.
    if (initialFont == Fonts.WINGDINGS) {
      resetButton.setTouchable(Touchable.disabled);
    }
    resetButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            resetDialog.show();
          }
        });
    creditsButton = new DTextButton("Credits");
    creditsButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            creditsDialog.show();
          }
        });
    closeButton = new DTextButton("Close");
    closeButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // equals is used here while the rest of the class compares with ==; for enum constants
            // both give the same result.
            if (!selectedFont.equals(initialFont)) {
              new ConfirmationDialog(
                      "Changing fonts requires a quick restart. OK?",
                      "Yup",
                      "NO!",
                      stage,
                      new ConfirmationDialog.ConfirmCallback() {
                        @Override
                        public void onYes() {
                          // Choosing WINGDINGS adds a notice first, and the font is applied only
                          // when that notice is clicked, after the select sound plays.
                          if (selectedFont == Fonts.WINGDINGS) {
                            MessageDialog messageDialog =
                                new MessageDialog(
                                    stage,
                                    "This font is a little special. It will change back to default "
                                        + "next time you close the game.");
                            messageDialog.addListener(
                                new ClickListener() {
                                  @Override
                                  public void clicked(InputEvent event, float x, float y) {
                                    SfxPlayer.playSfx(Sfx.SELECT);
                                    acceptFontChange();
                                  }
                                });
                            messageDialog.show();
                          } else {
                            acceptFontChange();
                          }
                        }

                        @Override
                        public void onNo() {
                          // Declining restores the original font and label before hiding, so
                          // reopening the same dialog object shows the stored font again.
                          selectedFont = initialFont;
                          handleFontSelected();

                          hide();
                        }
                      })
                  .show();
            } else {
              // No font change, so closing needs no confirmation and no screen rebuild.
              hide();
            }
          }
        });

    selectedFontLabel = new DLabel(selectedFont.getName());
    selectedFontLabel.setAlignment(0);
    fontTable.row();
    // The heading spans all three columns of the row below: left arrow, font name, right arrow.
    fontTable.add(fontLabel).expandX().colspan(3);
    fontTable.row();
    fontTable.add(leftButton).left().height(80).width(80);
    // The name cell gets a fixed 240 width between two 80x80 arrow cells, so the arrows stay put
    // as names of different length are shown.
    fontTable.add(selectedFontLabel).expandX().fillX().pad(5).width(240);
    fontTable.add(rightButton).right().height(80).width(80);
    fontTable.pack();

    buttonTable.row();
    // uniformX gives Reset and Credits equal widths across the button row.
    buttonTable.add(resetButton).expandX().fillX().uniformX().pad(2);
    buttonTable.add(creditsButton).expandX().fillX().uniformX().pad(2);
    buttonTable.pack();

    checkboxTable.row();
    checkboxTable.add(backgroundFxCheckbox).align(Align.topLeft).expand().fillX().padBottom(10);
    checkboxTable.row();
    checkboxTable.add(quickModeCheckbox).align(Align.topLeft).expand().fillX().padBottom(10);
    checkboxTable.row();
    checkboxTable.add(terrainCheckbox).align(Align.topLeft).expand().fillX();
    checkboxTable.pack();

    Table table = new Table();
    table.row();
    table.add(bgmSlider).expandX().fillX().padBottom(10);
    table.row();
    table.add(sfxSlider).expandX().fillX().padBottom(10);
    table.row();
    // The font row is left out of the layout when at most one font is unlocked, since there would
    // be nothing to cycle through; the listeners are still attached.
    if (shouldFontChooserBeShown()) {
      table.add(fontTable).expandX().fillX().padTop(30).padBottom(15);
      table.row();
    }
    table.pack();

    Table outerCheckboxTable = new Table();
    outerCheckboxTable.row();
    outerCheckboxTable.add(checkboxTable).fill().expand();
    outerCheckboxTable.row();
    outerCheckboxTable.pack();

    row();
    // The heading spans both columns of the two-column layout built below.
    add(headingLabel).pad(10).expand().colspan(2);
    row();
    // Left column with sliders and fonts, right column with checkboxes; uniformX keeps them
    // equally wide, and the mirrored 20/40 and 40/20 side padding puts 80 units between them.
    add(table).fillX().expandY().fillY().pad(10, 20, 10, 40).align(Align.top).uniformX();
    add(outerCheckboxTable).fillX().expandY().fillY().pad(10, 40, 10, 20).align(Align.top).uniformX();
    row();
    add(buttonTable).expandX().fillX().colspan(2).padTop(10);
    row();
    add(closeButton).fillX().colspan(2);

    pack();
  }

  /**
   * Only updates the visible name; callers set selectedFont first.
   */
  private void handleFontSelected() {
    selectedFontLabel.setText(selectedFont.getName());
  }

  /**
   * Stores the new font, discards the global DFont instance and shows a fresh SplashScreen, so the
   * interface is rebuilt with the stored font instead of keeping the old one.
   */
  private void acceptFontChange() {
    DPreferences.setSelectedFont(selectedFont);
    DFont.killGlobalInstance();
    ScreenManager.getInstance().showScreen(new SplashScreen());
  }

  /**
   * Counts unlocked fonts and needs at least two: with only one unlocked the count is 1 and the
   * chooser is hidden.
   */
  private boolean shouldFontChooserBeShown() {
    int i = 0;
    for (Fonts font : fonts) {
      if (font.hasBeenUnlocked()) {
        i++;
      }
    }

    return i > 1;
  }

  @Override
  public void dispose() {
    // Releases the child components and the credits dialog built in the constructor; call it once,
    // when the dialog is no longer used.
    leftButton.dispose();
    rightButton.dispose();
    bgmSlider.dispose();
    sfxSlider.dispose();
    quickModeCheckbox.dispose();
    backgroundFxCheckbox.dispose();
    terrainCheckbox.dispose();
    creditsDialog.dispose();
  }
}
