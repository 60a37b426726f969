/*
 * Shows a wrapped message beside a bullet, with a grey tap-to-continue hint below, and lets
 * callers choose where it appears. The setPosition override only records the coordinates. show
 * applies them after the base show has centred the dialog, so a stored position wins.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Align;

import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.ui.components.DLabel;

public class MessageDialog extends DDialog{

	private DLabel text;
	
	/**
	 * These start as the centred position computed in the constructor.
	 */
	private float yPos, xPos;
	
	public MessageDialog(Stage stage, String message) {
		this(stage, message, false);
	}
	
	public MessageDialog(Stage stage, String message, boolean altAlignment){
		super(stage);
		
		text = new DLabel(message, DFont.getGlobalInstance().getSelectedFont().getScale());
		text.setWrap(true);
		text.setEllipsis(false);
		text.setAlignment(Align.topLeft);
		// altAlignment replaces the top-left alignment set just above.
		if (altAlignment){
			text.setAlignment(0);
		}
		
		DLabel prompt = new DLabel("(Tap anywhere to continue.)",new DLabel.DLabelStyle(Color.GRAY));
		prompt.setEllipsis(false);
		prompt.setWrap(true);
		prompt.setAlignment(Align.center);
		
		DLabel bullet = new DLabel("*");
		bullet.setAlignment(Align.topRight);
		
		
		row();
		add(bullet).width(10).padLeft(10).minHeight(80);
		add(text).expand().width(880).minHeight(80);
		row();
		add(prompt).expand().fillX().padTop(20).colspan(2);
		row();		
		pack();	
		
		// Computed after pack so that the dialog's real size is used.
		xPos = Math.round((stage.getWidth() - getWidth())/2f);
		yPos = Math.round((stage.getHeight() - getHeight())/2f);
	}
	
	@Override
	public void setPosition(float x, float y){
		this.xPos = x;
		this.yPos = y;
	}
	
	@Override
	public Dialog show(){
		Dialog dialog = super.show();
		super.setPosition(xPos, yPos);
		return dialog;
	}
	
}
