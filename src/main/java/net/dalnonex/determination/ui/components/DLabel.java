/*
 * Wraps labels in a style that uses either the global font or a font loaded by name through the
 * asset manager. Text is scaled to the selected font's scale unless a scale is given. Only a style
 * built from a named font remembers that font, so dispose unloads it and does nothing for the
 * global one.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.style.Fonts;

public class DLabel extends Label implements Disposable {

	public DLabel(String text) {
		this(text, DFont.getGlobalInstance().getSelectedFont().getScale());
	}

	public DLabel(String text, float scale) {
		this(text, new DLabelStyle(), scale);
	}

	public DLabel(String text, DLabelStyle style, float scale) {
		super(text, style);
		setFontScale(scale);
	}

	public DLabel(String text, DLabelStyle style) {
		this(text, style, DFont.getGlobalInstance().getSelectedFont().getScale());
	}

	public DLabel(String text, Fonts font) {
		// Unlike the other constructors, this one leaves the font scale at its default.
		super(text, new DLabelStyle(font));
	}

	@Override
	public void dispose() {
		this.getStyle().dispose();
	}

	@Override
	public DLabelStyle getStyle() {
		return (DLabelStyle)super.getStyle();
	}

	public static class DLabelStyle extends LabelStyle implements Disposable {

		private Fonts fontChoice;

		public DLabelStyle() {
			super(DFont.getGlobalInstance(), Color.WHITE);
		}

		public DLabelStyle(Color color) {
			super(DFont.getGlobalInstance(), color);
		}

		public DLabelStyle(Fonts font) {
			super(Assets.getFont(font), Color.WHITE);
			this.fontChoice = font;
		}

		@Override
		public void dispose() {
			if (fontChoice != null) {
				Assets.unload(fontChoice.getUrl());
			}
		}
	}
}
