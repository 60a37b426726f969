/*
 * Drives AndroidLauncher through Robolectric's start-up, then checks two things: that libGDX took
 * the activity as Gdx.app with a PatienceGame listener, and that the package manager resolves the
 * app's launch intent to that activity, labelled PATIENCE.
 */
package net.dalnonex.determination.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dalnonex.determination.PatienceGame;

/**
 * The Android start: the launcher activity from the app's own packaged manifest hands PatienceGame
 * to libGDX.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void launcherActivityStartsPatienceGame() {
        // setup runs create, start and resume, so the launcher's onCreate has finished by the time
        // get returns.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof PatienceGame);

        PackageManager packageManager = launcher.getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage(launcher.getPackageName());
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertEquals("PATIENCE", packageManager.getApplicationLabel(launcher.getApplicationInfo()).toString());
    }
}
