/*
 * Builds the title menu: a logo that cycles through game modes, an embedded setup panel for
 * difficulty and character, toolbar buttons that open dialogs, and a tutorial replay button. The
 * constructor restores the last mode from preferences and starts matching music. It creates
 * SetupDialog before calling changeGameMode, because that call redraws the logo and refreshes the
 * panel's character. The inner SetupDialog reads the outer selectedGameMode for the soul tint, and
 * on Start it writes mode, difficulty and character back to preferences before opening the puzzle
 * screen. Two tap counters, on the logo and on the crown, change what Start and the donate button
 * do, and dispose releases the logo textures, menu symbols and the panel's resources.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.MenuSymbols;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.player.Player;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.sound.MusicPlayer;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.sound.Songs;
import net.dalnonex.determination.style.DFont;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tutorial.TutorialRunner;
import net.dalnonex.determination.ui.components.ArrowButton;
import net.dalnonex.determination.ui.components.DImageButton;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.unlock.Unlockable;
import net.dalnonex.determination.utils.ActorRumbler;
import net.dalnonex.determination.utils.DRegion;
import net.dalnonex.determination.utils.EnumUtils;
import net.dalnonex.determination.window.ConfirmationDialog;
import net.dalnonex.determination.window.DDialog;
import net.dalnonex.determination.window.DonateDialog;
import net.dalnonex.determination.window.MessageDialog;
import net.dalnonex.determination.window.SoulChooserDialog;
import net.dalnonex.determination.window.StatisticsDialog;
import net.dalnonex.determination.window.TileColorsDialog;
import net.dalnonex.determination.window.UnlocksDialog;

/**
 * Keeps every actor and dialog as a field so the listeners created in the constructor can reach
 * them at click time and dispose can release them.
 */
public class TitleScreen extends BaseScreen {

	private Table mainTable;
	private Table toolbarTable;
	private Table logoSubTable;
	private Image logo;
	private SetupDialog setupDialog;

	private ActorRumbler rumbler;
	private SoulChooserDialog soulDialog;

	private ImageButton.ImageButtonStyle swapStyle;
	private DImageButton swapButton;

	private ImageButton.ImageButtonStyle unlocksStyle;
	private DImageButton unlocksButton;
	private UnlocksDialog unlocksDialog;

	private ImageButton.ImageButtonStyle donateStyle;
	private DImageButton donateButton;
	private DonateDialog donateDialog;

	private ImageButton.ImageButtonStyle statsStyle;
	private DImageButton statsButton;
	private StatisticsDialog statsDialog;

	private ImageButton.ImageButtonStyle colorsStyle;
	private DImageButton colorsButton;
	private TileColorsDialog colorsDialog;

	private DTextButton tutorialButton;
	private DLabel copyrightLabel;

	private MessageDialog messageDialog;

	/**
	 * Filled once per mode in the constructor and unloaded per mode in dispose; changeGameMode
	 * looks up the current logo here.
	 */
	private HashMap<GameMode, Texture> logoTextures;
	/**
	 * Holds the GameMode constants minus TUTORIAL; it is the cycle order for the swap button and
	 * the unload list for dispose.
	 */
	private List<GameMode> gameModes;
	private GameMode selectedGameMode;

	/**
	 * Counts crown taps; the donate button reacts only when this equals exactly 4, so a fifth tap
	 * turns that reaction off again.
	 */
	private int crownCount = 0;
	/**
	 * Counts logo taps for the life of this screen; Start compares it with exactly 27, so 26 or 28
	 * taps do nothing.
	 */
	private int logoCount = 0;

