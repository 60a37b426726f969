package net.dalnonex.determination.puzzle;

/**
 * The four moves on the board; UP lowers the row and DOWN raises it (see
 * Puzzle.getNextCoordinateFromDirection).
 */
public enum Direction {
    UP, DOWN, LEFT, RIGHT;

    public static Direction getOppositeDirection(Direction direction) {
        switch (direction) {
            case UP:
                return DOWN;
            case DOWN:
                return UP;
            case LEFT:
                return RIGHT;
            case RIGHT:
                return LEFT;
            // No constant reaches here; a null direction throws before the switch.
            default:
                return null;
        }
    }
}
