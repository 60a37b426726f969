/*
 * Offers zoom levels 1 to 3, starting at the stored level.
 */
package net.dalnonex.determination.ui.components;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;

public class ZoomSlider extends HeartSlider {

	public ZoomSlider() {
		super(new DLabel("Zoom"), 1, 3, 1);

		setSliderValue(DPreferences.getZoomLevel());

		addSlideCallback(new SlideCallback() {
			@Override
			public void onSlide(int value, boolean dragging) {
				// Drag movement is ignored, so the level is saved and a sound plays only when the
				// value changes without dragging.
				if (!dragging) {
					SfxPlayer.playSfx(Sfx.SELECT);
					DPreferences.putZoomLevel(value);
				}
			}
		});
	}

}
