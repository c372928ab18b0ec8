/*
 * Plays through the spaceport with one scenario. With ample money, clicking a research item out of
 * order does nothing, then parts 106001 to 106011 are researched in ascending uid order. The
 * Launch caption then reveals the mission control slot, whose button launches the freighter. Once
 * the start time is moved twelve hours back, the same button pays out the reward. Two small
 * helpers click a research item by its view tag and read which drawable a button shows.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;

/**
 * The spaceport: researching the freighter parts, launching it and collecting its reward.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceScreenTest {

    private static void research(Activity space, int uid) {
        // Research items have no ids; each is found by a tag of the form "researchItemUid_" plus
        // its uid inside the scroll content.
        space.findViewById(R.id.space_scrollview_content).findViewWithTag("researchItemUid_" + uid).performClick();
    }

    private static int missionIcon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freighterPartsAreResearchedInTreeOrderThenItFliesAndPays() {
        GameState state = TestSupport.state();
        // 100,000,000 covers all eleven parts, so no click fails for lack of money.
        state.setMoney(100_000_000);
        Activity space = Robolectric.buildActivity(SpaceScreen.class).setup().get();

        // Part 106011 is out of order here: it stays unresearched and no money is taken.
        research(space, 106011); // docking system needs navigation first
        assertFalse(state.hasResearched(106011));
        assertEquals(100_000_000, state.getMoney(), 0.0);

        // Ascending uid order is accepted as a valid tree order, so every click succeeds.
        for (int uid = 106001; uid <= 106011; uid++) {
            research(space, uid);
            assertTrue("part " + uid, state.hasResearched(uid));
        }
        // The eleven parts cost 45,650,000 in total, leaving 54,350,000.
        assertEquals(100_000_000 - 45_650_000, state.getMoney(), 0.0);

        TestSupport.findByText(space.getWindow().getDecorView(), "Launch").performClick();
        ImageView launch = space.findViewById(R.id.space_missioncontrol).findViewById(R.id.mission_button);
        // The mission control button is identified by its tag, and it shows the launch icon before
        // the first flight.
        assertEquals("missioncontrol", launch.getTag());
        assertEquals(R.drawable.icon_launch, missionIcon(launch));

        launch.performClick();
        // Launching records a nonzero start time and switches the icon to the in-flight one.
        long start = state.getSpaceMissionStartTime();
        assertNotEquals(0L, start);
        assertEquals(R.drawable.icon_spaceflight, missionIcon(launch));
        // workerSays idles the looper until the bubble text is fully typed before reading it.
        assertEquals(space.getString(R.string.worker_space_freighter_launch_successful_very_impressive),
                TestSupport.workerSays(space, R.id.space_worker_bubble_container));

        // Moving the start twelve hours back makes the flight count as finished without waiting.
        state.setSpaceMissionStartTime(start - Duration.ofHours(12).toMillis());
        double before = state.getMoney();
        launch.performClick();

        // Collecting pays 1,000,000 and records it as the newest history entry, index 0, with
        // event type 5.
        assertEquals(before + 1_000_000, state.getMoney(), 0.0);
        CashFlowEvent reward = state.getCashFlowEvents().get(0);
        assertEquals(5, reward.getEventType());
        assertEquals(1_000_000, reward.getMoneyAmount());
        // A start time of 0 means no flight is running, so the button returns to the launch icon.
        assertEquals(0L, state.getSpaceMissionStartTime());
        assertEquals(R.drawable.icon_launch, missionIcon(launch));
    }
}
