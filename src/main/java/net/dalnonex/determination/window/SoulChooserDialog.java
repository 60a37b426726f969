/*
 * Lets the player pick a soul colour, either from the SoulColors presets or through a custom RGB
 * dialog. Each pick goes through setSelectedColor, which tints the preview heart, plays a random
 * sound, shakes the heart and fires the parent screen's shatter effect in the previous colour. The
 * content is rebuilt by redraw in the constructor and again on each show, which also reloads the
 * stored colour, so an unaccepted pick is dropped. Only Accept hands the colour to the caller's
 * listener; Cancel just hides.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.ui.components.DImageButton;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.utils.ActorRumbler;
import net.dalnonex.determination.utils.DRegion;

public class SoulChooserDialog extends DDialog implements Disposable {

  /**
   * Rebuilt on each redraw with one button per preset colour.
   */
  private Table soulTable;

  private int HEARTS_PER_ROW = 7;

  private Random random = new Random();

  /**
   * Pool that setSelectedColor draws one sound from, uniformly at random, on each pick.
   */
  private List<Sfx> soundEffects =
      Arrays.asList(
          Sfx.BOOM,
          Sfx.POWERUP,
          Sfx.SHATTER,
          Sfx.ORANGE,
          Sfx.DEATH,
          Sfx.SWOOSH,
          Sfx.VICTORY,
          Sfx.GAME_START,
          Sfx.DENY);
  /**
   * Screen that supplies the actor rumbler and the shared shatter particle effect.
   */
  private BaseScreen parentScreen;
  /**
   * Colour shown on the preview heart; it only reaches the caller through Accept.
   */
  private Color selectedColor;
  private ActorRumbler rumbler;
  /**
   * One untinted heart region shared by all preset buttons; each button tints its own drawable
   * made from it.
   */
  private DRegion soulRegion;

  private Image heart;
  private DLabel headingLabel;
  private DLabel directionsLabel;
  private CustomColorDialog editDialog;
  private DTextButton customButton;
  private DTextButton cancelButton;
  private DTextButton acceptButton;

  public SoulChooserDialog(final Stage stage, BaseScreen parentScreen, final OnClosedListener closedListener) {
    super(stage);

    this.parentScreen = parentScreen;

    selectedColor = DPreferences.getCustomSoulColor();
    rumbler = parentScreen.buildActorRumbler();
    soulRegion = new DRegion(Assets.getTexture(Textures.HEART), 0, 0);

    heart =
        new Image(new TextureRegionDrawable(new TextureRegion(Assets.getTexture(Textures.HEART))));
    headingLabel = new DLabel("SOUL COLOR", new DLabel.DLabelStyle(Color.YELLOW));
    directionsLabel = new DLabel("Select a preset color, or create your own!");

    editDialog =
        new CustomColorDialog(
            stage,
            new DRegion(Assets.getTexture(Textures.HEART), 0, 0),
            new CustomColorDialog.ClosedListener() {
              @Override
              public void onClosed(String finalName, int newRed, int newGreen, int newBlue) {
                // Converts 0–255 channel values to libGDX's 0–1 floats, e.g. 128 gives 128/255 ≈
                // 0.502; the returned name is ignored.
                setSelectedColor(new Color(newRed / 255f, newGreen / 255f, newBlue / 255f, 1f));
              }
            });
    customButton = new DTextButton("Custom...");
    customButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // The current colour is passed in twice; the custom dialog starts from it.
            editDialog.show(selectedColor, selectedColor, "SOUL");
          }
        });
    cancelButton = new DTextButton("Cancel");
    cancelButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            hide();
          }
        });
    acceptButton = new DTextButton("Accept");
    acceptButton.addListener(
        new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // The listener gets the colour before the dialog hides; storing it is left to the
            // caller.
            closedListener.onClosed(selectedColor);
            hide();
          }
        });

    redraw();
  }

  private void redraw() {
    // Empties the dialog's content first, so calling redraw again replaces the layout instead of
    // adding to it.
    clear();
    soulTable = new Table();
    // Only one row is opened, so every preset button sits on the same line.
    soulTable.row();
    for (final SoulColors soulColor : SoulColors.values()) {
      Table table = new Table();
      ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
      style.up = DNinePatch.getInstance();
      // Each button shows the shared heart region tinted with its preset colour over the
      // nine-patch background.
      style.imageUp = new TextureRegionDrawable(soulRegion).tint(soulColor.getColor());

      DImageButton button =
          new DImageButton(style, null);
      button.addListener(
          new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              setSelectedColor(soulColor.getColor());
            }
          });

      table.row();
      table.add(button).pad(10);
      table.row();
      table.pack();

      soulTable.add(table).pad(10);
    }
    soulTable.pack();

    directionsLabel.setColor(Color.LIGHT_GRAY);

    row();
    add(headingLabel).pad(10).expand().colspan(2);
    row();
    add(soulTable).expandX().pad(10).colspan(2);
    row();
    // Large preview heart; its tint follows selectedColor.
    add(heart).center().colspan(2).pad(30).size(128);
    row();
    add(customButton).center().colspan(2).pad(20);
    row();
    add(directionsLabel).pad(10).padBottom(20).expandX().colspan(2);
    row();
    add(cancelButton).padTop(10).padRight(5).uniformX().expandX().fillX();
    add(acceptButton).padTop(10).padLeft(5).uniformX().expandX().fillX();
    pack();

    // Applied after the rebuild so the preview matches the colour loaded in show or in the
    // constructor.
    heart.setColor(selectedColor);
  }

  public void setSelectedColor(Color selectedColor) {
    // nextInt(size) yields 0 to 8 for the nine sounds, so every entry can be picked.
    Sfx sfx = soundEffects.get(random.nextInt(soundEffects.size()));
    SfxPlayer.playSfx(sfx);
    // The previous colour is kept so the shatter burst takes the colour being replaced.
    Color lastColor = this.selectedColor;
    this.selectedColor = selectedColor;
    heart.setColor(selectedColor);
    // A rumble already in progress is left alone instead of being restarted by rapid clicks.
    if (!rumbler.isRumbling()) {
      rumbler.startRumble(40f, 1f, heart);
    }
    // Resetting first restarts the effect cleanly before its first emitter is given the old colour
    // as its single tint.
    parentScreen.getShatterEffect().reset();
    parentScreen
        .getShatterEffect()
        .getEmitters()
        .get(0)
        .getTint()
        .setColors(new float[] {lastColor.r, lastColor.g, lastColor.b});
    // Centres the burst on the window and enlarges it threefold before starting it.
    parentScreen
        .getShatterEffect()
        .setPosition(
            Gdx.app.getGraphics().getWidth() / 2f, Gdx.app.getGraphics().getHeight() / 2f);
    parentScreen.getShatterEffect().scaleEffect(3f);
    parentScreen.getShatterEffect().start();
    parentScreen.getShatterEffect().setDuration(5);
  }

  @Override
  public void dispose() {
    // Unloads the shatter particle and heart texture assets by URL, which affects any other user
    // of those same assets.
    Assets.unload(Particles.SHATTER.getUrl());
    Assets.unload(Textures.HEART.getUrl());
  }

  @Override
  public Dialog show() {
    Dialog dialog = super.show();
    // Reloads the stored colour before redrawing, so a pick made without Accept last time is not
    // shown again.
    selectedColor = DPreferences.getCustomSoulColor();
    redraw();
    return dialog;
  }

  /**
   * Callback that receives the colour chosen when Accept is pressed.
   */
  public interface OnClosedListener {

    void onClosed(Color selectedColor);
  }
}
