/*
 * Android entry activity that runs the platform's own onCreate first, then starts PatienceGame
 * with a configuration whose immersive mode is switched on.
 */
package net.dalnonex.determination.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import net.dalnonex.determination.PatienceGame;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
		initialize(new PatienceGame(), config);
	}
}
