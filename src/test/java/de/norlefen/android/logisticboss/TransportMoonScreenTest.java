/*
 * Opens the shared moon transport screen through the moon hub for the moonroad, moonrail and
 * moonair kinds. Slot 1 of transport types 8, 9 and 10 first gets infrastructure and a vehicle, so
 * each kind has a vehicle waiting for a mission. For each kind the hub's icon intent is replayed
 * into the common screen. The test checks slot 1's vehicle image and status, slot 2's construction
 * status, and that the infrastructure button forwards the same kind.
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

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * The shared moon transport screen, opened from the moon hub for each of its three kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportMoonScreenTest {

    @Test
    public void eachKindShowsItsOwnSlotsAndBuildsItsOwnInfrastructure() {
        GameState state = TestSupport.state();
        VehicleProvider vehicles = new VehicleProvider();
        // Types 8, 9 and 10 pair index by index with vehicles 7001, 8001 and 9001 and with the
        // kinds below.
        int[] types = {8, 9, 10};
        int[] vehicleUids = {7001, 8001, 9001};
        for (int i = 0; i < 3; i++) {
            // Slot 1 needs infrastructure as well as a vehicle before the screen shows a vehicle
            // there.
            state.setInfrastructureLevel(types[i], 1, 1);
            state.setVehicle(types[i], 1, vehicles.getVehicleByUid(vehicleUids[i]));
        }
        Activity hub = Robolectric.buildActivity(CompanyScreenMoon.class).setup().get();

        String[] kinds = {"moonroad", "moonrail", "moonair"};
        int[] icons = {R.id.transportationRoadIcon, R.id.transportationRailIcon, R.id.transportationAirIcon};
        int[] images = {R.drawable.vehicle_moon_road_size1, R.drawable.vehicle_moon_rail_size1, R.drawable.vehicle_moon_air1};
        for (int i = 0; i < 3; i++) {
            hub.findViewById(icons[i]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            // The hub passes the kind under "selectedTransportationType", the key the common
            // screen reads.
            assertEquals(kinds[i], next.getStringExtra("selectedTransportationType"));
            Activity screen = Robolectric.buildActivity(TransportMoonCommonScreen.class, next).setup().get();

            View slot1 = screen.findViewById(R.id.moon_transport_1);
            ImageView vehicle = slot1.findViewById(R.id.transport_view);
            // The kind is the failure message, so a mismatch names the kind whose image is wrong.
            assertEquals(kinds[i], images[i], shadowOf(vehicle.getDrawable()).getCreatedFromResId());
            // A vehicle with no mission asks for one, while the empty slot 2 offers construction.
            assertEquals(screen.getString(R.string.transport_status_select_a_mission),
                    ((TextView) slot1.findViewById(R.id.vehicle_statusline_text)).getText().toString());
            assertEquals(screen.getString(R.string.transport_status_we_can_construct_infrastructure_here),
                    ((TextView) screen.findViewById(R.id.moon_transport_2).findViewById(R.id.vehicle_statusline_text)).getText().toString());

            screen.findViewById(R.id.goToInfraContructionTopBtn).performClick();
            Intent build = shadowOf(screen).getNextStartedActivity();
            assertEquals(InfrastructureMoonCommonScreen.class.getName(), build.getComponent().getClassName());
            // The infrastructure screen gets the same kind, so each kind builds its own
            // infrastructure.
            assertEquals(kinds[i], build.getStringExtra("selectedTransportationType"));
            // Only setup runs; an exception in the infrastructure screen fails the test.
            Robolectric.buildActivity(InfrastructureMoonCommonScreen.class, build).setup();
        }
    }
}
