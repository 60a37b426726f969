/*
 * Defines the seven tutorial stages, each holding a map file name, a difficulty, a short tip and a
 * help source. The help lines are rebuilt on each call to getHelpText, so their color markup uses
 * whatever color set DPreferences returns at that moment. TutorialRunner reads these values to
 * load the map, build the puzzle screen, show the help dialogs and set the tip.
 */
package net.dalnonex.determination.tutorial;

import java.util.Arrays;
import java.util.List;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.tiles.PatienceColors;

public enum TutorialStage {

    /**
     * Constructor arguments are file name, difficulty, tip and help, in that order. The "[#" +
     * color + "]" prefix is libGDX color markup: Color.toString gives the color in hex and "[]"
     * ends the span, so the word is drawn in the tile's current color.
     */
    PINK_1("tut1.tmx", Difficulty.EASY, "Swipe ANYWHERE on the screen to move.\nReach the checkered goal to proceed.\nPink spaces are harmless.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            // Three lines, so three successive dialogs.
            return Arrays.asList(
                    "Welcome to PATIENCE. Your goal is to reach the checkered space.",
                    "Swipe up, down, left, or right anywhere on the screen to move. You don't have to touch the puzzle or your character.",
                    "Up first are [#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.PINK) + "]pink[] spaces! ...they do absolutely nothing.");
        }
    }),

    RED_2("tut2.tmx", Difficulty.EASY, "Red spaces cannot be crossed.\nContinue to each goal.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList("[#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.RED) + "]Red[] spaces are lava or something! You can't step on them. I know it's scary... but please proceed carefully.");
        }
    }),

    GREEN_3("tut3.tmx", Difficulty.EASY, "Green spaces appear to do nothing...", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList(
                    "[#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.GREEN) + "]Green[] spaces summon monsters to attack you!",
                    "At least, they used to... but nobody has come for a long time. They are probably safe to step on, too.");
        }
    }),

    PURPLE_4("tut4.tmx", Difficulty.EASY, "Purple spaces will slide you to the next space. This will continue until you come to a stop. If you get stuck, hit the Restart button to try again.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList(
                    "[#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.PURPLE) + "]Purple[] spaces are slippery soap! Step on them and you'll slide into the next space.",
                    "You could get stuck here. Tap the \"Restart\" button at the top left to return to your starting point if you ever get trapped.");
        }
    }),

    /**
     * First stage at MEDIUM difficulty; the four before it are EASY.
     */
    YELLOW_5("tut5.tmx", Difficulty.MEDIUM, "Yellow spaces also cannot be crossed.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList("[#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.YELLOW) + "]Yellow[] spaces are electrified! You can't step on them, either. I think they do something else too, but I can't remember...");
        }
    }),

    BLUE_6("tut6.tmx", Difficulty.MEDIUM, "Blue spaces can't be crossed\nif they are next to yellow spaces.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList(
                    "[#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.BLUE) + "]Blue[] spaces are full of friendly fish! And... Oh yeah! Those pesky yellow spaces electrify adjacent blue spaces.",
                    "If a blue space is next to yellow, you won't be able to step on it. Sorry...");
        }
    }),

    /**
     * Last stage in STAGES; after it, the runner's iterator is exhausted and the ending messages
     * follow.
     */
    ORANGE_7("tut7.tmx", Difficulty.MEDIUM, "Orange spaces will make you orange-flavored. You cannot cross blue spaces if you are orange-flavored. Purple spaces will remove the orange flavor.", new IHelpText() {
        @Override
        public List<String> getHelpText() {
            return Arrays.asList(
                    "Finally, [#" + DPreferences.getColorSet().getColorMap().get(PatienceColors.ORANGE) + "]orange[] spaces... They will make you taste like disgusting oranges!",
                    "For some reason fish love oranges and if you taste like one, they might bite you when you step on blue spaces.",
                    "The only way to wash off the flavor is to slide through slippery purple spaces.");
        }
    });



    /**
     * Already ends with a slash.
     */
    private static final String DIRECTORY = "stages/maps/";

    private String fileName;
    /**
     * Passed to the puzzle screen through setTip after the help dialogs start.
     */
    private String tip;
    /**
     * Source of the stage's opening dialogs; when it is null, TutorialRunner skips the music,
     * messages and tip.
     */
    private IHelpText help;
    private final Difficulty difficulty;

    TutorialStage(String fileName, Difficulty difficulty, String tip, IHelpText help) {
        this.fileName = fileName;
        this.tip = tip;
        this.help = help;
        this.difficulty = difficulty;
    }

    public String getFileName() {
        // Adds another slash between DIRECTORY and the file name, so PINK_1 yields
        // "stages/maps//tut1.tmx".
        return DIRECTORY + "/" + this.fileName;
    }

    public String getTip() {
        return tip;
    }

    public IHelpText getHelp() {
        return help;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
