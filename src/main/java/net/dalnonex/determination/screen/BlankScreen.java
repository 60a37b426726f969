/*
 * Clears to black and shows one message dialog; clicking the dialog hands a new SplashScreen to
 * ScreenManager, which disposes this screen first.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.window.MessageDialog;

public class BlankScreen extends BaseScreen {
    @Override public void render(float delta) {
        // Clears the frame to opaque black first, because BaseScreen.render draws the stage
        // without clearing.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
    }

    public BlankScreen() {
        // false builds no gear button or settings dialog.
        super(false);
        DFont.killGlobalInstance();
        MessageDialog dialog = new MessageDialog(rootStage, "This world has been destroyed.");
        dialog.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                ScreenManager.getInstance().showScreen(new SplashScreen());
            }
        });
        dialog.show();
    }
}
