/*
 * Hosts PatienceGame inside one headless libGDX application per JVM, so that tests can drive it
 * from their own thread. The harness's own listener forwards render and pause to whichever game
 * launch created last. Its create replaces Gdx.audio, net, graphics, input and gl with recording
 * proxies before any game exists. Test-thread helpers never touch game state directly: onLoop
 * posts a call to the loop and blocks for its result, and waitFor, walk and the screen waits poll
 * through it. The proxies and the test-facing methods share static state: the captured input
 * processor, the pressed key, and the TRACKS, SOUNDS and OPENED_URIS records.
 */
package net.dalnonex.determination;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.dalnonex.determination.coordinate.Coordinate;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.player.Player;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.screen.GameState;
import net.dalnonex.determination.screen.PuzzleScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.tiles.BlueTile;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.GoalTile;
import net.dalnonex.determination.tiles.GreenTile;
import net.dalnonex.determination.tiles.OrangeTile;
import net.dalnonex.determination.tiles.PinkTile;
import net.dalnonex.determination.tiles.PurpleTile;
import net.dalnonex.determination.tiles.RedTile;
import net.dalnonex.determination.tiles.Tile;
import net.dalnonex.determination.tiles.YellowTile;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.unlock.Unlockable;
import net.dalnonex.determination.window.MessageDialog;

/**
 * Runs the game in libGDX's headless backend: its real files, preferences, timers and loop, with
 * test stand-ins installed before the game starts: a GL20 that compiles and links every shader
 * (there is no GPU), a 1280x720 screen size, an Input that keeps the screens' input processor and
 * reports the key a test presses, an Audio that records what plays, and a Net that records the
 * addresses it is asked to open (none is reached).
 */
public final class GameHarness {

    /**
     * Non-null once startApplication has built the backend, and never cleared, so every test in
     * the JVM shares one loop and one preferences store.
     */
    private static HeadlessApplication application;
    /**
     * The game that receives frames and pauses. It is null until the first launch, and launch
     * writes it on the loop, replacing any earlier game.
     */
    private static volatile ApplicationListener game;
    /**
     * Set only through the Input proxy's setInputProcessor, so it holds whatever processor the
     * current screen installed. press calls it directly, so a press before any screen installs one
     * fails with a NullPointerException, which onLoop reports as an AssertionError.
     */
    private static InputProcessor inputProcessor;
    /**
     * The keycode being pressed, or -1; press sets it only around its own keyDown and keyUp calls.
     */
    private static int keyDown = -1;

    private GameHarness() {
    }

