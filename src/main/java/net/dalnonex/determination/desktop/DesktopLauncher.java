package net.dalnonex.determination.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.dalnonex.determination.PatienceGame;

/**
 * Stand-in for the phone's screen: a 1280x720 desktop window (libGDX's LWJGL3 backend) that runs
 * the same PatienceGame as AndroidLauncher.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("PATIENCE");
        // Same 1280x720 size that GameHarness reports in tests; the title matches the app label
        // the Android launcher test checks.
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new PatienceGame(), config);
    }
}
