package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;

/**
 * Table pairing a label with a heart slider; subclasses may change the layout by overriding
 * buildTable.
 */
public class HeartSlider extends Table implements Disposable {

	protected DLabel label;
	protected DSlider slider;

	/**
	 * Creates a new slider with a label as a text displayed. Assigns to slider one of the heart images.
	 * The hearts slider decrement or increment by one step.
	 * @param label The label to display with slider. form: [--X--] must contain text
	 * @param min Min value of slider
	 * @param max Max value of slider
	 * @param step Step value of slider
	 */
	public HeartSlider(DLabel label, int min, int max, int step) {
		super();
		this.label = label;
		//No alignment bits set: centered on both axes
		this.label.setAlignment(0);

		slider = new DSlider(min, max, step, false);
		
		// Runs during construction, so an override must not rely on subclass fields being set yet.
		buildTable();
	}

	public void buildTable() {
		row();

		// Fixed 70px label column; the slider takes the remaining width.
		add(label).padRight(15).width(70);
		add(slider).expandX().fillX().uniformX();

		row();

		pack();
	}

	/**
	 * Interface for adding a callback during certain slider events
	 */
	public interface SlideCallback {

		/**
		 * Callback for slider events.
		 * @param value   current value of slider
		 * @param dragged if the slider was dragged
		 */
		public void onSlide(int value, boolean dragged);
	}

	/**
	 * Adds a callback to the represented slider
	 *
	 * @param slideCallback callback implementation
	 */
	public void addSlideCallback(final SlideCallback slideCallback) {
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Values are truncated to int, so step sizes below 1 are lost.
				slideCallback.onSlide((int) slider.getValue(), slider.isDragging());
			}
		});
	}

	/**
	 * Sets the value of the slider based on an integer. The value will be casted to a float.
	 * @param value integer value to set to slider to
	 */
	public void setSliderValue(int value) {
		// Fires the change listeners, so callbacks also run for values set from code.
		this.slider.setValue(value);
	}

	public int getSliderValue() {
		return (int)this.slider.getValue();
	}

	@Override
	public void dispose() {
		this.slider.dispose();
	}
}
