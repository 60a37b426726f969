/*
 * Gives sliders a nine-patch track and a knob cut from the hearts texture, passing the min, max,
 * step and orientation straight to the parent.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.utils.DRegion;

public class DSlider extends Slider implements Disposable {

	public DSlider(float min, float max, float stepSize, boolean vertical) {
		super(min, max, stepSize, vertical, new DSliderStyle());
	}

	@Override
	public DSliderStyle getStyle() {
		return (DSliderStyle)super.getStyle();
	}

	@Override
	public void dispose() {
		getStyle().dispose();
	}

	public static class DSliderStyle extends SliderStyle implements Disposable {

		public DSliderStyle() {
			super(DNinePatch.getInstance(), new TextureRegionDrawable(new DRegion(Assets.getTexture(Textures.HEARTS), 0, 1)));
		}

		@Override
		public void dispose() {
			// Releases the hearts texture through the asset manager; the nine-patch background is
			// a shared instance and is left alone.
			Assets.unload(Textures.HEARTS.getUrl());
		}
	}
}
