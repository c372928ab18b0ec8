package de.norlefen.android.logisticboss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;

import java.time.Duration;

/**
 * Shared test access to the application's game state and to views that have no id.
 */
public class TestSupport {

    public static StatefulApplication app() {
        return (StatefulApplication) RuntimeEnvironment.getApplication();
    }

    public static GameState state() {
        return app().getGameState();
    }

    /**
     * The whole text of the worker's speech bubble, once the looper has typed it.
     */
    public static String workerSays(Activity screen, int bubbleContainerId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ViewGroup bubble = screen.findViewById(bubbleContainerId);
        return ((TextView) bubble.getChildAt(0)).getText().toString();
    }

    /**
     * The first view below root whose text is exactly the given caption, or null.
     */
    public static View findByText(View root, String caption) {
        if (root instanceof TextView && caption.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), caption);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
