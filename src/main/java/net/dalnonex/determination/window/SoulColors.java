/*
 * Preset soul colours, each built from 0–255 RGB values divided by 255, e.g. BLUE's green 62/255 ≈
 * 0.243, with full alpha.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.graphics.Color;

public enum SoulColors {
  RED(new Color(255f / 255f, 0, 0, 1)),
  BLUE(new Color(0, 62f / 255f, 1, 1)),
  CYAN(new Color(66f / 255f, 226f / 255f, 1, 1)),
  ORANGE(new Color(249f / 255f, 167f / 255f, 9f / 255f, 1)),
  PURPLE(new Color(244f / 255f, 56f / 255f, 1, 1)),
  YELLOW(new Color(1, 1, 0, 1)),
  GREEN(new Color(0, 199f / 255f, 0, 1));
  private Color color;

  SoulColors(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }
}
