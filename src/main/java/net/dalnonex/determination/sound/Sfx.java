/*
 * Lists each sound effect with the internal asset path of its WAV file. SfxPlayer loads one Sound
 * per constant from these paths, so each new constant needs a file at its path.
 */
package net.dalnonex.determination.sound;

public enum Sfx {
    BOOM("sfx/boom.wav"),
    DEATH("sfx/death.wav"),
    DENY("sfx/deny.wav"),
    GENERATION("sfx/randomize.wav"),
    GAME_START("sfx/start.wav"),
    HISCORE("sfx/hiscore.wav"),
    POWERUP("sfx/powerup.wav"),
    ORANGE("sfx/orange.wav"),
    SELECT("sfx/select.wav"),
    SELECT2("sfx/select2.wav"),
    SHATTER("sfx/shatter.wav"),
    SPLASH("sfx/splash.wav"),
    SWOOSH("sfx/swoosh.wav"),
    UNLOCK("sfx/unlock.wav"),
    VICTORY("sfx/victory2.wav"),
    WOW("sfx/wow.wav");

    /**
     * The path is relative to the internal assets root and is passed to Gdx.files.internal.
     */
    private String url;

    Sfx(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
