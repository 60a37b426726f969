/*
 * Builds the credits dialog: a title, a left column of credit labels and links, a right column
 * with a tribute text and a clickable heart sprite, and a close button. The heart is a small game
 * driven by heartHealth. Each accepted click lowers it and shakes the heart through the parent
 * screen's ActorRumbler, and the final click shatters the heart with a particle effect. The first
 * shatter ever also stores a preference flag and, one second later, shows the title screen.
 * dispose unloads the shatter and hearts assets and stops the timer.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DLabelLink;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.utils.ActorRumbler;
import net.dalnonex.determination.utils.DRegion;

public class CreditsDialog extends DDialog implements Disposable {

    /**
     * Allows five clicks in all: four shakes, then the shatter.
     */
    private static final int STARTING_HEALTH = 5;
    private int heartHealth = STARTING_HEALTH;

    private DLabel titleLabel;

    private DLabel designLabel;
    private DLabel hexadawnLabel;
    private DLabel garrettLabel;

    private DLabel artLabel;
    private DLabel evanLabel;

    private DLabel fontsLabel;
    private DLabel harryLabel;
    private DLabel sigLabel;
    private DLabel fraxtilLabel;

    private DLabel undertaleLabelpt1;
    private DLabel undertaleLabelpt2;
    private DLabel undertaleLink;

    //hidden stuff. Don't tell anyone
    private Timer timer;
    private ActorRumbler heartRumbler;
    private Button.ButtonStyle heartStyle;
    private Button heartButton;

    private DTextButton donateButton;

    private DTextButton closeButton;

    private Table leftTable;
    private Table rightTable;
    private Table undertaleTable;

    protected CreditsDialog(final Stage stage, final BaseScreen parentScreen) {
        super(stage);

        final Color textColor = Color.WHITE;

        titleLabel = new DLabel("CREDITS", new DLabel.DLabelStyle(Color.YELLOW));
        titleLabel.setAlignment(0);

        designLabel = new DLabel("Design / Development / Music", new DLabel.DLabelStyle(textColor));
        hexadawnLabel = new DLabelLink("Sample Studio", "http://studio.example");
        garrettLabel = new DLabel("(Jordan Example)", new DLabel.DLabelStyle(Color.GRAY));

        artLabel = new DLabel("Sprites / Music", new DLabel.DLabelStyle(textColor));
        evanLabel = new DLabel("Casey Example", new DLabel.DLabelStyle(Color.GRAY));

        fontsLabel = new DLabel("Additional Fonts", new DLabel.DLabelStyle(textColor));
        harryLabel = new DLabelLink("Riley Sample", "https://portfolio.example/riley");
        sigLabel = new DLabelLink("Pixel Typesmith", "http://fonts.example/typesmith");
        fraxtilLabel = new DLabelLink("Morgan Sample", "https://forum.example/pixel-fonts");

        undertaleLabelpt1 = new DLabel("PATIENCE is wholly and shamelessly inspired from ");
        undertaleLink = new DLabelLink("AN INDIE GAME", "http://undertale.com/");
        // The link is drawn at font scale 2, while the two text halves keep their own scale.
        undertaleLink.setFontScale(2f);
        undertaleLabelpt2 = new DLabel(" as a fan work. Support it!");

        // Wrapping lets the long halves break into lines within the 400-pixel minimum width they
        // get in undertaleTable.
        undertaleLabelpt1.setWrap(true);
        undertaleLabelpt2.setWrap(true);
        undertaleLabelpt1.setAlignment(0);
        undertaleLabelpt2.setAlignment(0);
        undertaleLink.setAlignment(0);

        // Each dialog has its own timer, used for the delayed screen switch and stopped in
        // dispose.
        timer = new Timer();
        heartRumbler = parentScreen.buildActorRumbler();
        heartStyle = new Button.ButtonStyle();
        // Uses column 0, row 1 of the hearts sheet in 32-pixel tiles.
        heartStyle.up = new TextureRegionDrawable(new DRegion(Assets.getTexture(Textures.HEARTS), 0, 1));
        heartButton = new Button(heartStyle);
        heartButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored once the heart is hidden and while a shake is running, so a
                // new shake never starts mid-motion from a displaced start point.
                if (heartButton.isVisible() && !heartRumbler.isRumbling()) {
                    // heartHealth reaches 1 after four clicks, so the fifth accepted click lands
                    // here.
                    if (heartHealth <= 1) {
                        Color shatterColor = Color.RED;
                        float[] colorValues = {shatterColor.r, shatterColor.g, shatterColor.b};
                        // Tints the first emitter of the parent screen's shatter effect with red's
                        // RGB values.
                        parentScreen.getShatterEffect().getEmitters().get(0).getTint().setColors(colorValues);
                        // Input y counts down from the top of the screen, while the effect is
                        // placed with y counting up from the bottom, so y is flipped against the
                        // screen height.
                        parentScreen.getShatterEffect().setPosition(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
                        parentScreen.getShatterEffect().scaleEffect(1f);
                        parentScreen.getShatterEffect().start();

                        heartButton.setVisible(false);

                        SfxPlayer.playSfx(Sfx.SHATTER);

                        // Only a shatter that finds the flag unset stores and flushes it and
                        // schedules the switch; later shatters just hide the heart.
                        if (!DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, false)) {
                            DPreferences.PREFERENCES.putBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, true);
                            DPreferences.PREFERENCES.flush();

                            // After one second, the title screen is shown through postRunnable, so
                            // the switch runs from the application's runnable queue rather than
                            // inside the timer task.
                            timer.scheduleTask(new Timer.Task() {
                                @Override
                                public void run() {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            ScreenManager.getInstance().showScreen(new TitleScreen());
                                        }
                                    });
                                }
                            }, 1f);
                        }
                    } else {
                        heartHealth--;

                        // Strength grows with each hit: 20, 40, 60 and then 80 pixels as health
                        // drops from 4 to 1, with each shake lasting one second.
                        heartRumbler.startRumble(20f * (STARTING_HEALTH - heartHealth), 1f, heartButton);

                        SfxPlayer.playSfx(Sfx.DENY);
                    }
                }
            }
        });

        donateButton = new DTextButton("Donate!", null);
        donateButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the donation page through the platform's link handler.
                Gdx.net.openURI("http://jordan.example/donation.php");
            }
        });

        closeButton = new DTextButton("Close");
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        leftTable = new Table();
        rightTable = new Table();
        undertaleTable = new Table();

        leftTable.row();
        leftTable.add(designLabel).padTop(8f);
        leftTable.row();
        leftTable.add(hexadawnLabel).pad(8f);
        leftTable.row();
        leftTable.add(garrettLabel).padBottom(4f);
        leftTable.row();
        leftTable.add(artLabel).padTop(16f);
        leftTable.row();
        leftTable.add(evanLabel).pad(8f);
        leftTable.row();
        leftTable.add(fontsLabel).padTop(16f);
        leftTable.row();
        leftTable.add(harryLabel).pad(8f);
        leftTable.row();
        leftTable.add(sigLabel).pad(8f);
        leftTable.row();
        leftTable.add(fraxtilLabel).pad(8f);
        leftTable.row();
        leftTable.pack();

        undertaleTable.row();
        undertaleTable.add(undertaleLabelpt1).pad(4f).minWidth(400f);
        undertaleTable.row();
        undertaleTable.add(undertaleLink).pad(4f);
        undertaleTable.row();
        undertaleTable.add(undertaleLabelpt2).pad(4f).minWidth(400f);
        undertaleTable.row();
        undertaleTable.pack();

        rightTable.row();
        rightTable.add(undertaleTable).expand().pad(8f);
        rightTable.row();
        // The heart cell is fixed at 78 by 78 and pinned to the top of its expanded area.
        rightTable.add(heartButton).pad(8f).expand().size(78f, 78f).top();
        rightTable.row();
        rightTable.pack();

        row();
        add(titleLabel).expand().pad(8f).fillX().colspan(2);
        row();
        // uniformY keeps the two columns at the same height.
        add(leftTable).uniformY().fill().expand().pad(8f);
        add(rightTable).uniformY().fill().expand().pad(8f);
        row().pad(12f);
        // The close button spans both columns.
        add(closeButton).pad(8f).colspan(2).fillX();
        pack();
    }

    @Override
    public void dispose() {
        // Unloads, by their URLs, the assets used by the shatter effect and the heart sprite.
        Assets.unload(Particles.SHATTER.getUrl());
        Assets.unload(Textures.HEARTS.getUrl());
        // Stopping the timer keeps a screen switch that is still pending from running after the
        // dialog is disposed.
        timer.stop();
    }
}
