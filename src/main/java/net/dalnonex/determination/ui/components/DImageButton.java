/*
 * Creates image buttons that reuse the text button's nine-patch backgrounds and play a sound
 * effect when clicked, SELECT2 unless another sound is given.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;

public class DImageButton extends ImageButton {

	public DImageButton() {
		this(new DImageButtonStyle());
	}

	public DImageButton(Sfx sfx) {
		this(new DImageButtonStyle(), sfx);
	}

	public DImageButton(ImageButtonStyle style) {
		this(style, Sfx.SELECT2);
	}

	public DImageButton(ImageButtonStyle style, Sfx sfx) {
		super(style);

		// A null sound adds no listener, so the button stays silent.
		if (sfx != null) {
			addSfxListener(sfx);
		}
	}


	private void addSfxListener(final Sfx sound) {
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SfxPlayer.playSfx(sound);
			}
		});
	}

	public static class DImageButtonStyle extends ImageButtonStyle {

		public DImageButtonStyle() {
			// Copies the button drawables from a white-font text button style; no image drawables
			// are set here.
			super(new DTextButton.DTextButtonStyle(Color.WHITE));
		}
	}

}
