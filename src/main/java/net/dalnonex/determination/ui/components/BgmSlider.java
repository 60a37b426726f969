/*
 * Sets the background music volume from a 0 to 10 slider that starts at the stored preference, or
 * at 10 when none is stored.
 */
package net.dalnonex.determination.ui.components;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.sound.MusicPlayer;

public class BgmSlider extends HeartSlider {

	public BgmSlider() {
		super(new DLabel("BGM"), 0, 10, 1);

		//Set the initial value from the stored preference
		setSliderValue((int)DPreferences.PREFERENCES.getFloat(DPreferences.PreferenceKeys.BGM_VOLUME, 10));

		//Create listener
		this.addSlideCallback(new SlideCallback() {
			@Override
			public void onSlide(int value, boolean dragging) {
				// Each change is saved and flushed at once, and then the music volume is set from
				// the preferences' normalized value.
				DPreferences.PREFERENCES.putFloat(DPreferences.PreferenceKeys.BGM_VOLUME, value);
				DPreferences.PREFERENCES.flush();

				MusicPlayer.setVolume(DPreferences.getNormalizedBgmVolumeProperty());
			}
		});
	}

}
