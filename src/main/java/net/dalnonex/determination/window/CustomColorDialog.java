/*
 * Lets the user pick a colour with three sliders from 0 to 255, previews it as a tinted sprite,
 * and passes the choice to a ClosedListener on Accept. Callers open it with show(currentColor,
 * reset, label), which loads the integer channels from the colour; redraw then rebuilds the layout
 * from those fields before the base dialog centres it. Slider callbacks write one channel and
 * retint the preview style. Reset reloads the channels from the stored reset colour, and Cancel
 * hides without notifying. The red, green and blue fields are the state shared by the sliders, the
 * preview and the listener.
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

import net.dalnonex.determination.asset.MenuSymbols;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.ui.components.DImageButton;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.ui.components.HeartArrowSlider;
import net.dalnonex.determination.ui.components.HeartSlider;
import net.dalnonex.determination.utils.DRegion;

public class CustomColorDialog extends DDialog implements Disposable{
	
	/**
	 * Receives the label the dialog was opened with and the accepted channels, each from 0 to 255.
	 */
	public interface ClosedListener{
		public void onClosed(String label, int newR, int newG, int newB);
	}
	
	private DLabel headingLabel = new DLabel("SET CUSTOM COLOR",new DLabel.DLabelStyle(Color.YELLOW));
	private DTextButton cancelButton,acceptButton,resetButton;
	private DRegion spriteRegion;
	private int red,green,blue;
	private DLabel colorLabel;
	private String label;
	private Color resetColor;
	
	private HeartArrowSlider redSlider,greenSlider,blueSlider;
	
	ImageButton.ImageButtonStyle buttonStyle;
	
	public CustomColorDialog(final Stage stage, DRegion spriteRegion, final ClosedListener closedListener) {
		super(stage);
		headingLabel.setAlignment(0);
				
		this.spriteRegion = spriteRegion;
		
		// Buttons and sliders are built once here and reused by every redraw; only the colour
		// label and the preview button are recreated each time.
		cancelButton = new DTextButton("Cancel");
		cancelButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		acceptButton = new DTextButton("Accept");
		acceptButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Hands over the current fields, which the slider callbacks keep up to date, so
				// the colour on screen is the one the listener gets.
				closedListener.onClosed(label, red, green, blue);
				hide();
			}
		});
		
		resetButton = new DTextButton("Reset");
		resetButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The reset colour goes through updateRgb, and redraw then moves the sliders to
				// the new values.
				updateRgb(resetColor);
				redraw();
			}
		});
		
		// A range of 0 to 255 in steps of 1 matches updateRgb's scale and the division by 255 in
		// updateImageButtonColor.
		redSlider = new HeartArrowSlider(new DLabel("Red",new DLabel.DLabelStyle(Color.RED)), 0, 255, 1);
		redSlider.addSlideCallback(new HeartSlider.SlideCallback(){
			@Override
			public void onSlide(int newVal, boolean dragging) {
				red = newVal;
				updateImageButtonColor();
			}
		});
		
		greenSlider = new HeartArrowSlider(new DLabel("Green",new DLabel.DLabelStyle(Color.GREEN)), 0, 255, 1);
		greenSlider.addSlideCallback(new HeartSlider.SlideCallback(){
			@Override
			public void onSlide(int newVal, boolean dragging) {
				green = newVal;
				updateImageButtonColor();
			}
		});
		
		blueSlider = new HeartArrowSlider(new DLabel("Blue",new DLabel.DLabelStyle(Color.BLUE)), 0, 255, 1);
		blueSlider.addSlideCallback(new HeartSlider.SlideCallback(){
			@Override
			public void onSlide(int newVal, boolean dragging) {
				blue = newVal;
				updateImageButtonColor();
			}
		});
		
		buttonStyle = new ImageButton.ImageButtonStyle();
		buttonStyle.up = DNinePatch.getInstance();		
		
		// show() falls through to show(BLACK, BLACK, "???"), so this pair fills the fields and
		// builds the layout once, then hides the dialog until a caller opens it.
		show();
		hide();	
	}
	
	public void redraw(){
		// clear() drops every cell, so redraw can run repeatedly without stacking rows.
		clear();
				
		colorLabel = new DLabel(label);
		colorLabel.setAlignment(0);
		
		Table leftTable = new Table();
		Table rightTable = new Table();
		
		// Pushes the fields into the sliders, which matters after show or Reset has changed the
		// fields directly.
		redSlider.setSliderValue(red);
		greenSlider.setSliderValue(green);
		blueSlider.setSliderValue(blue);
		
		updateImageButtonColor();
		DImageButton colorButton = new DImageButton(buttonStyle, null);
		
		leftTable.row();
		leftTable.add(colorLabel).pad(10);
		leftTable.row();
		leftTable.add(colorButton).pad(10).width(192).height(192);
		leftTable.row();
		leftTable.add(resetButton).pad(10);
		leftTable.row();
		leftTable.pack();
		
		rightTable.row();
		rightTable.add(redSlider).pad(10);
		rightTable.row();
		rightTable.add(greenSlider).pad(10);
		rightTable.row();
		rightTable.add(blueSlider).pad(10);
		rightTable.row();
		rightTable.pack();		
		
		// The heading spans both columns, the middle row pairs the preview column with the slider
		// column, and the last row splits Cancel and Accept.
		row();
		add(headingLabel).colspan(2).pad(10);
		row();		
		add(leftTable).pad(50);
		add(rightTable).pad(10);
		row();
		add(cancelButton).padRight(5).expandX().fillX();
		add(acceptButton).padLeft(5).expandX().fillX();
		pack();
	}
	
	public void updateImageButtonColor(){		
		// Channels are scaled to 0 to 1 with alpha fixed at 1; for example red 255, green 128,
		// blue 0 gives about (1.0, 0.502, 0.0).
		buttonStyle.imageUp = new TextureRegionDrawable(spriteRegion).tint(new Color(red/255f,green/255f,blue/255f,1));
		buttonStyle.imageUp.setMinHeight(256);
		buttonStyle.imageUp.setMinWidth(256);		
	}
	
	@Override
	public void dispose() {
		MenuSymbols.SQUARE.dispose();
	}
	
	@Override
	public Dialog show(){
		return show(Color.BLACK,Color.BLACK,"???");
	}
	
	public Dialog show(Color currentColor, Color reset, String label){
		// The fields are set and the layout rebuilt by redraw before super.show, so the dialog is
		// centred at its new size.
		resetColor = reset;
		this.label = label;
		updateRgb(currentColor);
		redraw();
		return super.show();
	}
	
	private void updateRgb(Color color){
		// The cast truncates, so a component of 0.5 becomes 127 (0.5 × 255 = 127.5), while 1.0
		// becomes 255.
		red = (int) (color.r * 255);
		green = (int) (color.g * 255);
		blue = (int) (color.b * 255);
	}
	
}
