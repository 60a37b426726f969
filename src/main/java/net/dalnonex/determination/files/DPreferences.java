/*
 * Stores and reads the player's persistent data in one libGDX Preferences file: best times, clear
 * counts per mode, difficulty and color set, unlock flags, custom tile and soul colors, and
 * settings. Keys are built from enum names joined with dots, so renaming an enum constant leaves
 * its saved data under a key nothing reads. Setters flush at once, except putCustomColor and
 * commitUnlock. The unlock flow commits newly met objectives, shows one RewardDialog per unlock in
 * turn, then calls the RewardCallback. The file is opened when the class is first used, so Gdx.app
 * must exist by then.
 */
package net.dalnonex.determination.files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.style.Fonts;
import net.dalnonex.determination.tiles.ColorSets;
import net.dalnonex.determination.tiles.PatienceColors;
import net.dalnonex.determination.unlock.Character;
import net.dalnonex.determination.unlock.Unlockable;
import net.dalnonex.determination.window.RewardDialog;
import net.dalnonex.determination.window.SoulColors;

public class DPreferences {

    public static final Preferences PREFERENCES = Gdx.app.getPreferences("patiencePreferences.xml");
    /**
     * Only these two modes count toward getTotalCountTotal; TUTORIAL and any other GameMode are
     * left out.
     */
    private static List<GameMode> realModes = Arrays.asList(GameMode.PATIENCE, GameMode.PERSEVERANCE);
    private static List<Difficulty> difficulties = Arrays.asList(Difficulty.values());


    //This method actually sets the value as well as returning true if the hiScore was achieved
    public static boolean updateHighScoreAndCounts(Difficulty difficulty,
                                                   GameMode gameMode, float time, int greenSpacesSet, ColorSets colorSet) {
        // Tutorial runs and non-positive times change nothing and never report a high score.
        if (gameMode == GameMode.TUTORIAL ||
                time <= 0f) {
            return false;
        }
        boolean highScore = false;
        String scoreKey = buildScoreKey(difficulty, gameMode);
        String countKey = buildCountKey(difficulty, gameMode);
        String colorCountKey = buildColorKey(colorSet, difficulty, gameMode);
        float setTime = PREFERENCES.getFloat(scoreKey, 0f);

        // Lower times are better, and a stored 0 means no score yet. Example: with 45.2 stored, a
        // new 40.0 replaces it and returns true; a new 50.0 keeps 45.2 and returns false, though
        // the counts below still increase.
        if (setTime > time || setTime == 0f) {
            PREFERENCES.putFloat(scoreKey, time);
            setTime = time;
            highScore = true;
        }

        // The green-space total accumulates across runs; zero or negative values leave it
        // untouched.
        if (greenSpacesSet > 0) {
            int currentGreenSpaces = getGreenSpacesStepped();
            PREFERENCES.putInteger(PreferenceKeys.GREEN_SPACES, currentGreenSpaces + greenSpacesSet);
        }

        int priorClears = PREFERENCES.getInteger(colorCountKey, 0);
        PREFERENCES.putInteger(buildColorKey(colorSet, difficulty, gameMode), priorClears + 1);

        int currentCount = PREFERENCES.getInteger(countKey, 0);
        PREFERENCES.putInteger(countKey, currentCount + 1);
        // One flush persists the score, the green spaces and both counters together.
        PREFERENCES.flush();

        Gdx.app.log(scoreKey, setTime + "; count = " + (currentCount + 1) + ". Color key: " + colorCountKey + " [" + (priorClears + 1) + "]");
        return highScore;
    }

    public static void setSelectedFont(Fonts selectedFont) {
        PREFERENCES.putString(PreferenceKeys.SELECTED_FONT, selectedFont.toString());
        PREFERENCES.flush();
    }

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no Fonts constant.
     */
    public static Fonts getSelectedFont() {
        return Fonts.valueOf(PREFERENCES.getString(PreferenceKeys.SELECTED_FONT, Fonts.BIT_OPERATOR.toString()));
    }

    public static float getHiScore(Difficulty difficulty, GameMode gameMode) {
        return PREFERENCES.getFloat(buildScoreKey(difficulty, gameMode), 0f);
    }

