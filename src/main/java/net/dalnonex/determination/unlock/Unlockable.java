/*
 * Defines every unlock goal in the game. Each constant carries a requirement text, a reward
 * preview text and an Objective whose checks read saved progress from DPreferences each time they
 * run, so no result is cached here. Visibility chains from earlier goals, either by calling
 * haveBeenUnlocked on other constants or by a lower threshold on the same counter. The static
 * helpers at the end add clear counts across both game modes and total the hi-scores for the
 * time-based goals.
 */
package net.dalnonex.determination.unlock;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.puzzle.Difficulty;
import net.dalnonex.determination.puzzle.GameMode;
import net.dalnonex.determination.style.Fonts;
import net.dalnonex.determination.tiles.ColorSets;

public enum Unlockable {
    /**
     * Texts use libGDX color markup, where a bracketed hash color switches color and an empty []
     * returns to the previous one; EASY clears are counted from both game modes through
     * getTotalCountForDifficulty.
     */
    MEDIUM_DIFFICULTY("Solve 10 puzzles on [#" + Difficulty.EASY.getColor() + "]" + Difficulty.EASY.getName(), "[#" + Difficulty.MEDIUM.getColor() + "]" + Difficulty.MEDIUM.getName(), new Objective() {
        @Override
        public boolean hasBeenUnlocked() {
            // For example 6 PATIENCE and 4 PERSEVERANCE clears on EASY give 10, which unlocks
            // MEDIUM.
            return getTotalCountForDifficulty(Difficulty.EASY) >= 10;
        }

        @Override
        public String getNameText() {
            // The newline splits the text into a heading line and a colored name line.
            return "New difficulty:\n[#" + Difficulty.MEDIUM.getColor() + "]" + Difficulty.MEDIUM.getName();
        }

        @Override
        public boolean canBeShown() {
            // Always visible, as the first step of the difficulty chain.
            return true;
        }

        @Override
        public String getExplanationText() {
            return "Moving on up!\nIt can be selected from the title screen.";
        }

    }),

    HARD_DIFFICULTY("Solve 20 puzzles on [#" + Difficulty.MEDIUM.getColor() + "]" + Difficulty.MEDIUM.getName(), "[#" + Difficulty.HARD.getColor() + "]" + Difficulty.HARD.getName(), new Objective() {
        @Override
        public boolean hasBeenUnlocked() {
            // Needs 20 MEDIUM clears summed over both modes.
            return getTotalCountForDifficulty(Difficulty.MEDIUM) >= 20;
        }

        @Override
        public boolean canBeShown() {
            // Hidden until MEDIUM is unlocked; XHARD likewise waits for HARD, so each difficulty
            // goal appears one step at a time.
            return haveBeenUnlocked(Unlockable.MEDIUM_DIFFICULTY);
        }

        @Override
        public String getNameText() {
            return "New difficulty:\n[#" + Difficulty.HARD.getColor() + "]" + Difficulty.HARD.getName();
        }

        @Override
        public String getExplanationText() {
            return "Getting spicy now!\nIt can be selected from the title screen.";
        }

    }),

    XHARD_DIFFICULTY("Solve 30 puzzles on [#" + Difficulty.HARD.getColor() + "]" + Difficulty.HARD.getName(), "[#" + Difficulty.XHARD.getColor() + "]" + Difficulty.XHARD.getName(), new Objective() {
        @Override
        public boolean hasBeenUnlocked() {
            return getTotalCountForDifficulty(Difficulty.HARD) >= 30;
        }

        @Override
        public boolean canBeShown() {
            return haveBeenUnlocked(Unlockable.HARD_DIFFICULTY);
        }

        @Override
        public String getNameText() {
            return "New difficulty:\n[#" + Difficulty.XHARD.getColor() + "]" + Difficulty.XHARD.getName();
        }

        @Override
        public String getExplanationText() {
            return "Now the real test!\nIt can be selected from the title screen.";
        }

    }),

    /**
     * Requirement text mixes mode and difficulty colors, each closed with [] so the following
     * words return to the previous color.
     */
    PAPYRUS_FONT("Solve 30 [#" + GameMode.PERSEVERANCE.getColor() + "]" + GameMode.PERSEVERANCE.getName() + "[] - [#" + Difficulty.XHARD.getColor() + "]" + Difficulty.XHARD.getName() + "[] puzzles", Fonts.PAPYRUS.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Counts only PERSEVERANCE clears on XHARD, unlike the difficulty goals, which add
            // both modes.
            return (DPreferences.getCount(Difficulty.XHARD, GameMode.PERSEVERANCE) >= 30);
        }

