/*
 * Maps each image the game uses to its path under img/; for example, DOG resolves to
 * img/sprite/dog.png. The prefix is a compile-time constant, which is why the enum constructor is
 * allowed to read it.
 */
package net.dalnonex.determination.asset;

public enum Textures {

    ARROWS("arrows.png"),
    CROWN("crownXL.png"),
    DOG("sprite/dog.png"),
    GHOST("sprite/ghost.png"),
    HEART("heart.png"),
    HEARTS("hearts.png"),
    HEXADAWN("hexadawn.png"),
    SYMBOLS("symbols.png"),
    PATIENCE_LOGO("PATIENCE.png"),
    PERSEVERANCE_LOGO("PERSEVERANCE.png"),
    ORANGE("orange.png"),
    SNAIL("sprite/snail.png"),
    TERRAIN("terrain.png"),
    WINDOW("window.png");

    private String url;
    private final static String base = "img/";

    Textures(String url) {
        this.url = base + url;
    }

    public String getUrl() {
        return url;
    }
}
