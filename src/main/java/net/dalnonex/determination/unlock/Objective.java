/*
 * Unlock condition with display texts, a visibility check and an unlocked check.
 */
package net.dalnonex.determination.unlock;

public interface Objective {
    String getNameText();
    String getExplanationText();
    boolean canBeShown();
    boolean hasBeenUnlocked();
}
