/*
 * Lists each music track with the internal asset path it is streamed from. MusicPlayer creates one
 * Music per constant in its initialize.
 */
package net.dalnonex.determination.sound;

public enum Songs {
    GBEAT("music/g-beat.mp3"),
    PATIENCE_INTRO("music/PatienceIntro.ogg"),
    PATIENCE("music/PatienceLooped.ogg"),
    PERSEVERANCE("music/Perseverance.ogg"),
    TUTORIAL("music/Tutorial.ogg");

    private String url;

    Songs(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
