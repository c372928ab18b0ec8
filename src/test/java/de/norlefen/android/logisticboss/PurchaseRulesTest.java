/*
 * Calls the money helpers directly on the test's GameState: MoneyManager.canAfford for one or both
 * currencies, VehicleSelector for buying and selling, and MoneyManager for collecting mission pay.
 * The default state starts with 10,000 money and a vehicle in slot 1 of type 1, which the selling
 * and collecting tests use. The buying test also reloads the saved state to see that a purchase is
 * stored.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.VehicleProvider;
import de.norlefen.android.logisticboss.utils.VehicleSelector;

/**
 * Money rules: what can be afforded, buying and selling vehicles, and collecting mission pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    /**
     * A price equal to the balance passes. With two currencies both must cover their price, so 500
     * money with 3 premium passes and one more of either fails.
     */
    @Test
    public void aPriceEqualToTheBalanceIsAffordable() {
        GameState state = TestSupport.state();
        state.setMoney(500);
        state.setPremiumCurrency(3);

        assertTrue(MoneyManager.canAfford(state, 500));
        assertFalse(MoneyManager.canAfford(state, 501));
        assertTrue(MoneyManager.canAfford(state, 500, 3));
        assertFalse(MoneyManager.canAfford(state, 500, 4));
        assertFalse(MoneyManager.canAfford(state, 501, 3));
    }

    @Test
    public void buyingReportsTheFirstObstacleOrBuys() {
        StatefulApplication app = TestSupport.app();
        GameState state = TestSupport.state();
        state.setMoney(0);

        // The result names the first obstacle. Occupied slot 1 gives 1 even for uid 999, while the
        // same uid on empty slot 2 gives 3, so the slot is checked before the uid. A known vehicle
        // that cannot be paid for gives 2.
        assertEquals(1, VehicleSelector.buyVehicle(app, state, 1, 1, 999));
        assertEquals(3, VehicleSelector.buyVehicle(app, state, 1, 2, 999));
        assertEquals(2, VehicleSelector.buyVehicle(app, state, 1, 2, 1001));
        state.setMoney(40000);
        state.setPremiumCurrency(9);
        // Vehicle 1004 costs 40,000 and 10 premium; with one premium short the purchase fails and
        // the slot stays empty.
        assertEquals(2, VehicleSelector.buyVehicle(app, state, 1, 2, 1004));
        assertNull(state.getVehicle(1, 2));

        state.setPremiumCurrency(10);
        // 0 means bought: both balances drop to zero and the slot holds 1004. A fresh load through
        // GameStateHandler also sees it, so the purchase has been saved.
        assertEquals(0, VehicleSelector.buyVehicle(app, state, 1, 2, 1004));
        assertEquals(0, state.getMoney(), 0);
        assertEquals(0, state.getPremiumCurrency());
        assertEquals(1004, state.getVehicleUid(1, 2));
        assertEquals(1004, new GameStateHandler(app).loadGameState().getVehicleUid(1, 2));
    }

    @Test
    public void sellingRefundsThePrice() {
        StatefulApplication app = TestSupport.app();
        GameState state = TestSupport.state();
        // A mission is assigned first to show that selling clears it along with the vehicle.
        MissionSelector.changeMission(1, 1, 1001, state);

        // Selling refunds 12,000 onto the 10,000 balance; a second sale of the now empty slot
        // returns false.
        assertTrue(VehicleSelector.sellVehicle(app, state, 1, 1));
        assertEquals(10000 + 12000, state.getMoney(), 0);
        assertNull(state.getVehicle(1, 1));
        assertNull(state.getMission(1, 1));
        assertFalse(VehicleSelector.sellVehicle(app, state, 1, 1));

        // A vehicle on road 1 of type 6 running the default wood mission cannot be sold; it stays,
        // and the balance does not move.
        state.setVehicle(6, 1, new VehicleProvider().getVehicleByUid(5001));
        MissionSelector.changeMission(6, 1, MissionSelector.DEFAULT_PROD_WOOD_MISSION_UID, state);
        assertFalse(VehicleSelector.sellVehicle(app, state, 6, 1));
        assertEquals(5001, state.getVehicleUid(6, 1));
        assertEquals(22000, state.getMoney(), 0);
    }

    @Test
    public void onlyACompleteMissionPaysAndThenRestarts() {
        GameState state = TestSupport.state();
        MissionSelector.changeMission(1, 1, 1001, state);
        Mission mission = state.getMission(1, 1);
        MoneyManager money = new MoneyManager(TestSupport.app());

        // The mission has only just started, so collecting pays nothing and logs no event.
        money.completeMissionAndCollectMoney(state, mission, 1, TestSupport.app());
        assertEquals(10000, state.getMoney(), 0);
        assertTrue(state.getCashFlowEvents().isEmpty());

        long before = System.currentTimeMillis();
        // Moving the start back by the duration plus 1 ms makes the elapsed time exceed the
        // duration, which completion requires.
        mission.setMissionInstanceStartTimer(before - mission.getDuratinInSecondsModified() * 1000 - 1);
        money.completeMissionAndCollectMoney(state, mission, 1, TestSupport.app());
        long after = System.currentTimeMillis();

        // 2,040 is the city-service base of 1,700 times the small van's factor of 1.2, as given in
        // the research test. The payment is logged as event type 1, and the same mission restarts
        // at the current time, so it is not yet complete.
        assertEquals(10000 + 2040, state.getMoney(), 0);
        CashFlowEvent entry = state.getCashFlowEvents().get(0);
        assertEquals(1, entry.getEventType());
        assertEquals(2040, entry.getMoneyAmount());
        Mission restarted = state.getMission(1, 1);
        assertEquals(1001, restarted.getUid());
        assertTrue(restarted.getMissionInstanceStartTimer() >= before);
        assertTrue(restarted.getMissionInstanceStartTimer() <= after);
        assertFalse(MissionProvider.isMissionComplete(restarted));
    }
}
