/*
 * Holds the board state shared by real and simulated players: the current grid coordinate, the
 * orange flag and a green step counter. Subclasses reach the coordinate and flag fields directly.
 */
package net.dalnonex.determination.player;

import net.dalnonex.determination.coordinate.Coordinate;

public class BasePlayer {

	protected Coordinate currentCoord;
	private int greenStepCount;
	protected boolean isOrangey;
	
	public BasePlayer() {
		// Player and TestPlayer both inherit this explicit start at zero.
		setGreenStepCount(0);
	}
	
	public void setPosition(Coordinate coordinate) {
		this.currentCoord = coordinate;
	}
	
	public Coordinate getCoordinate() {
		return currentCoord;
	}
	
	public boolean isOrangey() {
		return isOrangey;
	}
	
	public void setIsOrangey(boolean orangey) {
		isOrangey = orangey;
	}
	
	/**
	 * For an orange player at some coordinate this yields, for example, "TestPlayer @ " plus the
	 * coordinate's text plus " {Orangey}".
	 */
	public String toString() {
		String result = getClass().getSimpleName() + " @ " + getCoordinate();
		return isOrangey() ? result + " {Orangey}" : result;
	}

	public int getGreenStepCount() {
		return greenStepCount;
	}

	public void setGreenStepCount(int greenStepCount) {
		this.greenStepCount = greenStepCount;
	}
	
}
