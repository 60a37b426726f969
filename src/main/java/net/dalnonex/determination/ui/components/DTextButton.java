/*
 * Builds text buttons that use one shared nine-patch for the up, down and checked backgrounds, the
 * global font scaled to the selected font, and an optional click sound. Changing touchability also
 * switches the disabled state, which turns the text grey.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.style.DNinePatch;

public class DTextButton extends TextButton {

	public DTextButton(String text) {
		this(text, Sfx.SELECT2);
	}

	public DTextButton(String text, Sfx sfx) {
		this(text, sfx, new DTextButtonStyle(Color.WHITE));
	}

	public DTextButton(String text, Sfx sfx, DTextButtonStyle style) {
		super(text, style);

		if (sfx != null) {
			addSfxListener(sfx);
		}

		// Scaling the label after construction makes its text match labels built with the default
		// scale.
		this.getLabel().setFontScale(DFont.getGlobalInstance().getSelectedFont().getScale());
	}

	private void addSfxListener(final Sfx sound) {
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SfxPlayer.playSfx(sound);
			}
		});
	}

	@Override
	public void setTouchable(Touchable touchable) {
		super.setTouchable(touchable);

		// Only Touchable.disabled disables the button; enabled and childrenOnly both enable it,
		// which restores the normal font color.
		setDisabled(touchable.equals(Touchable.disabled));
	}

	public static class DTextButtonStyle extends TextButtonStyle {

		public DTextButtonStyle(Color fontColor) {
			super(DNinePatch.getInstance(), DNinePatch.getInstance(), DNinePatch.getInstance(), DFont.getGlobalInstance());
			this.fontColor = fontColor;
			this.disabledFontColor = Color.GRAY;
		}

	}
}