    public static int getPerfectCount(Difficulty difficulty, GameMode gameMode) {
        return PREFERENCES.getInteger(buildPerfectCountKey(difficulty, gameMode), 0);
    }

    /**
     * The key format is <mode>.<difficulty>.hiScore, built from the enums' toString values.
     */
    private static String buildScoreKey(Difficulty difficulty, GameMode gameMode) {
        return  new StringBuilder().
                append(gameMode.toString()).
                append(".").
                append(difficulty.toString()).
                append(".hiScore").
                toString();
    }

    public static int getGreenSpacesStepped() {
        return PREFERENCES.getInteger(PreferenceKeys.GREEN_SPACES, 0);
    }

    public static boolean getBackgroundFxEnabled() {
        return PREFERENCES.getBoolean(PreferenceKeys.BACKGROUND_FX_ENABLED, true);
    }

    public static void putBackgroundFxEnabled(boolean enabled) {
        PREFERENCES.putBoolean(PreferenceKeys.BACKGROUND_FX_ENABLED, enabled);
        PREFERENCES.flush();
    }

    /**
     * Quick mode defaults to on and terrain drawing to off when neither has been set.
     */
    public static boolean getQuickModeEnabled() {
        return PREFERENCES.getBoolean(PreferenceKeys.QUICK_MODE_ENABLED, true);
    }

    public static boolean getDrawTerrainEnabled() {
        return PREFERENCES.getBoolean(PreferenceKeys.DRAW_TERRAIN, false);
    }

    public static void putDrawTerrainEnabled(boolean enabled) {
        PREFERENCES.putBoolean(PreferenceKeys.DRAW_TERRAIN, enabled);
        PREFERENCES.flush();
    }

    public static void putQuickModeEnabled(boolean enabled) {
        PREFERENCES.putBoolean(PreferenceKeys.QUICK_MODE_ENABLED, enabled);
        PREFERENCES.flush();
    }

    /**
     * Shares the mode.difficulty prefix with the score key but ends in .count.
     */
    private static String buildCountKey(Difficulty difficulty, GameMode gameMode) {
        return  new StringBuilder().
                append(gameMode.toString()).
                append(".").
                append(difficulty.toString()).
                append(".count").
                toString();
    }

    /**
     * The order here is colorSet.mode.difficulty, unlike the mode-first score and count keys.
     */
    private static String buildColorKey(ColorSets colorSet, Difficulty difficulty, GameMode gameMode) {
        return colorSet.toString() + "." + gameMode.toString() + "." + difficulty.toString();
    }

    /**
     * Produces color.<key>.<color>.<channel>; putCustomColor passes the color set's name as the
     * key, so reads must use that same name.
     */
    private static String buildCustomColorKey(String key, PatienceColors color, ColorAttributes attribute) {
        return  new StringBuilder().
                append("color").
                append(".").
                append(key).
                append(".").
                append(color.name()).
                append(".").
                append(attribute.name()).
                toString();
    }

    /**
     * Returns null rather than a default, so callers can tell a missing channel from a stored
     * zero.
     */
    public static Integer getCustomColorAttribute(String key, PatienceColors color, ColorAttributes attribute) {
        if (PREFERENCES.contains(buildCustomColorKey(key, color, attribute))) {
            return PREFERENCES.getInteger(buildCustomColorKey(key, color, attribute));
        }
        return null;
    }

    public static Color getCustomColor(String key, PatienceColors color) {
        Integer r = getCustomColorAttribute(key, color, ColorAttributes.R);
        Integer g = getCustomColorAttribute(key, color, ColorAttributes.G);
        Integer b = getCustomColorAttribute(key, color, ColorAttributes.B);
        if (r != null && g != null && b != null) {
            // Channels are stored as 0 to 255 and scaled to floats from 0 to 1; for example,
            // r=255, g=128, b=0 gives about (1.0, 0.502, 0.0) with full alpha.
            return new Color(r / 255f, g / 255f, b / 255f, 1f);
        }
        // If any one channel is missing, the whole color falls back to the DEFAULT set's entry for
        // that color.
        return ColorSets.DEFAULT.getColorMap().get(color);
    }

