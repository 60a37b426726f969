/*
 * Sets the sound effect volume from a 0 to 10 slider that starts at the stored preference, or at
 * 10 when none is stored.
 */
package net.dalnonex.determination.ui.components;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;

public class SfxSlider extends HeartSlider {

	public SfxSlider() {
		super(new DLabel("SFX"), 0, 10, 1);

		//Set the initial value from the stored preference
		setSliderValue((int)DPreferences.PREFERENCES.getFloat(DPreferences.PreferenceKeys.SFX_VOLUME, 10));

		//Create listener
		this.addSlideCallback(new SlideCallback() {
			@Override
			public void onSlide(int value, boolean dragging) {
				DPreferences.PREFERENCES.putFloat(DPreferences.PreferenceKeys.SFX_VOLUME, value);
				DPreferences.PREFERENCES.flush();

				SfxPlayer.setDefaultVolume(DPreferences.getNormalizedSfxVolumeProperty());
				// While the knob is dragged only the volume changes; on release or a click, a
				// sample plays at the new volume.
				if (!dragging) {
					SfxPlayer.playSfx(Sfx.SELECT);
				}
			}
		});

	}

}
