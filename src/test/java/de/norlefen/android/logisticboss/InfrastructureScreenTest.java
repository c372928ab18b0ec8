/*
 * Drives the road and moon infrastructure activities under Robolectric, taps a slot's upgrade
 * button and checks the shared game state from TestSupport.state() and what the views show
 * afterwards. The tests start from the state the test support provides. In that state road slot 1
 * is already built and the balance is 10,000, as the ignored-tap assertions show. The first test
 * then opens the road transport screen on that same state, so a build made on one screen must be
 * visible to a screen created later.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;

/**
 * Building infrastructure slots on the road and moon infrastructure screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureScreenTest {

    /**
     * Slot 2 costs exactly the 10,000 starting balance. A successful build leaves 0, sets road
     * level 2 to 1, turns the overlay to "Ok", retags the button as complete and logs a cash-flow
     * entry of -10,000.
     */
    @Test
    public void buildingRoadSlotTwoChargesItAndTheTransportScreenShowsItBuilt() {
        Activity infra = Robolectric.buildActivity(InfrastructureRoadScreen.class).setup().get();
        View slot = infra.findViewById(R.id.road_infrastructure_2);

        slot.findViewById(R.id.infra_upgrade).performClick();

        assertEquals(0.0, TestSupport.state().getMoney(), 0.0);
        assertEquals(1, TestSupport.state().getTransport_road_level(2));
        assertEquals("Ok", ((TextView) slot.findViewById(R.id.infra_overlayText)).getText().toString());
        assertEquals("infra_complete", slot.findViewById(R.id.infra_upgrade).getTag());
        CashFlowEvent entry = TestSupport.state().getCashFlowEvents().get(0);
        assertEquals(-10000, entry.getMoneyAmount());

        // A fresh transport screen reads the updated state: slot 2 now offers a vehicle, reports
        // that no transporter is available and shows the road background.
        Activity transport = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        View transportSlot = transport.findViewById(R.id.road_transport_2);
        assertEquals("vehicle2", transportSlot.findViewById(R.id.mission_button).getTag());
        assertEquals(transport.getString(R.string.transport_status_no_transporter_available),
                ((TextView) transportSlot.findViewById(R.id.vehicle_statusline_text)).getText().toString());
        assertEquals(R.drawable.infra_road,
                shadowOf(transportSlot.findViewById(R.id.transport_display_bg).getBackground()).getCreatedFromResId());
    }

    /**
     * Slot 3 costs 50,000 against the 10,000 balance, so its overlay shows the price and its
     * button shows the no-money icon.
     */
    @Test
    public void unaffordableSlotShowsPriceAndNoMoneyIconAndIgnoresTaps() {
        Activity infra = Robolectric.buildActivity(InfrastructureRoadScreen.class).setup().get();
        View built = infra.findViewById(R.id.road_infrastructure_1);
        View tooExpensive = infra.findViewById(R.id.road_infrastructure_3);
        ImageView button = tooExpensive.findViewById(R.id.infra_upgrade);

        assertEquals("Ok", ((TextView) built.findViewById(R.id.infra_overlayText)).getText().toString());
        assertEquals("50,000", ((TextView) tooExpensive.findViewById(R.id.infra_overlayText)).getText().toString());
        assertEquals(R.drawable.icon_infra_construct_no_money, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The tap is swallowed: balance, level and cash-flow log stay as they were, and the price
        // stays on the overlay.
        button.performClick();

        assertEquals(10000.0, TestSupport.state().getMoney(), 0.0);
        assertEquals(0, TestSupport.state().getTransport_road_level(3));
        assertEquals(0, TestSupport.state().getCashFlowEvents().size());
        assertEquals("50,000", ((TextView) tooExpensive.findViewById(R.id.infra_overlayText)).getText().toString());
    }

    @Test
    public void moonScreenBuildsOnTheKindItWasOpenedWith() {
        // kinds[i] pairs with types[i]; a null kind opens the screen with no extra, which builds
        // on type 8. State is not reset between rounds. After round i every type up to index i has
        // level 1 and the rest have 0; for example, after the moonair round types 9 and 10 are
        // built and 8 is not.
        String[] kinds = {"moonrail", "moonair", null};
        int[] types = {9, 10, 8};
        for (int i = 0; i < kinds.length; i++) {
            // Money is refilled each round so the price can never block a build.
            TestSupport.state().setMoney(100_000_000);
            Intent intent = new Intent(TestSupport.app(), InfrastructureMoonCommonScreen.class);
            if (kinds[i] != null) {
                intent.putExtra("selectedTransportationType", kinds[i]);
            }
            Activity moon = Robolectric.buildActivity(InfrastructureMoonCommonScreen.class, intent).setup().get();

            moon.findViewById(R.id.moon_infrastructure_1).findViewById(R.id.infra_upgrade).performClick();

            for (int j = 0; j < types.length; j++) {
                assertEquals(kinds[i] + " -> type " + types[j], j <= i ? 1 : 0,
                        TestSupport.state().getInfrastructureLevel(types[j], 1));
            }
        }
    }
}