    public static void putCustomColor(ColorSets colorSet, PatienceColors color, int r, int g, int b) {
        // Only the three custom sets can be written; any other set is logged as an error and
        // nothing is stored.
        if (colorSet == ColorSets.CUSTOM1 || colorSet == ColorSets.CUSTOM2 || colorSet == ColorSets.CUSTOM3) {
            // These writes are not flushed here; they reach storage on the next flush made by
            // another method.
            PREFERENCES.putInteger(
                    buildCustomColorKey(colorSet.name(), color, ColorAttributes.R),
                    r);
            PREFERENCES.putInteger(
                    buildCustomColorKey(colorSet.name(), color, ColorAttributes.G),
                    g);
            PREFERENCES.putInteger(
                    buildCustomColorKey(colorSet.name(), color, ColorAttributes.B),
                    b);
        } else {
            Gdx.app.error("Invalid color set", "Color set is not custom: " + colorSet.getName());
        }
    }

    /**
     * Volumes default to 10; the normalized getters below divide by 10, so the default maps to 1.0
     * and a stored 5 maps to 0.5.
     */
    public static float getBgmVolume() { return PREFERENCES.getFloat(PreferenceKeys.BGM_VOLUME, 10f); }

    public static float getSfxVolume() {
        return PREFERENCES.getFloat(PreferenceKeys.SFX_VOLUME, 10f);
    }

    private static String buildPerfectCountKey(Difficulty difficulty, GameMode gameMode) {
        return  new StringBuilder().
                append(gameMode.toString()).
                append(".").
                append(difficulty.toString()).
                append(".perfectCount").
                toString();
    }

    /**
     * The key is the unlockable's toString followed by .unlocked.
     */
    public static String buildUnlockableKey(Unlockable unlockable) {
        return unlockable.toString() + ".unlocked";
    }

    /**
     * Does not flush; getAnyJustUnlockedUnlockables flushes once after committing a batch.
     */
    public static void commitUnlock(Unlockable unlockable) {
        PREFERENCES.putBoolean(DPreferences.buildUnlockableKey(unlockable), true);
    }

    public static boolean hasAlreadyBeenUnlocked(Unlockable unlockable) {
        return PREFERENCES.getBoolean(buildUnlockableKey(unlockable), false);
    }

    public static float getNormalizedBgmVolumeProperty() {
        return PREFERENCES.getFloat(PreferenceKeys.BGM_VOLUME, 10f) / 10f;
    }

    public static float getNormalizedSfxVolumeProperty() {
        return PREFERENCES.getFloat(PreferenceKeys.SFX_VOLUME, 10f) / 10f;
    }

    public static ColorSets getColorSet() {
        return ColorSets.valueOf(PREFERENCES.getString(PreferenceKeys.COLOR_SET,
                ColorSets.DEFAULT.name()));
    }

    /**
     * Formats seconds as m:ss.t, truncating rather than rounding. Example: 75.37 gives minutes 1,
     * seconds 15 and tenths ".3" from the text "75.37", so the result is "1:15.3"; 5.0 gives
     * "0:05.0".
     */
    public static String formatTime(float time) {
        String minutes = String.valueOf((int) (time / 60f));
        String seconds = String.valueOf((int) (time % 60f));
        // Tenths come from the float's decimal text: the dot plus the one digit after it.
        String tenths = String.valueOf(time);
        tenths = tenths.substring(tenths.indexOf('.'), tenths.indexOf('.') + 2);

        String finalTime = minutes + ":";
        // Pads seconds to two digits; minutes are never padded, so 605 seconds yields "10:05.0".
        if (seconds.length() == 1) {
            finalTime += "0";
        }
        finalTime += seconds + tenths;

        return finalTime;
    }

    /**
     * Sums clear counts over both real modes and every Difficulty; for example, 3 Patience clears
     * and 2 Perseverance clears on one difficulty, with none elsewhere, give 5.
     */
    public static int getTotalCountTotal() {
        int total = 0;
        for (GameMode gameMode : realModes) {
            for (Difficulty difficulty : difficulties) {
                total += getCount(difficulty, gameMode);
            }
        }
        return total;
    }