	public TitleScreen() {

		// Wrapped in a LinkedList because the fixed-size list from Arrays.asList would throw on
		// remove.
		gameModes = new LinkedList<>(Arrays.asList(GameMode.values()));
		gameModes.remove(GameMode.TUTORIAL);	//don't need this one

		this.logoTextures = new HashMap<>();
		for (GameMode mode : gameModes) {
			this.logoTextures.put(mode, Assets.getTexture(mode.getLogoTexture()));
		}
		// Restores the last played mode, defaulting to PATIENCE; valueOf throws
		// IllegalArgumentException if the stored text names no constant.
		this.selectedGameMode = GameMode.valueOf(DPreferences.PREFERENCES.getString(
				DPreferences.PreferenceKeys.LAST_MODE, GameMode.PATIENCE.toString()));

		// Music is started here once, which is why changeGameMode is called with keepMusic true
		// below.
		if (this.selectedGameMode == GameMode.PERSEVERANCE) {
			MusicPlayer.playSong(Songs.PERSEVERANCE, true);
		}
		else {
			MusicPlayer.startPatienceMusic();
		}

		// The logo must exist before changeGameMode runs, since that method sets its drawable.
		this.logo = new Image();
		// Each tap only counts; the Start button in SetupDialog reads the total.
		this.logo.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				logoCount++;
			}
		});

		// Created before changeGameMode because that method refreshes the panel's character, and
		// SetupDialog itself reads selectedGameMode, which is already set above.
		this.setupDialog = new SetupDialog();
		this.changeGameMode(this.selectedGameMode, true);

		mainTable = new Table();
		logoSubTable = new Table();
		toolbarTable = new Table();

		// Shared by the swap button, both to shake the logo and to block swaps while a shake is
		// running.
		rumbler = super.buildActorRumbler();

		this.unlocksDialog = new UnlocksDialog(rootStage);
		this.statsDialog = new StatisticsDialog(rootStage);
		this.donateDialog = new DonateDialog(rootStage, this);
		this.colorsDialog = new TileColorsDialog(rootStage);

		// [ swap ]

		swapStyle = new ImageButton.ImageButtonStyle();
		swapStyle.imageUp = new TextureRegionDrawable(MenuSymbols.SWAP.loadTextureRegion());

		swapButton = new DImageButton(swapStyle, Sfx.BOOM);
		swapButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Taps during a shake are ignored, so each mode change finishes its shake before
				// the next one.
				if (!rumbler.isRumbling()) {
					// The next mode comes from gameModes through EnumUtils, and keepMusic false
					// lets changeGameMode switch the song as well.
					GameMode newMode = EnumUtils.getNextUnlockedRewardable(
							selectedGameMode, gameModes);
					changeGameMode(newMode, false);
					rumbler.startRumble(30f, 0.85f, logo);
				}
			}
		});
		// Visibility is decided once here and is not re-evaluated while this screen lives.
		swapButton.setVisible(GameMode.PERSEVERANCE.hasBeenUnlocked());

		// [ unlocks ]

		unlocksStyle = new ImageButton.ImageButtonStyle();
		unlocksStyle.up = DNinePatch.getInstance();
		unlocksStyle.imageUp = new TextureRegionDrawable(MenuSymbols.UNLOCKS.loadTextureRegion());

		unlocksButton = new DImageButton(unlocksStyle);
		unlocksButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				unlocksDialog.show();
			}
		});

		// [ donate ]

		donateStyle = new ImageButton.ImageButtonStyle();
		donateStyle.up = DNinePatch.getInstance();
		donateStyle.imageUp = new TextureRegionDrawable(MenuSymbols.CASH.loadTextureRegion());

		donateButton = new DImageButton(donateStyle);
		donateButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				donateDialog.show();
				// after tapping the crown 4 times, the donate button turns up the music
				if (crownCount == 4) {
					// Stores 10 as the music volume and flushes it, then applies the normalized
					// preference to the player before starting the song.
					DPreferences.PREFERENCES.putFloat(DPreferences.PreferenceKeys.BGM_VOLUME, 10f);
					DPreferences.PREFERENCES.flush();
					MusicPlayer.setVolume(DPreferences.getNormalizedBgmVolumeProperty());
					MusicPlayer.playSong(Songs.GBEAT, true);
				}
			}
		});

		// [ stats ]

		statsStyle = new ImageButton.ImageButtonStyle();
		statsStyle.up = DNinePatch.getInstance();
		statsStyle.imageUp = new TextureRegionDrawable(MenuSymbols.STATS.loadTextureRegion());

		statsButton = new DImageButton(statsStyle);
		statsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				statsDialog.show();
			}
		});

		// [ tile colors ]

		colorsStyle = new ImageButton.ImageButtonStyle();
		colorsStyle.up = DNinePatch.getInstance();
		colorsStyle.imageUp = new TextureRegionDrawable(MenuSymbols.COLORS.loadTextureRegion());

		colorsButton = new DImageButton(colorsStyle);
		colorsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				colorsDialog.show();
			}
		});

		// [ tutorial ]
		tutorialButton = new DTextButton("Tutorial");
		// A new confirmation dialog is built on each tap; only onYes acts, by starting a fresh
		// TutorialRunner.
		tutorialButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				(new ConfirmationDialog(
						"Play the tutorial again?",
						"Yeah dude", "Nah", rootStage,
						new ConfirmationDialog.ConfirmCallback() {
							@Override
							public void onYes() {
								new TutorialRunner().showNextStage();								
							}
							@Override
							public void onNo() { }
						})).show();
			}
		});

		// Created after setupDialog, whose soul button reads this field only when clicked, so the
		// later assignment is in place before any click.
		soulDialog = new SoulChooserDialog(rootStage, this, new SoulChooserDialog.OnClosedListener() {
			@Override
			public void onClosed(Color color) {
				// Converts the 0..1 float channels to 0..255 ints by truncation, e.g. 0.5 gives
				// 127 and 1.0 gives 255, then re-applies the current character so a SOUL image
				// picks up the new tint.
				DPreferences.putSoulColor(
						(int)(color.r * 255), (int)(color.g * 255), (int)(color.b * 255));
				setupDialog.updateCharacter(setupDialog.selectedCharacter);
			}
		});

		// [ copyright ]
		copyrightLabel = new DLabel("(C) EXAMPLE STUDIO 2020",
				new DLabel.DLabelStyle(Color.GRAY));

		// [ DEBUG ]
		if (BaseScreen.isDebug()) {
			DTextButton debugTextButton = new DTextButton("DEBUG: +10", Sfx.SELECT);
			debugTextButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Adds ten rounds of results at the highest unlocked difficulty: for
					// PERSEVERANCE with both colour sets once it is unlocked, otherwise for
					// PATIENCE only.
					if (GameMode.PERSEVERANCE.hasBeenUnlocked()) {
						for (int i = 0; i < 10; i++) {
							DPreferences.updateHighScoreAndCounts(
									Difficulty.getHighestUnlocked(),
									GameMode.PERSEVERANCE, 15, 5, ColorSets.COLORBLIND);
							DPreferences.updateHighScoreAndCounts(
									Difficulty.getHighestUnlocked(),
									GameMode.PERSEVERANCE, 15, 5, ColorSets.HARD);
						}							
					}
					else {
						for (int i = 0; i < 10; i++) {
							DPreferences.updateHighScoreAndCounts(
									Difficulty.getHighestUnlocked(),
									GameMode.PATIENCE, 15, 5, ColorSets.HARD);
						}
					}							
					// Replaces this screen with a new instance so the buttons and rows that depend
					// on unlocks are rebuilt from the updated preferences.
					ScreenManager.getInstance().showScreen(new TitleScreen());
				}
			});

			this.addActorToStage(debugTextButton);
		}

		this.logoSubTable.row();
		this.logoSubTable.add(swapButton).left().top().pad(7);
		this.logoSubTable.add(logo).expandX();
		// An empty cell as wide as the swap button balances the row, so the expanded logo stays
		// centred.
		this.logoSubTable.add().right().width(swapButton.getWidth());
		this.logoSubTable.pack();

		mainTable.row();
		mainTable.add(this.logoSubTable).expandX().fillX().pad(8);
		mainTable.row();
		// The setup panel sits in the layout as an ordinary cell rather than as a popup, with a
		// minimum size of 235 by 380.
		mainTable.add(setupDialog).expand().minWidth(235).minHeight(380).padBottom(8);
		mainTable.row();
		mainTable.add(tutorialButton).expand().pad(5);
		mainTable.row();
		mainTable.add(copyrightLabel).expandX().pad(5);
		mainTable.setFillParent(true);
		mainTable.pack();

		// In each row an expanding empty cell pushes the left and right buttons to opposite edges;
		// the colours and donate cells are added only when their unlocks exist, checked once here.
		toolbarTable.row().expandY();
		toolbarTable.add(statsButton).left().pad(14).bottom().padBottom(7);
		toolbarTable.add().expandX();
		if (Unlockable.haveBeenUnlocked(Unlockable.PALETTE_COLLECTION)) {
			toolbarTable.add(colorsButton).right().pad(14).bottom().padBottom(7);
		}
		toolbarTable.row();
		toolbarTable.add(unlocksButton).left().pad(14).bottom().padBottom(28);
		toolbarTable.add().expandX();
		// the donate button only shows up once it has been unlocked
		if (Unlockable.haveBeenUnlocked(Unlockable.DONATE_BUTTON)) {
			toolbarTable.add(donateButton).right().pad(14).bottom().padBottom(28);
		}
		toolbarTable.row();
		toolbarTable.setFillParent(true);
		toolbarTable.pack();

		// Both tables fill the parent; the toolbar is added second and so is drawn above
		// mainTable.
		this.addActorToStage(mainTable);
		this.addActorToStage(toolbarTable);

		// show any rewards that the player has recently unlocked
		DPreferences.triggerAnyUnlockedMessages(rootStage, new DPreferences.RewardCallback() {
			@Override
			public void onAllAccepted() {
				// not needed
			}
		});
	}

	/**
	 * Shows one dialog per string, centred on the stage. A tap calls doShowMessages, which hides
	 * it and comes back here for the next string, and an exhausted iterator simply stops the
	 * chain. Centring rounds to whole pixels, e.g. a stage 480 wide and a dialog 300 wide give x =
	 * 90.
	 */
	public void showMessages(final Iterator<String> messageIterator,
			final Stage stage) {
		if (messageIterator.hasNext()) {
			messageDialog = new MessageDialog(stage, messageIterator.next());
			messageDialog.setPosition(Math.round((stage.getWidth() - messageDialog.getWidth()) / 2),
					Math.round((stage.getHeight() - messageDialog.getHeight()) / 2));
			messageDialog.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					doShowMessages(messageIterator, stage);
				}
			});
			messageDialog.show();
		}
	}

	/**
	 * Relies on messageDialog still holding the dialog that was tapped, since showMessages
	 * replaces the field only after this hide.
	 */
	private void doShowMessages(final Iterator<String> messageIterator,
			final Stage stage) {
		SfxPlayer.playSfx(Sfx.SELECT);
		messageDialog.hide();
		showMessages(messageIterator, stage);
	}

	/**
	 * With keepMusic true, only the logo and the character are updated and the music is left
	 * alone.
	 */
	private void changeGameMode(final GameMode newGameMode, final boolean keepMusic) {
		// Set first, because updateCharacter in SetupDialog reads it to tint a SOUL image for the
		// new mode.
		this.selectedGameMode = newGameMode;
		if (!keepMusic) {
			// Any mode other than PATIENCE and PERSEVERANCE leaves the current song playing.
			if (this.selectedGameMode == GameMode.PATIENCE) {
				MusicPlayer.playSong(Songs.PATIENCE, true);
			}
			else if (this.selectedGameMode == GameMode.PERSEVERANCE) {
				MusicPlayer.playSong(Songs.PERSEVERANCE, true);	
			}
		}
		// Uses the texture loaded in the constructor and builds a new drawable on each call.
		this.logo.setDrawable(new TextureRegionDrawable(
				new TextureRegion(this.logoTextures.get(this.selectedGameMode))));
		this.setupDialog.updateCharacter(this.setupDialog.selectedCharacter);
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black before the stage draws, so nothing from the previous frame shows
		// through.
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		super.render(delta);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The setup panel releases its arrows, its character resources and the crown texture.
		this.setupDialog.dispose();
		// Unloads by URL only the modes loaded in the constructor, since TUTORIAL was removed from
		// gameModes.
		for (GameMode mode : gameModes) {
			Assets.unload(mode.getLogoTexture().getUrl());
		}
		// These are the symbols whose regions were loaded for the toolbar and swap buttons.
		MenuSymbols.SWAP.dispose();
		MenuSymbols.COLORS.dispose();
		MenuSymbols.STATS.dispose();
		MenuSymbols.UNLOCKS.dispose();
		MenuSymbols.CASH.dispose();
	}

	// [ INNER CLASSES ]

	public class SetupDialog extends DDialog implements Disposable {

		private DLabel difficultyLabel;
		private DLabel sizeLabel;
		private Image charImage;
		private DLabel charLabel;
		private DImageButton soulButton;

		private ArrowButton leftDiffArrow;
		private ArrowButton rightDiffArrow;
		private ArrowButton leftCharArrow;
		private ArrowButton rightCharArrow;
		private DTextButton startButton;

		private Table difficultyTable;
		private Table innerDifficultyTable;

		private Table charTable;
		private Table innerCharTable;

		private Image crownImage;

		/**
		 * Full constant lists, locked entries included; the arrows skip locked entries through
		 * EnumUtils, and the chooser checks count only unlocked ones.
		 */
		private LinkedList<Difficulty> difficulties;
		private LinkedList<Character> characters;

		private Difficulty selectedDiff;
		private Character selectedCharacter;

		/**
		 * Holds the idle-right frame of each character unlocked when the panel was built; locked
		 * characters have no entry, and these keys are what dispose releases.
		 */
		private HashMap<Character, DRegion> idleRegions;

		private ImageButton.ImageButtonStyle soulStyle;

		public SetupDialog() {
			super(TitleScreen.this.rootStage);

			this.difficulties = new LinkedList<>(Arrays.asList(Difficulty.values()));
			this.characters = new LinkedList<>(Arrays.asList(Character.values()));

			this.selectedDiff = Difficulty.valueOf(DPreferences.PREFERENCES.getString(
					DPreferences.PreferenceKeys.LAST_DIFFICULTY, Difficulty.EASY.toString()));

			this.difficultyLabel = new DLabel(selectedDiff.getName());
			// no alignment bits set: the text is centered both ways
			this.difficultyLabel.setAlignment(0);
			// Must come after selectedDiff is set, since formatDifficultySize reads it.
			this.sizeLabel = new DLabel(formatDifficultySize());
			
			this.idleRegions = new HashMap<>();
			for (Character character : Character.values()) {
				if (character.hasBeenUnlocked()) {
					this.idleRegions.put(
							character,
							character.getAnimatable().loadAnimationMap().get(Player.AnimationState.IDLE_RIGHT));
				}
			}

			this.selectedCharacter = DPreferences.getLastSelectedCharacter();
			this.charImage = new Image(this.idleRegions.get(this.selectedCharacter));
			this.charLabel = new DLabel(selectedCharacter.getName());

			this.soulStyle = new ImageButton.ImageButtonStyle();
			this.soulStyle.up = DNinePatch.getInstance();
			DRegion region = new DRegion(Assets.getTexture(Textures.SYMBOLS),
					MenuSymbols.SOULS.getGridCol(), MenuSymbols.SOULS.getGridRow(),
					64, 32, 0, 80);
			this.soulStyle.imageUp = new TextureRegionDrawable(region);

			this.soulButton = new DImageButton(this.soulStyle);
			this.soulButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// soulDialog is assigned in the outer constructor after this panel exists, so
					// it is read only at click time.
					soulDialog.show();
				}
			});

			// Needs charLabel, charImage and soulButton, all created above, because it sets each
			// of them.
			updateCharacter(this.selectedCharacter);

			this.crownImage = new Image(new TextureRegionDrawable(
					new TextureRegion(Assets.getTexture(Textures.CROWN))));
			this.crownImage.setScaling(Scaling.fit);
			this.crownImage.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					SfxPlayer.playSfx(Sfx.WOW);
					// Each string becomes one dialog that the player taps through via
					// showMessages.
					List<String> messages = Arrays.asList(
							"Wow, you got the CROWN?!\nI have to say I'm impressed.",
							"That means there's nothing left to unlock.\nThat doesn't mean the fun has to stop, of course.",
							"PATIENCE was born of a silly idea that I don't think was originally meant to be 'fun'.",
							"We took it as a personal challenge to take those rules and figure out how to make it 'fun' anyways.",

							"The rules are pretty complicated at first glance.",
							"But here we are: you have mastered these mechanics and there is nothing left to challenge you! Great job!",
							"So... what next?",
							"Hmm, you could check out http://studio.example sometime to see if there's any new projects in the works.",
							"...but it may be awhile. There are lots of ideas kicking around, but it takes a lot of time and energy to make a game.",
							"Ah, well. I guess there's always that Donate button.",
							"...",
							"Oh, sorry. You can't tap on it while I'm still talking, huh?",
							"I guess I better end this, then.",
							"Once again: thank you so much for playing!!",
							"Until next time,\nExample Studio");
					// Counted after the sound and before the messages start; the donate button
					// compares against this total.
					crownCount++;
					
					showMessages(messages.iterator(), stage);
				}
			});

			this.rightDiffArrow = new ArrowButton(Direction.RIGHT);
			this.rightDiffArrow.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Difficulty changes only through updateDifficulty, so the label colour, name
					// and size stay in step.
					updateDifficulty(EnumUtils.getNextUnlockedRewardable(
							selectedDiff, difficulties));
				}
			});
			this.leftDiffArrow = new ArrowButton(Direction.LEFT);
			this.leftDiffArrow.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					updateDifficulty(EnumUtils.getPreviousUnlockedRewardable(
							selectedDiff, difficulties));
				}
			});

			this.leftCharArrow = new ArrowButton(Direction.LEFT);
			this.leftCharArrow.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					updateCharacter(EnumUtils.getPreviousUnlockedRewardable(
							selectedCharacter, characters, null));

				}
			});
			this.rightCharArrow = new ArrowButton(Direction.RIGHT);
			this.rightCharArrow.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					updateCharacter(EnumUtils.getNextUnlockedRewardable(
							selectedCharacter, characters, null));
				}
			});

			this.startButton = new DTextButton("Start!", null);
			this.startButton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Saves the choices and flushes before leaving, so the next TitleScreen
					// restores them.
					DPreferences.PREFERENCES.putString(
							DPreferences.PreferenceKeys.LAST_MODE, selectedGameMode.toString());
					DPreferences.PREFERENCES.putString(
							DPreferences.PreferenceKeys.LAST_DIFFICULTY, selectedDiff.toString());
					DPreferences.PREFERENCES.putString(
							DPreferences.PreferenceKeys.LAST_CHARACTER, selectedCharacter.toString());
					DPreferences.PREFERENCES.flush();
					
					// tapping the logo 27 times before starting turns on debug mode
					if (logoCount == 27) {
						SfxPlayer.playSfx(Sfx.POWERUP);
						BaseScreen.isDebug = true;
					}

					// Hands the current selections and the stored colour set to the puzzle screen.
					ScreenManager.getInstance().showNewPuzzleScreen(
							selectedDiff, selectedGameMode, selectedCharacter,
							DPreferences.getColorSet(), null);
				}
			});

			// Applies the colour for the restored difficulty, which the label's constructor did
			// not set.
			this.updateDifficulty(selectedDiff);

			this.difficultyTable = new Table();
			this.innerDifficultyTable = new Table();

			this.charTable = new Table();
			this.innerCharTable = new Table();

			// Not modal, so touches still reach the toolbar and logo around this embedded panel.
			setModal(false);

			// The width comes from the name with the most characters, measured in the global font
			// plus 10 pixels, so the centre cell keeps one width while the arrows change the name.
			final float MAX_DIFF_WIDTH = (new GlyphLayout(DFont.getGlobalInstance(),
					getLongestDifficultyName())).width + 10f;

			innerDifficultyTable.row();
			innerDifficultyTable.add(difficultyLabel);
			innerDifficultyTable.row();
			innerDifficultyTable.add(sizeLabel);
			innerDifficultyTable.pack();

			difficultyTable.row();
			if (shouldDifficultyChooserBeShown()) {
				difficultyTable.add(leftDiffArrow).left().height(60).width(60).pad(3);
			}
			difficultyTable.add(innerDifficultyTable)
			.expandX().fillX().pad(5).width(MAX_DIFF_WIDTH).center().pad(3);
			if (shouldDifficultyChooserBeShown()) {
				difficultyTable.add(rightDiffArrow).right().height(60).width(60).pad(3);
			}
			difficultyTable.pack();

			innerCharTable.row();
			innerCharTable.add(charLabel).pad(3);
			innerCharTable.row();
			// The cell is twice the largest idle frame in each direction, e.g. frames up to 24 by
			// 32 give a 48 by 64 cell, so switching characters does not resize the layout.
			innerCharTable.add(charImage).pad(3)
			.height(getTallestCharacterHeight() * 2f)
			.width(getWidestCharacterWidth() * 2f);
			innerCharTable.pack();

			charTable.row();
			if (shouldCharacterChooserBeShown()) {
				charTable.add(leftCharArrow).left().height(60).width(60).pad(3);
			}
			charTable.add(innerCharTable).expandX().fillX().pad(5).width(60).center().pad(5);
			if (shouldCharacterChooserBeShown()) {
				charTable.add(rightCharArrow).right().height(60).width(60).pad(3, 3, 0, 3);
			}
			// The soul button row exists only once CUSTOM_SOULS is unlocked, and updateCharacter
			// then shows the button only for SOUL.
			if (Unlockable.haveBeenUnlocked(Unlockable.CUSTOM_SOULS)) {
				charTable.row();
				charTable.add(soulButton).colspan(3).center().expandX().padTop(-5).padBottom(2);
			}
			charTable.pack();

			// The crown row appears only when every unlock has been achieved.
			if (DPreferences.haveAllUnlocksBeenAchieved()) {
				row();
				add(crownImage).expandX().center().pad(2).height(38);
			}

			row();
			add(difficultyTable).fillX().expandX().expandY().pad(3);
			row();
			add(charTable).expandX().fillX().expandY().pad(3);
			row();
			add(startButton).pad(5).expandX().fillX().padTop(8);
			row();
			pack();
		}

		// the chooser arrows are hidden when only one option has been unlocked

		private boolean shouldCharacterChooserBeShown() {
			int numUnlocked = 0;
			for (Character c : characters) {
				if (c.hasBeenUnlocked()) {
					numUnlocked++;
				}
			}
			return numUnlocked > 1;
		}

		private boolean shouldDifficultyChooserBeShown() {
			int numUnlocked = 0;
			for (Difficulty d : difficulties) {
				if (d.hasBeenUnlocked()) {
					numUnlocked++;
				}
			}
			return numUnlocked > 1;
		}

		private String getLongestDifficultyName() {
			// Compares by character count, not by rendered width; the first of equally long names
			// is kept, and an empty list yields the empty string.
			String longestName = "";
			for (Difficulty d : difficulties) {
				if (d.getName().length() > longestName.length()) {
					longestName = d.getName();
				}
			}
			return longestName;
		}

		private int getTallestCharacterHeight() {
			// Starts at 0, so with no unlocked characters the result is 0 and the image cell
			// collapses.
			int max = 0;
			for (DRegion r : this.idleRegions.values()) {
				if (r.getRegionHeight() > max) {
					max = r.getRegionHeight();
				}
			}
			return max;
		}

		private int getWidestCharacterWidth() {
			int max = 0;
			for (DRegion r : this.idleRegions.values()) {
				if (r.getRegionWidth() > max) {
					max = r.getRegionWidth();
				}
			}
			return max;
		}

		private void updateDifficulty(final Difficulty newDiff) {
			// Set first, since formatDifficultySize reads the field.
			this.selectedDiff = newDiff;
			this.difficultyLabel.setColor(this.selectedDiff.getColor());
			this.difficultyLabel.setText(this.selectedDiff.getName());
			this.sizeLabel.setText(formatDifficultySize());
		}

		private void updateCharacter() {
			updateCharacter(selectedCharacter);
		}

		private void updateCharacter(final Character newCharacter) {
			this.selectedCharacter = newCharacter;
			this.charLabel.setText(this.selectedCharacter.getName());
			this.charImage.setDrawable(new TextureRegionDrawable(
					this.idleRegions.get(this.selectedCharacter)));
			// Scaling is set again on each change; fillX scales the frame to the cell width and
			// keeps its aspect ratio.
			this.charImage.setFillParent(false);
			this.charImage.setScaling(Scaling.fillX);
			// SOUL is tinted with the stored colour for the enclosing screen's current mode, and
			// any other character resets to white so an earlier tint does not linger.
			if (this.selectedCharacter == Character.SOUL) {
				Color soulColor = DPreferences.getSoulColor(selectedGameMode);
				this.charImage.setColor(soulColor);
			}
			else {
				this.charImage.setColor(Color.WHITE);
			}

			this.soulButton.setVisible(
					this.selectedCharacter == 
					Character.SOUL);
		}

		private String formatDifficultySize() {
			// For example, 8 rows and 10 columns give "8 x 10".
			return "" + selectedDiff.getRows() + " x " + selectedDiff.getCols();
		}

		@Override
		public void dispose() {
			// Each arrow button is released before the character resources and the crown texture.
			this.rightDiffArrow.dispose();
			this.leftDiffArrow.dispose();
			this.rightCharArrow.dispose();
			this.leftCharArrow.dispose();
			// Walks the key set, so only the characters unlocked when the panel was built are
			// disposed.
			Iterator<Character> unlockedCharacters = this.idleRegions.keySet().iterator();
			while (unlockedCharacters.hasNext()) {
				unlockedCharacters.next().dispose();
			}
			Assets.unload(Textures.CROWN.getUrl());
		}
	}

}
