/*
 * Shows puzzle statistics: a table for each unlocked game mode listing every difficulty's best
 * time and solve count, then overall totals. All values are read from DPreferences while the
 * dialog is built, so a dialog that stays open does not update. The PERSEVERANCE table and the
 * cumulative hi-score row only appear once the matching unlocks are present.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Arrays;
import java.util.List;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.unlock.Unlockable;

public class StatisticsDialog extends DDialog {

  private Table outerTable = new Table();
  private Table totalTable = new Table();
  private DLabel headingLabel = new DLabel("STATISTICS", new DLabel.DLabelStyle(Color.YELLOW));
  private DLabel totalLabel = new DLabel("Total Solved:");
  /**
   * Field initialisers run before the constructor body, so this total is fixed when the dialog is
   * created.
   */
  private DLabel actualTotal = new DLabel(String.valueOf(DPreferences.getTotalCountTotal()));

  private DLabel totalTimeLabel;
  private DLabel totalTotalLabel;

  private DLabel greenLabel = new DLabel("Monsters Summoned:");
  private DLabel actualGreen = new DLabel(String.valueOf(DPreferences.getGreenSpacesStepped()));
  private DTextButton closeButton = new DTextButton("Close");

  public StatisticsDialog(final Stage stage) {
    super(stage);

    this.closeButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {

            StatisticsDialog.this.hide();
          }
        });

    this.outerTable.row();
    // PATIENCE is always shown; PERSEVERANCE is added beside it in the same row only once
    // unlocked.
    this.outerTable.add(buildDifficultyTableForMode(GameMode.PATIENCE)).pad(10);

    if (GameMode.PERSEVERANCE.hasBeenUnlocked()) {
      this.outerTable.add(buildDifficultyTableForMode(GameMode.PERSEVERANCE)).pad(10);
    }
    this.outerTable.pack();

    this.totalTable.row();
    this.totalTable.add(this.totalLabel).pad(4);
    this.totalTable.add(this.actualTotal).pad(4);

    // The cumulative row is inserted between the total and monsters rows only when
    // Unlockable.haveBeenUnlocked accepts all four listed unlockables.
    if (showCumulative()) {
      float cumulativeHiscore = Unlockable.calculateCumulativeHiscore();
      totalTimeLabel = new DLabel("Cumulative Hi-Score:");
      totalTotalLabel = new DLabel(
          cumulativeHiscore == 999f ? "N/A" : DPreferences.formatTime(cumulativeHiscore));
      this.totalTable.row();
      this.totalTable.add(this.totalTimeLabel).pad(4);
      this.totalTable.add(this.totalTotalLabel).pad(4);
    }

    this.totalTable.row();
    this.totalTable.add(this.greenLabel).pad(4);
    this.totalTable.add(this.actualGreen).pad(4);

    this.totalTable.pack();

    row();
    add(this.headingLabel).pad(8);
    row();
    add(this.outerTable);
    row();
    add(this.totalTable).pad(4);
    row();
    // The second row call starts another empty row before the Close button.
    row();
    add(this.closeButton).pad(8).fillX();
    pack();
  }

  /**
   * Builds a three-column table: the mode name in its colour across all columns, column headings,
   * then one row per Difficulty in declaration order.
   */
  private Table buildDifficultyTableForMode(GameMode mode) {
    List<Difficulty> difficulties = Arrays.asList(Difficulty.values());

    Table table = new Table();

    // Headings and rows are sized with the scale of the selected font; the mode title uses its own
    // coloured style instead.
    float fontScale = DFont.getGlobalInstance().getSelectedFont().getScale();

    table.row();
    table.add(new DLabel(mode.getName(), new DLabel.DLabelStyle(mode.getColor()))).colspan(3).pad(8);
    table.row();
    table.add(new DLabel("Difficulty", fontScale)).pad(8);
    table.add(new DLabel("Hi-Score", fontScale)).pad(8);
    table.add(new DLabel("Solved", fontScale)).pad(8);
    table.row();
    for (Difficulty difficulty : difficulties) {
      float hiScore = DPreferences.getHiScore(difficulty, mode);
      int count = DPreferences.getCount(difficulty, mode);
      table.add(
              new DLabel(
                  difficulty.hasBeenUnlocked()
                      ? "[#" + difficulty.getColor() + "]" + difficulty.getName()
                      : "?????",
                  fontScale))
          .pad(1.6f);
      table
          .add(
              new DLabel(
                  hiScore > 0f
                      ? DPreferences.formatTime(hiScore)
                      : "-",
                  fontScale))
          .pad(2);
      table.add(new DLabel((count > 0 ? String.valueOf(count) : "-"), fontScale)).pad(2);
      table.row();
    }
    table.pack();
    return table;
  }

  /**
   * Gates the cumulative hi-score row on PERSEVERANCE mode and the MEDIUM, HARD and XHARD
   * difficulties.
   */
  private boolean showCumulative() {
    return Unlockable.haveBeenUnlocked(
        Unlockable.PERSEVERANCE_MODE, Unlockable.MEDIUM_DIFFICULTY, Unlockable.HARD_DIFFICULTY,
        Unlockable.XHARD_DIFFICULTY);
  }
}
