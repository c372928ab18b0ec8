/*
 * Checks that every resource name or id the game resolves at run time exists with the expected
 * resource type. It walks the missions of seven transport types, every research item, every
 * research type, a fixed list of status and button icons, and the vehicles of types 1 to 11. Each
 * lookup goes through one of two check overloads, which record failures in a shared list instead
 * of stopping. A single assertion at the end compares that list with an empty one, so one failing
 * run reports every missing resource at once.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.norlefen.android.logisticboss.constants.ResearchTypes;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * Every resource the code looks up at run time exists, with the right type.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceNamesTest {

    /**
     * Resources and package name of the running test application, used by both check overloads for
     * getIdentifier lookups.
     */
    private final Resources res = TestSupport.app().getResources();
    private final String pkg = TestSupport.app().getPackageName();
    /**
     * Collects one entry per failed lookup; JUnit builds a new instance for each test method, so
     * the list starts empty every time.
     */
    private final List<String> missing = new ArrayList<>();

    @Test
    public void everyNameLookedUpAtRunTimeResolves() {
        // the transport types whose mission names the transport and mission screens show
        int[] transportTypes = {TransportationTypes.TRANSPORT_TYPE_ROAD, TransportationTypes.TRANSPORT_TYPE_RAIL,
                TransportationTypes.TRANSPORT_TYPE_AIRPLANE, TransportationTypes.TRANSPORT_TYPE_SHIP,
                TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL,
                TransportationTypes.TRANSPORT_TYPE_MOON_AIR};
        for (int type : transportTypes) {
            // A new provider per transport type; each mission name is a resource name that must
            // resolve as a string.
            for (Mission mission : new MissionProvider().getTransportationMissions(type)) {
                check(mission.getName(), "string");
            }
        }
        for (ResearchItem item : new ResearchItemProvider().getAllResearchItems()) {
            check(item.getName(), "string");
        }
        for (ResearchTypes type : ResearchTypes.values()) {
            check(type.getName(), "string");
            // Research types need both a string name and a drawable icon name.
            check(type.getIconResourceName(), "drawable");
        }
        // icon names built by TransportStatusDrawer and BuyTransportsScreen
        String[] icons = {"nothing", "icon_buy_vehicle", "icon_buy_vehicle_no_money", "icon_buy_vehicle_not_possible",
                "icon_mission", "icon_mission_active", "icon_cash", "icon_infra_construct",
                "icon_infra_construct_no_money", "icon_sell_vehicle"};
        for (String icon : icons) {
            check(icon, "drawable");
        }
        VehicleProvider vehicles = new VehicleProvider();
        // Vehicles carry resource ids, not names, so they use the id overload and report failures
        // by vehicle uid.
        for (int type = 1; type <= 11; type++) {
            for (Vehicle vehicle : vehicles.getTransportationVehicles(type)) {
                check(vehicle.getName(), "string", vehicle.getUid());
                check(vehicle.getResourceName(), "drawable", vehicle.getUid());
            }
        }

        // Comparing with an empty list makes the failure message print every collected entry, such
        // as "drawable/icon_cash".
        assertEquals("missing resources", new ArrayList<String>(), missing);
    }

    private void check(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (res.getIdentifier(name, type, pkg) == 0) {
            missing.add(type + "/" + name);
        }
    }

    /**
     * Verifies that an id points at a resource of the requested type, not just at any resource.
     */
    private void check(int id, String type, int vehicleUid) {
        try {
            // Round trip: the id's entry name is looked up again under the expected type, and the
            // result must be the same id. A string id passed where a drawable is expected gives 0
            // or another id and is recorded.
            if (res.getIdentifier(res.getResourceEntryName(id), type, pkg) != id) {
                missing.add(type + " of vehicle " + vehicleUid);
            }
        } catch (Resources.NotFoundException e) {
            // getResourceEntryName throws for an id with no resource at all; that case is recorded
            // the same way.
            missing.add(type + " of vehicle " + vehicleUid);
        }
    }
}
