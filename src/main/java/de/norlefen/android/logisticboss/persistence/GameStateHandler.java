/*
 * Saves a GameState to the private SharedPreferences file "saveGame" and rebuilds one from it,
 * with one flat key per value. saveGameState writes money, premium currency, vehicle and mission
 * uids per transport type and slot, mission start timers, infrastructure levels, research flags,
 * the sound setting and three production blocks, then commits them all in one step. loadGameState
 * reads the same keys, with defaults for a first run, and turns uids back into objects through
 * VehicleProvider and MissionProvider. Once everything else it needs is in place, it recomputes
 * each mission's modified duration and profit from the loaded state. getCurrentGameState prefers
 * the instance the StatefulApplication already holds and loads only when there is none. A save
 * round-trips only while key strings and slot counts stay identical in both methods.
 */
package de.norlefen.android.logisticboss.persistence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

/**
 * Helper Class to store the GameState to the local SharedPreferences
 */
public class GameStateHandler {

    /**
     * Application cast once in the constructor. It supplies both the live GameState and the
     * SharedPreferences file, so all three methods depend on it.
     */
    StatefulApplication app;

    public GameStateHandler(Application app){
        // Callers must pass an Application that is a StatefulApplication. Any other subclass makes
        // this cast throw ClassCastException when the handler is constructed, before any save or
        // load is attempted.
        this.app = (StatefulApplication) app;
    }
    
    /**
     * Returns the GameState known by the Application; if none exists, load it
     * from SharedPreferences
     * 
     * @return current GameState object
     */
    public GameState getCurrentGameState() {
        // The application's in-memory copy wins whenever it exists, so changes not yet saved come
        // back as they are instead of being replaced by stored values.
        GameState gs = app.getGameState();
        // The save file is read only when the application holds no state. The loaded object is
        // returned but not handed to the application here, so another call while the application
        // still returns null reads the preferences again and builds a new GameState.
        if (gs == null)
            gs = loadGameState();
        return gs;
    }
    
