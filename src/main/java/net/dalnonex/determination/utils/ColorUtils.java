/*
 * Static helpers that build new colors from existing ones. Each helper writes only to a copy of
 * the first color, so the inputs are left unchanged and alpha comes from the first color. A null
 * first color gives null.
 */
package net.dalnonex.determination.utils;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {

    public static Color averageColors(Color first, Color second) {
        if (first == null) {
            return null;
        }

        Color returned = new Color(first);

        if (second != null) {
            // Each channel is a plain mean; for example, reds 1.0 and 0.5 give 0.75. A null second
            // color returns an unchanged copy of the first.
            returned.r = (returned.r + second.r) / 2;
            returned.g = (returned.g + second.g) / 2;
            returned.b = (returned.b + second.b) / 2;
        }

        return returned;
    }

    public static Color mixColors(Color first, Color second, float firstPercent, float secondPercent) {
        if (first == null) {
            return null;
        }

        Color returned = new Color(first);

        if (second != null) {
            // The weights are used as given, without normalizing or clamping. Weights 0.5 and 0.5
            // on reds 0.8 and 0.4 give 0.6, while weights that sum above 1 can push a channel past
            // 1.
            returned.r = (returned.r * firstPercent) + (second.r * secondPercent);
            returned.g = (returned.g * firstPercent) + (second.g * secondPercent);
            returned.b = (returned.b * firstPercent) + (second.b * secondPercent);
        }

        return returned;
    }

    public static Color colorPercent(Color color, float percent) {
        if (color != null) {
            Color returned = new Color(color);
            returned.r *= percent;
            returned.g *= percent;
            returned.b *= percent;
            return returned;
        }

        return null;
    }
}
