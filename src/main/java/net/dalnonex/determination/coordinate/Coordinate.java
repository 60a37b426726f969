package net.dalnonex.determination.coordinate;

/**
 * A board position built as (row, column): y is the row and x the column. Equal by value, so it
 * can key a map and be compared with the goal.
 */
public class Coordinate {
    public int x;
    public int y;

    public Coordinate() {
    }

    /**
     * Row first, then column: new Coordinate(1, 2) is row 1, column 2.
     */
    public Coordinate(int y, int x) {
        this.y = y;
        this.x = x;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Coordinate)) {
            return false;
        }
        Coordinate coordinate = (Coordinate) other;
        return x == coordinate.x && y == coordinate.y;
    }

    @Override
    public int hashCode() {
        // Equal coordinates hash alike; [1, 2] hashes to 33.
        return 31 * y + x;
    }

    @Override
    public String toString() {
        return "[" + y + ", " + x + "]";
    }
}
