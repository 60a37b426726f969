/*
 * Shows cyan underlined text that opens the given URI through the platform's handler when clicked.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.style.DNinePatchUnderline;

public class DLabelLink extends DLabel {

	public static final Color LINK_COLOR = Color.CYAN;

	public DLabelLink(String text, final String uri) {
		super(text);

		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI(uri);
			}
		});

		// This style replaces the one set by the parent constructor: the color changes and the
		// underline background is added, while the font scale applied earlier stays.
		DLabelStyle style = new DLabelStyle(LINK_COLOR);
		style.background = DNinePatchUnderline.getInstance();
		this.setStyle(style);

	}

}
