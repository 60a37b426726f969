/*
 * Keeps one shared background track playing at a time. initialize loads a Music for every Songs
 * constant, and it must run before playSong, because a song missing from the map gives a null
 * Music. playSong stops any other track, then sets looping and the stored volume before playing.
 * The volume is read from the background-music preference when the class loads and is applied
 * again by setVolume. startPatienceMusic plays PATIENCE_INTRO once and then PATIENCE on a loop.
 */
package net.dalnonex.determination.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;

import net.dalnonex.determination.files.DPreferences;

public class MusicPlayer {

    private static Music playingMusic;
    private static Songs playingSong;
    /**
     * One Music per Songs constant, filled by initialize and reused on every play.
     */
    private static HashMap<Songs, Music> music = new HashMap<Songs, Music>();
    private static float volume;


    static {
        volume = DPreferences.getNormalizedBgmVolumeProperty();
    }


    public static void playSong(Songs song, boolean looping) {

        // Asking again for the song already playing passes neither check, so the track keeps
        // running and does not restart.
        if (playingSong != null && playingSong != song) {
            stopPlayingSong();
        }
        // Once stopPlayingSong has cleared playingSong this is true; otherwise the name test only
        // matches the same constant, because enum names are unique.
        if (playingSong == null || !playingSong.name().equalsIgnoreCase(song.name())) {
            playingSong = song;
            playingMusic = music.get(song);
            playingMusic.setLooping(looping);
            // The volume is set before play, so the track never starts at an old level.
            updatePlayingSongVolume();
            playingMusic.play();
        }
    }

    /**
     * Before any song has been played there is no Music to set, and the volume is only stored.
     */
    private static void updatePlayingSongVolume() {
        if (playingMusic != null)
            playingMusic.setVolume(volume);
    }

    public static void initialize() {
        for (Songs song : Songs.values()) {
            music.put(song, Gdx.audio.newMusic(Gdx.files.internal(song.getUrl())));
        }
    }

    public static void setVolume(float newVolume) {
        volume = newVolume;
        updatePlayingSongVolume();
    }

    public static void stopPlayingSong() {
        if (playingMusic != null && playingMusic.isPlaying())
            playingMusic.stop();
        // Clearing playingSong lets the next playSong start any song, including the one just
        // stopped.
        playingSong = null;
    }

    public static void startPatienceMusic() {
        // If either part of the sequence is already playing, nothing happens, so calling this
        // again does not restart the intro.
        if (playingSong != Songs.PATIENCE && playingSong != Songs.PATIENCE_INTRO) {
            playSong(Songs.PATIENCE_INTRO, false);
            // The listener goes on the intro's Music, which playSong has just stored. When the
            // non-looping intro ends, PATIENCE starts looping, and because it is a different song
            // playSong stops the intro first.
            playingMusic.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {
                    playSong(Songs.PATIENCE, true);
                }
            });
        }
    }
}
