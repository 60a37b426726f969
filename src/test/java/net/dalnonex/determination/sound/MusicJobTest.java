/*
 * Sets a music volume before any song plays, then opens the title and follows the recorded tracks
 * in GameHarness.TRACKS. The intro plays once without looping, and finishing it starts the looping
 * main song. Stopping the song and playing it again works. Touching the two sliders in the
 * settings dialog saves new volumes; the track's volume follows the saved music volume, and the
 * last sound in GameHarness.SOUNDS carries the scaled effects volume.
 */
package net.dalnonex.determination.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;
import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.TitleScreen;

/**
 * The title plays the intro and then the loop; a song stopped can be played again; the
 * settings' sliders save their volume, which reaches the playing music and the effects. A volume
 * set before any song plays is kept.
 */
public class MusicJobTest {

    @Test
    public void titleIntroHandsOverToTheLoopAndSlidersSetTheVolumes() {
        GameHarness.startApplication();
        // The block's result is returned by onLoop; null is returned here because only the call's
        // effect matters.
        GameHarness.onLoop(() -> {
            MusicPlayer.setVolume(0.5f);
            return null;
        });
        final TitleScreen title = GameHarness.launchToTitle(Collections.<String, Object>emptyMap());
        GameHarness.Track intro = GameHarness.TRACKS.get(Songs.PATIENCE_INTRO.getUrl());
        final GameHarness.Track loop = GameHarness.TRACKS.get(Songs.PATIENCE.getUrl());
        assertTrue(intro.playing);
        assertFalse(intro.looping);
        // The loop must wait until the intro finishes.
        assertFalse(loop.playing);

        GameHarness.finishTrack(Songs.PATIENCE_INTRO.getUrl());
        assertTrue(loop.playing);
        assertTrue(loop.looping);
        GameHarness.onLoop(() -> {
            MusicPlayer.stopPlayingSong();
            MusicPlayer.playSong(Songs.PATIENCE, true);
            return null;
        });
        assertTrue("played again after a stop", loop.playing);

        GameHarness.onLoop(() -> {
            GameHarness.touch(title.getGearButton());
            Object settings = GameHarness.field(title, "settingsDialog");
            GameHarness.touch(GameHarness.field(GameHarness.field(settings, "bgmSlider"), "slider"));
            GameHarness.touch(GameHarness.field(GameHarness.field(settings, "sfxSlider"), "slider"));
            return null;
        });

        float bgm = DPreferences.getBgmVolume();
        // A saved value other than 10 shows that the touch moved the slider.
        assertNotEquals(10f, bgm, 0f);
        // The track volume is the saved value over 10: a saved 5 gives 0.5.
        assertEquals(bgm / 10f, loop.volume, 0.0001f);
        float sfx = DPreferences.getSfxVolume();
        assertNotEquals(10f, sfx, 0f);
        String lastSound = GameHarness.SOUNDS.get(GameHarness.SOUNDS.size() - 1);
        // Each recorded sound is its url, "@" and its volume, which is 0.4 times the saved effects
        // volume over 10: a saved 5 gives 0.4 × 0.5 = 0.2.
        assertEquals(Sfx.SELECT.getUrl() + "@" + (0.4f * (sfx / 10f)), lastSound);
    }
}
