/*
 * Steps through an ordered list of rewards to the nearest unlocked neighbour, wrapping around at
 * either end. From a locked entry, both directions recurse one entry at a time. hasAnyUnlocked is
 * checked first, so the wrap-around search has an unlocked entry to reach. The skip variants
 * search one step further when the hit is the excluded entry.
 */
package net.dalnonex.determination.utils;

import java.util.List;
import java.util.ListIterator;

import net.dalnonex.determination.unlock.Reward;

public class EnumUtils {

    public static <E extends Reward> E getPreviousUnlockedRewardable(E reward, List<E> allList, E skip) {
        E returnedReward = getPreviousUnlockedRewardable(reward, allList);

        // The check compares identity, and only one extra step is taken, so the second result is
        // returned even if it also equals skip.
        if (returnedReward == skip) {
            return getPreviousUnlockedRewardable(returnedReward, allList);
        }

        return returnedReward;
    }

    /**
     * reward must be in allList, since indexOf gives -1 otherwise and listIterator rejects it. The
     * search walks left to the nearest unlocked entry, wrapping from the head to the last element.
     * With no entry unlocked, reward itself is returned.
     */
    public static <E extends Reward> E getPreviousUnlockedRewardable(E reward, List<E> allList) {
        if (!hasAnyUnlocked(allList)) {
            return reward;
        }
        ListIterator<E> iterateList = allList.listIterator(allList.indexOf(reward));

        if (iterateList.hasPrevious()) {
            E previous = iterateList.previous();
            if (previous.hasBeenUnlocked()) {
                return previous;
            } else {
                return getPreviousUnlockedRewardable(previous, allList);
            }
        }

        // At index 0 there is no previous entry, so the iterator runs forward to fetch the last
        // element.
        if (iterateList.hasNext()) {
            E tail = null;
            while (iterateList.hasNext()) {
                tail = iterateList.next();
            }
            if (tail.hasBeenUnlocked()) {
                return tail;
            } else {
                return getPreviousUnlockedRewardable(tail, allList);
            }
        }

        return reward;  //no available unlocked rewardables.
    }

    public static <E extends Reward> E getNextUnlockedRewardable(E reward, List<E> allList, E skip) {
        E returnedReward = getNextUnlockedRewardable(reward, allList);

        if (returnedReward == skip) {
            return getNextUnlockedRewardable(returnedReward, allList);
        }

        return returnedReward;
    }

    public static <E extends Reward> E getNextUnlockedRewardable(E reward, List<E> allList) {
        if (!hasAnyUnlocked(allList)) {
            return reward;
        }
        // Starts one past reward. For the last entry this index equals size, which listIterator
        // accepts, and the search then goes to the wrap branch. A reward missing from the list
        // gives index 0, so the search starts at the head.
        ListIterator<E> iterateList = allList.listIterator(allList.indexOf(reward) + 1);

        if (iterateList.hasNext()) {
            E next = iterateList.next();
            if (next.hasBeenUnlocked()) {
                return next;
            } else {
                // Trace on [A locked, B unlocked, C locked] from B: C is locked, so recurse from
                // C. Past the end, the walk back reaches A, which is locked, so recurse from A.
                // The next entry after A is B, which is returned.
                return getNextUnlockedRewardable(next, allList);    //try to find next one
            }
        }

        if (iterateList.hasPrevious()) {
            E head = null;
            while (iterateList.hasPrevious()) {
                // Rewinding to index 0 leaves head holding the first element of the list.
                head = iterateList.previous();
            }
            if (head.hasBeenUnlocked()) {
                return head;
            } else {
                return getNextUnlockedRewardable(head, allList);
            }
        }

        return reward;
    }

    private static boolean hasAnyUnlocked(List<? extends Reward> allList) {
        for (Reward reward : allList) {
            if (reward.hasBeenUnlocked()) {
                return true;
            }
        }
        return false;
    }
}
