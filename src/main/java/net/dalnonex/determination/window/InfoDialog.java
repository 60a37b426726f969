/*
 * Shows a heading asking what a named term is, a centred explanation, and a button that hides the
 * dialog.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;

public class InfoDialog extends DDialog{

	private DLabel title,explanation;
	private DTextButton closeButton;
	
	public InfoDialog(Stage stage, String name, String explanationText) {
		super(stage);		
	
		// The name is put in quotes and the whole heading is upper-cased, so name "Combo" gives
		// WHAT IS "COMBO"?; the label is sized with the selected font's scale.
		title = new DLabel(("What is \""+name+"\"?").toUpperCase(),new DLabel.DLabelStyle(Color.YELLOW),DFont.getGlobalInstance().getSelectedFont().getScale());
		title.setAlignment(0);
		explanation = new DLabel(explanationText);
		explanation.setAlignment(0);
		
		closeButton = new DTextButton("Got It");
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}			
		});
		
		row();
		add(title).pad(10).expandX().fillX();
		row();
		// Minimum widths of 800 and 200 keep a short explanation or button from shrinking the
		// dialog.
		add(explanation).pad(10).expandX().fillX().minWidth(800);
		row();
		add(closeButton).pad(5).expandX().fillX().minWidth(200);
		row();
		pack();
		
	}

	
	
	
}
