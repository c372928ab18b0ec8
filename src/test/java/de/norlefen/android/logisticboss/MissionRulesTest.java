/*
 * Checks how MissionProvider turns a mission, a vehicle and the player's research into a duration
 * and a profit. It also checks when a running mission counts as complete, and that looking up a
 * mission by uid hands back a started copy instead of the stored template. The first test walks
 * four transport types through three research steps on a fresh GameState each. The second pauses
 * Robolectric's clock and steps it past the mission's end. The third compares a copy with its
 * template.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * Mission rules: duration and profit by vehicle and research, completion time, and mission lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionRulesTest {

    @Test
    public void durationAndProfitFollowTheVehicleAndTheResearchOfItsType() {
        // type, vehicle, mission, speed research base/advanced, profit research base/advanced,
        // duration (s) and profit with none, with both base items, with base and advanced items
        long[][] cases = {
                {1, 1002, 1002, 101001, 101011, 101002, 101012, 188, 179, 169, 3600, 3780, 3960},
                {2, 2004, 2001, 102001, 102011, 102002, 102012, 515, 489, 463, 16400, 17220, 18040},
                {3, 3001, 3001, 104001, 104011, 104002, 104012, 2182, 2073, 1964, 80000, 84000, 88000},
                {4, 4001, 4001, 103001, 103011, 103002, 103012, 6546, 6219, 5891, 130000, 136500, 143000},
        };
        // One MissionProvider serves every row; only the state and vehicle are rebuilt per row.
        MissionProvider missions = new MissionProvider();
        for (long[] c : cases) {
            // A new GameState per row keeps research bought for an earlier type out of the next
            // row.
            TestSupport.app().setGameState(new GameState());
            GameState state = TestSupport.state();
            Vehicle vehicle = new VehicleProvider().getVehicleByUid((int) c[1]);
            Mission mission = missions.getMissionByUid((int) c[2]);
            // Research accumulates over the steps: step 1 adds the base speed and profit items
            // (columns 3 and 5), and step 2 adds the advanced ones (columns 4 and 6) on top.
            // Profit grows by 5% of the no-research value per profit item; for type 1 that gives
            // 3600, 3780, 3960.
            for (int step = 0; step < 3; step++) {
                if (step > 0) {
                    state.addResearch((int) c[2 + step]);
                    state.addResearch((int) c[4 + step]);
                }
                String where = "type " + c[0] + " step " + step;
                // The calculate calls also store their results on the mission, so the modified
                // getters must match them immediately afterwards.
                assertEquals(where, c[7 + step], missions.calculateMissionDurationInSeconds(mission, vehicle, state));
                assertEquals(where, c[7 + step], mission.getDuratinInSecondsModified());
                assertEquals(where, c[10 + step], missions.calculateMissionProfit(mission, vehicle, state));
                assertEquals(where, c[10 + step], mission.getMissionProfitModified());
            }
        }
    }

    /** The game's classes are instrumented so that they read Robolectric's paused clock. */
    @Test
    @Config(instrumentedPackages = "de.norlefen.android.logisticboss")
    public void missionIsCompleteOnlyAfterItsEnd() {
        // The copy starts at the paused clock's current time, and the 60-second duration replaces
        // the table value.
        Mission mission = new MissionProvider().getMissionByUid(1001);
        mission.setDuratinInSecondsModified(60);
        assertFalse(MissionProvider.isMissionComplete(mission));

        // At exactly 60 seconds the mission is still running; one more millisecond makes it
        // complete, so the elapsed time must exceed the duration, not merely reach it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(MissionProvider.isMissionComplete(mission));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(MissionProvider.isMissionComplete(mission));
    }

    @Test
    public void lookupGivesAStartedCopyAndLeavesTheTemplate() {
        MissionProvider missions = new MissionProvider();
        // The first type-3 transport mission serves as the template whose uid is looked up.
        Mission template = missions.getTransportationMissions(3).get(0);

        // before and after bracket the lookup, so the copy's start time can be checked without
        // knowing the exact clock value.
        long before = System.currentTimeMillis();
        Mission copy = missions.getMissionByUid(template.getUid());
        long after = System.currentTimeMillis();

        assertNotSame(template, copy);
        assertTrue(copy.getMissionInstanceStartTimer() >= before);
        assertTrue(copy.getMissionInstanceStartTimer() <= after);
        // The template keeps a start time of 0, showing the lookup started a separate object
        // rather than the stored one.
        assertEquals(0L, template.getMissionInstanceStartTimer());
        assertEquals(template.getName(), copy.getName());
        assertEquals(template.getTransportType(), copy.getTransportType());
        assertEquals(template.getDuratinInSecondsBaseValue(), copy.getDuratinInSecondsBaseValue());
        assertEquals(template.getMissionProfitBaseValue(), copy.getMissionProfitBaseValue());
        // An unknown uid yields null.
        assertNull(missions.getMissionByUid(4242));
    }
}
