/*
 * Asks the player for a donation, with a button that opens a web page and a button that closes the
 * dialog. Each show builds a colour list from the saved colour set and starts two repeating timer
 * tasks, one that recolours the Donate button and one that shakes it. hide cancels both. Since the
 * tasks are created on each show, the fields refer to the ones started by the latest show.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.utils.ActorRumbler;

public class DonateDialog extends DDialog{

	private DLabel headingLabel,body;
	private Timer timer;
	private DTextButton donateButton,closeButton;
	private ActorRumbler donateRumbler;
	private Timer.Task colorTask,rumbleTask;
	
	public DonateDialog(Stage stage, BaseScreen currentScreen) {
		super(stage);
		
		// The rumbler comes from the screen the dialog was opened on.
		donateRumbler = currentScreen.buildActorRumbler();
		timer = new Timer();
		
		headingLabel = new DLabel("DONATE",new DLabel.DLabelStyle(Color.YELLOW));
		
		body = new DLabel("\n\n"
						+"Thank you so much for playing PATIENCE!\n"
						+"It is made available for free in the hopes it will delight you.\n"
						+"If you are enjoying the game, please consider a donation.\n"
						+"It will go towards maintenance and future projects.\n\n\n"
						+"Sorry about the Donate button. He's very excitable...\n\n");
		body.setAlignment(0);
		// Wrapping works with the fixed cell width of 900 set below.
		body.setWrap(true);
		
		donateButton = new DTextButton("Donate!", null);
		donateButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("http://studio.example/donate");
			}			
		});
		
		closeButton = new DTextButton("Maybe later...");
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}			
		});
		
		row();
		add(headingLabel).pad(10).colspan(2);
		row();
		add(body).pad(10).colspan(2).width(900);
		row();
		// uniformX gives both bottom buttons the same width.
		add(closeButton).pad(5).uniformX().expandX().fillX();
		add(donateButton).pad(5).uniformX().expandX().fillX();
		pack();
		
	}
	
	@Override
	public Dialog show(){
		// A copy is taken so that removing keys leaves the saved colour set alone; the three
		// removed entries never appear on the button.
		Map<PatienceColors,Color> tempMap = new HashMap<PatienceColors,Color>(DPreferences.getColorSet().getColorMap());
		tempMap.remove(PatienceColors.GOAL_1);
		tempMap.remove(PatienceColors.GOAL_2);
		tempMap.remove(PatienceColors.BORDER);
		final List<Color> colors = new ArrayList<>(tempMap.values());
		
		colorTask = new Timer.Task(){
			@Override
			public void run() {				
				int newColorIndex;
				// Draws again until the index differs from the label's current colour, so each
				// tick changes the colour; if the current colour is not in the list, indexOf
				// returns -1 and the first draw is kept.
				do{
					newColorIndex = new Random().nextInt(colors.size());
				}while(newColorIndex == colors.indexOf(donateButton.getLabel().getColor()));							
				donateButton.getLabel().setColor(colors.get(newColorIndex));
			}			
		};
		
		rumbleTask = new Timer.Task(){
			@Override
			public void run() {
				donateRumbler.startRumble(10, 0.5f, donateButton);
			}			
		};
		
		// Both tasks first run 0.1 s after show and then every 1.1 s, so the colour change and the
		// shake happen together.
		timer.scheduleTask(colorTask, 0.1f, 1.1f);
		timer.scheduleTask(rumbleTask, 0.1f, 1.1f);
		return super.show();
	}
	
	@Override
	public void hide(){
		super.hide();
		// Cancelling stops the button from changing once the dialog is gone; the next show
		// schedules new tasks.
		colorTask.cancel();
		rumbleTask.cancel();
	}
	
	
	
	
	

}
