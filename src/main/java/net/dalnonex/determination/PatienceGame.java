package net.dalnonex.determination;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import net.dalnonex.determination.files.DPreferences;
import net.dalnonex.determination.screen.BaseScreen;
import net.dalnonex.determination.screen.ScreenManager;
import net.dalnonex.determination.screen.SplashScreen;
import net.dalnonex.determination.screen.TitleScreen;
import net.dalnonex.determination.sound.MusicPlayer;
import net.dalnonex.determination.sound.SfxPlayer;
import net.dalnonex.determination.style.Fonts;

/**
 * Entry point shared by all platforms; create() sets up input, preferences, sound and the first
 * screen once per launch.
 */
public class PatienceGame extends Game {

    @Override
    public void create() {

        //Set logging level for Patience
        Gdx.app.setLogLevel(Application.LOG_INFO);

        //Make sure that we handle the "back" and "menu" keys
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        
        //Swap out Wingdings for Bit Operator
        if (Fonts.valueOf(DPreferences.PREFERENCES.getString(
                DPreferences.PreferenceKeys.SELECTED_FONT, Fonts.BIT_OPERATOR.toString()))
                == Fonts.WINGDINGS) {
            DPreferences.setSelectedFont(Fonts.BIT_OPERATOR);
        }

        //Initialize the sounds engines
        SfxPlayer.initialize();
        MusicPlayer.initialize();

        //Registers the current Game object to the ScreenManager and shows the first screen
        ScreenManager.getInstance().initialize(this);
        // Debug builds skip the splash and open the title screen directly.
        if (BaseScreen.isDebug()) {
            ScreenManager.getInstance().showScreen(new TitleScreen());
        } else {
            ScreenManager.getInstance().showScreen(new SplashScreen());
        }
    }
}
