/*
 * Provides the shared base for every screen: a stage on an ExtendViewport, a root table, a sprite
 * batch and, by default, a gear button in the top-right corner that opens a settings dialog.
 * render applies the viewport, then acts and draws the stage. It then draws the shatter particle
 * effect on top if that effect has been created and is still running, and finally advances each
 * rumbling ActorRumbler. Subclasses place their content through addActorToStage or
 * addActorToRootTable. dispose releases the stage and batch, and releases the settings resources
 * only when they were built.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.MenuSymbols;
import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.ui.components.DImageButton;
import net.dalnonex.determination.utils.ActorRumbler;
import net.dalnonex.determination.window.DDialog;
import net.dalnonex.determination.window.SettingsDialog;

public abstract class BaseScreen extends InputAdapter implements Screen {
    /**
     * Static, yet every constructor overwrites it, so it holds the class name of the most recently
     * constructed screen.
     */
    protected static String TAG;

    public static final Integer TILE_SIZE = 32;
    /**
     * 1 / 32 = 0.03125, so one 32-pixel tile spans one world unit.
     */
    public static final Float WORLD_SCALE = 1f / TILE_SIZE;

    /**
     * The height is fixed at 720 while the width may extend from 960 to 1280; a 1920x1080 window
     * scales the 960x720 minimum by 1.5 and extends the width to 1920 / 1.5 = 1280.
     */
    public static final float MIN_VIRTUAL_WIDTH = 960;
    public static final float MAX_VIRTUAL_WIDTH = 1280;
    public static final float MIN_VIRTUAL_HEIGHT = 720;
    public static final float MAX_VIRTUAL_HEIGHT = 720;

    protected ExtendViewport hudViewport;
    protected InputMultiplexer inputMultiplexer;
    /**
     * Static, so it is computed once when the class loads, from the window size at that moment; it
     * requires Gdx.graphics to exist and does not follow later resizes.
     */
    public static final float DEVICE_ASPECT_RATIO =
            Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

    protected SpriteBatch spriteBatch;
    protected Stage rootStage;
    private Table rootTable;
    protected Array<ActorRumbler> rumblers;

    private SettingsDialog settingsDialog;
    private TextureRegion gear;
    private ImageButton.ImageButtonStyle gearStyle;
    private DImageButton gearButton;
    private ClickListener gearListener;

    private ParticleEffect shatterEffect;

    protected static boolean isDebug = false;

    protected BaseScreen() {
        // The no-argument form builds the settings dialog and gear button.
        this(true);
    }

    protected BaseScreen(boolean useSettings) {
        TAG = this.getClass().getName();
        hudViewport = new ExtendViewport(MIN_VIRTUAL_WIDTH, MIN_VIRTUAL_HEIGHT,
            MAX_VIRTUAL_WIDTH, MAX_VIRTUAL_HEIGHT);
        inputMultiplexer = new InputMultiplexer();
        spriteBatch = new SpriteBatch();
        rootStage = new Stage(hudViewport);
        rootTable = new Table();
        rumblers = new Array<>();
        if (useSettings) {
            // These objects exist only when useSettings is true, so setSettingsDialogParent,
            // showSettingsDialog, setOptionsButtonBehavior and setOptionsButtonVisible need a
            // screen built with settings.
            settingsDialog = new SettingsDialog(rootStage, this);

            gear = MenuSymbols.GEAR.loadTextureRegion();
            gearStyle = new ImageButton.ImageButtonStyle();
            gearStyle.imageUp = new TextureRegionDrawable(gear);

            gearButton = new DImageButton(gearStyle);
            // The listener goes through setOptionsButtonBehavior so that gearListener tracks it
            // and a later call can replace it.
            setOptionsButtonBehavior(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.SELECT2);
                    showSettingsDialog();
                }
            });
            // expand() gives the cell the table's free space, and top().right() pins the gear to
            // that corner with 10 units of padding.
            rootTable.add(gearButton).top().right().expand().pad(10);
        }
        rootStage.addActor(rootTable);
        inputMultiplexer.addProcessor(rootStage);
    }

    protected void setSettingsDialogParent(DDialog parent) {
        settingsDialog.setParentDialog(parent);
    }

    protected void showSettingsDialog() {
        settingsDialog.showAndHideParent();
    }

    /**
     * The actor becomes a plain child of rootTable rather than a cell, so the table layout does
     * not place it. Clearing the stage then drops every other actor that was added straight to the
     * stage, leaving only rootTable.
     */
    protected void addActorToStage(Actor actor) {
        rootTable.addActor(actor);
        rootTable.setFillParent(true);
        rootTable.pack();
        rootStage.clear();
        rootStage.addActor(rootTable);
    }

    /**
     * Each call opens a new row whose cell expands and fills, so when the table is built with
     * settings the gear stays alone in the first row.
     */
    protected void addActorToRootTable(Actor actor) {
        rootTable.row();
        rootTable.add(actor).expand().fill();
        rootTable.setFillParent(true);
        rootTable.pack();
    }

    public void setOptionsButtonBehavior(ClickListener listener) {
        // Removal compares by identity, so only the listener installed last stays attached and
        // clicks never run two handlers.
        gearButton.getListeners().removeValue(gearListener, true);
        gearListener = listener;
        gearButton.addListener(listener);
    }

    public DImageButton getGearButton() {
        return gearButton;
    }

    @Override public void render(float delta) {
        // The HUD viewport is applied before drawing so the stage renders with its own projection
        // even if other code applied a different viewport during the frame.
        rootStage.getViewport().apply();
        rootStage.act(delta);
        rootStage.draw();

        // Drawn after the stage so the particles appear over the UI; nothing is drawn until
        // getShatterEffect has created the effect, and drawing stops once it completes.
        if (shatterEffect != null && !shatterEffect.isComplete()) {
            spriteBatch.begin();
            shatterEffect.draw(spriteBatch, delta);
            spriteBatch.end();
        }

        // Rumblers are never removed, so finished ones stay in the list and are only skipped.
        for (ActorRumbler rumbler : rumblers) {
            if (rumbler.isRumbling()) {
                rumbler.tick(delta);
            }
        }
    }

    protected void setOptionsButtonVisible(boolean visible) {
        gearButton.setVisible(visible);
    }

    @Override public void resize(int width, int height) {
        // The final true re-centres the camera, which keeps world (0,0) at the bottom-left after
        // every resize.
        hudViewport.update(width, height, true);
    }
    @Override public void show() {
        // Only rootStage becomes the input processor, so input reaches just the stage.
        Gdx.input.setInputProcessor(rootStage);
    }
    @Override public void hide() {
    }
    @Override public void pause() {
    }
    @Override public void resume() {
    }

    @Override public void dispose() {
        rootStage.dispose();
        spriteBatch.dispose();
        // A non-null settingsDialog marks a screen built with settings; only such a screen loaded
        // the gear region, so only it disposes GEAR.
        if (settingsDialog != null) {
            settingsDialog.dispose();
            MenuSymbols.GEAR.dispose();
        }
        if (shatterEffect != null) shatterEffect.dispose();
    }

    public Stage getStage() {
        return rootStage;
    }

    protected SettingsDialog getSettingsDialog() {
        return settingsDialog;
    }

    public ParticleEffect getShatterEffect() {
        // Built lazily on the first call and scaled four times; later calls return the same
        // instance, which render keeps drawing until it completes.
        if (shatterEffect == null) {
            shatterEffect = new ParticleEffect(Assets.getParticleEffect(Particles.SHATTER));
            shatterEffect.scaleEffect(4f);
        }
        return shatterEffect;
    }

    public ActorRumbler buildActorRumbler() {
        // Registering the rumbler here is what makes render tick it each frame while it is
        // rumbling.
        ActorRumbler rumbler = new ActorRumbler();
        rumblers.add(rumbler);
        return rumbler;
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
