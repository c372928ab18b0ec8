/*
 * Starts the game the way a device launcher does. It checks that the application is the
 * StatefulApplication and asks the package manager for the manifest's launch intent, then builds
 * MainActivity with that intent. Pressing Start must open the company screen and finish
 * MainActivity. Finally the company screen is built from the started intent to show that it sets
 * up.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;

/**
 * The start: the manifest's launcher activity opens, and its start button leads to the company
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityStartsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StatefulApplication);
        // The launch intent comes from the manifest's launcher entry, as a home screen would
        // obtain it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TestSupport.findByText(main.getWindow().getDecorView(), "Start").performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyScreen.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself, so back from the company screen does not return to it.
        assertTrue(main.isFinishing());
        // Only setup runs here; any exception during the company screen's creation fails the test.
        Robolectric.buildActivity(CompanyScreen.class, next).setup();
    }
}