    //Loops through all available Unlockables and returns a list of those who are unlocked by the
    //recent changes but the player hasn't been notified that they unlocked for.
    public static List<Unlockable> getAnyJustUnlockedUnlockables() {
        List<Unlockable> justUnlockedList = new ArrayList<Unlockable>();
        for (Unlockable unlockable : Unlockable.values()) {
            // An objective that is met now but not yet flagged counts as just unlocked; committing
            // the flag right away means it is reported only once.
            if (unlockable.getObjective().hasBeenUnlocked() && !hasAlreadyBeenUnlocked(unlockable)) {
                justUnlockedList.add(unlockable);
                commitUnlock(unlockable);
            }
        }
        // Flushes only when something changed, so all commits persist in one write.
        if (!justUnlockedList.isEmpty()) {
            PREFERENCES.flush();
        }
        return justUnlockedList;
    }

    /**
     * Unlocks are committed and flushed before any dialog appears, so they are not reported again
     * later even if the dialogs are never clicked through. The callback runs at once when nothing
     * is new, and otherwise after the last dialog is clicked.
     */
    public static void triggerAnyUnlockedMessages(final Stage stage, final RewardCallback callback) {
        List<Unlockable> recentlyUnlockedList = getAnyJustUnlockedUnlockables();
        if (!recentlyUnlockedList.isEmpty()) {
            DPreferences.showRewardMessages(recentlyUnlockedList.iterator(), stage, callback);
        } else {
            callback.onAllAccepted();
        }
    }

    /**
     * Walks the shared iterator recursively through click handlers: a click on a dialog creates
     * the next one, and an exhausted iterator ends in onAllAccepted.
     */
    public static void showRewardMessages(final Iterator<Unlockable> rewardUnlockIterator, final Stage stage, final RewardCallback callback) {
        if (rewardUnlockIterator.hasNext()) {
            RewardDialog rewardDialog = new RewardDialog(rewardUnlockIterator.next(), stage, new ClickListener() {
                                                             @Override
                                                             public void clicked(InputEvent event, float x, float y) {
                                                                 DPreferences.showRewardMessages(rewardUnlockIterator, stage, callback);
                                                             }
                                                         }
            );
            rewardDialog.show();
        }
        else {
            callback.onAllAccepted();
        }
    }

    public static interface RewardCallback {
        void onAllAccepted();
    }

    /**
     * A mode meets the target if its best time is non-zero, strictly below the target, and it has
     * at least one clear. Example: a target of 60 with a Patience best of 55 and 3 clears returns
     * true even if Perseverance was never played.
     */
    public static boolean hasScoreBeenAchieved(Difficulty difficulty, float scoreToAchieve) {
        float patienceHiScore = DPreferences.getHiScore(difficulty, GameMode.PATIENCE);
        float perseveranceHiScore = DPreferences.getHiScore(difficulty, GameMode.PERSEVERANCE);
        int patienceScorePlays = DPreferences.getCount(difficulty, GameMode.PATIENCE);
        int perseveranceScorePlays = DPreferences.getCount(difficulty, GameMode.PERSEVERANCE);

        return (patienceHiScore < scoreToAchieve && patienceHiScore != 0f && patienceScorePlays > 0) ||
                (perseveranceHiScore < scoreToAchieve && perseveranceHiScore != 0f && perseveranceScorePlays > 0);
    }

    /**
     * Counts objectives that are met now, not stored unlock flags, and compares that count with
     * the number of Unlockable constants.
     */
    public static boolean haveAllUnlocksBeenAchieved() {
        int unlockableCount = 0;
        for (Unlockable unlockable : Unlockable.values()) {
            if (unlockable.getObjective().hasBeenUnlocked()) {
                unlockableCount++;
            }
        }
        return unlockableCount == Unlockable.values().length;
    }

    public static int getCount(Difficulty difficulty, GameMode gameMode) {
        return PREFERENCES.getInteger(buildCountKey(difficulty, gameMode), 0);
    }

    public static Character getLastSelectedCharacter() {
        String characterName = PREFERENCES.getString(PreferenceKeys.LAST_CHARACTER,
                Character.SOUL.toString());
        // An unknown stored name falls back to SOUL instead of throwing.
        try {
            return Character.valueOf(characterName);
        } catch (IllegalArgumentException e) {
            Gdx.app.log("Notice", "Invalid character name " + characterName + ". Defaulting to Soul.");
            return Character.SOUL;
        }
    }

