/*
 * Something unlockable that has a display name and reports whether it is unlocked.
 */
package net.dalnonex.determination.unlock;

public interface Reward {
    String getName();

    boolean hasBeenUnlocked();
}
