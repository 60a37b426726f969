package net.dalnonex.determination.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

import net.dalnonex.determination.GameHarness;

/** The splash leads to the tutorial on a first run and to the title once it is done. */
public class SplashJobTest {

    @Test
    public void splashLeadsToTheTutorialOnAFirstRunAndToTheTitleLater() {
        // Empty preferences make a first run.
        GameHarness.launch(Collections.<String, Object>emptyMap());
        // The splash text shows before any screen change.
        GameHarness.assertShown("NORTHWIND STUDIO");
        GameHarness.waitForScreen(PuzzleScreen.class, 10);
        GameHarness.waitFor("the first stage's help", 10,
                () -> GameHarness.find("Welcome to PATIENCE. Your goal is to reach the checkered space.") != null);

        GameHarness.launchToTitle(Collections.<String, Object>emptyMap());
    }
}
