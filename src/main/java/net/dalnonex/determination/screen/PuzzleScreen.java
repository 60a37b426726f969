/*
 * Runs one round of a grid puzzle on screen. It builds or receives a puzzle, fades it in, lets the
 * player move by arrow keys or swipes, and ends in victory, loss or exit before handing off to
 * callbacks or a fresh screen. A single GameState field drives everything: render reads it each
 * frame to choose the fade level, whether the player is drawn, whether the clock runs and whether
 * the goal has been reached. Timed libGDX tasks sequence the particle effects and state changes,
 * so most transitions happen a fixed fraction of a second after the call that starts them. Without
 * a supplied puzzle, a placeholder is shown while a background thread builds a solvable one and
 * posts it back to the render thread. The pause and victory dialogs are inner classes that call
 * back into the screen's state methods.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.dalnonex.determination.asset.Assets;
import net.dalnonex.determination.asset.Textures;
import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.particle.BackgroundFx;
import net.dalnonex.determination.particle.ForegroundFx;
import net.dalnonex.determination.particle.Particles;
import net.dalnonex.determination.player.Player;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.puzzle.PuzzleGenerator;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.DNinePatch;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.ui.components.BgmSlider;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.ui.components.DTextButton;
import net.dalnonex.determination.ui.components.SfxSlider;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.window.DDialog;
import net.dalnonex.determination.window.SoulColors;

public class PuzzleScreen extends BaseScreen {

    /**
     * Opacity gained or lost per second during the fades. At 1.15 a full fade from 0 to 1 takes
     * about 0.87 s, which is shorter than LOADING_TIME, so the exit fade reaches 0 before the
     * hand-off task runs.
     */
    public static final float FADE_SPEED = 1.15f;
    /**
     * Seconds added to the clock per misstep in PERSEVERANCE. The value is also appended after
     * "-0:0" in the penalty label, so the label text assumes a single digit.
     */
    private static final int TIME_PENALTY_SECONDS = 3;
    /**
     * Delay from the start of the exit animation to the hand-off. Quick mode multiplies it by
     * 1.25, giving about 1.56 s.
     */
    public static final float LOADING_TIME = 1.25f;
    /**
     * Seconds between the frame that detects the goal and the run of onVictory.
     */
    private static final float VICTORY_PAUSE = 0.15f;
    /**
     * Debug-adjustable ceiling on puzzle opacity, shared by every instance because it is static.
     * Outside debug builds, render uses it only as the target of the LOADING fade and the start of
     * the UNLOADING fade.
     */
    public static float OPAQUE = 1.0f;
    /**
     * Both delays are measured from the call to startGame: the swirl may finish at 0.5 s, and play
     * begins at 1.1 s.
     */
    private static final float SWIRL_FINISH_TIME = 1.1f;
    private static final float SWIRL_FINISH_DELAY = 0.5f;
    /**
     * Set on loss so the puzzle's solution is drawn over the grid until UNLOADING begins.
     */
    private boolean showSolution;
    /**
     * Stays false until the delayed task in startBackgroundParticleEffect runs. Every use of
     * backgroundParticleEffect in render and in startExitAnimation checks it first, and that
     * effect stays null when background effects are off in preferences.
     */
    private boolean drawBackgroundFx = false;
    private PuzzleGenerator puzzleGenerator;
    private Puzzle puzzle;
    private GameplayDialog gameplayDialog;
    /**
     * Seconds since the last change to a state other than PAUSED. The LOADING fade-in and
     * UNLOADING fade-out are computed from it.
     */
    private float stateElapsed = 0;
    /**
     * State to return to after a pause. It only ever holds PLAYING or LOSS, because pause acts
     * only from those states and setPreviousState skips PAUSED.
     */
    private GameState previousState;
    private FitViewport puzzleViewport;
    private OrthographicCamera camera;
    private DTextButton tryAgainButton;
    private DTextButton backButton;
    private DLabel tip;
    private Difficulty difficulty;
    private GameMode gameMode;
    private Character character;
    private boolean drawPlayer;
    private Player player;
    private ShapeRenderer shapeRenderer;
    /**
     * Listeners registered by other code. A non-empty complete list replaces score saving and the
     * automatic new screen at the end of a round.
     */
    private List<CompleteCallback> completeCallbacks;
    private List<LoadedCallback> loadedCallbacks;
    /**
     * Seconds counted only while PLAYING, plus penalties. In PERSEVERANCE the displayed time is
     * the limit minus this value.
     */
    private float timeSpentSeconds;
    /**
     * Scale passed to scaleEffect for the background effect: the effect's base scale times the
     * difficulty's factor, nudged by the debug buttons.
     */
    private float particleScale;

    private Table orangeTable;
    private Table timeTable;
    private Table table;
    private Image orange;
    private DLabel flavorLabel;
    private DTextButton restartButton;
    private ParticleEffect backgroundParticleEffect;
    private BackgroundFx backgroundParticle;
    /**
     * Background effect of the previous screen, passed in so the selection in initialize can step
     * away from it.
     */
    private BackgroundFx lastParticle;
    /**
     * Foreground effects drawn each frame until they complete. It holds every effect loaded by
     * ForegroundFx except DRIP and CRY.
     */
    private HashMap<ForegroundFx, ParticleEffect> foregroundFxes;
    private DLabel time;
    private DLabel timePenalty;
    /**
     * One task instance reused for every penalty flash. libGDX refuses to schedule a task that is
     * already scheduled, so it is cancelled before each reschedule.
     */
    private Task flashPenaltyTask;
    private GameState gameState;
    private Timer timer;
    /**
     * A single task instance, so render checks isScheduled before scheduling it.
     */
    private Task victoryDelayTask;
    private PuzzleCallback timePenaltyCallback;
    /**
     * Thread that builds the solvable puzzle. It only exists when no puzzle was supplied; dispose
     * interrupts it when present.
     */
    private Thread puzzleThread;
    private ColorSets colorSet;
    private VictoryDialog victoryDialog;
    private boolean solvedWithoutMistakes;

    /**
     * Starts in PAUSED so render draws nothing until transitionToPuzzle switches to LOADING. With
     * a ready puzzle, the start timers begin at once. Otherwise a random placeholder with the
     * difficulty's row and column counts fades in while the loader thread works, and startGame
     * runs only after the real puzzle arrives.
     */
    public PuzzleScreen(Puzzle puzzle, Difficulty difficulty, GameMode gameMode, Character character, ColorSets colorSet, BackgroundFx lastBackgroundFx) {
        // PAUSED is the one state that is safe before initialize, since setGameState then skips
        // the dialog and every widget it would touch.
        setGameState(GameState.PAUSED);
        this.character = character;
        this.difficulty = difficulty;
        this.colorSet = colorSet;
        this.gameMode = gameMode;
        this.lastParticle = lastBackgroundFx;
        initialize();

        // A supplied puzzle skips generation and the loader thread, so puzzleGenerator and
        // puzzleThread stay null on this path.
        if (puzzle != null) {
            this.puzzle = puzzle;
            transitionToPuzzle();
            startGame();
        } else {
            puzzleGenerator = new PuzzleGenerator();
            this.puzzle = puzzleGenerator.buildRandomPuzzle(
                    difficulty.getRows(),
                    difficulty.getCols(),
                    colorSet);
            // Entering LOADING before the thread starts means the placeholder is already fading in
            // while generation runs.
            transitionToPuzzle();
            puzzleThread = new Thread(asyncLoadingRunnable);
            puzzleThread.start();
        }
    }

    /**
     * Convenience form that always generates a new puzzle.
     */
    public PuzzleScreen(
            Difficulty difficulty,
            GameMode gameMode,
            Character character,
            ColorSets colorSet,
            BackgroundFx lastBackgroundFx) {
        this(null, difficulty, gameMode, character, colorSet, lastBackgroundFx);
    }

    /**
     * Builds every widget, timer and task before a puzzle exists. The constructor must call it
     * before transitionToPuzzle, which needs the player and state fields created here. The
     * background start task reads puzzle only when it fires on a later frame, after the
     * constructor has assigned it.
     */
    public void initialize() {
        camera = new OrthographicCamera();
        puzzleViewport = new FitViewport(MAX_VIRTUAL_WIDTH, MAX_VIRTUAL_HEIGHT, camera);

        flavorLabel = new DLabel("FLAVOR:");
        flavorLabel.setAlignment(0);

        player = new Player(character, colorSet, gameMode);
        timer = new Timer();
        table = new Table();
        orangeTable = new Table();
        timeTable = new Table();
        gameplayDialog = new GameplayDialog();
        drawPlayer = true;
        shapeRenderer = new ShapeRenderer();

        // PORTAL is allowed to finish immediately. DRIP and CRY are removed from the map, so
        // render never draws them on this screen.
        foregroundFxes = ForegroundFx.loadAllForegroundEffects();
        foregroundFxes.get(ForegroundFx.PORTAL).allowCompletion();
        foregroundFxes.remove(ForegroundFx.DRIP);
        foregroundFxes.remove(ForegroundFx.CRY);

        time = new DLabel("");
        time.setFontScale(2);

        timePenalty = new DLabel("");
        timePenalty.setFontScale(2);
        timePenalty.setColor(Color.RED);

        orange = new Image(Assets.getTexture(Textures.ORANGE));
        timeSpentSeconds = 0;
        completeCallbacks = new ArrayList<>();
        loadedCallbacks = new ArrayList<>();
        solvedWithoutMistakes = true;

        // Toggles the penalty label on each run. Once the round is lost, it forces the label
        // hidden instead of toggling it.
        flashPenaltyTask = new Task() {
            @Override
            public void run() {
                if (gameState != GameState.LOSS) {
                    timePenalty.setVisible(!timePenalty.isVisible());
                } else {
                    timePenalty.setVisible(false);
                }
            }
        };

        // Runs onVictory after VICTORY_PAUSE. By then render has already set the state to VICTORY.
        victoryDelayTask = new Task() {
            @Override
            public void run() {
                onVictory();
            }
        };

        // startGame installs this on the puzzle only in PERSEVERANCE. Missteps outside PLAYING,
        // such as during the victory pause, add no time and leave solvedWithoutMistakes unchanged.
        timePenaltyCallback = new PuzzleCallback() {
            @Override
            public void onMisstep() {
                if (gameState == GameState.PLAYING) {
                    applyTimePenalty(TIME_PENALTY_SECONDS);
                    solvedWithoutMistakes = false;
                }
            }
        };

        // Restart sends the player back to the start tile through restartPlayer. It does not reset
        // timeSpentSeconds.
        restartButton = new DTextButton(
                "Restart",
                null);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                restartPlayer();
            }
        });

        tryAgainButton = new DTextButton(
                "Try Again");
        tryAgainButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startExitAnimation();
            }
        });
        // Try Again and Back to Title start hidden. onLoss reveals them once the shatter effect
        // has played.
        tryAgainButton.setVisible(false);

        backButton = new DTextButton(
                "Back to Title",
                Sfx.DENY);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ScreenManager.getInstance().showScreen(new TitleScreen());
            }
        });
        backButton.setVisible(false);

        tip = new DLabel("");
        tip.setAlignment(Align.bottom);
        tip.setWrap(true);

        // The gear button pauses the game rather than opening settings directly. pause ignores the
        // click outside PLAYING and LOSS.
        setOptionsButtonBehavior(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SfxPlayer.playSfx(Sfx.SELECT2);
                pause();
            }
        });

        orangeTable.setBackground(DNinePatch.getInstance());
        orangeTable.add(flavorLabel).uniformX();
        // On XHARD the orange sits beside the label at its natural size with padding. Other
        // difficulties put it on its own row below the label at 64 by 64.
        if (difficulty != Difficulty.XHARD) {
            orangeTable.row();
            orangeTable.add(orange).size(64, 64);
        } else {
            orangeTable.add(orange).pad(5f);
        }
        orangeTable.pack();

        timeTable.add(timePenalty);
        timeTable.row();
        timeTable.add(time);

        // The top row has four cells: Restart, the two end-of-round buttons sharing equal width,
        // and an empty cell whose 180 minimum matches Restart's, so the middle pair stays
        // centered.
        table.row();
        table.add(restartButton).top().left().pad(15).minWidth(180);
        table.add(backButton).top().pad(30).fillX().expandX().uniformX();
        table.add(tryAgainButton).top().pad(30).fillX().expandX().uniformX();
        table.add().minWidth(180);

        // Debug builds add a grid of test buttons grouped by color. After this block the whole
        // table, normal buttons included, is drawn at 40% alpha.
        if (isDebug()) {
            DTextButton skip = new DTextButton(
                    "Skip",
                    null,
                    new DTextButton.DTextButtonStyle(Color.YELLOW));
            skip.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Hides the clock and exits. onVictory is never called on this path, so no
                    // score is recorded.
                    time.setVisible(false);
                    startExitAnimation();
                }
            });
            DTextButton victory = new DTextButton(
                    "Win",
                    null,
                    new DTextButton.DTextButtonStyle(Color.YELLOW));
            victory.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Sets VICTORY before onVictory so the Again button in the victory dialog
                    // accepts clicks.
                    setGameState(GameState.VICTORY);
                    onVictory();
                }
            });
            DTextButton die = new DTextButton(
                    "Die",
                    null,
                    new DTextButton.DTextButtonStyle(Color.YELLOW));
            die.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onLoss(false);
                }
            });
            DTextButton fxButton = new DTextButton(
                    "Next FX",
                    null,
                    new DTextButton.DTextButtonStyle(Color.GREEN));
            fxButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.POWERUP);
                    // Cycles to the next effect in the mode's list, wrapping to index 0 after the
                    // last, and unloads the current effect's asset before loading the next.
                    // Example: with four effects and the current one at index 3, next becomes 4,
                    // wraps to 0, and the tip shows "[ 1 / 4 ]".
                    List<BackgroundFx> possibleValues = gameMode.getBackgroundEffects();
                    int currentIndex = possibleValues.indexOf(backgroundParticle);
                    int next = currentIndex + 1;
                    if (next > possibleValues.size() - 1) {
                        next = 0;
                    }
                    String backgroundFxUrl = backgroundParticle.getEffect().getUrl();
                    Assets.unload(backgroundFxUrl);
                    backgroundParticle = possibleValues.get(next);
                    tip.setText("[ " + (next + 1) + " / " + possibleValues.size() + " ] " + backgroundParticle.name());
                    backgroundParticleEffect = Assets.getParticleEffect(backgroundParticle.getEffect());
                    startBackgroundParticleEffect(backgroundParticleEffect, backgroundParticle);
                }
            });
            DTextButton fxButtonM5 = new DTextButton(
                    "FX -5%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.GREEN));
            fxButtonM5.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.POWERUP);
                    // Each click changes the factor by 0.05 and restarts the effect from its
                    // offset, so the new scale shows at once.
                    particleScale -= 0.05f;
                    tip.setText(particleScale + "%");
                    backgroundParticleEffect.reset();
                    backgroundParticleEffect.scaleEffect(particleScale);
                    backgroundParticleEffect.start();
                    backgroundParticleEffect.update(backgroundParticle.getOffset());
                }
            });
            DTextButton fxButton5 = new DTextButton(
                    "FX +5%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.GREEN));
            fxButton5.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.POWERUP);
                    particleScale += 0.05f;
                    tip.setText(particleScale + "%");
                    backgroundParticleEffect.reset();
                    backgroundParticleEffect.scaleEffect(particleScale);
                    backgroundParticleEffect.start();
                    backgroundParticleEffect.update(backgroundParticle.getOffset());
                }
            });
            DTextButton zoomOut = new DTextButton(
                    "Zoom -5%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.CYAN));
            zoomOut.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.VICTORY);
                    // A larger camera.zoom shows more of the world, so the "Zoom -5%" button adds
                    // 0.05 and "Zoom +5%" subtracts it.
                    camera.zoom += 0.05f;
                    tip.setText("" + camera.zoom);
                }
            });
            DTextButton zoomIn = new DTextButton(
                    "Zoom +5%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.CYAN));
            zoomIn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SfxPlayer.playSfx(Sfx.VICTORY);
                    camera.zoom -= 0.05f;
                    tip.setText("" + camera.zoom);
                }
            });
            DTextButton opacityDown = new DTextButton(
                    "Opacity -25%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.PURPLE));
            opacityDown.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The bound is checked before each 0.25 step. Steps of 0.25 are exact in
                    // float, so the value lands exactly on 0 or 1 and never passes them.
                    if (OPAQUE > 0) {
                        SfxPlayer.playSfx(Sfx.ORANGE);
                        OPAQUE -= 0.25f;
                    }
                }
            });
            DTextButton opacityUp = new DTextButton(
                    "Opacity +25%",
                    null,
                    new DTextButton.DTextButtonStyle(Color.PURPLE));
            opacityUp.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (OPAQUE < 1.0f) {
                        SfxPlayer.playSfx(Sfx.ORANGE);
                        OPAQUE += 0.25f;
                    }
                }
            });
            table.row();
            table.add(skip).colspan(2).align(Align.left).pad(8);
            table.add(fxButton5).colspan(2).align(Align.right).pad(8);
            table.row();
            table.add(victory).colspan(2).align(Align.left).pad(8);
            table.add(fxButton).colspan(2).align(Align.right).pad(8);
            table.row();
            table.add(die).colspan(2).align(Align.left).pad(8);
            table.add(fxButtonM5).colspan(2).align(Align.right).pad(8);
            table.row();
            table.add(zoomIn).colspan(2).align(Align.left).pad(8);
            table.add(opacityUp).colspan(2).align(Align.right).pad(8);
            table.row();
            table.add(zoomOut).colspan(2).align(Align.left).pad(8);
            table.add(opacityDown).colspan(2).align(Align.right).pad(8);
            table.row();

            table.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0.40f);
        }

        // The expanding row pushes the flavor box, tip and clock to the bottom edge. The tip spans
        // two columns so it sits under the middle buttons.
        table.row().expandY();
        table.add(orangeTable).bottom().left().pad(15);
        table.add(tip).bottom().center().pad(15).fill().colspan(2).padBottom(55).fillY();
        table.add(timeTable).bottom().right().pad(15);
        table.row();
        table.setFillParent(true);

        table.pack();
        addActorToStage(table);

        // A background effect is chosen only when enabled. Otherwise backgroundParticle stays null
        // and nothing is drawn behind the puzzle.
        if (DPreferences.getBackgroundFxEnabled()) {
            Random random = new Random();
            int next;
            int step;
            List<BackgroundFx> possibleValues = gameMode.getBackgroundEffects();
            // Pick an effect other than the previous one
            do {
                // step is 1 or 2. With a previous effect, the candidate is its index plus step,
                // which can never equal that index, so the loop ends on the first pass. With none,
                // indexOf gives -1 and any random index ends it.
                step = random.nextInt(2) + 1;
                if (lastParticle != null) {
                    next = possibleValues.indexOf(lastParticle) + step;
                } else {
                    next = random.nextInt(possibleValues.size());
                }
            } while (next == possibleValues.indexOf(lastParticle));
            backgroundParticle = possibleValues.get(next + step > possibleValues.size() ? step - 1 : next);
            backgroundParticleEffect = Assets.getParticleEffect(backgroundParticle.getEffect());
            startBackgroundParticleEffect(backgroundParticleEffect, backgroundParticle);
        }
    }

    @Override
    public void show() {
        // Order matters here. The multiplexer offers each event to the processors in turn and
        // stops at the first that returns true. The key detector returns true for every key, so
        // key events never reach the gesture detector.
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(new PuzzleScreenInputDetector());
        inputMultiplexer.addProcessor(new GestureDetector(new PuzzleScreenInputDetector()));
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        // Per frame, the background effect is drawn first, then the puzzle through the shape
        // renderer. The solution, the player and the foreground effects follow in one sprite
        // batch. The time-out and goal checks come after drawing, and super.render runs last
        // except while LOADING.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (gameState != GameState.PAUSED) {
            stateElapsed += delta;
            // Opacity is 1 while playing, or OPAQUE in debug builds. During LOADING it rises from
            // 0 at FADE_SPEED per second: 0.5 s in gives 0.575, and it reaches 1 near 0.87 s.
            // During UNLOADING it falls the same way from OPAQUE and is floored at 0.
            float opaque = 1.0f;
            if (isDebug()) {
                opaque = OPAQUE;
            }
            if (gameState == GameState.LOADING) {
                opaque = Math.min(stateElapsed * FADE_SPEED, OPAQUE);
            } else if (gameState == GameState.UNLOADING) {
                opaque = Math.max(0.0f, OPAQUE - stateElapsed * FADE_SPEED);
            }
            puzzleViewport.apply();
            camera.update();
            if (drawBackgroundFx) {
                spriteBatch.begin();
                // A completed effect is skipped. startExitAnimation calls allowCompletion, which
                // lets existing particles finish before the effect reports complete.
                if (!backgroundParticleEffect.isComplete()) {
                    backgroundParticleEffect.draw(spriteBatch, delta);
                }
                spriteBatch.end();
            }

            shapeRenderer.setProjectionMatrix(puzzleViewport.getCamera().combined);
            puzzle.draw(shapeRenderer, spriteBatch, gameState, delta, opaque);

            spriteBatch.begin();
            spriteBatch.setProjectionMatrix(puzzleViewport.getCamera().combined);
            if (showSolution && gameState != GameState.UNLOADING) {
                puzzle.drawSolution(spriteBatch, opaque);
            }
            // The flavor box only shows while PLAYING and while the player is in the orange state.
            orangeTable.setVisible(player.isOrangey() && gameState == GameState.PLAYING);
            // While LOADING, the player is hidden and the clock is stopped. The clock advances
            // only in PLAYING, so pauses, the victory pause and the exit fade add no time.
            if (gameState != GameState.LOADING) {
                if (drawPlayer) {
                    player.draw(spriteBatch, puzzle, delta);
                }
                if (gameState == GameState.PLAYING) {
                    addToTimeElapsed(delta);
                }
            }

            for (ForegroundFx key : foregroundFxes.keySet()) {
                ParticleEffect foregroundFx = foregroundFxes.get(key);
                if (!foregroundFx.isComplete()) {
                    foregroundFx.draw(spriteBatch, delta);
                }
            }
            spriteBatch.end();

            // Checked in the same frame as the clock update. hasTimeRunOut compares strictly, so
            // the loss triggers on the first frame past the limit.
            if (gameMode == GameMode.PERSEVERANCE && gameState == GameState.PLAYING && hasTimeRunOut()) {
                onLoss(false);
            }

            // Reaching the goal switches to VICTORY at once, which stops the clock and makes
            // movePlayer ignore input. onVictory is then scheduled VICTORY_PAUSE later on libGDX's
            // shared timer.
            if (player.getCoordinate().equals(puzzle.getGoalCoords())
                    && gameState == GameState.PLAYING) {
                setGameState(GameState.VICTORY);
                if (!victoryDelayTask.isScheduled()) {
                    Timer.schedule(victoryDelayTask, VICTORY_PAUSE);
                }
            }
        }
        if (gameState != GameState.LOADING) {
            super.render(delta);
        }
    }

    /**
     * Every state except PAUSED hides the pause dialog and restarts stateElapsed, which the fades
     * measure from. UNLOADING also hides every on-screen control, including the victory dialog if
     * one was created.
     */
    private void setGameState(GameState gameState) {
        this.gameState = gameState;
        if (gameState != GameState.PAUSED) {
            gameplayDialog.hide();
            stateElapsed = 0.0f;
        }
        if (gameState == GameState.UNLOADING) {
            if (this.victoryDialog != null) {
                this.victoryDialog.setVisible(false);
            }
            tryAgainButton.setVisible(false);
            backButton.setVisible(false);
            restartButton.setVisible(false);
            tip.setVisible(false);
            getGearButton().setVisible(false);
        }
    }

    /**
     * Strictly greater: with a 60 s limit, exactly 60.0 s spent is not yet a loss.
     */
    private boolean hasTimeRunOut() {
        return timeSpentSeconds > difficulty.getTimeLimitSeconds();
    }

    /**
     * Both tasks run on the screen's own timer, which dispose stops. The second task sets
     * gameState directly rather than through setGameState, so stateElapsed keeps counting from
     * LOADING and the pause dialog is not touched. In PERSEVERANCE it installs the penalty
     * callback and calls addToTimeElapsed(0) so the countdown label shows the full time left
     * before play starts.
     */
    private void startGame() {
        timer.scheduleTask(new Task() {
            @Override
            public void run() {
                foregroundFxes.get(ForegroundFx.SWIRL_IN).allowCompletion();
            }
        }, SWIRL_FINISH_DELAY);
        timer.scheduleTask(new Task() {
            @Override
            public void run() {
                gameState = GameState.PLAYING;
                playParticleEffect(Particles.RELEASE, Sfx.GAME_START, player.getCoordinate());
                player.lilRumble();
                if (gameMode == GameMode.PERSEVERANCE) {
                    puzzle.setPuzzleCallback(timePenaltyCallback);
                    addToTimeElapsed(0);
                }
                if (!loadedCallbacks.isEmpty()) {
                    for (LoadedCallback callback : loadedCallbacks) {
                        callback.onLoaded();
                    }
                }
            }
        }, SWIRL_FINISH_TIME);
    }

    /**
     * Runs once per win, from the victory task or the debug button. With completion callbacks or
     * in TUTORIAL it exits at once and saves no score. Otherwise it stores the result and waits
     * for any unlock messages to be accepted. It then shows the victory dialog or, in quick mode,
     * flashes the final time and exits. The time is trimmed to one decimal first, so the saved,
     * flashed and displayed values agree.
     */
    private void onVictory() {
        player.setJogFrequency(0.06f);
        restartButton.setVisible(false);
        setOptionsButtonVisible(false);
        playParticleEffect(Particles.PORTAL, null, player.getCoordinate());
        timeSpentSeconds = trimFloatToOneDecimal(timeSpentSeconds);
        if (!completeCallbacks.isEmpty() || gameMode == GameMode.TUTORIAL) {
            startExitAnimation();
        } else {
            final boolean isHiScore = DPreferences.updateHighScoreAndCounts(difficulty, gameMode, timeSpentSeconds, player.getGreenStepCount(), colorSet);
            DPreferences.triggerAnyUnlockedMessages(rootStage, new DPreferences.RewardCallback() {
                @Override
                public void onAllAccepted() {
                    if (isHiScore) {
                        SfxPlayer.playSfx(Sfx.HISCORE);
                    } else {
                        SfxPlayer.playSfx(Sfx.VICTORY);
                    }
                    if (!DPreferences.getQuickModeEnabled()) {
                        victoryDialog = new VictoryDialog(timeSpentSeconds, gameMode, difficulty, isHiScore);
                        victoryDialog.show();
                    } else {
                        displayEndTime(isHiScore);
                        startExitAnimation();
                    }
                }
            });
        }
        // Runs whichever branch was taken; the unlock callback above may fire later than this
        // reset.
        player.resetState();
    }

    /**
     * Shows the final time, in cyan for a new high score. It then toggles visibility six times 0.2
     * s apart (the first run plus five repeats), which leaves the label visible.
     */
    private void displayEndTime(boolean isHiScore) {
        time.setVisible(true);
        time.setText(DPreferences.formatTime(trimFloatToOneDecimal(timeSpentSeconds)));
        time.setColor(isHiScore ? SoulColors.CYAN.getColor() : Color.WHITE);
        Timer.schedule(new Task() {
            @Override
            public void run() {
                time.setVisible(!time.isVisible());
            }
        }, 0, 0.2f, 5);
    }

    /**
     * Formats with US symbols so the decimal point is always '.', which Float.valueOf needs to
     * parse the text back. The pattern keeps at most one fraction digit: 12.36 becomes "12.4" and
     * then 12.4, and 7.0 becomes "7" and then 7.0.
     */
    private Float trimFloatToOneDecimal(float f) {
        DecimalFormatSymbols customSymbol = new DecimalFormatSymbols(Locale.US);
        customSymbol.setDecimalSeparator('.');
        customSymbol.setGroupingSeparator(',');
        return Float.valueOf(new DecimalFormat("###.#", customSymbol).format(f));
    }

    /**
     * With 3 seconds the label reads "-0:03". The task is cancelled before rescheduling because an
     * already scheduled task cannot be scheduled again. Its ten runs (the first plus nine repeats)
     * start 0.3 s apart from hidden, so the label ends hidden about 2.7 s later.
     */
    private void applyTimePenalty(int seconds) {
        timePenalty.setText("-0:0" + seconds);
        flashPenaltyTask.cancel();
        Timer.schedule(flashPenaltyTask, 0, 0.3f, 9);
        timePenalty.setVisible(false);
        addToTimeElapsed(seconds);
    }

    /**
     * Called once per playing frame with delta and once per penalty. In PERSEVERANCE it refreshes
     * the countdown: with a 60 s limit and 56.2 s spent, 3.8 s remain, which is under 5 and turns
     * the label red. Other modes only accumulate and leave the label untouched.
     */
    private void addToTimeElapsed(float seconds) {
        timeSpentSeconds += seconds;
        if (gameMode == GameMode.PERSEVERANCE) {
            float timeLeft = difficulty.getTimeLimitSeconds() - timeSpentSeconds;
            if (timeLeft < 5f) {
                time.setColor(Color.RED);
            } else {
                time.setColor(Color.YELLOW);
            }
            time.setText(DPreferences.formatTime(trimFloatToOneDecimal(timeLeft)));
        }
    }

    /**
     * The LOSS check makes repeated calls harmless, for example a debug Die after a time-out. On
     * the screen's timer, the death sound and the solution come at once. The shatter effect,
     * tinted with the character's color, plays 1.25 s later and hides the player. One second after
     * that, it either exits automatically or shows Try Again and Back to Title.
     */
    private void onLoss(boolean autoContinue) {
        if (gameState != GameState.LOSS) {
            SfxPlayer.playSfx(Sfx.DEATH);
            setGameState(GameState.LOSS);
            if (gameMode == GameMode.PERSEVERANCE) {
                time.setText("0:00.0");
                time.setColor(Color.RED);
            }
            showSolution = true;
            restartButton.setVisible(false);
            setOptionsButtonVisible(false);
            player.megaRumble();
            stopTimePenaltyFlash();
            timer.scheduleTask(new Task() {
                @Override
                public void run() {
                    playParticleEffect(
                            Particles.SHATTER,
                            Sfx.SHATTER,
                            player.getCoordinate(),
                            player.getCharacter().getPrimaryColor(gameMode));
                    drawPlayer = false;
                    timer.scheduleTask(new Task() {
                        @Override
                        public void run() {
                            if (autoContinue) {
                                startExitAnimation();
                            } else {
                                backButton.setVisible(true);
                                tryAgainButton.setVisible(true);
                            }
                        }
                    }, 1f);
                }
            }, 1.25f);
        }
    }

    private void stopTimePenaltyFlash() {
        flashPenaltyTask.cancel();
        timePenalty.setVisible(false);
    }

    /**
     * Refits the viewport and recomputes the zoom, which also discards any debug zoom change.
     */
    @Override
    public void resize(int width, int height) {
        puzzleViewport.update(width, height, true);
        zoomAndCenterCameraToFit();
        super.resize(width, height);
    }

    /**
     * particleScale is computed now but applied only when the task runs after the entry's delay.
     * The effect is then centered on the puzzle and advanced by the entry's offset in seconds, so
     * it starts partway through its simulation.
     */
    private void startBackgroundParticleEffect(final ParticleEffect backgroundParticleEffect, final BackgroundFx backgroundEffect) {
        Gdx.app.log("Today's weather: ", backgroundParticle.name() + " at scale " + backgroundEffect.getBaseScale()
                + ", delay of " + backgroundEffect.getDelay() + ", and offset of " + backgroundEffect.getOffset());
        particleScale = backgroundEffect.getBaseScale() * difficulty.getParticleScale();
        timer.scheduleTask(new Task() {
            @Override
            public void run() {
                float x = puzzle.getWidth() / 2f * TILE_SIZE;
                float y = puzzle.getHeight() / 2f * TILE_SIZE;
                backgroundParticleEffect.reset();
                backgroundParticleEffect.setPosition(x, y);
                backgroundParticleEffect.scaleEffect(particleScale);
                backgroundParticleEffect.start();
                backgroundParticleEffect.update(backgroundEffect.getOffset());
                drawBackgroundFx = true;
            }
        }, backgroundEffect.getDelay());
    }

    /**
     * Delegates with no tint.
     */
    private void playParticleEffect(Particles particleEffect, Sfx sfx, Coordinate coordinate) {
        playParticleEffect(particleEffect, sfx, coordinate, null);
    }

    /**
     * Converts a tile coordinate to the pixel center of that tile: x times TILE_SIZE plus half a
     * tile, and the same for y.
     */
    private void playParticleEffect(Particles particleEffect, Sfx sfx, Coordinate coordinate, Color color) {
        playParticleEffect(particleEffect, sfx,
                coordinate.x * TILE_SIZE + TILE_SIZE / 2,
                coordinate.y * TILE_SIZE + TILE_SIZE / 2,
                color);
    }

    /**
     * The sound is optional. A non-null color replaces the tint gradient of the first emitter
     * only, with that single RGB color; other emitters keep their own tint.
     */
    private void playParticleEffect(Particles particleEffect, Sfx sound, float x, float y, Color color) {
        ParticleEffect effect = Assets.getParticleEffect(particleEffect);
        if (sound != null) {
            SfxPlayer.playSfx(sound);
        }
        if (color != null) {
            ParticleEmitter.GradientColorValue tint = effect.getEmitters().get(0).getTint();
            tint.setColors(new float[]{color.r, color.g, color.b});
        }
        effect.setPosition(x, y);
        effect.start();
    }

    /**
     * Centers the camera on the puzzle. The zoom is the square root of the tile count divided by
     * the difficulty's offset plus 13.5, floored to two decimals. Example: a 10 by 10 puzzle with
     * offset 0 gives 10 / 13.5 = 0.7407, so the zoom is 0.74.
     */
    private void zoomAndCenterCameraToFit() {
        float tileCount = puzzle.getWidth() * puzzle.getHeight();
        Vector3 position = new Vector3(
                puzzle.getWidth() * TILE_SIZE / 2,
                puzzle.getHeight() * TILE_SIZE / 2,
                0);
        camera.position.set(position);
        float newZoom = (float)Math.sqrt(tileCount) / (difficulty.getZoomOffset() + 13.5f);
        camera.zoom = ((float)Math.floor(newZoom * 100) / 100);
        camera.update();
    }

    /**
     * Resets the player and places it on the start tile used by both the entry path and the
     * restart path.
     */
    private void setUpPlayer() {
        player.resetState();
        player.setPosition(new Coordinate(
                puzzle.getHeight() / 2, 0));
    }

    /**
     * The restart button stays disabled until the reappear task runs 1 s later, so a second click
     * cannot start another return while one is pending. The clock keeps running throughout because
     * the state stays PLAYING.
     */
    private void restartPlayer() {
        drawPlayer = false;
        restartButton.setTouchable(Touchable.disabled);
        playParticleEffect(Particles.RETURN, Sfx.SWOOSH, player.getCoordinate());
        setUpPlayer();
        timer.scheduleTask(new Task() {
            @Override
            public void run() {
                drawPlayer = true;
                playParticleEffect(Particles.REAPPEAR, Sfx.BOOM, player.getCoordinate());
                player.lilRumble();
                restartButton.setTouchable(Touchable.enabled);
            }
        }, 1f);
    }

    /**
     * Ends the round visually and hands off after LOADING_TIME. After a win or a skip, the player
     * vanishes in flames. After a loss, the reform effect plays and both end buttons are disabled,
     * so a second click cannot queue another exit. The delayed task then either notifies every
     * complete callback or requests a new screen with the same settings, passing the current
     * background effect as that screen's previous one.
     */
    private void startExitAnimation() {
        boolean isQuick = DPreferences.getQuickModeEnabled();
        if (drawBackgroundFx) {
            backgroundParticleEffect.allowCompletion();
        }
        if (gameState != GameState.LOSS) {
            drawPlayer = false;
            playParticleEffect(Particles.FLAMES, Sfx.SWOOSH, player.getCoordinate());
        } else {
            playParticleEffect(Particles.REFORM, Sfx.BOOM, new Coordinate(0, player.getCoordinate().x), player.getCharacter().getPrimaryColor(gameMode));
            backButton.setTouchable(Touchable.disabled);
            tryAgainButton.setTouchable(Touchable.disabled);
        }
        setGameState(GameState.UNLOADING);
        if (foregroundFxes.containsKey(ForegroundFx.PORTAL)) {
            foregroundFxes.get(ForegroundFx.PORTAL).allowCompletion();
        }
        timer.scheduleTask(new Task() {
            @Override
            public void run() {
                if (!completeCallbacks.isEmpty()) {
                    for (CompleteCallback callback : completeCallbacks) {
                        callback.onComplete(puzzle, difficulty, gameMode, timeSpentSeconds);
                    }
                } else {
                    ScreenManager.getInstance().showNewPuzzleScreen(difficulty, gameMode, character, colorSet, backgroundParticle);
                }
            }
        }, isQuick ? LOADING_TIME * 1.25f : LOADING_TIME);
    }

    /**
     * Puts the player on the start tile, enters LOADING so the puzzle fades in, and plays the
     * swirl at the player's tile.
     */
    private void transitionToPuzzle() {
        player.setPosition(new Coordinate(
                puzzle.getHeight() / 2,
                0));
        setGameState(GameState.LOADING);
        setUpPlayer();
        playParticleEffect(Particles.SWIRL_IN, Sfx.GENERATION, player.getCoordinate());
    }

    private void setPuzzle(Puzzle puzzle) {
        this.puzzle = puzzle;
    }

    /**
     * Runs on the loader thread and uses only the generator and the configuration fields. The swap
     * is posted to the render thread, so disposing the placeholder and assigning puzzle never
     * happen in the middle of a frame.
     */
    private final Runnable asyncLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            final Puzzle realPuzzle = puzzleGenerator.buildSolvablePuzzle(
                    difficulty.getRows(),
                    difficulty.getCols(),
                    gameMode,
                    colorSet);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    puzzle.dispose();
                    setPuzzle(realPuzzle);
                    startGame();
                }
            });
        }
    };

    /**
     * Moves are accepted only while PLAYING and only when the player has no queued movement. Input
     * that arrives during a move is dropped rather than buffered.
     */
    private void movePlayer(Direction direction) {
        if (gameState == GameState.PLAYING) {
            if (player.isQueueEmpty()) {
                player.move(puzzle, direction);
            }
        }
    }

    /**
     * Replaces the bottom tip text; the debug buttons also write here.
     */
    public void setTip(String tip) {
        this.tip.setText(tip);
    }

    /**
     * libGDX pause hook, also reached from the gear button. From PLAYING or LOSS it hides the
     * controls, remembers the state and shows the pause dialog. TUTORIAL pauses without a dialog.
     */
    @Override
    public void pause() {
        if (gameState == GameState.PLAYING || gameState == GameState.LOSS) {
            table.setVisible(false);
            setOptionsButtonVisible(false);
            setPreviousState(gameState);
            setGameState(GameState.PAUSED);
            if (gameMode != GameMode.TUTORIAL) {
                gameplayDialog.show();
            }
        }
    }

    /**
     * Only TUTORIAL resumes automatically. Other modes stay paused until a dialog button calls
     * realResume.
     */
    @Override
    public void resume() {
        if (gameMode == GameMode.TUTORIAL && gameState == GameState.PAUSED) {
            realResume();
        }
    }

    private void setPreviousState(GameState gameState) {
        if (gameState != GameState.PAUSED) {
            previousState = gameState;
        }
    }

    /**
     * Restores the state saved by pause and re-fits the camera. setGameState then hides the
     * dialog, because that state is never PAUSED.
     */
    private void realResume() {
        zoomAndCenterCameraToFit();
        table.setVisible(true);
        setOptionsButtonVisible(true);
        setGameState(previousState);
    }

    /**
     * Serves both as a plain input processor for keys and, wrapped in a GestureDetector, as a
     * swipe listener. Only keyDown and fling act; the other gesture methods return false so those
     * events pass on.
     */
    private class PuzzleScreenInputDetector extends InputAdapter implements GestureDetector.GestureListener {
        @Override
        public boolean keyDown(int keycode) {
            if (gameState == GameState.PLAYING) {
                if (isDebug()) {
                    if (Gdx.input.isKeyPressed(Input.Keys.A)) {
                        camera.zoom += 0.25f;
                    } else if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
                        camera.zoom -= 0.25f;
                    }
                    if (Gdx.input.isKeyPressed(Input.Keys.Z)) {
                        startExitAnimation();
                    } else if (Gdx.input.isKeyPressed(Input.Keys.X)) {
                        onLoss(false);
                    }
                }
                if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
                    movePlayer(Direction.LEFT);
                } else if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
                    movePlayer(Direction.RIGHT);
                } else if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
                    movePlayer(Direction.UP);
                } else if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
                    movePlayer(Direction.DOWN);
                }
            }
            return true;
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            return false;
        }

        @Override
        public boolean longPress(float x, float y) {
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            // A diagonal fling goes to the axis with the larger speed; equal components match no
            // branch and are ignored. Screen y grows downward, so a negative velocityY is an
            // upward swipe.
            if (gameState == GameState.PLAYING) {
                if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    movePlayer(Direction.RIGHT);
                } else if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    movePlayer(Direction.LEFT);
                } else if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    movePlayer(Direction.DOWN);
                } else if (velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    movePlayer(Direction.UP);
                }
            }
            return true;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            return false;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public boolean zoom(float initialDistance, float distance) {
            return false;
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return false;
        }

        @Override
        public void pinchStop() {

        }
    }

    /**
     * Interrupts the loader thread when one was started, then stops the screen's own timer last.
     */
    @Override
    public void dispose() {
        super.dispose();
        Particles.unloadAllParticleEffects();
        if (puzzleThread != null) {
            puzzleThread.interrupt();
        }
        player.dispose();
        gameplayDialog.dispose();
        puzzle.dispose();
        timer.stop();
    }

    /**
     * Registering a complete callback changes how a round ends: onVictory skips score saving, and
     * startExitAnimation calls the callbacks instead of opening a new screen.
     */
    public void registerCompleteCallback(CompleteCallback completeCallback) {
        completeCallbacks.add(completeCallback);
    }

    public void deregisterCompleteCallback(CompleteCallback completeCallback) {
        completeCallbacks.remove(completeCallback);
    }

    /**
     * Loaded callbacks run when play begins, inside the delayed task in startGame.
     */
    public void registerLoadedCallback(LoadedCallback loadedCallback) {
        loadedCallbacks.add(loadedCallback);
    }

    public void deregisterLoadedCallback(LoadedCallback loadedCallback) {
        loadedCallbacks.remove(loadedCallback);
    }

    @Override
    public Stage getStage() {
        return rootStage;
    }

    /**
     * Pause menu shown on the root stage. Every button except Back to Title calls realResume
     * first, so the paused state is restored before its action runs.
     */
    public class GameplayDialog extends DDialog implements Disposable {
        private BgmSlider bgmSlider = new BgmSlider();
        private SfxSlider sfxSlider = new SfxSlider();
        private DLabel headingLabel = new DLabel("- PAUSED -", new DLabel.DLabelStyle(Color.YELLOW));
        private Table buttonTable = new Table();
        private DTextButton newButton;
        private DTextButton solutionButton;
        private DTextButton titleButton;
        private DTextButton resumeButton;

        public GameplayDialog() {
            super(PuzzleScreen.this.rootStage);
            PuzzleScreen.this.setSettingsDialogParent(this);
            newButton = new DTextButton(
                    "New Puzzle",
                    null);
            newButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The PAUSED check ignores clicks once the dialog has been left. realResume
                    // restores PLAYING or LOSS, so startExitAnimation picks the matching effect.
                    if (gameState == GameState.PAUSED) {
                        realResume();
                        time.setVisible(false);
                        startExitAnimation();
                    }
                }
            });
            solutionButton = new DTextButton(
                    "Show Solution",
                    null);
            solutionButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // If the pause came from a loss, onLoss returns early because the restored
                    // state is already LOSS. Otherwise it ends the round and shows the solution.
                    realResume();
                    onLoss(false);
                    hide();
                }
            });

            titleButton = new DTextButton(
                    "Back to Title",
                    Sfx.DENY);
            titleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ScreenManager.getInstance().showScreen(new TitleScreen());
                 }
            });

            resumeButton = new DTextButton(
                    "Resume",
                    Sfx.DENY);
            resumeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    realResume();
                    hide();
                }
            });

            buttonTable.row();
            buttonTable.add(newButton).expandX().fillX().uniformX().pad(2);
            buttonTable.add(solutionButton).expandX().fillX().uniformX().pad(2);
            buttonTable.row();
            buttonTable.add(titleButton).expandX().pad(2).colspan(2).fillX();

            buttonTable.pack();
            row();
            add(headingLabel).pad(10);
            row();
            add(bgmSlider).expandX().fillX().padTop(5);
            row();
            add(sfxSlider).expandX().fillX().padBottom(5);
            row();
            add(buttonTable).pad(10);
            row();
            add(resumeButton).pad(10).fillX();
            pack();
        }

        @Override
        public void dispose() {
            // Nothing to dispose
        }
    }

    /**
     * Results dialog built from the trimmed time. The mode and difficulty names use libGDX color
     * markup, where "[#...]" sets a color and "[]" restores the previous one.
     */
    public class VictoryDialog extends DDialog {
        private DLabel victoryLabel = new DLabel("Victory Get!", new DLabel.DLabelStyle(Color.YELLOW));
        private DLabel timeLabel;
        /**
         * Shadows the screen's clock label inside this class; use PuzzleScreen.this.time to reach
         * the clock.
         */
        private DLabel time;
        private DLabel hiScoreLabel;
        private DLabel hiScore;
        private DLabel newHi;
        private DLabel modeDiffLabel;

        private DTextButton titleButton;
        private DTextButton againButton;

        /**
         * Also shadows the screen's field of the same name.
         */
        private Table timeTable;
        private Table buttonTable;

        private Task flashNewTask;

        protected VictoryDialog(float timeSeconds, GameMode gameMode, Difficulty difficulty, boolean isHiScore) {
            super(PuzzleScreen.this.rootStage);
            victoryLabel.setFontScale(1.2f);
            timeLabel = new DLabel("Time:", new DLabel.DLabelStyle(Color.WHITE));
            timeLabel.setFontScale(1.2f);
            time = new DLabel(DPreferences.formatTime(timeSeconds));
            time.setFontScale(1.2f);
            hiScoreLabel = new DLabel("Hi-Score:", new DLabel.DLabelStyle(isHiScore ? Color.YELLOW : Color.WHITE));
            hiScoreLabel.setFontScale(1.2f);
            // onVictory saves the result before creating this dialog, so the stored best read here
            // already includes the current run.
            hiScore = new DLabel(DPreferences.formatTime(DPreferences.getHiScore(difficulty, gameMode)), new DLabel.DLabelStyle(isHiScore ? Color.YELLOW : Color.WHITE));
            hiScore.setFontScale(1.2f);
            newHi = new DLabel("YEAH!");
            newHi.setFontScale(1.2f);
            modeDiffLabel = new DLabel("[#" + gameMode.getColor() + "]" + gameMode.getName() + "[] - [#" + difficulty.getColor() + "]" + difficulty.getName());
            modeDiffLabel.setFontScale(1.2f);

            titleButton = new DTextButton("Back to Title", Sfx.DENY);
            titleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ScreenManager.getInstance().showScreen(new TitleScreen());
                }
            });
            againButton = new DTextButton("Again!", null);
            againButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only acts in VICTORY. The first click moves the screen to UNLOADING, so
                    // further clicks do nothing.
                    if (PuzzleScreen.this.gameState == GameState.VICTORY) {
                        PuzzleScreen.this.startExitAnimation();
                    }
                }
            });

            timeTable = new Table();
            buttonTable = new Table();

            timeTable.add(timeLabel).padRight(8).align(Align.left).pad(4);
            timeTable.add(time).padLeft(8).pad(4);
            timeTable.row();
            timeTable.add(hiScoreLabel).padRight(8).align(Align.left).pad(4);
            timeTable.add(hiScore).padLeft(8).pad(4);
            if (isHiScore) {
                timeTable.row();
                timeTable.add(newHi).colspan(2);
            }
            timeTable.pack();

            buttonTable.add(titleButton).pad(5).uniformX().fillX().minWidth(250);
            buttonTable.add(againButton).pad(5).uniformX().fillX().minWidth(250);
            buttonTable.pack();

            row();
            add(victoryLabel).expandX().pad(10);
            row();
            add(modeDiffLabel).expandX().pad(15);
            row();
            add(timeTable).expandX().pad(15);
            row();
            add(buttonTable).fillX().pad(10);
            pack();

            if (isHiScore) {
                flashNewTask = new Task() {
                    @Override
                    public void run() {
                        newHi.setVisible(!newHi.isVisible());
                    }
                };
                // Flashes every 0.5 s with no repeat count, until the screen's timer stops at
                // dispose.
                timer.scheduleTask(flashNewTask, 0, 0.5f);
            }
        }
    }

    /**
     * Receives the round's result in place of the default new-screen hand-off. timeSpentSeconds is
     * trimmed to one decimal after a win, but not after a skip, a loss or a new-puzzle exit.
     */
    public interface CompleteCallback {
        void onComplete(Puzzle puzzle, Difficulty difficulty, GameMode gameMode, float timeSpentSeconds);
    }

    /**
     * Called once play begins, after the start delay.
     */
    public interface LoadedCallback {
        void onLoaded();
    }

    /**
     * Set on the puzzle only in PERSEVERANCE. Each misstep during PLAYING adds
     * TIME_PENALTY_SECONDS.
     */
    public interface PuzzleCallback {
        void onMisstep();
    }
}
