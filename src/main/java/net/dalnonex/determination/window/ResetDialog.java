/*
 * Warns that a reset erases scores, counts and unlockables, and asks for two confirmations before
 * doing it. The right-hand button hides this dialog and opens a ConfirmationDialog. Only that
 * dialog's onYes runs doReset, which clears preferences but keeps the two volumes, stops the song,
 * plays a sound and shows a new BlankScreen.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.BlankScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.sound.MusicPlayer;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;

public class ResetDialog extends DDialog{

	private DTextButton yesButton,noButton;
	private DLabel headingLabel = new DLabel("- RESET -",new DLabel.DLabelStyle(Color.RED));
	private DLabel warning = new DLabel("This will clear all your hi-scores, counts, and unlockables."
									+"\nAre you SURE?!");
	
	public ResetDialog(final Stage stage) {
		super(stage);
		
		warning.setAlignment(0);
		warning.setWrap(true);
		
		yesButton = new DTextButton("Thinking about it...");
		yesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ConfirmationDialog dialog = new ConfirmationDialog("[RED]LAST CHANCE!" +
						"\nAre you positive you want to reset?", 
						"Erase this world!", "NO!", 
						stage, 
						new ConfirmationDialog.ConfirmCallback(){
							@Override
							public void onYes() {
								doReset();
								hide();								
							}
							@Override
							public void onNo() {}							
				});
				// This dialog is hidden before the confirmation is shown, so only one of them is
				// on screen.
				hide();
				dialog.show();
			}			
		});
		
		noButton = new DTextButton("NO!");
		noButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}			
		});
		
		row();
		add(headingLabel).pad(10).colspan(2);
		row();
		add(warning).pad(10).colspan(2).width(700);
		row();
		add(noButton).pad(5).uniformX().expandX().fillX();
		add(yesButton).pad(5).uniformX().expandX().fillX();
		pack();
	}
	
	private void doReset(){
		// The volumes are read before clear because clear removes them too; a music volume of 0.7
		// is 0.7 again after the reset.
		float bgmVol = DPreferences.getBgmVolume();
		float sfxVol = DPreferences.getSfxVolume();
		DPreferences.PREFERENCES.clear();
		DPreferences.PREFERENCES.putFloat(DPreferences.PreferenceKeys.BGM_VOLUME, bgmVol);
		DPreferences.PREFERENCES.putFloat(DPreferences.PreferenceKeys.SFX_VOLUME, sfxVol);
		// Flush writes the cleared set and the two restored keys to storage together.
		DPreferences.PREFERENCES.flush();
		
		MusicPlayer.stopPlayingSong();
		SfxPlayer.playSfx(Sfx.SHATTER);
		ScreenManager.getInstance().showScreen(new BlankScreen());
	}

}
