/*
 * Lists every unlockable as a two-column table of challenge and reward, with a yellow heading
 * above and a Close button below. The table is built once in the constructor, so its texts reflect
 * the unlock state and font scale at the time the dialog is created, not when it is later shown.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.unlock.Unlockable;

public class UnlocksDialog extends DDialog {

    private DLabel headingLabel;
    private DTextButton closeButton;

    public UnlocksDialog(Stage stage) {
        super(stage);
        headingLabel = new DLabel("UNLOCKABLES",
                new DLabel.DLabelStyle(Color.YELLOW));
        closeButton = new DTextButton("Close");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        row();
        add(headingLabel);
        row();
        add(buildUnlockableTable());
        row();
        add(closeButton).pad(5f).fillX();
        pack();
    }

    private Table buildUnlockableTable() {
        Table unlockableTable = new Table();
        // Entry labels use the scale of the currently selected global font, read once here for the
        // whole table.
        float tableFontScale = DFont.getGlobalInstance().getSelectedFont()
                .getScale();

        unlockableTable.row();
        unlockableTable.add(new DLabel("Challenge",
                new DLabel.DLabelStyle(Color.YELLOW))).pad(2.5f).left();
        unlockableTable.add(new DLabel("Reward",
                new DLabel.DLabelStyle(Color.YELLOW))).pad(2.5f).right();

        // The padding set on these row defaults applies to the first entry row, spacing it from
        // the header.
        unlockableTable.row().padBottom(3f);
        for (Unlockable unlockable : Unlockable.values()) {
            DLabel challengeText, rewardText;

            // A challenge is revealed if its objective may be shown early or is already unlocked;
            // otherwise a placeholder hides it.
            if (unlockable.getObjective().canBeShown() ||
                    unlockable.getObjective().hasBeenUnlocked()) {
                challengeText = new DLabel(unlockable.getHowToText(),
                        tableFontScale);
            } else {
                challengeText = new DLabel("???????????????????",
                        tableFontScale);
            }
            // Rewards stay hidden until the objective is actually unlocked, even when its
            // challenge text is visible.
            if (unlockable.getObjective().hasBeenUnlocked()) {
                rewardText = new DLabel(unlockable.getRewardText(),
                        tableFontScale);
            } else {
                rewardText = new DLabel("?????",
                        tableFontScale);
            }

            challengeText.setAlignment(0);
            // Challenges align left and rewards right, matching the header cells above them.
            unlockableTable.add(challengeText).padLeft(2.5f)
                    .padRight(10f).left();
            unlockableTable.add(rewardText).padLeft(10f).padRight(2.5f)
                    .right();
            unlockableTable.row();
        }
        unlockableTable.pack();
        return unlockableTable;
    }
}
