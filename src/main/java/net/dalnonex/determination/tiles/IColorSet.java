/*
 * Maps each PatienceColors value to the libGDX Color used to draw it.
 */
package net.dalnonex.determination.tiles;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public interface IColorSet {
    HashMap<PatienceColors, Color> getColorMap();
}
