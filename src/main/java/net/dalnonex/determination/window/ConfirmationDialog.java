/*
 * Builds a two-button yes/no dialog below a message. Each button first calls its matching
 * ConfirmCallback method and then hides the dialog.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;

public class ConfirmationDialog extends DDialog {

    private DLabel message;
    private DTextButton yesButton;
    private DTextButton noButton;

    public ConfirmationDialog(String msg, String yes, String no, final Stage stage, final ConfirmCallback callback) {
        super(stage);

        message = new DLabel(msg);
        message.setAlignment(0);

        yesButton = new DTextButton(yes);
        yesButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                callback.onYes();
                hide();
            }
        });

        // The no button is built with the DENY sound effect; the yes button uses the one-argument
        // constructor.
        noButton = new DTextButton(no, Sfx.DENY);
        noButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                callback.onNo();
                hide();
            }
        });

        row();
        // The message spans both columns of the button row below it.
        add(message).colspan(2).pad(10f).expandX().fillX();
        row();
        // uniformX gives both buttons the same width, at least 200 pixels each. The no button sits
        // on the left and yes on the right.
        add(noButton).uniformX().pad(5f).expandX().fillX().minWidth(200f);
        add(yesButton).uniformX().pad(5f).expandX().fillX().minWidth(200f);
        row();
        pack();
    }

    public interface ConfirmCallback {
        void onYes();
        void onNo();
    }
}
