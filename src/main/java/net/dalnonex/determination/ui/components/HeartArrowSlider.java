/*
 * Lays out a heart slider with its caption on top, arrow buttons on either side and a grey number
 * underneath that shows the value. The parent constructor calls this overridden buildTable, so the
 * arrows and the readout exist before this constructor registers the callback that updates the
 * readout.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.sound.Sfx;

public class HeartArrowSlider extends HeartSlider {

	private ArrowButton leftArrow;
	private ArrowButton rightArrow;
	private DLabel valueLabel;

	public HeartArrowSlider(DLabel label, int min, int max, int step) {
		super(label, min, max, step);

		addSlideCallback(new SlideCallback() {
			@Override
			public void onSlide(int value, boolean dragging) {
				// The readout starts at the slider's value and follows each change.
				valueLabel.setText(String.valueOf(value));
			}
		});
	}

	@Override
	public void buildTable() {
		leftArrow = new ArrowButton(Direction.LEFT, Sfx.SELECT2);
		leftArrow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Steps by one whatever the step size is; the slider clamps the value to its range
				// and fires a change event that updates the readout.
				setSliderValue(getSliderValue() - 1);
			}
		});

		rightArrow = new ArrowButton(Direction.RIGHT, Sfx.SELECT2);
		rightArrow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setSliderValue(getSliderValue() + 1);
			}
		});

		valueLabel = new DLabel(String.valueOf(getSliderValue()), new DLabel.DLabelStyle(Color.GRAY));

		// Starts from an empty table and then lays out three columns: the caption, the arrows
		// around a 510-wide slider, and the readout.
		clear();

		row();

		add(label).pad(5).colspan(3);

		row();

		add(leftArrow).pad(5).height(64).width(64);
		add(slider).pad(5).width(510);
		add(rightArrow).pad(5).height(64).width(64);

		row();

		add(valueLabel).pad(5).colspan(3);

		row();

		pack();
	}

	@Override
	public void dispose() {
		super.dispose();
		leftArrow.dispose();
		rightArrow.dispose();
	}
}
