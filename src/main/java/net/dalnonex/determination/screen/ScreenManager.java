/*
 * A process-wide singleton that switches the game's active screen. Each switch disposes the screen
 * the game currently holds, logs both steps, and then passes the new screen to the game's
 * setScreen. initialize must run before any other method, because every method uses gameInstance.
 * The PuzzleGenerator is created once, along with the singleton.
 */
package net.dalnonex.determination.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import net.dalnonex.determination.PatienceGame;
import net.dalnonex.determination.particle.BackgroundFx;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.PuzzleGenerator;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.unlock.Character;

public class ScreenManager {
    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    private PatienceGame gameInstance;
    private PuzzleGenerator generator;

    private ScreenManager() {
        this.generator = new PuzzleGenerator();
    }

    public void initialize(PatienceGame gameInstance) {
        this.gameInstance = gameInstance;
    }

    public BaseScreen showScreen(BaseScreen screen) {
        // The outgoing screen is disposed here, before setScreen, so a screen passed in must not
        // be the one currently shown.
        Screen lastScreen = gameInstance.getScreen();
        if (lastScreen != null) {
            Gdx.app.log("ScreenManager", "DISPOSING " + lastScreen.getClass().getSimpleName());
            lastScreen.dispose();
        }
        Gdx.app.log("ScreenManager", "SETTING " +
            (screen != null ? screen.getClass().getSimpleName() : "null"));
        gameInstance.setScreen(screen);
        return screen;
    }

    public BaseScreen getCurrentScreen() {
        // The cast requires every screen set on the game to be a BaseScreen; a null screen is
        // returned as null.
        return (BaseScreen) gameInstance.getScreen();
    }

    public void showNewPuzzleScreen(Difficulty difficulty, GameMode gameMode,
                                    Character character, ColorSets choices,
                                    BackgroundFx backgroundFx) {
        // Passing null disposes the current screen and leaves none set, so the old screen is
        // released before the PuzzleScreen constructor runs, and the second call finds nothing
        // left to dispose.
        showScreen(null); // dispose old screen
        showScreen(new PuzzleScreen(difficulty, gameMode, character, choices, backgroundFx));
    }

    public void pauseCurrentScreen() {
        // Needs a current screen; after showScreen(null) there is none.
        gameInstance.getScreen().pause();
    }

    public void resumeCurrentScreen() {
        gameInstance.getScreen().resume();
    }
}
