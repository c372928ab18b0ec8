/*
 * Tests the vehicle shop for a transport slot, opened either from an intent built here or by
 * clicking in a road slot and following the intent that screen starts. Helpers find a vehicle's
 * row by its displayed name and the top panel holding the slot's current vehicle. The tests check
 * money, slot contents and the worker's reply after buying, refusing and selling.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.VehicleProvider;
import de.norlefen.android.logisticboss.utils.compatrator.VehicleComparator;

/**
 * Buying and selling vehicles for a transport slot.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTransportsScreenTest {

    private static Activity open(int type, int index) {
        // The shop reads the transport type and slot from these two extras; type 1 is road, as
        // openFromRoadSlot checks.
        Intent intent = new Intent(TestSupport.app(), BuyTransportsScreen.class)
                .putExtra("transportationType", type).putExtra("vehicleIndex", index);
        return Robolectric.buildActivity(BuyTransportsScreen.class, intent).setup().get();
    }

    private static Activity openFromRoadSlot(int index, int viewId) {
        Activity road = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        road.findViewById(slotId(index)).findViewById(viewId).performClick();
        // Takes the intent the road screen started for the click, checks that it targets the shop
        // with type 1 and the clicked slot, then starts the shop with that same intent.
        Intent next = shadowOf(road).getNextStartedActivity();
        assertEquals(BuyTransportsScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("transportationType", -1));
        assertEquals(index, next.getIntExtra("vehicleIndex", -1));
        return Robolectric.buildActivity(BuyTransportsScreen.class, next).setup().get();
    }

    private static int slotId(int index) {
        // Maps slots 1 and 2 to their layout ids; any other index throws
        // ArrayIndexOutOfBoundsException.
        return new int[]{R.id.road_transport_1, R.id.road_transport_2}[index - 1];
    }

    private static View buyButtonOf(Activity screen, int vehicleNameRes) {
        LinearLayout rows = screen.findViewById(R.id.vehicleselection_optionsScrollviewDisplayChild);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.vehicledetail_vehicleLabel);
            // A row matches when its label equals the vehicle's name string, so the lookup follows
            // the current resources.
            if (screen.getString(vehicleNameRes).contentEquals(label.getText())) {
                return row.findViewById(R.id.vehicledetail_buyBtn);
            }
        }
        fail("no row for " + screen.getString(vehicleNameRes));
        // Not reached, since fail throws an AssertionError.
        return null;
    }

    private static View topPanel(Activity screen) {
        return screen.findViewById(R.id.vehicleselection_currentvehicle_bg);
    }

    @Test
    public void buyingChargesAffordableVehiclesIntoEmptySlotsOnly() {
        GameState state = TestSupport.state();
        state.setInfrastructureLevel(1, 2, 1);
        Activity screen = openFromRoadSlot(2, R.id.mission_button);

        buyButtonOf(screen, R.string.vehicle_road_lkw).performClick();
        // The first vehicle is too expensive: money stays at 10,000, the slot stays empty and the
        // worker says so.
        assertEquals(10000, state.getMoney(), 0.001);
        assertNull(state.getVehicle(1, 2));
        assertEquals(screen.getString(R.string.worker_buytransports_thats_an_excellent_transporter_but_its_too_expensive),
                TestSupport.workerSays(screen, R.id.buytransports_road_worker_bubble_container));

        buyButtonOf(screen, R.string.vehicle_road_ebike).performClick();
        // The e-bike, uid 1001, costs 1,000 and fills the slot, and the top panel then shows its
        // price.
        assertEquals(10000 - 1000, state.getMoney(), 0.001);
        assertEquals(1001, state.getVehicle(1, 2).getUid());
        View top = topPanel(screen);
        assertEquals(View.VISIBLE, top.findViewById(R.id.vehicledetail_price_container).getVisibility());
        assertEquals("1,000", ((TextView) top.findViewById(R.id.vehicledetail_priceLabel)).getText().toString());
        assertEquals(screen.getString(R.string.worker_buytransports_ok_we_will_make_a_lot_of_profit_with_that_new_transporter),
                TestSupport.workerSays(screen, R.id.buytransports_road_worker_bubble_container));

        buyButtonOf(screen, R.string.vehicle_road_ebike).performClick();
        // A second purchase into the occupied slot is refused, and nothing is charged.
        assertEquals(10000 - 1000, state.getMoney(), 0.001);
        assertEquals(1001, state.getVehicle(1, 2).getUid());
        assertEquals(screen.getString(R.string.worker_buytransports_boss_we_have_to_sell_the_old_vehicle_first),
                TestSupport.workerSays(screen, R.id.buytransports_road_worker_bubble_container));
    }

    @Test
    public void sellButtonRefundsAndEmptiesTheSlotUnlessProductionIsUnderway() {
        GameState state = TestSupport.state();
        MissionSelector.changeMission(1, 1, 1001, state);
        Activity screen = openFromRoadSlot(1, R.id.transport_view);

        topPanel(screen).findViewById(R.id.vehicledetail_buyBtn).performClick();
        // The button in the top panel sells: 12,000 comes back, the slot loses both vehicle and
        // mission, and the price container becomes INVISIBLE rather than GONE.
        assertEquals(10000 + 12000, state.getMoney(), 0.001);
        assertNull(state.getVehicle(1, 1));
        assertNull(state.getMission(1, 1));
        assertEquals(View.INVISIBLE, topPanel(screen).findViewById(R.id.vehicledetail_price_container).getVisibility());
        assertEquals(screen.getString(R.string.worker_buytransports_ok_we_sold_the_old_transporter_lets_buy),
                TestSupport.workerSays(screen, R.id.buytransports_road_worker_bubble_container));

        // Wood is type 6. Its slot 1 is set up directly on the state and the shop is opened from
        // an intent, since openFromRoadSlot only reaches road slots.
        state.setInfrastructureLevel(6, 1, 1);
        state.setVehicle(6, 1, new VehicleProvider().getVehicleByUid(5001));
        MissionSelector.changeMission(6, 1, MissionSelector.DEFAULT_PROD_WOOD_MISSION_UID, state);
        Activity wood = open(6, 1);

        // With the default wood production mission running, selling is refused: money stays at
        // 22,000 and the vehicle remains.
        topPanel(wood).findViewById(R.id.vehicledetail_buyBtn).performClick();
        assertEquals(10000 + 12000, state.getMoney(), 0.001);
        assertNotNull(state.getVehicle(6, 1));
        assertEquals(wood.getString(R.string.worker_buytransports_we_can_not_sell_this_transporter_now),
                TestSupport.workerSays(wood, R.id.buytransports_road_worker_bubble_container));
    }

    @Test
    public void vehiclesOfEqualProfitFactorCompareAsEqual() {
        // e-bike and draisine both have profit factor 1.0
        VehicleProvider catalog = new VehicleProvider();
        Vehicle ebike = catalog.getVehicleByUid(1001);
        Vehicle draisine = catalog.getVehicleByUid(2001);

        // Checking both argument orders shows the comparator returns 0 either way.
        assertEquals(0, new VehicleComparator().compare(ebike, draisine));
        assertEquals(0, new VehicleComparator().compare(draisine, ebike));
    }
}
