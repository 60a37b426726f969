/*
 * Runs the splash sequence. After show, the screen stays black for 0.3 s; it then plays a start
 * sound, begins drawing an image between two labels, and 2 s later moves on. It goes to
 * TitleScreen when the tutorial-completed preference is true, and otherwise to the next tutorial
 * stage. The timing lives on this screen's own Timer, whose first task sets delayComplete, which
 * render checks before drawing the stage. dispose unloads the splash texture and stops that timer.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.tutorial.TutorialRunner;
import net.dalnonex.determination.ui.components.DLabel;

public class SplashScreen extends BaseScreen implements Disposable {
    private static final float WAIT_TIME = 0.3f;
    /**
     * Counted from the end of WAIT_TIME, so the screen changes about 0.3 + 2 = 2.3 s after show.
     */
    private static final float SPLASH_SCREEN_TIME = 2f;
    /**
     * A private Timer lets dispose stop just this screen's pending tasks.
     */
    private Timer timer = new Timer();

    private Table table;
    private Image hexadawn;
    private DLabel subtitleLabel, titleLabel;

    private boolean delayComplete;

    public SplashScreen() {
        super(false);
        // The region is the 256x128 block at the texture's origin; the cell below draws it at
        // 512x256, twice that size.
        hexadawn = new Image(new TextureRegionDrawable(new TextureRegion(
            Assets.getTexture(Textures.HEXADAWN), 256, 128)));
        table = new Table();
        subtitleLabel = new DLabel("an implementation by");
        titleLabel = new DLabel("NORTHWIND STUDIO");
        titleLabel.setFontScale(3.0f);
        delayComplete = false;
        table.row();
        table.add(subtitleLabel).expandX().pad(25);
        table.row();
        table.add(hexadawn).expandX().height(256).width(512).pad(25);
        table.row();
        table.add(titleLabel).expandX().pad(25);
        table.row();
        table.setFillParent(true);
        table.pack();
        // addActorToStage clears the stage and puts the table back inside rootTable.
        addActorToStage(table);
    }

    @Override public void show() {
        timer.scheduleTask(new Timer.Task() {
            @Override public void run() {
                SfxPlayer.playSfx(Sfx.GAME_START);
                delayComplete = true;
                // Nesting the second task makes the 2 s wait start only after the delay task has
                // run.
                timer.scheduleTask(new Timer.Task() {
                    @Override public void run() {
                        // A missing preference reads as false, so a first run goes to the
                        // tutorial.
                        if (DPreferences.PREFERENCES
                                .getBoolean(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED,
                                false)) {
                            // showScreen disposes this splash screen, and that dispose stops the
                            // timer.
                            ScreenManager.getInstance().showScreen(new TitleScreen());
                        } else {
                            new TutorialRunner().showNextStage();
                        }
                    }
                }, SPLASH_SCREEN_TIME);
            }
        }, WAIT_TIME);
    }

    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Until the first task sets the flag, only the black clear happens and the stage is
        // neither acted nor drawn.
        if (delayComplete) {
            super.render(delta);
        } // else keep the screen black
    }

    /**
     * The splash texture is unloaded and the timer stopped before BaseScreen releases the stage
     * and batch; the settings branch there is skipped, since this screen is built without
     * settings.
     */
    @Override public void dispose() {
        Assets.unload(Textures.HEXADAWN.getUrl());
        timer.stop();
        super.dispose();
    }
}