        @Override
        public boolean canBeShown() {
            // Unqualified hasBeenUnlocked() is this Objective's own check, so the goal shows once
            // it is reached even if XHARD_DIFFICULTY is still locked.
            return hasBeenUnlocked() || haveBeenUnlocked(Unlockable.XHARD_DIFFICULTY);
        }

        @Override
        public String getNameText() {
            return "New font:\n" + Fonts.PAPYRUS.getName();
        }

        @Override
        public String getExplanationText() {
            return "Give your game a fresh, super cool look!\nThis can be changed from the Settings menu.";
        }

    }),

    /**
     * Reusing the Character display name makes Character initialize while this enum initializes;
     * that works because Character's constructors do not read Unlockable.
     */
    GHOST("Solve 25 total puzzles", Character.GHOST.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Total clears across everything DPreferences counts; this goal is always visible and
            // unlocks at 25.
            return DPreferences.getTotalCountTotal() >= 25;
        }

        @Override
        public String getNameText() {
            return "New character:\n" + Character.GHOST.getName();
        }

        @Override
        public boolean canBeShown() {
            return true;
        }

        @Override
        public String getExplanationText() {
            return "Poor fella, he can't stop crying!\nHe can be selected at the title screen.";
        }

    }),

    PERSEVERANCE_MODE("Solve 50 total puzzles", "[#" + GameMode.PERSEVERANCE.getColor() + "]" + GameMode.PERSEVERANCE.getName(), new Objective() {
        @Override
        public boolean hasBeenUnlocked() {
            return DPreferences.getTotalCountTotal() >= 50;
        }

        @Override
        public boolean canBeShown() {
            // Each total-count tier becomes visible at the previous tier's unlock total: 25, 50,
            // 100, 150. For example at 120 total clears GHOST, PERSEVERANCE_MODE and DONATE_BUTTON
            // are unlocked, CUSTOM_SOULS is shown but locked, and COMIC_SANS_FONT stays hidden
            // until 150.
            return DPreferences.getTotalCountTotal() >= 25;
        }

        @Override
        public String getNameText() {
            return "New game mode:\n[#" + GameMode.PERSEVERANCE.getColor() + "]" + GameMode.PERSEVERANCE.getName();
        }

        @Override
        public String getExplanationText() {
            return "Test your mastery by imposing a time limit!\nMistakes reduce your remaining time.\nIt can be selected via the arrows at the top-left of the title screen.";
        }

    }),

    DONATE_BUTTON("Solve 100 total puzzles", "DONATE BUTTON", new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            return DPreferences.getTotalCountTotal() >= 100;
        }

        @Override
        public boolean canBeShown() {
            return DPreferences.getTotalCountTotal() >= 50;
        }

        @Override
        public String getExplanationText() {
            return "Hey, you must really like this game!\nA pesky but inviting button is\nnow glued to the main menu.\nYou could ignore it, but...";
        }

        @Override
        public String getNameText() {
            return "DONATE BUTTON";
        }

    }),

    CUSTOM_SOULS("Solve 150 total puzzles", "CUSTOM SOULS", new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            return DPreferences.getTotalCountTotal() >= 150;
        }

        @Override
        public boolean canBeShown() {
            return DPreferences.getTotalCountTotal() >= 100;
        }

        @Override
        public String getExplanationText() {
            return "You are now free to change the color of your SOUL!\nUnfortunately, there are only 16,777,216 options.\nTap the colorful button on the main menu when selecting your SOUL!";
        }

        @Override
        public String getNameText() {
            return "New feature:\nCUSTOM SOULS";
        }

    }),

    COMIC_SANS_FONT("Solve 200 total puzzles", Fonts.COMIC_SANS.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            return DPreferences.getTotalCountTotal() >= 200;
        }

        @Override
        public boolean canBeShown() {
            return DPreferences.getTotalCountTotal() >= 150;
        }

        @Override
        public String getNameText() {
            return "New font:\n" + Fonts.COMIC_SANS.getName();
        }

        @Override
        public String getExplanationText() {
            return "Give your game a fresh, hilarious look!\nThis can be changed from the Settings menu.";
        }

    }),

    DOG("Summon 500 monsters", Character.DOG.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Uses a separate counter from DPreferences rather than puzzle clears; the goal shows
            // at 250 and unlocks at 500.
            return DPreferences.getGreenSpacesStepped() >= 500;
        }

        @Override
        public boolean canBeShown() {
            return DPreferences.getGreenSpacesStepped() >= 250;
        }

        @Override
        public String getNameText() {
            return "New character:\n" + Character.DOG.getName();
        }

        @Override
        public String getExplanationText() {
            return "The monsters have had enough of you!\nThey sent this one to get you, but he's too chill.\nSelect him any time at the title screen.";
        }

    }),

    PALETTE_COLLECTION("Achieve a Cumulative Hi-Score <= 1:30.0", "PALETTE SWAP", new Objective() {

        // The && short-circuits, so the hi-score sum is only computed once all four goals are
        // unlocked; a missing score makes the sum 999, which fails the limit anyway.
        @Override
        public boolean hasBeenUnlocked() {
            // Needs all modes and difficulties unlocked and a total of at most 90 seconds, as the
            // text "<= 1:30.0" says.
            return haveBeenUnlocked(Unlockable.PERSEVERANCE_MODE, Unlockable.MEDIUM_DIFFICULTY, Unlockable.HARD_DIFFICULTY, Unlockable.XHARD_DIFFICULTY) && calculateCumulativeHiscore() <= 90f;
        }

        @Override
        public boolean canBeShown() {
            // Shown once every game mode and difficulty goal is unlocked, the same precondition
            // hasBeenUnlocked checks before the time limit.
            return haveBeenUnlocked(Unlockable.PERSEVERANCE_MODE, Unlockable.MEDIUM_DIFFICULTY, Unlockable.HARD_DIFFICULTY, Unlockable.XHARD_DIFFICULTY);
        }

        @Override
        public String getExplanationText() {
            return "Let's spruce this place up!\nYou can now change the tile palette.\nTap the Palette icon in the menu to get started.";
        }

        @Override
        public String getNameText() {
            return "New feature:\nPALETTE SWAP";
        }

    }),

    NOTHING("Achieve a Cumulative Hi-Score <= 1:05.0", "NOTHING", new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Same requirement as PALETTE_COLLECTION with a 65 second limit; any total up to 65
            // also passes the 90 limit.
            return haveBeenUnlocked(Unlockable.PERSEVERANCE_MODE, Unlockable.MEDIUM_DIFFICULTY, Unlockable.HARD_DIFFICULTY, Unlockable.XHARD_DIFFICULTY) && calculateCumulativeHiscore() <= 65f;
        }

        @Override
        public boolean canBeShown() {
            // Hidden until the 90 second goal is reached.
            return haveBeenUnlocked(Unlockable.PALETTE_COLLECTION);
        }

        @Override
        public String getExplanationText() {
            return "But I am very proud of you. If you think about it, the\nreal reward is all the fun you had along the way.\n\nThank you for playing. YOU ARE A SUPER PLAYER!!";
        }

        @Override
        public String getNameText() {
            return "NOTHING";
        }

    }),

    CUSTOM_PALETTES("Solve a [#" + GameMode.PERSEVERANCE.getColor() + "]" + GameMode.PERSEVERANCE.getName() + "[] - [#" + Difficulty.XHARD.getColor() + "]" + Difficulty.XHARD.getName() + "[] for each palette", "CUSTOM PALETTES", new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Requires at least one XHARD PERSEVERANCE clear for each standard color set; the
            // first set with none returns false, and an empty STANDARD_SETS would return true.
            for (ColorSets colorSet : ColorSets.STANDARD_SETS) {
                if (DPreferences.getColorSetClears(colorSet, Difficulty.XHARD, GameMode.PERSEVERANCE) < 1) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean canBeShown() {
            // Same visibility rule as NOTHING: shown only after PALETTE_COLLECTION.
            return haveBeenUnlocked(Unlockable.PALETTE_COLLECTION);
        }

        @Override
        public String getExplanationText() {
            return "Now you can build your own palettes!\nUp to 3 configurations can be saved.\nAccess them from the Palette button on the main menu.";
        }

        @Override
        public String getNameText() {
            return "New feature:\nCUSTOM PALETTES";
        }

    }),

    SNAIL("Solve a [#" + Difficulty.MEDIUM.getColor() + "]" + Difficulty.MEDIUM.getName() + "[] puzzle in < 8 seconds", Character.SNAIL.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Delegates the time check to DPreferences with MEDIUM and an 8 second limit; how the
            // limit is compared is decided there.
            return DPreferences.hasScoreBeenAchieved(Difficulty.MEDIUM, 8f);
        }

        @Override
        public boolean canBeShown() {
            // Hidden until MEDIUM can be played, which the difficulty goal unlocks.
            return haveBeenUnlocked(Unlockable.MEDIUM_DIFFICULTY);
        }

        @Override
        public String getNameText() {
            return "New character:\n" + Character.SNAIL.getName();
        }

        @Override
        public String getExplanationText() {
            return "Go easy on him!\nThis new critter can be selected at the main menu.";
        }

    }),

    WINGDINGS_FONT("Find the secret", Fonts.WINGDINGS.getName(), new Objective() {

        @Override
        public boolean hasBeenUnlocked() {
            // Reads the SECRET_FOUND flag directly, defaulting to false when it was never stored.
            return DPreferences.PREFERENCES.getBoolean(DPreferences.PreferenceKeys.SECRET_FOUND, false);
        }

        @Override
        public boolean canBeShown() {
            // Shown only after COMIC_SANS_FONT, the last goal on the total-count ladder.
            return haveBeenUnlocked(Unlockable.COMIC_SANS_FONT);
        }

        @Override
        public String getNameText() {
            return "New font:\n" + Fonts.WINGDINGS.getName();
        }

        @Override
        public String getExplanationText() {
            return "Give your game a fresh, mysterious look!\nThis can be changed from the Settings menu.";
        }

    });

    /**
     * howToText holds the constructor's requirementText and rewardText holds previewText; both are
     * built once when the enum initializes.
     */
    private String howToText;
    private String rewardText;
    /**
     * Computes unlock and visibility state on demand; none of the Objective bodies hold fields of
     * their own.
     */
    private Objective objective;

    Unlockable(String requirementText, String previewText, Objective objective) {
        this.howToText = requirementText;
        this.rewardText = previewText;
        this.objective = objective;
    }

    public String getHowToText() {
        return howToText;
    }

    public String getRewardText() {
        return rewardText;
    }

    public Objective getObjective() {
        return objective;
    }

    /**
     * Checks to see if all Unlockables passed in have been unlocked
     *
     * @param unlockables the Unlockables to examine
     * @return true if all are unlocked, false otherwise
     */
    public static boolean haveBeenUnlocked(Unlockable... unlockables) {
        // Stops at the first locked entry; with no arguments the loop does not run and the result
        // is true.
        for (Unlockable unlockable : unlockables) {
            if (!unlockable.getObjective().hasBeenUnlocked()) {
                return false;
            }
        }

        return true;
    }

    public static int getTotalCountForDifficulty(Difficulty difficulty) {
        // Sums clears from PATIENCE and PERSEVERANCE only.
        return DPreferences.getCount(difficulty, GameMode.PATIENCE) + DPreferences.getCount(difficulty, GameMode.PERSEVERANCE);
    }

    public static float calculateCumulativeHiscore() {
        float cumulativeHiscore = 0f;

        // Adds both modes' hi-scores for every Difficulty value; for example a 6 second PATIENCE
        // best and a 9 second PERSEVERANCE best add 15 for that difficulty, so four such
        // difficulties give 60, under both the 65 and 90 limits.
        for (Difficulty difficulty : Difficulty.values()) {
            float patienceHiscore = DPreferences.getHiScore(difficulty, GameMode.PATIENCE);
            float perseveranceHiscore = DPreferences.getHiScore(difficulty, GameMode.PERSEVERANCE);

            // A score of 0 or below counts as no score; returning 999 at once keeps the result
            // above both 90 and 65, so the time goals stay locked.
            if (patienceHiscore <= 0 || perseveranceHiscore <= 0) {
                return 999f;    // All difficulties must be completed to calculate this Hi-Score
            } else {
                cumulativeHiscore += patienceHiscore + perseveranceHiscore;
            }
        }

        return cumulativeHiscore;
    }

}
