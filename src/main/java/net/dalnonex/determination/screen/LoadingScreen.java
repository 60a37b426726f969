/*
 * Shows a black screen with a "GENERATING" label and calls the supplied callback exactly once,
 * after the accumulated frame time passes 0.3 seconds. Because of this order, whatever the
 * callback starts begins only after the label has already been drawn for several frames.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import net.dalnonex.determination.ui.components.DLabel;

public class LoadingScreen extends BaseScreen {
    private Table table;
    private Label subtitleLabel;

    private LoadingCallback callback;
    private float time;

    public interface LoadingCallback {
        void onLoadScreenShown();
    }

    public LoadingScreen(LoadingCallback callback) {
        // No settings gear on this screen.
        super(false);
        table = new Table();
        subtitleLabel = new Label("- GENERATING - ", new DLabel.DLabelStyle());
        this.callback = callback;
        this.time = 0;
        table.row();
        table.add(subtitleLabel).fill();
        table.row();
        table.setFillParent(true);
        table.pack();
        addActorToRootTable(table);
    }

    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
        // Time accumulates from each frame's delta; with frames of 0.25 s, time is 0.25 after the
        // first frame and 0.5 after the second, so the callback fires on the second frame.
        time += delta;
        // fire the callback once, after the screen has been shown briefly
        if (callback != null && time > .3) {
            callback.onLoadScreenShown();
            // Clearing the reference keeps the callback from running again, since time keeps
            // growing and stays above 0.3 on every later frame.
            callback = null;
        }
    }
}
