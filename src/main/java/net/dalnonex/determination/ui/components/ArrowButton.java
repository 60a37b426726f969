/*
 * Builds a clickable arrow image from the shared arrows texture, choosing a 32-pixel square region
 * by direction, and plays a sound effect on each click. The style is assigned after the parent is
 * built empty, and dispose releases the arrows texture through the asset manager.
 */
package net.dalnonex.determination.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;

public class ArrowButton extends ImageButton implements Disposable {

	private static final int SIZE = 32;

	public ArrowButton(Direction direction) {
		this(direction, Sfx.SELECT2);
	}

	public ArrowButton(Direction direction, final Sfx toPlay) {
		// The parent starts with no drawables, and the real style is set once the direction has
		// chosen a region.
		super(null, null, null);

		ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
		switch(direction) {
			case LEFT: {
				btnStyle.up = new TextureRegionDrawable(new TextureRegion(Assets.getTexture(Textures.ARROWS), 0, 96, SIZE, SIZE));
				break;
			}
			case RIGHT: {
				btnStyle.up = new TextureRegionDrawable(new TextureRegion(Assets.getTexture(Textures.ARROWS), 0, 64, SIZE, SIZE));
				break;
			}
		}
		setStyle(btnStyle);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A null sound keeps the button silent, while listeners added by callers still
				// run.
				if (toPlay != null) {
					SfxPlayer.playSfx(toPlay);
				}
			}
		});
	}

	@Override
	public void dispose() {
		Assets.unload(Textures.ARROWS.getUrl());
	}
}
