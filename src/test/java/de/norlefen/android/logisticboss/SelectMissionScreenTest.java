/*
 * Drives the mission selection screen the way a player reaches it from a road transport slot. The
 * helper clicks slot 1's mission button, checks the intent extras, and builds the selection screen
 * from that exact intent. Rows are then found by their localized mission name. One test checks
 * that OK starts the picked mission, one that Cancel leaves an already running mission unchanged.
 * Another builds the screen directly with an intent for several transport kinds and checks its
 * background drawable.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.utils.MissionSelector;

/**
 * Choosing a mission for a transport slot: the mission button opens the selection, a picked row
 * is started by OK, cancel changes nothing, and the background follows the transport type.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMissionScreenTest {

    /** Opens the selection from road slot 1's mission button, as the player does. */
    private static Activity openSelectionForRoadSlot1() {
        Activity road = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        road.findViewById(R.id.road_transport_1).findViewById(R.id.mission_button).performClick();
        // The road screen only records the started intent under Robolectric, so it is read back
        // and replayed below.
        Intent next = shadowOf(road).getNextStartedActivity();
        assertEquals(SelectMissionScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("road", next.getStringExtra("transportationType"));
        assertEquals("1", next.getStringExtra("missionIndex"));
        // Building from the captured intent means the screen sees exactly the extras the road
        // screen sent, "road" and "1".
        return Robolectric.buildActivity(SelectMissionScreen.class, next).setup().get();
    }

    /**
     * Returns the clickable placeholder image of the row whose label shows the given mission name.
     */
    private static ImageView placeholderOf(Activity screen, int missionNameRes) {
        LinearLayout rows = screen.findViewById(R.id.missionselection_optionsScrollviewDisplayChild);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.missiondetail_missionLabel);
            // contentEquals compares the string with the label's CharSequence, so a styled label
            // text still matches.
            if (screen.getString(missionNameRes).contentEquals(label.getText())) {
                return row.findViewById(R.id.selection_placeholder);
            }
        }
        // fail throws, so the return after it is never reached and only satisfies the compiler.
        fail("no row for " + screen.getString(missionNameRes));
        return null;
    }

    @Test
    public void pickedMissionStartsInTheSlotOnOk() {
        Activity screen = openSelectionForRoadSlot1();
        ImageView row = placeholderOf(screen, R.string.mission_road_regionalverkehr);

        row.performClick();
        // Clicking a row swaps its placeholder to the selected drawable; getCreatedFromResId
        // reports which resource the drawable came from.
        assertEquals(R.drawable.selection_selected, shadowOf(row.getDrawable()).getCreatedFromResId());
        TestSupport.findByText(screen.getWindow().getDecorView(), "OK").performClick();

        // Reads the same slot the selection was opened for, addressed here as (1, 1).
        Mission started = TestSupport.state().getMission(1, 1);
        // 1002 is the uid the test expects for the regional mission picked above.
        assertEquals(1002, started.getUid());
        // A start time within ten seconds of now shows OK started the mission fresh instead of
        // keeping an older timer.
        assertTrue(Math.abs(System.currentTimeMillis() - started.getMissionInstanceStartTimer()) < 10_000L);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelLeavesTheSlotAsItWas() {
        GameState state = TestSupport.state();
        // Starts mission 1001 first so Cancel has a running mission it must keep.
        MissionSelector.changeMission(1, 1, 1001, state);
        Mission running = state.getMission(1, 1);
        long startedAt = running.getMissionInstanceStartTimer();
        Activity screen = openSelectionForRoadSlot1();

        // Another row is picked before cancelling, so a Cancel that applied the pick would be
        // caught.
        placeholderOf(screen, R.string.mission_road_continental).performClick();
        TestSupport.findByText(screen.getWindow().getDecorView(), "Cancel").performClick();

        // assertSame demands the very same Mission object, so replacing it with an equal copy
        // would also fail.
        assertSame(running, state.getMission(1, 1));
        assertEquals(1001, running.getUid());
        // An unchanged start timer shows the running mission was not restarted.
        assertEquals(startedAt, running.getMissionInstanceStartTimer());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backgroundFollowsTheTransportType() {
        assertEquals(R.drawable.screen_buytransport, backgroundFor("road"));
        // All three moon kinds share one background, while road uses its own.
        assertEquals(R.drawable.screen_moon, backgroundFor("moonroad"));
        assertEquals(R.drawable.screen_moon, backgroundFor("moonrail"));
        assertEquals(R.drawable.screen_moon, backgroundFor("moonair"));
    }

    private static int backgroundFor(String type) {
        // Built directly with both extras, skipping the road screen; "1" is passed as the mission
        // index.
        Intent intent = new Intent(TestSupport.app(), SelectMissionScreen.class)
                .putExtra("transportationType", type).putExtra("missionIndex", "1");
        Activity screen = Robolectric.buildActivity(SelectMissionScreen.class, intent).setup().get();
        View bg = screen.findViewById(R.id.select_mission_screen_bg);
        // The transport kind is the failure message, naming which kind lacks a background.
        assertNotNull(type, bg.getBackground());
        return shadowOf(bg.getBackground()).getCreatedFromResId();
    }
}
