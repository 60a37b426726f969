/*
 * Holds the tutorial stages in the order TutorialRunner plays them.
 */
package net.dalnonex.determination.tutorial;

import java.util.LinkedHashSet;

public class TutorialStages {
    /**
     * LinkedHashSet iterates in insertion order, so the adds below set the play order; a repeated
     * add would be ignored.
     */
    public static LinkedHashSet<TutorialStage> STAGES = new LinkedHashSet<TutorialStage>();

    static {
        STAGES.add(TutorialStage.PINK_1);
        STAGES.add(TutorialStage.RED_2);
        STAGES.add(TutorialStage.GREEN_3);
        STAGES.add(TutorialStage.PURPLE_4);
        STAGES.add(TutorialStage.YELLOW_5);
        STAGES.add(TutorialStage.BLUE_6);
        STAGES.add(TutorialStage.ORANGE_7);
    }
}