    public static int getColorSetClears(ColorSets colorSet, Difficulty difficulty, GameMode gameMode) {
        return PREFERENCES.getInteger(buildColorKey(colorSet, difficulty, gameMode), 0);
    }

    /**
     * Uses the same 0-to-255 scaling as getCustomColor, but a missing channel yields RED.
     */
    public static Color getCustomSoulColor() {
        Integer r = getSoulColorAttribute(ColorAttributes.R);
        Integer g = getSoulColorAttribute(ColorAttributes.G);
        Integer b = getSoulColorAttribute(ColorAttributes.B);
        if (r != null && g != null && b != null) {
            return new Color(r / 255f, g / 255f, b / 255f, 1f);
        }
        return Color.RED;
    }

    public static void putZoomLevel(int size) {
        PREFERENCES.putInteger(DPreferences.PreferenceKeys.ZOOM_LEVEL, size);
        PREFERENCES.flush();
    }

    /**
     * The zoom level defaults to 2 when it has never been set.
     */
    public static int getZoomLevel() {
        return PREFERENCES.getInteger(DPreferences.PreferenceKeys.ZOOM_LEVEL, 2);
    }

    /**
     * Once CUSTOM_SOULS is unlocked, the stored custom color is used in every mode; otherwise
     * Patience is cyan, Perseverance purple and any other mode red.
     */
    public static Color getSoulColor(GameMode gameMode) {
        if (Unlockable.haveBeenUnlocked(Unlockable.CUSTOM_SOULS)) {
            return getCustomSoulColor();
        } else {
            switch (gameMode) {
                case PATIENCE:
                    return SoulColors.CYAN.getColor();
                case PERSEVERANCE:
                    return SoulColors.PURPLE.getColor();
                default:
                    return SoulColors.RED.getColor();
            }
        }
    }

    public static void putSoulColor(int r, int g, int b) {
        PREFERENCES.putInteger(buildSoulColorKey(ColorAttributes.R), r);
        PREFERENCES.putInteger(buildSoulColorKey(ColorAttributes.G), g);
        PREFERENCES.putInteger(buildSoulColorKey(ColorAttributes.B), b);
        PREFERENCES.flush();
    }

    /**
     * The keys are soul.color.R, soul.color.G and soul.color.B.
     */
    private static String buildSoulColorKey(ColorAttributes attribute) {
        return  new StringBuilder().
                append(PreferenceKeys.SOUL_COLOR).
                append(".").
                append(attribute.name()).
                toString();
    }

    /**
     * Null means the channel was never saved, which sends getCustomSoulColor to its RED default.
     */
    public static Integer getSoulColorAttribute(ColorAttributes attribute) {
        if (PREFERENCES.contains(buildSoulColorKey(attribute))) {
            return PREFERENCES.getInteger(buildSoulColorKey(attribute));
        }
        return null;
    }

    public enum ColorAttributes {
        R,
        G,
        B
    }

    /**
     * String keys for single-valued settings; changing a key's value leaves whatever was saved
     * under the old key unread.
     */
    public static class PreferenceKeys {
        public static final String BGM_VOLUME = "bgm.volume";
        public static final String SFX_VOLUME = "sfx.volume";
        public static final String LAST_DIFFICULTY = "last.difficulty";
        public static final String LAST_CHARACTER = "last.character";
        public static final String LAST_MODE = "last.mode";
        public static final String SECRET_FOUND = "secret.found";
        public static final String SELECTED_FONT = "selected.font";
        public static final String TUTORIAL_COMPLETED = "tutorial.completed";
        public static final String GREEN_SPACES = "green.spaces";
        public static final String COLOR_SET = "color.set";
        public static final String SOUL_COLOR = "soul.color";
        public static final String ZOOM_LEVEL = "zoom.level";
        public static final String BACKGROUND_FX_ENABLED = "background.fx";
        public static final String QUICK_MODE_ENABLED = "quick.mode";
        public static final String DRAW_TERRAIN = "draw.terrain";
    }
}
