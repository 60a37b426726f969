/*
 * Provides a checkbox drawn with the menu symbol images and the global font. It can add a
 * question-mark button that opens an info dialog, using the checkbox text as the title and the
 * help text as the body. Toggling and the click sound are tied to the box image rather than the
 * whole row. Dispose releases the symbols texture that the style draws from.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.MenuSymbols;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.window.InfoDialog;

public class DCheckbox extends CheckBox implements Disposable {

	private InfoDialog infoDialog;

	public DCheckbox(String text, boolean checked) {
		this(text, checked, null, null);
	}

	public DCheckbox(final String text, boolean checked, final String helpText, final Stage stage) {
		super(text, new DCheckboxStyle());

		getLabelCell().padLeft(15);
		setChecked(checked);

		// Moves the listeners the parent installed onto the box image, so only clicks on the image
		// toggle the state and clicks on the label do nothing.
		for(EventListener listener : this.getListeners()) {
			this.getImage().addListener(listener);
			this.removeListener(listener);
		}

		if (helpText != null) {
			// The extra right padding keeps the label clear of the help button, which is pushed to
			// the right edge.
			getLabelCell().padRight(50);
			DTextButton helpButton = new DTextButton("?");
			helpButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Each click builds a new dialog; stage is null only in the two-argument
					// constructor, which never adds this button.
					infoDialog = new InfoDialog(stage, text, helpText);
					infoDialog.show();
				}
			});
			add(helpButton).align(Align.right).expandX();
		}

		this.getImage().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SfxPlayer.playSfx(Sfx.SELECT2);
			}
		});
	}

	@Override
	public DCheckboxStyle getStyle() {
		return (DCheckboxStyle)super.getStyle();
	}

	@Override
	public void dispose() {
		getStyle().dispose();
	}

	public static class DCheckboxStyle extends CheckBoxStyle implements Disposable {

		public DCheckboxStyle() {
			super(new TextureRegionDrawable(MenuSymbols.CHECKBOX_OFF.loadTextureRegion()),
					new TextureRegionDrawable(MenuSymbols.CHECKBOX_ON.loadTextureRegion()),
					DFont.getGlobalInstance(),
					Color.WHITE);
		}

		@Override
		public void dispose() {
			Assets.unload(Textures.SYMBOLS.getUrl());
		}
	}
}
