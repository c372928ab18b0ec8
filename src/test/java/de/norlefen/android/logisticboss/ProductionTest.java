/*
 * Builds the forest and moon mine production activities on a prepared GameState and checks idle
 * production, click production, road building and shipping through both views and state. Idle
 * output is computed when a screen is set up, from the time since the stored last evaluation, and
 * wood storage never exceeds 50,000. Shipping takes up to a vehicle's capacity out of storage,
 * pays per unit and starts a mission on that road. Screens and test share one GameState, so values
 * set after a screen exists are seen by its next click.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

import java.text.DecimalFormat;

/**
 * Production screens: idle and click production into capped storage, road building and shipping
 * goods for money.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the action button inside the road slot roadId; its tag and icon show what a tap on it
     * does next.
     */
    private static ImageView actionButton(Activity activity, int roadId) {
        return activity.findViewById(roadId).findViewById(R.id.production_action_btn);
    }

    @Test
    public void idleProductionFillsWoodStorageUpToTheCap() {
        GameState gs = TestSupport.state();
        gs.setWoodIdleLevel(3); // 14 wood per minute
        gs.setStorageWood(10);
        long before = System.currentTimeMillis();
        // Moving the last evaluation one minute back makes the screen credit one minute of idle
        // output.
        gs.setLastWoodIdleEvluationTime(before - 60_000);

        Activity forest = Robolectric.buildActivity(ProductionForest.class).setup().get();

        // the screen reads the clock itself, a little after "before"
        double late = 14 * (System.currentTimeMillis() - before) / 60_000.0;
        // late is the wood accrued between before and the screen's own clock reading. Centring on
        // 24 + late / 2 with a tolerance of late / 2 accepts anything from 24 (10 stored plus 14
        // for the minute) up to 24 + late, plus 0.001.
        assertEquals(24.0 + late / 2, gs.getStorageWood(), late / 2 + 0.001);
        // The label uses grouped thousands and two decimals.
        assertEquals(new DecimalFormat("#,##0.00").format(gs.getStorageWood()),
                text(forest, R.id.production_storage_wood_text));
        assertNull(ShadowToast.getTextOfLatestToast());

        // 49,995 plus a minute's 14 would give 50,009, so storage is clipped at 50,000 and the
        // storage-full toast appears.
        gs.setStorageWood(49_995);
        gs.setLastWoodIdleEvluationTime(System.currentTimeMillis() - 60_000);
        Activity full = Robolectric.buildActivity(ProductionForest.class).setup().get();

        assertEquals(50_000.0, gs.getStorageWood(), 0.0);
        assertEquals("50,000.00", text(full, R.id.production_storage_wood_text));
        assertEquals(full.getString(R.string.prod_wood_storage_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickProductionAddsWoodUntilTheStorageIsFull() {
        GameState gs = TestSupport.state();
        gs.setWoodClickLevel(2); // 5 wood per click
        gs.setStorageWood(10);
        Activity forest = Robolectric.buildActivity(ProductionForest.class).setup().get();

        forest.findViewById(R.id.production_click_btn).performClick();

        // One click at level 2 adds 5, taking storage from 10 to 15.
        assertEquals(15.0, gs.getStorageWood(), 0.0);
        assertEquals("15.00", text(forest, R.id.production_storage_wood_text));

        // At the cap a click adds nothing and shows the full toast.
        gs.setStorageWood(50_000);
        forest.findViewById(R.id.production_click_btn).performClick();

        assertEquals(50_000.0, gs.getStorageWood(), 0.0);
        assertEquals(forest.getString(R.string.prod_wood_storage_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forestRoadIsBuiltForItsPrice() {
        GameState gs = TestSupport.state();
        gs.setMoney(20_000);
        Activity forest = Robolectric.buildActivity(ProductionForest.class).setup().get();
        ImageView button = actionButton(forest, R.id.prod_forest_road_1);
        assertEquals("infra1", button.getTag());

        // Road 1 costs 17,500 (20,000 down to 2,500). Once built it records level 1 for type 6,
        // and the button is retagged from building to vehicle.
        button.performClick();

        assertEquals(2_500.0, gs.getMoney(), 0.0);
        assertEquals(1, gs.getInfrastructureLevel(6, 1));
        assertEquals("vehicle1", button.getTag());
    }

    @Test
    public void cashButtonShipsStoredWoodForMoney() {
        GameState gs = TestSupport.state();
        VehicleProvider vehicles = new VehicleProvider();
        for (int road = 1; road <= 3; road++) {
            gs.setInfrastructureLevel(6, road, 1);
        }
        gs.setVehicle(6, 1, vehicles.getVehicleByUid(5001)); // capacity 20
        gs.setVehicle(6, 2, vehicles.getVehicleByUid(5005)); // capacity 300
        gs.setVehicle(6, 3, vehicles.getVehicleByUid(5001));
        gs.setStorageWood(150.5);
        gs.setMoney(1_000);
        Activity forest = Robolectric.buildActivity(ProductionForest.class).setup().get();
        ImageView road1 = actionButton(forest, R.id.prod_forest_road_1);
        assertEquals("missionbtn1", road1.getTag());

        // Road 1's vehicle holds 20, so 20 wood leave storage and 2,000 arrive, 100 per unit. The
        // road gets mission 5001 and the button a clock icon.
        road1.performClick();

        assertEquals(130.5, gs.getStorageWood(), 0.0);
        assertEquals(3_000.0, gs.getMoney(), 0.0);
        assertEquals(5001, gs.getMission(6, 1).getUid());
        assertEquals(R.drawable.icon_clock, shadowOf(road1.getDrawable()).getCreatedFromResId());
        assertEquals("130.50", text(forest, R.id.production_storage_wood_text));

        // Road 2 holds 300 but only 130.5 are stored: 130 whole units ship for 13,000 and the 0.5
        // stays behind.
        actionButton(forest, R.id.prod_forest_road_2).performClick();

        assertEquals(0.5, gs.getStorageWood(), 0.0);
        assertEquals(16_000.0, gs.getMoney(), 0.0);
        assertEquals(5001, gs.getMission(6, 2).getUid());

        // With only 0.5 left nothing ships, no mission starts and the no-wood toast appears.
        actionButton(forest, R.id.prod_forest_road_3).performClick();

        assertEquals(0.5, gs.getStorageWood(), 0.0);
        assertEquals(16_000.0, gs.getMoney(), 0.0);
        assertNull(gs.getMission(6, 3));
        assertEquals(forest.getString(R.string.prod_we_have_no_wood_for_sale), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moonMineBuildsRoadsAndShipsHelium() {
        GameState gs = TestSupport.state();
        gs.setInfrastructureLevel(11, 1, 1);
        gs.setVehicle(11, 1, new VehicleProvider().getVehicleByUid(10001)); // capacity 50
        gs.setStorageHelium(80.5);
        gs.setMoney(10_000_000);
        Activity mine = Robolectric.buildActivity(ProductionMoonmine.class).setup().get();
        ImageView road2 = actionButton(mine, R.id.prod_moonmine_road_2);
        assertEquals("infra2", road2.getTag());

        // Road 2 on the moon costs 9,440,000 (10,000,000 down to 560,000) and the button moves on
        // to the vehicle stage.
        road2.performClick();

        assertEquals(560_000.0, gs.getMoney(), 0.0);
        assertEquals(1, gs.getInfrastructureLevel(11, 2));
        assertEquals("vehicle2", road2.getTag());

        // Road 1's vehicle carries 50 of the 80.5 helium at 750 each and starts mission 5003.
        actionButton(mine, R.id.prod_moonmine_road_1).performClick();

        assertEquals(30.5, gs.getStorageHelium(), 0.0);
        assertEquals(560_000.0 + 50 * 750, gs.getMoney(), 0.0);
        assertEquals(5003, gs.getMission(11, 1).getUid());
        assertEquals("30.50", text(mine, R.id.production_storage_helium_text));
    }
}
