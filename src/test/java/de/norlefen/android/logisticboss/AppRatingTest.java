/*
 * Drives the rail screen's app rating dialog under Robolectric. A setup method leaves rail slot 2
 * with a finished mission, and openRailScreen starts the screen and picks up the latest dialog.
 * Each test then reads the rating preferences to check what a click stored and whether the dialog
 * is shown again.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.apprating.AppRatingUtil;
import de.norlefen.android.logisticboss.framework.apprating.RatingStatus;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * The rating dialog the rail screen shows once rail slot 2 has finished a mission.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    @Before
    public void railSlot2HasFinishedAMission() {
        GameState state = TestSupport.state();
        state.setInfrastructureLevel(2, 2, 1);
        state.setVehicle(2, 2, new VehicleProvider().getVehicleByUid(2001));
        MissionSelector.changeMission(2, 2, 2001, state);
        // Moving the start back a day lets the mission count as finished when the screen opens,
        // which is when the dialog appears.
        state.getMission(2, 2).setMissionInstanceStartTimer(System.currentTimeMillis() - 24 * 3600_000L);
    }

    private static Dialog openRailScreen() {
        Robolectric.buildActivity(TransportRailScreen.class).setup();
        // getLatestDialog returns the most recent dialog shown in the test, so when no new dialog
        // opens it returns the earlier one; the assertSame checks below rely on that.
        return ShadowDialog.getLatestDialog();
    }

    private static SharedPreferences ratingPrefs() {
        // Same file name and mode that AppRatingUtil reads, so values written here steer
        // pleaseRatePopup.
        return TestSupport.app().getSharedPreferences("appRating", Context.MODE_PRIVATE);
    }

    @Test
    public void fourStarsAreStoredAndTheDialogDoesNotComeBack() {
        Dialog dialog = openRailScreen();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.getWindow().getDecorView().findViewWithTag("rating_star_4").performClick();

        assertEquals(RatingStatus.ALREADY_RATED, ratingPrefs().getInt("ratingStatus", -1));
        assertEquals(4, ratingPrefs().getInt("lastRatedScore", -1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rating_thanks_for_rating_link_line).getVisibility());
        dialog.dismiss();
        // ALREADY_RATED makes pleaseRatePopup return before it builds a dialog, so no new one is
        // shown.
        assertSame(dialog, openRailScreen());
    }

    @Test
    public void remindLaterWaitsBeforeAskingAgain() {
        Dialog dialog = openRailScreen();
        dialog.getWindow().getDecorView().findViewWithTag("link_remind_later").performClick();

        assertFalse(dialog.isShowing());
        assertEquals(RatingStatus.ASK_LATER, ratingPrefs().getInt("ratingStatus", -1));
        assertSame(dialog, openRailScreen());

        long askedAt = ratingPrefs().getLong("lastRatingTimestamp", 0);
        // One minute short of the wait: now minus the stored time is about 259,140,000 ms, below
        // the 259,200,000 ms of three days, so the popup still returns early; commit finishes the
        // write before the next read.
        ratingPrefs().edit().putLong("lastRatingTimestamp", askedAt - AppRatingUtil.ASK_LATER_WAIT_MILLIS + 60_000L).commit();
        assertSame(dialog, openRailScreen());

        // One minute past the wait, about 259,260,000 ms, so the ASK_LATER check no longer holds
        // and a new dialog opens.
        ratingPrefs().edit().putLong("lastRatingTimestamp", askedAt - AppRatingUtil.ASK_LATER_WAIT_MILLIS - 60_000L).commit();
        Dialog again = openRailScreen();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }
}