    /** Starts the headless application once per JVM; its preferences live under target/. */
    public static synchronized void startApplication() {
        // This check runs under the class lock, so tests that start in parallel still build only
        // one application.
        if (application != null) {
            return;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // libGDX's headless backend places preferences under the user's home folder plus this
        // relative directory, so the absolute target folder is expressed relative to home. For
        // example, with home /h and the build in /h/p, the setting becomes
        // p/target/test-preferences.
        File preferences = new File("target/test-preferences").getAbsoluteFile();
        config.preferencesDirectory = new File(System.getProperty("user.home")).getAbsoluteFile().toPath()
                .relativize(preferences.toPath()).toString();
        // The backend calls create on its own loop thread, so this latch is how the caller learns
        // that the proxies are in place.
        final CountDownLatch created = new CountDownLatch(1);
        application = new HeadlessApplication(new ApplicationListener() {
            @Override public void create() {
                // Runs here, on the loop, after the backend has filled Gdx.graphics, Gdx.net and
                // Gdx.input, because the proxies keep those objects and delegate to them.
                installStandIns();
                created.countDown();
            }
            @Override public void resize(int width, int height) {
            }
            @Override public void render() {
                // Before the first launch there is no game, and frames are dropped.
                if (game != null) {
                    game.render();
                }
            }
            // Pause is forwarded to the game, but resume and resize are not.
            @Override public void pause() {
                if (game != null) {
                    game.pause();
                }
            }
            @Override public void resume() {
            }
            @Override public void dispose() {
            }
        }, config);
        // Gives the backend 20 s to run create; past that, the start fails with an AssertionError.
        await(created, 20);
    }

    /**
     * Clears the preferences, stores the given ones and starts a new PatienceGame on the loop, as
     * the launchers do.
     */
    public static PatienceGame launch(final Map<String, Object> preferences) {
        startApplication();
        // All of the work below runs in one loop call, so no frame is drawn between dropping the
        // old game, resetting preferences and creating the new game.
        return onLoop(new Callable<PatienceGame>() {
            @Override public PatienceGame call() {
                // With a previous game running, showScreen(null) is called on the ScreenManager
                // singleton, which both games share, before the new game is created.
                if (game != null) {
                    ScreenManager.getInstance().showScreen(null);
                }
                // Preferences are cleared and written before create, so create sees exactly the
                // given values and nothing an earlier test saved.
                putPreferences(preferences, true);
                PatienceGame patienceGame = new PatienceGame();
                patienceGame.create();
                // The listener forwards frames here only from now on, after create has returned;
                // the earlier game receives none.
                game = patienceGame;
                return patienceGame;
            }
        });
    }

    /** Launches with the tutorial completed and waits for the title screen. */
    public static TitleScreen launchToTitle(Map<String, Object> preferences) {
        // Copied so that the caller's map is left unchanged; the tutorial flag overrides any value
        // the caller gave for it.
        Map<String, Object> withTutorialDone = new HashMap<String, Object>(preferences);
        withTutorialDone.put(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED, true);
        launch(withTutorialDone);
        // launch returns once create has run, which need not mean the title is shown yet, so this
        // waits for the screen for up to 10 s.
        return waitForScreen(TitleScreen.class, 10);
    }

    /**
     * Marks every unlock as already told, so that the title shows no reward dialog for the
     * preferences a test starts with.
     */
    public static Map<String, Object> withUnlocksTold(Map<String, Object> preferences) {
        startApplication();
        Map<String, Object> told = new HashMap<String, Object>(preferences);
        // Puts one key per Unlockable, each set to true, overriding whatever the caller stored
        // under it; all other entries pass through unchanged.
        for (Unlockable unlockable : Unlockable.values()) {
            told.put(DPreferences.buildUnlockableKey(unlockable), true);
        }
        return told;
    }

    /** Shows a PuzzleScreen on the given board, as the tutorial does, and waits until it plays. */
    public static PuzzleScreen play(final Puzzle puzzle, final GameMode mode) {
        // Built and shown on the loop. The board comes from the caller, while difficulty EASY, the
        // SOUL character and the default colours are fixed, and the last argument is null.
        PuzzleScreen screen = onLoop(new Callable<PuzzleScreen>() {
            @Override public PuzzleScreen call() {
                return (PuzzleScreen) ScreenManager.getInstance().showScreen(new PuzzleScreen(
                        puzzle, Difficulty.EASY, mode, Character.SOUL, ColorSets.DEFAULT, null));
            }
        });
        // Returns only once the private gameState field reads PLAYING, waiting up to 10 s.
        waitForState(screen, GameState.PLAYING);
        return screen;
    }

    public static void waitForState(final PuzzleScreen screen, final GameState state) {
        waitFor(state.name(), 10, new Callable<Boolean>() {
            @Override public Boolean call() {
                // Reads the private field by reflection on the loop; enum constants compare by
                // identity.
                return field(screen, "gameState") == state;
            }
        });
    }

    /**
     * Presses each key in turn, each once the player has come to rest; a player that has left play
     * (won or lost) is no longer drawn, so it counts as at rest.
     */
    public static void walk(final PuzzleScreen screen, int... keys) {
        // Evaluated on the loop at each poll; both fields are private to the screen and are read
        // through field.
        Callable<Boolean> atRest = new Callable<Boolean>() {
            @Override public Boolean call() {
                Player player = field(screen, "player");
                // A player still flagged as moving counts as resting once the state is anything
                // but PLAYING; a non-empty queue never counts as rest.
                return player.isQueueEmpty()
                        && (!player.isMoving() || field(screen, "gameState") != GameState.PLAYING);
            }
        };
        for (int key : keys) {
            // Waiting before each key keeps a press from arriving while a move is under way; each
            // wait gets 5 s.
            waitFor("the player to rest", 5, atRest);
            press(key);
        }
        // The final wait lets the caller read the position after the last move has settled.
        waitFor("the player to rest", 5, atRest);
    }

    public static Coordinate playerCoordinate(final PuzzleScreen screen) {
        return onLoop(new Callable<Coordinate>() {
            @Override public Coordinate call() {
                // Read on the loop between frames, so the position reflects a finished update.
                return GameHarness.<Player>field(screen, "player").getCoordinate();
            }
        });
    }

    /**
     * A board from rows given from row 0 up, one letter a tile: P pink, R red, G green, U purple,
     * Y yellow, B blue, O orange, X goal. The player starts at row height / 2, column 0.
     */
    public static Puzzle board(String... rows) {
        // Every row takes the first row's length. A shorter row leaves null tiles at its end, and
        // a longer row throws ArrayIndexOutOfBoundsException.
        Tile[][] tiles = new Tile[rows.length][rows[0].length()];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                // Coordinate takes (row, column), which matches the array's [row][column] order.
                Coordinate coordinate = new Coordinate(r, c);
                ColorSets colors = ColorSets.DEFAULT;
                switch (rows[r].charAt(c)) {
                    case 'P': tiles[r][c] = new PinkTile(coordinate, colors); break;
                    case 'R': tiles[r][c] = new RedTile(coordinate, colors); break;
                    case 'G': tiles[r][c] = new GreenTile(coordinate, colors); break;
                    case 'U': tiles[r][c] = new PurpleTile(coordinate, colors); break;
                    case 'Y': tiles[r][c] = new YellowTile(coordinate, colors); break;
                    case 'B': tiles[r][c] = new BlueTile(coordinate, colors); break;
                    case 'O': tiles[r][c] = new OrangeTile(coordinate, colors); break;
                    // Any letter outside the seven, X included, becomes a goal tile, so "PQ" gives
                    // a pink tile followed by a goal.
                    default: tiles[r][c] = new GoalTile(coordinate, colors); break;
                }
            }
        }
        return new Puzzle(tiles, ColorSets.DEFAULT);
    }

    /** Reads a field, private ones too, of the object or its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        // Walks from the runtime class up to Object, so when a subclass shadows a field of the
        // same name, the nearest declaration wins.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked: a wrong T fails only where the caller uses the value, as
                // a ClassCastException.
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Access has just been opened with setAccessible, so an access error here is
                // reported as a failed assertion.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name + " in " + target.getClass());
    }

    /** Puts preference values (Boolean, Integer, Float or String), after clearing them if asked. */
    public static void putPreferences(Map<String, Object> preferences, boolean clearFirst) {
        // Clearing removes every stored key, not only those in the map; with false, the given
        // values are merged over what is already stored.
        if (clearFirst) {
            DPreferences.PREFERENCES.clear();
        }
        for (Map.Entry<String, Object> entry : preferences.entrySet()) {
            Object value = entry.getValue();
            // Types are checked in the order Boolean, Integer, Float. Anything else, such as a
            // Long or a Double, is stored as its String.valueOf text, so 3L becomes the string "3"
            // and a null value becomes the string "null".
            if (value instanceof Boolean) {
                DPreferences.PREFERENCES.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                DPreferences.PREFERENCES.putInteger(entry.getKey(), (Integer) value);
            } else if (value instanceof Float) {
                DPreferences.PREFERENCES.putFloat(entry.getKey(), (Float) value);
            } else {
                DPreferences.PREFERENCES.putString(entry.getKey(), String.valueOf(value));
            }
        }
        // Flushed so that the values are written to the backing store at once.
        DPreferences.PREFERENCES.flush();
    }

    /** Runs the call on the game loop and waits for its result. */
    public static <T> T onLoop(final Callable<T> call) {
        // Makes sure Gdx.app exists before postRunnable is called.
        startApplication();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        // postRunnable queues the runnable for the loop thread, which runs it with a later frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override public void run() {
                try {
                    // Any Throwable, assertion errors included, is kept for the test thread;
                    // countDown sits in finally so that the waiter always wakes.
                    result.set(call.call());
                } catch (Throwable t) {
                    failure.set(t);
                } finally {
                    done.countDown();
                }
            }
        });
        // Waits up to 30 s. On a timeout the runnable stays queued and may still run after the
        // test has failed.
        await(done, 30);
        if (failure.get() != null) {
            // The loop's exception becomes the cause, so its stack trace shows where on the loop
            // the call failed.
            throw new AssertionError("failed on the game loop", failure.get());
        }
        // Null both for Void calls and for calls that returned null.
        return result.get();
    }

    /** Waits, while the loop runs, until the condition (checked on the loop) holds. */
    public static void waitFor(String what, float seconds, final Callable<Boolean> condition) {
        // The deadline in nanoseconds: 10 s becomes 10,000,000,000 ns, which needs the long cast.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            // Each check is a full round trip through onLoop followed by a 50 ms sleep, so a 5 s
            // wait makes at most about a hundred checks. A condition that throws ends the wait at
            // once with that failure.
            if (onLoop(condition)) {
                return;
            }
            sleep(0.05f);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void sleep(float seconds) {
        try {
            // Scaled and truncated to milliseconds, so 0.05 gives 50 ms.
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failed assertion.
            throw new AssertionError(e);
        }
    }

    public static BaseScreen currentScreen() {
        return onLoop(new Callable<BaseScreen>() {
            @Override public BaseScreen call() {
                return ScreenManager.getInstance().getCurrentScreen();
            }
        });
    }

    /** Waits until a screen of the given class is shown and returns it. */
    public static <S extends BaseScreen> S waitForScreen(final Class<S> type, float seconds) {
        // isInstance also accepts subclasses of the requested screen.
        waitFor(type.getSimpleName(), seconds, new Callable<Boolean>() {
            @Override public Boolean call() {
                return type.isInstance(ScreenManager.getInstance().getCurrentScreen());
            }
        });
        // After the wait succeeds, the screen is read again in a second loop call.
        return type.cast(currentScreen());
    }

    /**
     * The visible button or label whose text is the given text, on the current screen's stage, or
     * null. Called on the loop.
     */
    public static Actor find(String text) {
        // Must run on the loop. The search starts at the stage root of the current screen, which
        // must be non-null.
        return find(ScreenManager.getInstance().getCurrentScreen().getStage().getRoot(), text);
    }

    private static Actor find(Group group, String text) {
        // Searches depth-first in child order and returns the first match, so when two actors
        // share a text, the earlier one in the tree wins.
        for (Actor child : group.getChildren()) {
            // An invisible actor hides its whole subtree, so nothing under it is searched.
            if (!child.isVisible()) {
                continue;
            }
            // A TextButton is itself a Group holding a Label with the same text, so testing the
            // button first returns the button rather than its inner label.
            if (child instanceof TextButton && text.equals(((TextButton) child).getText().toString())) {
                return child;
            }
            // Text comparisons are exact and case-sensitive.
            if (child instanceof Label && text.equals(((Label) child).getText().toString())) {
                return child;
            }
            // Any other group, tables and windows included, is searched recursively.
            if (child instanceof Group) {
                Actor found = find((Group) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a visible button or label with this text is on the current screen. */
    public static boolean isShown(final String text) {
        return onLoop(new Callable<Boolean>() {
            @Override public Boolean call() {
                return find(text) != null;
            }
        });
    }

    public static void assertShown(String text) {
        if (!isShown(text)) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
    }

    /** Clicks the visible button with this text on the current screen, as a touch would. */
    public static void click(final String text) {
        // Finding and touching happen in one loop call, so no frame can change the stage between
        // them.
        onLoop(new Callable<Void>() {
            @Override public Void call() {
                Actor actor = find(text);
                // Thrown on the loop, then rethrown by onLoop with this error as the cause.
                if (actor == null) {
                    throw new AssertionError("nothing shows \"" + text + "\"");
                }
                touch(actor);
                return null;
            }
        });
    }

    /** Taps the actor, from the test's thread. */
    public static void tap(final Actor actor) {
        // Meant for an actor the test already holds; the touch itself still runs on the loop.
        onLoop(new Callable<Void>() {
            @Override public Void call() {
                touch(actor);
                return null;
            }
        });
    }

    /**
     * A touch down and up at the actor's centre, through its stage's input processing. Called on
     * the loop.
     */
    public static void touch(Actor actor) {
        // The actor must be on a stage; otherwise getStage returns null and the conversion below
        // throws.
        Stage stage = actor.getStage();
        // Validating every WidgetGroup from the actor upward lays out pending changes, so the
        // actor's size and position are current before they are converted to a touch point.
        for (Actor parent = actor; parent != null; parent = parent.getParent()) {
            if (parent instanceof WidgetGroup) {
                ((WidgetGroup) parent).validate();
            }
        }
        // The centre, in the actor's own space, goes to stage coordinates and then through the
        // viewport to screen coordinates, whose y flip uses the 720 height that the Graphics proxy
        // reports.
        Vector2 point = stage.stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Uses pointer 0 and button 0 (the left button) at the truncated pixel; touchDown converts
        // the point back to stage coordinates itself.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        // The release lands at the same point as the press, which is what a libGDX ClickListener
        // needs before it reports a click.
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /** Taps through the message dialogs on the current screen, as a person reads them. */
    public static void dismissMessages() {
        // Each round touches, on the loop, the first MessageDialog among the stage's actors;
        // rounds repeat with 50 ms pauses until one finds none.
        while (onLoop(new Callable<Boolean>() {
            @Override public Boolean call() {
                // getActors lists only the root's direct children, so a dialog nested inside
                // another group is not found.
                for (Actor actor : ScreenManager.getInstance().getCurrentScreen().getStage().getActors()) {
                    if (actor instanceof MessageDialog) {
                        touch(actor);
                        return true;
                    }
                }
                return false;
            }
        })) {
            sleep(0.05f);
        }
    }

    /** Presses and releases a key through the input processor the current screen installed. */
    public static void press(final int keycode) {
        onLoop(new Callable<Void>() {
            @Override public Void call() {
                keyDown = keycode;
                try {
                    // The key goes straight to the captured processor. keyDown and keyUp run in
                    // the same loop call, so no frame ever sees the key held.
                    inputProcessor.keyDown(keycode);
                    inputProcessor.keyUp(keycode);
                } finally {
                    // Reset in finally, so a handler that throws leaves no key stuck down.
                    keyDown = -1;
                }
                return null;
            }
        });
    }

    /** What the audio stand-in was asked to do with one song. */
    public static final class Track {
        /**
         * The path of the FileHandle the game loaded, also used as this track's key in TRACKS.
         */
        public final String path;
        /**
         * Set by play, and cleared by pause, stop and finishTrack.
         */
        public boolean playing;
        public boolean looping;
        /**
         * Stays 1 until the game calls setVolume.
         */
        public float volume = 1f;
        /**
         * The proxy handed to the game; finishTrack passes it to the completion listener.
         */
        Music music;
        /**
         * The last listener the game set, or null if it set none.
         */
        Music.OnCompletionListener onCompletion;

        Track(String path) {
            this.path = path;
        }
    }

    /** The songs the game loaded, by file path. */
    public static final Map<String, Track> TRACKS = new ConcurrentHashMap<String, Track>();
    /** Each sound effect played, as "path@volume". */
    public static final List<String> SOUNDS = Collections.synchronizedList(new ArrayList<String>());
    /** Each address the game asked the platform to open. */
    public static final List<String> OPENED_URIS = Collections.synchronizedList(new ArrayList<String>());

    /** Ends a playing song, as the device does when a track runs out. */
    public static void finishTrack(final String path) {
        // Runs on the loop, like game code. The path must have been loaded; otherwise the lookup
        // gives null and the failure surfaces through onLoop.
        onLoop(new Callable<Void>() {
            @Override public Void call() {
                Track track = TRACKS.get(path);
                // Cleared before the listener runs, so a listener that checks isPlaying sees the
                // track as stopped.
                track.playing = false;
                if (track.onCompletion != null) {
                    track.onCompletion.onCompletion(track.music);
                }
                return null;
            }
        });
    }

    private static Music newMusic(final Track track) {
        // Every call below reads or writes this one Track, which the test reads through TRACKS.
        track.music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(),
                new Class<?>[] {Music.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "play":
                            track.playing = true;
                            return null;
                        case "pause":
                        case "stop":
                            track.playing = false;
                            return null;
                        case "isPlaying":
                            return track.playing;
                        case "setLooping":
                            // The argument is unboxed from the argument array.
                            track.looping = (Boolean) args[0];
                            return null;
                        case "isLooping":
                            return track.looping;
                        case "setVolume":
                            track.volume = (Float) args[0];
                            return null;
                        case "getVolume":
                            return track.volume;
                        case "setOnCompletionListener":
                            track.onCompletion = (Music.OnCompletionListener) args[0];
                            return null;
                        default:
                            // Any other call, such as dispose or getPosition, does nothing and
                            // returns its type's default.
                            return zero(method.getReturnType());
                    }
                });
        return track.music;
    }

    /**
     * Order matters in one place: the Graphics proxy's getGL20 reads Gdx.gl20 at call time, so it
     * returns the GL proxy assigned at the end of this method.
     */
    private static void installStandIns() {
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(),
                new Class<?>[] {Audio.class}, (proxy, method, args) -> {
                    // The path of the first argument if it is a FileHandle, otherwise null;
                    // newMusic and newSound both take a FileHandle first.
                    final String path = args != null && args.length > 0 && args[0] instanceof FileHandle
                            ? ((FileHandle) args[0]).path() : null;
                    if (method.getName().equals("newMusic")) {
                        Track track = new Track(path);
                        // Keyed by path, so loading the same file twice replaces the earlier
                        // Track, and tests see the latest Music for that path.
                        TRACKS.put(path, track);
                        return newMusic(track);
                    } else if (method.getName().equals("newSound")) {
                        return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                                (sound, call, values) -> {
                                    if (call.getName().equals("play") && values != null) {
                                        SOUNDS.add(path + "@" + values[0]);
                                    }
                                    // Every sound call, play included, returns its type's default,
                                    // so play's id is 0.
                                    return zero(call.getReturnType());
                                });
                    }
                    // Other Audio methods return defaults, so devices and recorders come back
                    // null.
                    return zero(method.getReturnType());
                });
        // The backend's Net is kept so that every call except openURI reaches it unchanged.
        final Net net = Gdx.net;
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(),
                new Class<?>[] {Net.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openURI")) {
                        OPENED_URIS.add((String) args[0]);
                        // Reports success without opening anything.
                        return true;
                    }
                    return delegate(net, method, args);
                });
        final Graphics graphics = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] {Graphics.class}, (proxy, method, args) -> {
                    // Size queries answer 1280 by 720 whatever the backend holds; every other call
                    // goes to the backend's Graphics.
                    switch (method.getName()) {
                        case "getWidth":
                        case "getBackBufferWidth":
                            return 1280;
                        case "getHeight":
                        case "getBackBufferHeight":
                            return 720;
                        case "getGL20":
                            return Gdx.gl20;
                        default:
                            return delegate(graphics, method, args);
                    }
                });
        final Input input = Gdx.input;
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(),
                new Class<?>[] {Input.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setInputProcessor":
                            // The processor is kept here rather than handed to the backend;
                            // getInputProcessor returns the same object.
                            inputProcessor = (InputProcessor) args[0];
                            return null;
                        case "getInputProcessor":
                            return inputProcessor;
                        case "isKeyPressed":
                        case "isKeyJustPressed":
                            // Compares the requested keycode with keyDown, which press sets only
                            // for the duration of its call.
                            return keyDown == (Integer) args[0];
                        default:
                            return delegate(input, method, args);
                    }
                });
        // The same proxy serves as both Gdx.gl and Gdx.gl20, replacing the backend's GL.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glCreateShader":
                        case "glCreateProgram":
                        case "glGenTexture":
                        case "glGenBuffer":
                            // Creation calls return handle 1 rather than 0, the value GL uses for
                            // failure, so shaders, programs, textures and buffers all appear to be
                            // created.
                            return 1;
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                            // Status queries write into index 0 of the caller's buffer: 1 for
                            // compile and link status, so every shader compiles and every program
                            // links, and 0 for anything else, such as the info log length.
                            int name = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0,
                                    name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        default:
                            // Any other call returns its type's default; for example, glGetError
                            // gives 0, which is GL_NO_ERROR.
                            return zero(method.getReturnType());
                    }
                });
    }

    /**
     * The reflective call wraps the target's exception, and unwrapping it lets the caller see the
     * original exception type.
     */
    private static Object delegate(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Proxy handlers return boxed values, so each primitive return type handled here gets its zero
     * in boxed form. String gets an empty string, and every other type, double among them, gets
     * null.
     */
    private static Object zero(Class<?> type) {
        if (type == int.class) {
            return 0;
        } else if (type == boolean.class) {
            return false;
        } else if (type == float.class) {
            return 0f;
        } else if (type == long.class) {
            return 0L;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }

    private static void await(CountDownLatch latch, int seconds) {
        try {
            // await returns false on a timeout, which is turned into a failure that names the
            // wait.
            if (!latch.await(seconds, TimeUnit.SECONDS)) {
                throw new AssertionError("the game loop did not answer in " + seconds + " s");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
