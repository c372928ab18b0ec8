/*
 * Tests the road transport screen against GameState. A fresh game must show the starting vehicle
 * in slot 1, construction offered in slot 2 and worker advice. A running mission's countdown must
 * drop when the clock moves on. The mission button on a finished mission must pay the profit, log
 * it and restart the same mission in place. The main looper is idled to let the screen's timer and
 * speech bubble run. Time is simulated by moving a mission's start back, since the game reads the
 * wall clock.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.utils.MissionSelector;

/**
 * The road transport screen: its slots drawn from the state, the one-second timer and collecting
 * a finished mission.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportScreenTest {

    private static int imageOf(View slot, int id) {
        // Reports which drawable resource an image in the slot was created from.
        return shadowOf(((ImageView) slot.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String textOf(View slot, int id) {
        return ((TextView) slot.findViewById(id)).getText().toString();
    }

    @Test
    public void freshGameShowsVanBuildableSlotAndAdvice() {
        Activity screen = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        // Idles five seconds so the worker's advice bubble has appeared and been typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View slot1 = screen.findViewById(R.id.road_transport_1);
        // In a fresh game slot 1 holds the size-2 road vehicle with no mission, so its button
        // shows the mission icon.
        assertEquals(R.drawable.vehicle_road_size2, imageOf(slot1, R.id.transport_view));
        assertEquals(R.drawable.icon_mission, imageOf(slot1, R.id.mission_button));
        assertEquals(screen.getString(R.string.transport_status_select_a_mission),
                textOf(slot1, R.id.vehicle_statusline_text));

        View slot2 = screen.findViewById(R.id.road_transport_2);
        // Slot 2 has no vehicle, so its button offers infrastructure construction.
        assertEquals(R.drawable.icon_infra_construct, imageOf(slot2, R.id.mission_button));
        assertEquals(screen.getString(R.string.transport_status_we_can_construct_infrastructure_here),
                textOf(slot2, R.id.vehicle_statusline_text));

        LinearLayout bubble = screen.findViewById(R.id.transport_road_worker_bubble_container);
        assertEquals(screen.getString(R.string.worker_advice_some_vehicles_are_not_assigned_to_a_mission),
                ((TextView) bubble.getChildAt(0)).getText().toString());
    }

    @Test
    public void timerCountsRunningMissionDown() {
        // Mission 1003 starts in slot 1 before the screen is built, so the first drawing shows it
        // running.
        MissionSelector.changeMission(1, 1, 1003, TestSupport.state());
        Activity screen = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        View slot1 = screen.findViewById(R.id.road_transport_1);
        String before = textOf(slot1, R.id.label_timeleft_display);
        assertEquals(R.drawable.icon_mission_active, imageOf(slot1, R.id.mission_button));

        // The game reads the wall clock, so a minute passing is the start moved a minute back.
        Mission running = TestSupport.state().getMission(1, 1);
        running.setMissionInstanceStartTimer(running.getMissionInstanceStartTimer() - 60_000L);
        // Idling one second lets the one-second timer redraw the label with the shorter remaining
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String after = textOf(slot1, R.id.label_timeleft_display);
        // A plain string comparison: with labels of equal layout, a smaller remaining time sorts
        // first.
        assertTrue(before + " -> " + after, after.compareTo(before) < 0);
    }

    @Test
    public void missionButtonCollectsFinishedMission() {
        GameState state = TestSupport.state();
        MissionSelector.changeMission(1, 1, 1001, state);
        Mission finished = state.getMission(1, 1);
        // A start one hour back lets mission 1001 count as finished, so the button shows the cash
        // icon.
        finished.setMissionInstanceStartTimer(System.currentTimeMillis() - 3600_000L);
        // The profit is read before collecting, because collecting restarts the slot's mission.
        long profit = finished.getMissionProfitModified();
        double moneyBefore = state.getMoney();
        int entriesBefore = state.getCashFlowEvents().size();
        Activity screen = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        View slot1 = screen.findViewById(R.id.road_transport_1);
        assertEquals(R.drawable.icon_cash, imageOf(slot1, R.id.mission_button));

        slot1.findViewById(R.id.mission_button).performClick();

        assertTrue(profit > 0);
        // Money rises by exactly the profit read above.
        assertEquals(moneyBefore + profit, state.getMoney(), 0.001);
        Mission restarted = state.getMission(1, 1);
        // The same mission, 1001, restarts in the slot with a start time from now.
        assertEquals(1001, restarted.getUid());
        assertTrue(System.currentTimeMillis() - restarted.getMissionInstanceStartTimer() < 10_000L);
        assertEquals(entriesBefore + 1, state.getCashFlowEvents().size());
        // The newest history entry, index 0, holds the collected profit.
        assertEquals(profit, state.getCashFlowEvents().get(0).getMoneyAmount());
        assertEquals(R.drawable.icon_mission_active, imageOf(slot1, R.id.mission_button));
        // Collecting happens on this screen; no other activity is opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
