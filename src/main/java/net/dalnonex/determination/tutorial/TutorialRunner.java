/*
 * Walks the player through the tutorial stages in order, one puzzle screen per stage.
 * showNextStage loads the next stage's map, opens a PuzzleScreen in tutorial mode and registers a
 * completion callback that calls showNextStage again, so finishing a puzzle moves on. When a stage
 * opens, its help lines appear as a chain of message dialogs, with each click replacing the
 * current dialog by the next. After the last stage, or when the player confirms leaving, the
 * tutorial is marked completed and the title screen is shown.
 */
package net.dalnonex.determination.tutorial;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.puzzle.Puzzle;
import net.dalnonex.determination.puzzle.PuzzleGenerator;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.screen.PuzzleScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.sound.MusicPlayer;
import net.dalnonex.determination.sound.Sfx;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.sound.Songs;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.window.ConfirmationDialog;
import net.dalnonex.determination.window.MessageDialog;

public class TutorialRunner {
    /**
     * Closing messages shown on the title screen once every stage is finished.
     */
    private static List<String> endingMessages = new ArrayList<String>();
    static {
        endingMessages.add("Well done! You are now ready to attempt real puzzles.\nTo your left you can access Statistics and Unlockables.");
        endingMessages.add("At the top-right you can adjust various settings.\nTouch \"Start!\" to begin! Be good, alright?");
    }

    /**
     * The dialog most recently shown; doShowMessages hides it before showMessages replaces it.
     */
    private MessageDialog messageDialog;

    private PuzzleScreen.CompleteCallback completeStageCallback = new PuzzleScreen.CompleteCallback() {
        @Override
        public void onComplete(Puzzle puzzle, Difficulty difficulty, GameMode gameMode, float time) {
            showNextStage();
        }
    };

    /**
     * This runner's position in STAGES. It only moves forward, so each stage is shown once per
     * runner.
     */
    private Iterator<TutorialStage> iterator = TutorialStages.STAGES.iterator();

    public void showNextStage() {
        if (iterator.hasNext()) {
            ScreenManager.getInstance().showScreen(null);

            final TutorialStage nextStage = iterator.next();
            ColorSets colorSet = DPreferences.getColorSet();
            // The same color set goes to both the map loader and the screen.
            final Puzzle puzzle = PuzzleGenerator.loadTiledMapFromUrl(nextStage.getFileName(), colorSet);

            final PuzzleScreen puzzleScreen = new PuzzleScreen(puzzle, nextStage.getDifficulty(), GameMode.TUTORIAL, Character.SOUL, colorSet, null);
            puzzleScreen.registerCompleteCallback(completeStageCallback);
            puzzleScreen.registerLoadedCallback(new PuzzleScreen.LoadedCallback() {
                @Override
                public void onLoaded() {
                    // Every TutorialStage constant supplies help, so this branch runs for all of
                    // them; a stage without help would open with no music change, messages or tip.
                    if (nextStage.getHelp() != null) {
                        MusicPlayer.playSong(Songs.TUTORIAL, true);
                        showMessages(nextStage.getHelp().getHelpText().iterator(), puzzleScreen.getStage());
                        puzzleScreen.setTip(nextStage.getTip());
                    }
                }
            });

            // Replaces the options button with an exit prompt. Yes marks the tutorial completed
            // and returns to the title screen; No does nothing.
            puzzleScreen.setOptionsButtonBehavior(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    new ConfirmationDialog("Exit the tutorial?", "Yes", "No", puzzleScreen.getStage(), new ConfirmationDialog.ConfirmCallback() {
                        @Override
                        public void onYes() {
                            setTutorialCompleted();
                            ScreenManager.getInstance().showScreen(new TitleScreen());
                        }

                        @Override
                        public void onNo() {
                        }
                    }).show();
                }
            });

            ScreenManager.getInstance().showScreen(puzzleScreen);
        } else {
            // Iterator exhausted: mark completion, show the title screen, then run the ending
            // messages on that screen's stage.
            setTutorialCompleted();
            BaseScreen titleScreen = ScreenManager.getInstance().showScreen(new TitleScreen());
            showMessages(endingMessages.iterator(), titleScreen.getStage());
        }
    }

    /**
     * Shows one message and returns. The next message appears only when the player clicks this
     * dialog, which calls doShowMessages and comes back here. An exhausted iterator shows nothing,
     * which ends the chain.
     */
    public void showMessages(final Iterator<String> iterator, final Stage stage) {
        if (iterator.hasNext()) {
            messageDialog = new MessageDialog(stage, iterator.next());
            // Centers the dialog horizontally and places it a tenth of the spare height up. For
            // example, with an 800 by 480 stage and a 400 by 80 dialog, x = 200 and y = 40.
            messageDialog.setPosition(Math.round((stage.getWidth() - messageDialog.getWidth()) / 2), Math.round((stage.getHeight() - messageDialog.getHeight()) / 10));

            // On click behavior
            messageDialog.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    doShowMessages(iterator, stage);
                }
            });
            messageDialog.show();
        }
    }

    private void doShowMessages(Iterator<String> iterator, Stage stage) {
        SfxPlayer.playSfx(Sfx.SELECT);

        messageDialog.hide();
        showMessages(iterator, stage);
    }

    private void setTutorialCompleted() {
        // Written only when the key is absent, then flushed so the flag persists.
        if (!DPreferences.PREFERENCES.contains(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED)) {
            DPreferences.PREFERENCES.putBoolean(DPreferences.PreferenceKeys.TUTORIAL_COMPLETED, true);
            DPreferences.PREFERENCES.flush();
        }
    }
}