    /**
     * Save the current GameState to SharedPreferences
     * @param gameState Current Gamestate
     */
    public void saveGameState(GameState gameState) {
        // MODE_PRIVATE limits the "saveGame" file to this app. loadGameState opens the same name,
        // so a rename must be made in both places or saves and loads would use different files.
        SharedPreferences settings = app.getSharedPreferences("saveGame", Context.MODE_PRIVATE);
        // Every put below goes into this one editor and reaches the file only at the commit at the
        // end. An exception thrown partway through therefore leaves the stored save as it was.
        SharedPreferences.Editor editor = settings.edit();
        // Money is saved as its exact bit pattern under "money_bits", like the storage amounts
        // below. loadGameState still reads the float "money" of a save made before that key.
        editor.putLong("money_bits", Double.doubleToLongBits(gameState.getMoney()));
        // Stored as an int. loadGameState falls back to 5 only when this key is missing, so a
        // saved value of 0 stays 0.
        editor.putInt("premiumCurrency", gameState.getPremiumCurrency());
        // Vehicle slots are saved as uids from getVehicleUid, not as objects, under
        // vehicle_<type>_<slot>. Road, rail, ship and airplane have slots 1 to 5, the three moon
        // types slots 1 to 4, and the three production types slots 1 to 3. loadGameState reads
        // exactly these names and passes each uid to VehicleProvider.
        editor.putInt("vehicle_road_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 1));
        editor.putInt("vehicle_road_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 2));
        editor.putInt("vehicle_road_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 3));
        editor.putInt("vehicle_road_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 4));
        editor.putInt("vehicle_road_5", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 5));
        editor.putInt("vehicle_rail_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 1));
        editor.putInt("vehicle_rail_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 2));
        editor.putInt("vehicle_rail_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 3));
        editor.putInt("vehicle_rail_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 4));
        editor.putInt("vehicle_rail_5", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 5));
        editor.putInt("vehicle_ship_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 1));
        editor.putInt("vehicle_ship_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 2));
        editor.putInt("vehicle_ship_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 3));
        editor.putInt("vehicle_ship_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 4));
        editor.putInt("vehicle_ship_5", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 5));
        editor.putInt("vehicle_airplane_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1));
        editor.putInt("vehicle_airplane_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2));
        editor.putInt("vehicle_airplane_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3));
        editor.putInt("vehicle_airplane_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4));
        editor.putInt("vehicle_airplane_5", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5));
        // The order of puts does not matter, because all of them reach the file together at
        // commit. Only the key strings must match those read in loadGameState.
        editor.putInt("vehicle_prod_wood_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1));
        editor.putInt("vehicle_prod_wood_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2));
        editor.putInt("vehicle_prod_wood_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3));
        editor.putInt("vehicle_moonroad_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1));
        editor.putInt("vehicle_moonroad_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2));
        editor.putInt("vehicle_moonroad_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3));
        editor.putInt("vehicle_moonroad_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4));
        editor.putInt("vehicle_moonrail_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1));
        editor.putInt("vehicle_moonrail_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2));
        editor.putInt("vehicle_moonrail_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3));
        editor.putInt("vehicle_moonrail_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4));
        editor.putInt("vehicle_moonair_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1));
        editor.putInt("vehicle_moonair_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2));
        editor.putInt("vehicle_moonair_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3));
        editor.putInt("vehicle_moonair_4", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4));
        editor.putInt("vehicle_prod_helium_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1));
        editor.putInt("vehicle_prod_helium_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2));
        editor.putInt("vehicle_prod_helium_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3));
        // TRANSPORT_TYPE_PROD_BERGWERK is stored under key names containing "prod_ore", here and
        // for its missions and infrastructure levels. Changing either the constant's usage or the
        // string on one side alone would break the pairing with loadGameState.
        editor.putInt("vehicle_prod_ore_1", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1));
        editor.putInt("vehicle_prod_ore_2", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2));
        editor.putInt("vehicle_prod_ore_3", gameState.getVehicleUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3));
        // Mission slots use the same type and slot layout as vehicles, under
        // mission_<type>_<slot>. Only the uid goes here, while each mission's start timer is
        // written under separate keys by the loop below.
        editor.putInt("mission_road_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 1));
        editor.putInt("mission_road_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 2));
        editor.putInt("mission_road_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 3));
        editor.putInt("mission_road_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 4));
        editor.putInt("mission_road_5", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_ROAD, 5));
        editor.putInt("mission_rail_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 1));
        editor.putInt("mission_rail_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 2));
        editor.putInt("mission_rail_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 3));
        editor.putInt("mission_rail_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 4));
        editor.putInt("mission_rail_5", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_RAIL, 5));
        editor.putInt("mission_ship_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 1));
        editor.putInt("mission_ship_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 2));
        editor.putInt("mission_ship_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 3));
        editor.putInt("mission_ship_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 4));
        editor.putInt("mission_ship_5", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_SHIP, 5));
        editor.putInt("mission_airplane_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1));
        editor.putInt("mission_airplane_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2));
        editor.putInt("mission_airplane_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3));
        editor.putInt("mission_airplane_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4));
        editor.putInt("mission_airplane_5", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5));
        editor.putInt("mission_moonroad_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1));
        editor.putInt("mission_moonroad_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2));
        editor.putInt("mission_moonroad_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3));
        editor.putInt("mission_moonroad_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4));
        editor.putInt("mission_moonrail_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1));
        editor.putInt("mission_moonrail_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2));
        editor.putInt("mission_moonrail_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3));
        editor.putInt("mission_moonrail_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4));
        editor.putInt("mission_moonair_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1));
        editor.putInt("mission_moonair_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2));
        editor.putInt("mission_moonair_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3));
        editor.putInt("mission_moonair_4", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4));
        editor.putInt("mission_prod_wood_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1));
        editor.putInt("mission_prod_wood_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2));
        editor.putInt("mission_prod_wood_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3));
        editor.putInt("mission_prod_helium_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1));
        editor.putInt("mission_prod_helium_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2));
        editor.putInt("mission_prod_helium_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3));
        editor.putInt("mission_prod_ore_1", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1));
        editor.putInt("mission_prod_ore_2", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2));
        editor.putInt("mission_prod_ore_3", gameState.getMissionUid(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3));

        // Mission timers per type and slot; type 5 is skipped, types 6, 7 and 11 have 3 slots
        for (int type = 1; type <= 11; type++) {
            
            // The slot count must agree with the mission key lists above and with the identical
            // loop in loadGameState. Otherwise timers would be written for slots that are never
            // read back, or read for slots that were never written.
            int max_runs = 5;
            if (type == TransportationTypes.TRANSPORT_TYPE_PROD_WOOD
                    || type == TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK
                    || type == TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM)
                max_runs = 3;

            // TRANSPORT_TYPE_SPACESHIP appears as a case label, so it must be a compile-time
            // constant. Its continue acts on the enclosing for loop and moves straight to the next
            // type, because a switch does not capture continue.
            switch (type) {
            case TransportationTypes.TRANSPORT_TYPE_SPACESHIP:
                continue;
            default:
                // The key joins type and level with underscores. For example, type 1 and level 2
                // give "missionTimer_1_2", and loadGameState builds the same string from its own
                // loop values.
                for (int level = 1; level <= max_runs; level++) {
                    Mission m = gameState.getMission(type, level);
                    // A slot with no mission writes no timer key. loadGameState likewise reads a
                    // timer only for slots whose mission is non-null.
                    if (m != null)
                        editor.putLong("missionTimer_" + type + "_" + level, m.getMissionInstanceStartTimer());
                }
            }

        }
        // Infrastructure levels are plain ints per type and slot, with the same slot counts as
        // vehicles and missions. On load only infra_road_1 defaults to 1, and every other slot
        // defaults to 0.
        editor.putInt("infra_road_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 1));
        editor.putInt("infra_road_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 2));
        editor.putInt("infra_road_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 3));
        editor.putInt("infra_road_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 4));
        editor.putInt("infra_road_5", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 5));
        editor.putInt("infra_rail_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 1));
        editor.putInt("infra_rail_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 2));
        editor.putInt("infra_rail_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 3));
        editor.putInt("infra_rail_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 4));
        editor.putInt("infra_rail_5", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 5));
        editor.putInt("infra_ship_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 1));
        editor.putInt("infra_ship_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 2));
        editor.putInt("infra_ship_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 3));
        editor.putInt("infra_ship_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 4));
        editor.putInt("infra_ship_5", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 5));
        editor.putInt("infra_airplane_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1));
        editor.putInt("infra_airplane_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2));
        editor.putInt("infra_airplane_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3));
        editor.putInt("infra_airplane_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4));
        editor.putInt("infra_airplane_5", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5));

        // Production and moon infrastructure follow the same pattern. Keys for
        // TRANSPORT_TYPE_PROD_BERGWERK again use "prod_ore".
        editor.putInt("infra_prod_wood_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1));
        editor.putInt("infra_prod_wood_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2));
        editor.putInt("infra_prod_wood_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3));
        editor.putInt("infra_moonroad_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1));
        editor.putInt("infra_moonroad_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2));
        editor.putInt("infra_moonroad_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3));
        editor.putInt("infra_moonroad_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4));
        editor.putInt("infra_moonrail_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1));
        editor.putInt("infra_moonrail_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2));
        editor.putInt("infra_moonrail_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3));
        editor.putInt("infra_moonrail_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4));
        editor.putInt("infra_moonair_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1));
        editor.putInt("infra_moonair_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2));
        editor.putInt("infra_moonair_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3));
        editor.putInt("infra_moonair_4", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4));
        editor.putInt("infra_prod_helium_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1));
        editor.putInt("infra_prod_helium_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2));
        editor.putInt("infra_prod_helium_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3));
        editor.putInt("infra_prod_ore_1", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1));
        editor.putInt("infra_prod_ore_2", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2));
        editor.putInt("infra_prod_ore_3", gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3));
        
        // A single long with no per-slot key. loadGameState reads it back with default 0, and only
        // after its mission calculation loop.
        editor.putLong("space_mission_start_time", gameState.getSpaceMissionStartTime());
        
        // Each research id listed here is saved as a boolean under "research_" followed by the id.
        // Ids not listed are neither saved nor restored, so a new id needs a line here and a
        // matching check in loadGameState.
        editor.putBoolean("research_101001", gameState.hasResearched(101001));
        editor.putBoolean("research_101002", gameState.hasResearched(101002));
        editor.putBoolean("research_102001", gameState.hasResearched(102001));
        editor.putBoolean("research_102002", gameState.hasResearched(102002));
        editor.putBoolean("research_103001", gameState.hasResearched(103001));
        editor.putBoolean("research_103002", gameState.hasResearched(103002));
        editor.putBoolean("research_104001", gameState.hasResearched(104001));
        editor.putBoolean("research_104002", gameState.hasResearched(104002));
        
        editor.putBoolean("research_101011", gameState.hasResearched(101011));
        editor.putBoolean("research_101012", gameState.hasResearched(101012));
        editor.putBoolean("research_102011", gameState.hasResearched(102011));
        editor.putBoolean("research_102012", gameState.hasResearched(102012));
        editor.putBoolean("research_103011", gameState.hasResearched(103011));
        editor.putBoolean("research_103012", gameState.hasResearched(103012));
        editor.putBoolean("research_104011", gameState.hasResearched(104011));
        editor.putBoolean("research_104012", gameState.hasResearched(104012));
        
        // Writing false for an id that is not researched adds nothing on load, since loadGameState
        // adds an id only when its flag reads true.
        editor.putBoolean("research_106001", gameState.hasResearched(106001));
        editor.putBoolean("research_106002", gameState.hasResearched(106002));
        editor.putBoolean("research_106003", gameState.hasResearched(106003));
        editor.putBoolean("research_106004", gameState.hasResearched(106004));
        editor.putBoolean("research_106005", gameState.hasResearched(106005));
        editor.putBoolean("research_106006", gameState.hasResearched(106006));
        editor.putBoolean("research_106007", gameState.hasResearched(106007));
        editor.putBoolean("research_106008", gameState.hasResearched(106008));
        editor.putBoolean("research_106009", gameState.hasResearched(106009));
        editor.putBoolean("research_106010", gameState.hasResearched(106010));
        editor.putBoolean("research_106011", gameState.hasResearched(106011));
        
        editor.putBoolean("research_107001", gameState.hasResearched(107001));
        
        // The ids are written individually, not as a range. Removing one here while keeping its
        // check in loadGameState would make that research read as missing after the next save.
        editor.putBoolean("research_108001", gameState.hasResearched(108001));
        editor.putBoolean("research_108002", gameState.hasResearched(108002));
        editor.putBoolean("research_108003", gameState.hasResearched(108003));
        editor.putBoolean("research_108004", gameState.hasResearched(108004));
        editor.putBoolean("research_108005", gameState.hasResearched(108005));
        editor.putBoolean("research_108006", gameState.hasResearched(108006));
        editor.putBoolean("research_108007", gameState.hasResearched(108007));
        editor.putBoolean("research_108008", gameState.hasResearched(108008));
        editor.putBoolean("research_108009", gameState.hasResearched(108009));
        editor.putBoolean("research_108010", gameState.hasResearched(108010));
        editor.putBoolean("research_108011", gameState.hasResearched(108011));
        editor.putBoolean("research_108012", gameState.hasResearched(108012));
        
        // The key keeps the spelling "settings_sound_enbaled". loadGameState reads the same string
        // with default true, so changing the spelling on one side only would turn sound back on
        // after every load.
        editor.putBoolean("settings_sound_enbaled", gameState.isSettings_soundEnabled());

        // Each production block stores an idle level, a click level, a stored amount and the time
        // of the last idle evaluation. The levels are ints and the time is a long taken directly
        // from the GameState getter.
        editor.putInt("prod_wood_idle", gameState.getWoodIdleLevel());
        editor.putInt("prod_wood_click", gameState.getWoodClickLevel());
        // SharedPreferences has no double type, so storage amounts are saved as their IEEE 754 bit
        // pattern in a long. Double.longBitsToDouble rebuilds them on load, which round-trips the
        // exact value.
        editor.putLong("wood_storage", Double.doubleToLongBits(gameState.getStorageWood()));
        // The time is stored as the raw long the getter returns, with no unit conversion.
        // loadGameState restores it unchanged, with 0 when the key is missing.
        editor.putLong("lastWoodIdleEvluationTime", gameState.getLastWoodIdleEvluationTime());

        editor.putInt("prod_helium_idle", gameState.getHeliumIdleLevel());
        editor.putInt("prod_helium_click", gameState.getHeliumClickLevel());
        // Helium uses the same bit-pattern encoding as wood, so its amount is restored exactly
        // rather than rounded as a float would be.
        editor.putLong("helium_storage", Double.doubleToLongBits(gameState.getStorageHelium()));
        editor.putLong("lastHeliumIdleEvluationTime", gameState.getLastHeliumIdleEvluationTime());

        editor.putInt("prod_ore_idle", gameState.getOreIdleLevel());
        editor.putInt("prod_ore_click", gameState.getOreClickLevel());
        // Ore storage follows the same encoding. All three storage keys hold longs, so they must
        // be read with getLong and converted back with longBitsToDouble.
        editor.putLong("ore_storage", Double.doubleToLongBits(gameState.getStorageOre()));
        editor.putLong("lastOreIdleEvluationTime", gameState.getLastOreIdleEvluationTime());

        // commit applies all queued puts at once and writes to disk before returning. Calling
        // saveGameState on the main thread therefore blocks it for the length of the write.
        editor.commit();
    }

    /**
     * Loads the GameState from SharedPreferences
     * @return Gamestate read from SharedPreferences
     */
    public GameState loadGameState() {
        // A new GameState is filled field by field. Nothing is taken from the application's
        // current state, so any field not read below keeps whatever the GameState constructor
        // gives it.
        GameState state = new GameState();
        // Both providers are created for each load. They turn stored uids back into Mission and
        // Vehicle objects, and mp also computes the modified duration and profit further down.
        MissionProvider mp = new MissionProvider();
        VehicleProvider vp = new VehicleProvider();

        // Same file name and mode as saveGameState. On a first run the file has no keys, so every
        // getter below returns its default.
        SharedPreferences settings = app.getSharedPreferences("saveGame", Context.MODE_PRIVATE);
        // Example: a fresh install has neither "money_bits" nor "money", so money becomes 10000.0.
        // The 0L default of getLong is never used, because that branch runs only when contains has
        // found the key.
        double money = settings.contains("money_bits") ? Double.longBitsToDouble(settings.getLong("money_bits", 0L)) : settings.getFloat("money", 10000.0F);
        // The default of 5 applies only to a missing key. It is the starting premium currency of a
        // new game.
        int premiumCurrency = settings.getInt("premiumCurrency", 5);
        state.setMoney(money);
        state.setPremiumCurrency(premiumCurrency);

        // - Loading Vehicles -------------------------------------------------

        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 1,
                vp.getVehicleByUid(settings.getInt("vehicle_road_1", 1002)));
        // Every vehicle slot except road slot 1 defaults to uid 0. Road slot 1 defaults to 1002 in
        // the call just above. Whatever the provider returns for each uid is stored without a
        // check.
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 2, vp.getVehicleByUid(settings.getInt("vehicle_road_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 3, vp.getVehicleByUid(settings.getInt("vehicle_road_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 4, vp.getVehicleByUid(settings.getInt("vehicle_road_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 5, vp.getVehicleByUid(settings.getInt("vehicle_road_5", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_RAIL, 1, vp.getVehicleByUid(settings.getInt("vehicle_rail_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_RAIL, 2, vp.getVehicleByUid(settings.getInt("vehicle_rail_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_RAIL, 3, vp.getVehicleByUid(settings.getInt("vehicle_rail_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_RAIL, 4, vp.getVehicleByUid(settings.getInt("vehicle_rail_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_RAIL, 5, vp.getVehicleByUid(settings.getInt("vehicle_rail_5", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, 1, vp.getVehicleByUid(settings.getInt("vehicle_ship_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, 2, vp.getVehicleByUid(settings.getInt("vehicle_ship_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, 3, vp.getVehicleByUid(settings.getInt("vehicle_ship_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, 4, vp.getVehicleByUid(settings.getInt("vehicle_ship_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, 5, vp.getVehicleByUid(settings.getInt("vehicle_ship_5", 0)));

        // Airplane slots 1 to 5 match the five airplane keys written by saveGameState.
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1, vp.getVehicleByUid(settings.getInt("vehicle_airplane_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2, vp.getVehicleByUid(settings.getInt("vehicle_airplane_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3, vp.getVehicleByUid(settings.getInt("vehicle_airplane_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4, vp.getVehicleByUid(settings.getInt("vehicle_airplane_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5, vp.getVehicleByUid(settings.getInt("vehicle_airplane_5", 0)));
        
        // Production slots use the same uid lookup as transport slots. The vehicle placed in each
        // slot is later passed to the mission calculation for that same type and slot.
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1, vp.getVehicleByUid(settings.getInt("vehicle_prod_wood_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2, vp.getVehicleByUid(settings.getInt("vehicle_prod_wood_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3, vp.getVehicleByUid(settings.getInt("vehicle_prod_wood_3", 0)));

        // Moon types have four slots each, matching both the save keys and the five-or-three rule
        // of the calculation loop, where they count as five and slot 5 is looked up without a
        // stored key.
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1, vp.getVehicleByUid(settings.getInt("vehicle_moonroad_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2, vp.getVehicleByUid(settings.getInt("vehicle_moonroad_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3, vp.getVehicleByUid(settings.getInt("vehicle_moonroad_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4, vp.getVehicleByUid(settings.getInt("vehicle_moonroad_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1, vp.getVehicleByUid(settings.getInt("vehicle_moonrail_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2, vp.getVehicleByUid(settings.getInt("vehicle_moonrail_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3, vp.getVehicleByUid(settings.getInt("vehicle_moonrail_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4, vp.getVehicleByUid(settings.getInt("vehicle_moonrail_4", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1, vp.getVehicleByUid(settings.getInt("vehicle_moonair_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2, vp.getVehicleByUid(settings.getInt("vehicle_moonair_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3, vp.getVehicleByUid(settings.getInt("vehicle_moonair_3", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4, vp.getVehicleByUid(settings.getInt("vehicle_moonair_4", 0)));
        
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1, vp.getVehicleByUid(settings.getInt("vehicle_prod_helium_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2, vp.getVehicleByUid(settings.getInt("vehicle_prod_helium_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3, vp.getVehicleByUid(settings.getInt("vehicle_prod_helium_3", 0)));
        // Keys named prod_ore map back to TRANSPORT_TYPE_PROD_BERGWERK, as in saveGameState.
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1, vp.getVehicleByUid(settings.getInt("vehicle_prod_ore_1", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2, vp.getVehicleByUid(settings.getInt("vehicle_prod_ore_2", 0)));
        state.setVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3, vp.getVehicleByUid(settings.getInt("vehicle_prod_ore_3", 0)));
        
        // - Loading Missions -------------------------------------------------

        state.setMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 1, mp.getMissionByUid(settings.getInt("mission_road_1", 0)));
        // Every mission key defaults to uid 0. The loop further down fetches each mission again
        // through state.getMission and sets its timer and modified values, so that loop must stay
        // after this section.
        state.setMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 2, mp.getMissionByUid(settings.getInt("mission_road_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 3, mp.getMissionByUid(settings.getInt("mission_road_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 4, mp.getMissionByUid(settings.getInt("mission_road_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 5, mp.getMissionByUid(settings.getInt("mission_road_5", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 1, mp.getMissionByUid(settings.getInt("mission_rail_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 2, mp.getMissionByUid(settings.getInt("mission_rail_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 3, mp.getMissionByUid(settings.getInt("mission_rail_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 4, mp.getMissionByUid(settings.getInt("mission_rail_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 5, mp.getMissionByUid(settings.getInt("mission_rail_5", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 1, mp.getMissionByUid(settings.getInt("mission_ship_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 2, mp.getMissionByUid(settings.getInt("mission_ship_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 3, mp.getMissionByUid(settings.getInt("mission_ship_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 4, mp.getMissionByUid(settings.getInt("mission_ship_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 5, mp.getMissionByUid(settings.getInt("mission_ship_5", 0)));

        // Airplane missions use slots 1 to 5, the same as airplane vehicles, so the calculation
        // loop pairs each mission with the vehicle of its slot.
        state.setMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1, mp.getMissionByUid(settings.getInt("mission_airplane_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2, mp.getMissionByUid(settings.getInt("mission_airplane_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3, mp.getMissionByUid(settings.getInt("mission_airplane_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4, mp.getMissionByUid(settings.getInt("mission_airplane_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5, mp.getMissionByUid(settings.getInt("mission_airplane_5", 0)));

        // Moon missions use slots 1 to 4, matching the moon vehicles loaded above.
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1, mp.getMissionByUid(settings.getInt("mission_moonroad_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2, mp.getMissionByUid(settings.getInt("mission_moonroad_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3, mp.getMissionByUid(settings.getInt("mission_moonroad_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4, mp.getMissionByUid(settings.getInt("mission_moonroad_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1, mp.getMissionByUid(settings.getInt("mission_moonrail_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2, mp.getMissionByUid(settings.getInt("mission_moonrail_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3, mp.getMissionByUid(settings.getInt("mission_moonrail_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4, mp.getMissionByUid(settings.getInt("mission_moonrail_4", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1, mp.getMissionByUid(settings.getInt("mission_moonair_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2, mp.getMissionByUid(settings.getInt("mission_moonair_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3, mp.getMissionByUid(settings.getInt("mission_moonair_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4, mp.getMissionByUid(settings.getInt("mission_moonair_4", 0)));
        

        // Production missions use three slots each, the same counts as their vehicles and as both
        // timer loops.
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1, mp.getMissionByUid(settings.getInt("mission_prod_wood_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2, mp.getMissionByUid(settings.getInt("mission_prod_wood_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3, mp.getMissionByUid(settings.getInt("mission_prod_wood_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1, mp.getMissionByUid(settings.getInt("mission_prod_helium_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2, mp.getMissionByUid(settings.getInt("mission_prod_helium_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3, mp.getMissionByUid(settings.getInt("mission_prod_helium_3", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1, mp.getMissionByUid(settings.getInt("mission_prod_ore_1", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2, mp.getMissionByUid(settings.getInt("mission_prod_ore_2", 0)));
        state.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3, mp.getMissionByUid(settings.getInt("mission_prod_ore_3", 0)));

        
        // - Loading Infrastructure Levels ------------------------------------

        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 1, settings.getInt("infra_road_1", 1));
        // Only road slot 1, in the call above, defaults to level 1. All other slots default to 0
        // when their key is missing.
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 2, settings.getInt("infra_road_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 3, settings.getInt("infra_road_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 4, settings.getInt("infra_road_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 5, settings.getInt("infra_road_5", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 1, settings.getInt("infra_rail_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 2, settings.getInt("infra_rail_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 3, settings.getInt("infra_rail_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 4, settings.getInt("infra_rail_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 5, settings.getInt("infra_rail_5", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 1, settings.getInt("infra_ship_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 2, settings.getInt("infra_ship_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 3, settings.getInt("infra_ship_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 4, settings.getInt("infra_ship_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 5, settings.getInt("infra_ship_5", 0));

        // Airplane infrastructure uses slots 1 to 5, as in saveGameState.
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1, settings.getInt("infra_airplane_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2, settings.getInt("infra_airplane_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3, settings.getInt("infra_airplane_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4, settings.getInt("infra_airplane_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 5, settings.getInt("infra_airplane_5", 0));

        // Moon infrastructure uses slots 1 to 4 per type.
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1, settings.getInt("infra_moonroad_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2, settings.getInt("infra_moonroad_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3, settings.getInt("infra_moonroad_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4, settings.getInt("infra_moonroad_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1, settings.getInt("infra_moonrail_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2, settings.getInt("infra_moonrail_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3, settings.getInt("infra_moonrail_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4, settings.getInt("infra_moonrail_4", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1, settings.getInt("infra_moonair_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2, settings.getInt("infra_moonair_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3, settings.getInt("infra_moonair_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4, settings.getInt("infra_moonair_4", 0));
        
        // Production infrastructure uses slots 1 to 3 per type, and the ore keys again map to
        // TRANSPORT_TYPE_PROD_BERGWERK.
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1, settings.getInt("infra_prod_wood_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2, settings.getInt("infra_prod_wood_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3, settings.getInt("infra_prod_wood_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1, settings.getInt("infra_prod_helium_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2, settings.getInt("infra_prod_helium_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3, settings.getInt("infra_prod_helium_3", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1, settings.getInt("infra_prod_ore_1", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2, settings.getInt("infra_prod_ore_2", 0));
        state.setInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3, settings.getInt("infra_prod_ore_3", 0));

        // - Loading Researched -------------------------------------------------
        if (settings.getBoolean("research_101001", false))
            state.addResearch(101001);
        // Each stored flag adds its id only when true, so false and missing keys both leave the id
        // out. This list must stay in step with the ids written by saveGameState.
        if (settings.getBoolean("research_101002", false))
            state.addResearch(101002);
        if (settings.getBoolean("research_102001", false))
            state.addResearch(102001);
        if (settings.getBoolean("research_102002", false))
            state.addResearch(102002);
        if (settings.getBoolean("research_103001", false))
            state.addResearch(103001);
        if (settings.getBoolean("research_103002", false))
            state.addResearch(103002);
        if (settings.getBoolean("research_104001", false))
            state.addResearch(104001);
        if (settings.getBoolean("research_104002", false))
            state.addResearch(104002);
        
        // The same check applies to each id in turn. A missing key reads as false, so a save made
        // before an id existed loads as not researched.
        if (settings.getBoolean("research_101011", false))
            state.addResearch(101011);
        if (settings.getBoolean("research_101012", false))
            state.addResearch(101012);
        if (settings.getBoolean("research_102011", false))
            state.addResearch(102011);
        if (settings.getBoolean("research_102012", false))
            state.addResearch(102012);
        if (settings.getBoolean("research_103011", false))
            state.addResearch(103011);
        if (settings.getBoolean("research_103012", false))
            state.addResearch(103012);
        if (settings.getBoolean("research_104011", false))
            state.addResearch(104011);
        if (settings.getBoolean("research_104012", false))
            state.addResearch(104012);
        
        // Each id is checked by its own key, so ids within a block need not be consecutive in
        // storage.
        if (settings.getBoolean("research_106001", false))
            state.addResearch(106001);
        if (settings.getBoolean("research_106002", false))
            state.addResearch(106002);
        if (settings.getBoolean("research_106003", false))
            state.addResearch(106003);
        if (settings.getBoolean("research_106004", false))
            state.addResearch(106004);
        if (settings.getBoolean("research_106005", false))
            state.addResearch(106005);
        if (settings.getBoolean("research_106006", false))
            state.addResearch(106006);
        if (settings.getBoolean("research_106007", false))
            state.addResearch(106007);
        if (settings.getBoolean("research_106008", false))
            state.addResearch(106008);
        if (settings.getBoolean("research_106009", false))
            state.addResearch(106009);
        if (settings.getBoolean("research_106010", false))
            state.addResearch(106010);
        if (settings.getBoolean("research_106011", false))
            state.addResearch(106011);
        
        if (settings.getBoolean("research_107001", false))
            state.addResearch(107001);
        
        // These are the last research flags read. Everything the mission calculation may read from
        // research is in place from this point on.
        if (settings.getBoolean("research_108001", false))
            state.addResearch(108001);
        if (settings.getBoolean("research_108002", false))
            state.addResearch(108002);
        if (settings.getBoolean("research_108003", false))
            state.addResearch(108003);
        if (settings.getBoolean("research_108004", false))
            state.addResearch(108004);
        if (settings.getBoolean("research_108005", false))
            state.addResearch(108005);
        if (settings.getBoolean("research_108006", false))
            state.addResearch(108006);
        if (settings.getBoolean("research_108007", false))
            state.addResearch(108007);
        if (settings.getBoolean("research_108008", false))
            state.addResearch(108008);
        if (settings.getBoolean("research_108009", false))
            state.addResearch(108009);
        if (settings.getBoolean("research_108010", false))
            state.addResearch(108010);
        if (settings.getBoolean("research_108011", false))
            state.addResearch(108011);
        if (settings.getBoolean("research_108012", false))
            state.addResearch(108012);
        
        

        // Calculation of Modified Mission duration and profit

        for (int type = 1; type <= 11; type++) {
            
            // This loop runs after vehicles, missions, infrastructure levels and research are set,
            // because each calculation receives the whole state. The spaceship type is skipped
            // here just as saveGameState's switch skips it.
            if (type == TransportationTypes.TRANSPORT_TYPE_SPACESHIP)
                continue;
            
            // The slot counts mirror the save loop, so every timer key written there is read here
            // whenever its slot holds a mission.
            int max_runs = 5;
            if (type == TransportationTypes.TRANSPORT_TYPE_PROD_WOOD
                    || type == TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK
                    || type == TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM)
                max_runs = 3;
            for (int level = 1; level <= max_runs; level++) {

                // mi and vi come from the same type and slot. vi is passed on to the calculations
                // without a null check.
                Mission mi = state.getMission(type, level);
                Vehicle vi = state.getVehicle(type, level);
                // Slots without a mission are skipped, so no timer is read and nothing is computed
                // for them.
                if (mi != null) {
                    // A missing timer key gives 0. Example: type 1 and level 3 read
                    // "missionTimer_1_3", the same string that saveGameState wrote for that slot.
                    mi.setMissionInstanceStartTimer(settings.getLong("missionTimer_" + type + "_" + level, 0));
                    // Duration and profit each use the same mission, vehicle and fully loaded
                    // state. The results are stored on the mission through its modified-value
                    // setters.
                    mi.setDuratinInSecondsModified(mp.calculateMissionDurationInSeconds(mi, vi, state));
                    mi.setMissionProfitModified(mp.calculateMissionProfit(mi, vi, state));
                }
            }
        }
        
        // Set only after the mission loop, so those calculations ran with whatever a new GameState
        // holds for this field. The default is 0 when the key is missing.
        state.setSpaceMissionStartTime(settings.getLong("space_mission_start_time", 0));
        
        // - Loading Options --------------------------------------
        state.setSettings_soundEnabled(settings.getBoolean("settings_sound_enbaled", true));

        // Production blocks mirror saveGameState. Levels default to 0, and so do the evaluation
        // times.
        state.setWoodIdleLevel(settings.getInt("prod_wood_idle", 0));
        state.setWoodClickLevel(settings.getInt("prod_wood_click", 0));
        // A missing key gives bits 0, which longBitsToDouble turns into 0.0, so a game with no
        // save starts with no stored wood.
        state.setStorageWood(Double.longBitsToDouble(settings.getLong("wood_storage", 0)));
        // The saved long is restored as it is. This method does no idle evaluation of its own for
        // the time since then.
        state.setLastWoodIdleEvluationTime(settings.getLong("lastWoodIdleEvluationTime", 0));

        state.setHeliumIdleLevel(settings.getInt("prod_helium_idle", 0));
        state.setHeliumClickLevel(settings.getInt("prod_helium_click", 0));
        // Helium is decoded the same way as wood. Reading this key with getFloat or getInt instead
        // of getLong would not match how it was written.
        state.setStorageHelium(Double.longBitsToDouble(settings.getLong("helium_storage", 0)));
        state.setLastHeliumIdleEvluationTime(settings.getLong("lastHeliumIdleEvluationTime", 0));

        state.setOreIdleLevel(settings.getInt("prod_ore_idle", 0));
        state.setOreClickLevel(settings.getInt("prod_ore_click", 0));
        // Ore is decoded the same way, with 0.0 when nothing has been saved.
        state.setStorageOre(Double.longBitsToDouble(settings.getLong("ore_storage", 0)));
        state.setLastOreIdleEvluationTime(settings.getLong("lastOreIdleEvluationTime", 0));


        // The caller receives the only reference created here, and this method does not pass it to
        // the application.
        return state;
    }
    
}
