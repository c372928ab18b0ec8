/*
 * Checks how GameStateHandler saves and loads the game. An empty save gives a new game, and a
 * state with distinct values in every field the test touches survives a save and a load through a
 * new handler. Pausing a screen writes a save that a newly created StatefulApplication reads back.
 * Slot values are built from type and slot, so a value stored under the wrong slot shows up in the
 * field-by-field checks.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * Saving and loading the game: a new game from an empty save file, a full round trip, and the
 * save a screen makes on pause, read back by the next start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStateHandlerTest {

    /** type and slot count: road, rail, airplane (3), ship (4), wood, ore, moon road/rail/air, helium */
    private static final int[][] SLOTS = {{1, 5}, {2, 5}, {3, 5}, {4, 5}, {6, 3}, {7, 3}, {8, 4}, {9, 4}, {10, 4}, {11, 3}};

    @Test
    public void newGameIsSavedAndLoadedBackTheSame() {
        GameStateHandler handler = new GameStateHandler(TestSupport.app());
        GameState state = handler.loadGameState();
        // An empty save file yields a new game with 10,000 money, 5 premium and vehicle 1002 in
        // road slot 1.
        assertEquals(10000, state.getMoney(), 0);
        assertEquals(5, state.getPremiumCurrency());
        assertEquals(1002, state.getVehicleUid(1, 1));

        List<ResearchItem> research = new ResearchItemProvider().getAllResearchItems();
        // Only every second research item is added, at indexes 0, 2, 4 and so on, so both
        // researched and unresearched items are checked after loading.
        for (int i = 0; i < research.size(); i += 2) {
            state.addResearch(research.get(i).getUid());
        }
        VehicleProvider vehicles = new VehicleProvider();
        MissionProvider missions = new MissionProvider();
        for (int[] typeSlots : SLOTS) {
            int type = typeSlots[0];
            for (int slot = 1; slot <= typeSlots[1]; slot++) {
                // Slot n gets the type's n-th vehicle, so each listed type needs at least as many
                // vehicles as it has slots.
                state.setVehicle(type, slot, vehicles.getTransportationVehicles(type).get(slot - 1));
                List<Mission> ofType = missions.getTransportationMissions(type);
                // Missions cycle through the type's list: with three missions, slots 1 to 5 take
                // indexes 0, 1, 2, 0, 1.
                MissionSelector.changeMission(type, slot, ofType.get((slot - 1) % ofType.size()).getUid(), state);
                // Start timer and infrastructure level encode type and slot, so a value landing in
                // another slot fails; for type 4 slot 3 they are 4003 and 43.
                state.getMission(type, slot).setMissionInstanceStartTimer(1000L * type + slot);
                state.setInfrastructureLevel(type, slot, 10 * type + slot);
            }
        }
        // Each remaining field gets its own distinct value, so a field that is left out of the
        // save, or read back into another field, shows up.
        state.setMoney(2345678);
        state.setPremiumCurrency(37);
        state.setSpaceMissionStartTime(444555L);
        state.setSettings_soundEnabled(false);
        state.setWoodIdleLevel(3);
        state.setWoodClickLevel(4);
        state.setStorageWood(12.5);
        state.setLastWoodIdleEvluationTime(111L);
        state.setHeliumIdleLevel(5);
        state.setHeliumClickLevel(6);
        state.setStorageHelium(7.25);
        state.setLastHeliumIdleEvluationTime(222L);
        state.setOreIdleLevel(8);
        state.setOreClickLevel(9);
        state.setStorageOre(3.75);
        state.setLastOreIdleEvluationTime(333L);

        handler.saveGameState(state);
        // A second handler does the loading, so the values have to come from the save rather than
        // from the first handler.
        GameState loaded = new GameStateHandler(TestSupport.app()).loadGameState();

        assertEquals(2345678, loaded.getMoney(), 0);
        assertEquals(37, loaded.getPremiumCurrency());
        for (ResearchItem item : research) {
            assertEquals("research " + item.getUid(), state.hasResearched(item.getUid()), loaded.hasResearched(item.getUid()));
        }
        for (int[] typeSlots : SLOTS) {
            int type = typeSlots[0];
            for (int slot = 1; slot <= typeSlots[1]; slot++) {
                String where = "type " + type + " slot " + slot;
                Mission saved = state.getMission(type, slot);
                Mission back = loaded.getMission(type, slot);
                assertEquals(where, state.getVehicleUid(type, slot), loaded.getVehicleUid(type, slot));
                assertEquals(where, saved.getUid(), back.getUid());
                assertEquals(where, saved.getMissionInstanceStartTimer(), back.getMissionInstanceStartTimer());
                // Modified duration and profit are compared with what the saved state reports, not
                // with fixed numbers.
                assertEquals(where, saved.getDuratinInSecondsModified(), back.getDuratinInSecondsModified());
                assertEquals(where, saved.getMissionProfitModified(), back.getMissionProfitModified());
                assertEquals(where, 10 * type + slot, loaded.getInfrastructureLevel(type, slot));
            }
        }
        assertEquals(444555L, loaded.getSpaceMissionStartTime());
        assertFalse(loaded.isSettings_soundEnabled());
        assertEquals(3, loaded.getWoodIdleLevel());
        assertEquals(4, loaded.getWoodClickLevel());
        assertEquals(12.5, loaded.getStorageWood(), 0);
        assertEquals(111L, loaded.getLastWoodIdleEvluationTime());
        assertEquals(5, loaded.getHeliumIdleLevel());
        assertEquals(6, loaded.getHeliumClickLevel());
        assertEquals(7.25, loaded.getStorageHelium(), 0);
        assertEquals(222L, loaded.getLastHeliumIdleEvluationTime());
        assertEquals(8, loaded.getOreIdleLevel());
        assertEquals(9, loaded.getOreClickLevel());
        assertEquals(3.75, loaded.getStorageOre(), 0);
        assertEquals(333L, loaded.getLastOreIdleEvluationTime());
    }

    @Test
    public void pausedScreenSavesTheGameForTheNextStart() {
        ActivityController<CompanyScreen> screen = Robolectric.buildActivity(CompanyScreen.class).setup();
        GameState state = TestSupport.state();
        state.setMoney(54321);
        state.setPremiumCurrency(9);
        state.setVehicle(3, 1, new VehicleProvider().getVehicleByUid(3002));

        // Only the pause happens between the state changes and the new start, so the save has to
        // come from the pause.
        screen.pause();

        StatefulApplication nextStart = new StatefulApplication();
        // attachBaseContext is protected in ContextWrapper, so reflection is used to give the new
        // application the test app's base context, and with it the same storage.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, nextStart, "attachBaseContext",
                ClassParameter.from(Context.class, TestSupport.app().getBaseContext()));
        nextStart.onCreate();
        GameState loaded = nextStart.getGameState();
        // A different object shows the values were loaded from the save, not handed over from
        // memory.
        assertNotSame(state, loaded);
        assertEquals(54321, loaded.getMoney(), 0);
        assertEquals(9, loaded.getPremiumCurrency());
        assertEquals(3002, loaded.getVehicleUid(3, 1));
    }
}
