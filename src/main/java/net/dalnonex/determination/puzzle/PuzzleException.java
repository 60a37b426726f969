/*
 * A checked exception for puzzle failures that can carry the puzzle involved; getPuzzle returns
 * null when only a message was supplied.
 */
package net.dalnonex.determination.puzzle;

public class PuzzleException extends Exception {
    Puzzle puzzle;

    public PuzzleException(String message) {
        super(message);
    }

    public PuzzleException(String message, Puzzle puzzle) {
        super(message);
        this.puzzle = puzzle;
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }
}
