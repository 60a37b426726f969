/*
 * In initialize, loads one Sound for each Sfx and plays it by key at 0.4 times the sound-effect
 * volume, which is read from preferences when the class loads. The map and the volume are static,
 * so dispose on any instance releases the shared sounds.
 */
package net.dalnonex.determination.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

import net.dalnonex.determination.files.DPreferences;

/**
 * Plays sound effects.
 */
public class SfxPlayer implements Disposable {

    private static HashMap<Sfx, Sound> sounds = new HashMap<Sfx, Sound>();

    private static float defaultVolume;

    static {
        defaultVolume = DPreferences.getNormalizedSfxVolumeProperty();
    }

    public static void playSfx(Sfx sfx) {
        // UNLOCK first stops every loaded sound, so it is heard on its own.
        if (sfx == Sfx.UNLOCK) {
            for (Sound sound : sounds.values()) {
                sound.stop();
            }
        }
        // At a default volume of 1.0 an effect plays at 0.4, and at 0.5 it plays at 0.2. If
        // initialize has not run, get returns null and this call fails.
        sounds.get(sfx).play(0.4f * defaultVolume);
    }

    public static void initialize() {
        for (Sfx sfx : Sfx.values()) {
            sounds.put(sfx, Gdx.audio.newSound(Gdx.files.internal(sfx.getUrl())));
        }
    }

    public static void setDefaultVolume(float defaultVolume) {
        SfxPlayer.defaultVolume = defaultVolume;
    }

    @Override
    public void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
    }
}
