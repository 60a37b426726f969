package net.dalnonex.determination.player;

/**
 * A bare board player with no drawing, used for simulated positions.
 */
public class TestPlayer extends BasePlayer {
	
	/**
	 * Shares the same Coordinate object; the green step count restarts at zero.
	 */
	public TestPlayer duplicate() {
		TestPlayer duplicate = new TestPlayer();
		duplicate.setIsOrangey(isOrangey);
		duplicate.setPosition(currentCoord);
		return duplicate;
	}
	
}
