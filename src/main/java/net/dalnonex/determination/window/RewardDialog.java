/*
 * Announces an unlocked objective with its name and explanation, logs it when built, and plays the
 * unlock sound each time it is shown. The close button runs the caller's listener and then hides
 * the dialog.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.unlock.Unlockable;

public class RewardDialog extends DDialog{

	private DLabel unlockTitle,unlockName,unlockExplanation;
	private DTextButton closeButton;
	
	public RewardDialog(Unlockable unlockable, Stage stage, ClickListener closeListener) {
		super(stage);
		
		unlockTitle = new DLabel("YOU HAVE UNLOCKED:",new DLabel.DLabelStyle(Color.YELLOW));
		unlockTitle.setAlignment(0);
		
		unlockName = new DLabel(unlockable.getObjective().getNameText());
		unlockName.setWrap(true);
		unlockName.setAlignment(0);
		
		unlockExplanation = new DLabel(unlockable.getObjective().getExplanationText());
		unlockExplanation.setAlignment(0);
		unlockExplanation.setWrap(true);
		
		closeButton = new DTextButton("Close");
		// The caller's listener is added first, so it is notified before the hide listener below.
		closeButton.addListener(closeListener);
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}			
		});
		
		row();
		add(unlockTitle).pad(10).expandX().fillX();
		row();
		add(unlockName).pad(10).expandX().fillX();
		row();
		// The fixed width of 700 gives the wrapped explanation a width to break its lines at.
		add(unlockExplanation).pad(10).expandX().fillX().width(700);		
		row();
		add(closeButton).pad(5).expandX().fillX().minWidth(200);
		row();		
		
		pack();
		
		// The entry is logged at construction, so a dialog that is built but never shown still
		// writes it.
		Gdx.app.log("NEW REWARD: ", unlockable.getObjective().getNameText()+" --- "+unlockable.getObjective().getExplanationText());
		}
	
	@Override
	public Dialog show(){
		SfxPlayer.playSfx(Sfx.UNLOCK);
		return super.show();
	}

}
