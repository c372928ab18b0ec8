package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a fix set of missions.   
 *
 */
public class MissionProvider {
	
	/**
	 * Templates keep start timer 0. getMissionByUid returns started clones, while
	 * getTransportationMissions returns these template objects themselves.
	 */
	List<Mission> allMissions = new ArrayList<>();
	
	/**
	 * Uids are grouped by thousands per transport type. Production uids 5001 to 5003 must match
	 * the constants in MissionSelector. Duration is given in minutes and profit as the base value.
	 */
	public MissionProvider() {
		// Road missions
		addMissionDefinition(1001, TransportationTypes.TRANSPORT_TYPE_ROAD, "mission_road_city_service", 2, 1700);
		addMissionDefinition(1002, TransportationTypes.TRANSPORT_TYPE_ROAD, "mission_road_regionalverkehr", 5,3000);
		addMissionDefinition(1003, TransportationTypes.TRANSPORT_TYPE_ROAD, "mission_road_fernverkehr", 25, 11500);
		addMissionDefinition(1004, TransportationTypes.TRANSPORT_TYPE_ROAD, "mission_road_international", 60, 25000);
		addMissionDefinition(1005, TransportationTypes.TRANSPORT_TYPE_ROAD, "mission_road_continental", 240, 70000);
		
		// Rail missions
		addMissionDefinition(2001, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_kurzstrecke", 10, 4000);
		addMissionDefinition(2002, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_regionalbahn", 40, 15000);
		addMissionDefinition(2003, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_langstrecke", 60, 20000);
		addMissionDefinition(2004, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_national", 120, 36000);
		addMissionDefinition(2005, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_continental", 300, 80000);
		addMissionDefinition(2006, TransportationTypes.TRANSPORT_TYPE_RAIL, "mission_rail_serienauftrag", 480, 120000);
		
		// Airplane missions
		addMissionDefinition(3001, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, "mission_airplane_kurzstrecke", 25, 80000);
		addMissionDefinition(3002, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, "mission_airplane_cargo_national", 80, 130000);
		addMissionDefinition(3003, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, "mission_airplane_international", 180, 220000);
		addMissionDefinition(3004, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, "mission_airplane_contract_flight", 320, 320000);
		addMissionDefinition(3005, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, "mission_airplane_worldwide_multi_contract", 540, 540000);

		// Ship missions
		addMissionDefinition(4001, TransportationTypes.TRANSPORT_TYPE_SHIP, "mission_ship_coast_traffic_route", 120, 130000);
		addMissionDefinition(4002, TransportationTypes.TRANSPORT_TYPE_SHIP, "mission_ship_baltic_route", 240, 200000);
		addMissionDefinition(4003, TransportationTypes.TRANSPORT_TYPE_SHIP, "mission_ship_trans_atlantic", 480, 300000); 
		addMissionDefinition(4004, TransportationTypes.TRANSPORT_TYPE_SHIP, "mission_ship_worldwide_cargo", 840, 480000);
		
		// Production missions
		
		addMissionDefinition(MissionSelector.DEFAULT_PROD_WOOD_MISSION_UID, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, "wood_transport", 30, 100);
		// Uid 5003 is helium (type 11) and 5002 is ore (type 7). Lookups go by uid, so the listing
		// order does not matter.
		addMissionDefinition(MissionSelector.DEFAULT_PROD_HELIUM_MISSION_UID, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, "helium_transport", 30, 100);
		addMissionDefinition(MissionSelector.DEFAULT_PROD_BERGWERK_MISSION_UID, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, "ore_transport", 30, 100);
		
		
		// Spaceroad missions
		addMissionDefinition(7001, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, "mission_moon_road_local", 65, 130000);
		addMissionDefinition(7002, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, "mission_moon_road_regional", 160, 200000);
		addMissionDefinition(7003, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, "mission_moon_road_longrange", 450, 300000);
		
		// Spacerailway missions
		addMissionDefinition(8001, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, "mission_moon_rail_local", 55, 175000);
		addMissionDefinition(8002, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, "mission_moon_rail_regional", 140, 250000);
		addMissionDefinition(8003, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, "mission_moon_rail_longrange", 420, 400000);
		
		// Spaceairway missions
		addMissionDefinition(9001, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, "mission_moon_air_local", 45, 215000);
		addMissionDefinition(9002, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, "mission_moon_air_regional", 120, 345000);
		addMissionDefinition(9003, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, "mission_moon_air_longrange", 390, 625000);
	}
	
	/**
	 * Adds a mission struct. Will be saved in the mission collection of this class.
	 * @param uid The unique ID
	 * @param transportTypeID The transport type
	 * @param name The name of the mission
	 * @param duratinInMinutes The duration in minutes
	 * @param missionProfit The base profit of the mission
	 */
	private void addMissionDefinition(int uid, int transportTypeID, String name, int duratinInMinutes, int missionProfit) {
		Mission mission = new Mission();
		mission.setUid(uid);
		mission.setTransportType(transportTypeID);
		mission.setName(name);
		mission.setDuratinInMinutesBaseValue(duratinInMinutes);
		mission.setMissionProfitBaseValue(missionProfit);
		// A timer of 0 marks an unstarted template. Clones get the current time on lookup.
		mission.setMissionInstanceStartTimer(0L);
		allMissions.add(mission);
	}
	
	/**
	 * Gets a mission by ID. Returns a started copy of the mission definition,
	 * because missions are stored in slots, containing transports.
	 */
	public Mission getMissionByUid(int uid) {
		// Linear scan; the first template with a matching uid wins, so a duplicate uid would
		// shadow later entries.
		for (Mission mission : allMissions) {
			if (uid == mission.getUid()) {
				try {
					// Cloned so that starting the timer on the result leaves the template at 0.
					Mission result = mission.clone();
					// Start the timer!
					result.setMissionInstanceStartTimer(System.currentTimeMillis());
					return result;
				} catch (CloneNotSupportedException e) {
					// Callers get null here and also when the uid is unknown.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Checks if a mission is complete and must be exchanged by another or can be restarted with the same id.
	 */
	public static boolean isMissionComplete(Mission mission) {
		long currentTime = System.currentTimeMillis();

		if (mission != null) {
			// A timer of 0 counts as a start at the epoch, so an unstarted mission with a nonzero
			// uid already reports complete.
			if (mission.getUid() != 0) { // Normal case
				// Complete only once the clock is strictly past start plus duration. For example,
				// a start at 1,000,000 ms with 60 s finishes after 1,060,000 ms.
				if ((mission.getMissionInstanceStartTimer() + mission.getDuratinInSecondsModified() * 1000L) < currentTime) {
					return true;
				} else {
					return false;
				}
			} else { // Case for the space mission, which only runs once it has been launched
				// For uid 0, a timer of 0 means not launched, and the method returns false.
				if (mission.getMissionInstanceStartTimer() != 0L) {
					if ((mission.getMissionInstanceStartTimer() + mission.getDuratinInSecondsModified() * 1000L) < currentTime) {
						return true;
					} else {
						return false;
					}
				}
			}
		}


		// A null mission and an unlaunched uid 0 mission are never complete.
		return false;

	}	

	/**
	 * Checks if a mission is ready for production to start with a vehicle, effectively looking in the game state
	 * if the given vehicle has already a mission.
	 */	
	public static boolean isProductionMissionReady(GameState gameState, int transportationType, int vehicleSlotIndex) {
		Vehicle vehicle = gameState.getVehicle(transportationType, vehicleSlotIndex);
		Mission mission = gameState.getMission(transportationType, vehicleSlotIndex);
		
		// Ready only when the slot holds a vehicle but no mission; an empty slot gives false.
		if ((vehicle != null) && (mission == null)) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Returns the unstarted templates, not copies. The list is empty for a type without missions.
	 */
	public List<Mission> getTransportationMissions(int transportationType) {
		List<Mission> output = new ArrayList<>();
		for (Mission mission : allMissions) {
			if (mission.getTransportType() == transportationType) {
				output.add(mission);
			}
		}
		return output;
	}

	
	/**
	 * Calculates the mission duration and sets it to the mission itself by using the vehicle speed
	 * and research factors.
	 * 
	 * @param mission The mission struct
	 * @param vehicle The vehicle, related to the mission
	 * 
	 * @return The mission duration in seconds
	 */
	public long calculateMissionDurationInSeconds(Mission mission, Vehicle vehicle, GameState gameState) {
		double durationInSeconds;
		double profitFactor = 1;
		
		if ((mission != null) && (vehicle != null)) {
			
			durationInSeconds = mission.getDuratinInSecondsBaseValue();
			
			// reference speed of the transport type, 120 unless the type sets another one
			double relativeSpeedFactor = 120.00; 
			
			int vehicleType = vehicle.getTransportType();

			// Here profitFactor scales duration. Either research alone gives 0.95 and both give
			// 0.90. Types other than 1 to 4 keep 1.
			switch (vehicleType) {

			case TransportationTypes.TRANSPORT_TYPE_ROAD:
				if (gameState.hasResearched(101001)) {
					profitFactor = 0.95; // 5% faster missions
				}
				if (gameState.hasResearched(101011)) {
					profitFactor -= 0.05; // 5% faster missions
				}
				relativeSpeedFactor = 100.00;
				break;
			case TransportationTypes.TRANSPORT_TYPE_RAIL:
				if (gameState.hasResearched(102001)) {
					profitFactor = 0.95; // 5% faster missions
				}
				if (gameState.hasResearched(102011)) {
					profitFactor -= 0.05; // 5% faster missions
				}
				break;
			
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
				relativeSpeedFactor = 800.00;
				if (gameState.hasResearched(104001)) {
					profitFactor = 0.95; // 5% faster missions
				}
				if (gameState.hasResearched(104011)) {
					profitFactor -= 0.05; // 5% faster missions
				}
				break;
			case TransportationTypes.TRANSPORT_TYPE_SHIP:
				if (gameState.hasResearched(103001)) {
					profitFactor = 0.95; // 5% faster missions
				}
				if (gameState.hasResearched(103011)) {
					profitFactor -= 0.05; // 5% faster missions
				}
				// falls through to the production reference speed
			case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD:
			case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM:
				relativeSpeedFactor = 20.00;
				break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
				relativeSpeedFactor = 70.00;
				break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
				// keeps the default reference speed
				break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
				relativeSpeedFactor = 210.00;
				break;
			// Unlisted types, such as 0 or 5, use reference 100.
			default:
				relativeSpeedFactor = 100.00;
			}

			// Example: a 1200 s base with factor 0.95, reference 100 and vehicle speed 100 gives
			// 1140 s. The vehicle speed must be nonzero.
			durationInSeconds *= profitFactor * relativeSpeedFactor / vehicle.getSpeed();
			// Rounds up to whole seconds, so 1140.2 becomes 1141.
			durationInSeconds = Math.round(Math.ceil(durationInSeconds));
			// Set the value also to mission
			mission.setDuratinInSecondsModified((long) durationInSeconds);
		
		} else {
			// Without a vehicle the base duration is returned and the mission is left unmodified.
			if (mission != null) {
				durationInSeconds = mission.getDuratinInSecondsBaseValue();
			} else {
				durationInSeconds = 8 * 60; // Dummy value 
			}
		}

		return (long) durationInSeconds;
	}

	/**
	 * Calculates the mission profit and sets it to the mission itself by using profit factors.
	 * 
	 * @param mission The mission struct
	 * @param vehicle The vehicle, related to the mission
	 * 
	 * @return The mission profit, 0 if mission or vehicle is null
	 */
	public long calculateMissionProfit(Mission mission, Vehicle vehicle, GameState gameState) {
		// Only types 1 to 4 have profit research; other types keep factor 1.
		double profitFactor = 1;

		if ((mission != null) && (vehicle != null)) {
			
			double profit = mission.getMissionProfitBaseValue();
			
			int vehicleType = vehicle.getTransportType();

			switch (vehicleType) {

			case TransportationTypes.TRANSPORT_TYPE_ROAD:
				if (gameState.hasResearched(101002)) {
					profitFactor = 1.05; // 5% more profit
				}
				if (gameState.hasResearched(101012)) {
					profitFactor += 0.05; // 5% more profit
				}
				break;
			case TransportationTypes.TRANSPORT_TYPE_RAIL:
				if (gameState.hasResearched(102002)) {
					profitFactor = 1.05; // 5% more profit
				}
				if (gameState.hasResearched(102012)) {
					profitFactor += 0.05; // 5% more profit
				}
				break;
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
				if (gameState.hasResearched(104002)) {
					profitFactor = 1.05; // 5% more profit
				}
				if (gameState.hasResearched(104012)) {
					profitFactor += 0.05; // 5% more profit
				}
				break;
			case TransportationTypes.TRANSPORT_TYPE_SHIP:
				if (gameState.hasResearched(103002)) {
					profitFactor = 1.05; // 5% more profit
				}
				if (gameState.hasResearched(103012)) {
					profitFactor += 0.05; // 5% more profit
				}
				break;
			}
			
			// Example: base 25000 with both researches (1.10) and vehicle factor 1.2 gives 33000.
			profit = profitFactor * profit * vehicle.getProfitFactor();
			
			// Set the value also to mission
			mission.setMissionProfitModified(Math.round(profit));
			return Math.round(profit);
		}
		
		return 0L;
	} 
	
	/**
	 * Launches only when no start is recorded (0). A second call keeps the first start time and
	 * returns false.
	 */
	public boolean launchSpaceMission(GameState gameState) {
		if (gameState.getSpaceMissionStartTime() == 0) {
			gameState.setSpaceMissionStartTime(System.currentTimeMillis());
			return true;
		}
		return false;
	}
	
	/**
	 * Resetting to 0 lets launchSpaceMission start a new flight and makes isMissionComplete treat
	 * the uid 0 mission as not running.
	 */
	public void finishSpaceMission(GameState gameState) {
		gameState.setSpaceMissionStartTime(0);
	}
	
	/**
	 * Builds a fresh uid 0 mission on each call. 11 h is 660 min or 39600 s, and profit is fixed
	 * at 1,000,000 with no research or vehicle factors.
	 */
	public Mission getSpaceMission(GameState gameState) {
		Mission mission = new Mission();
		mission.setUid(0);
		mission.setTransportType(0);
		mission.setName("Spaceflight");
		mission.setDuratinInMinutesBaseValue(11 * 60);
		mission.setDuratinInSecondsModified(11 * 60 * 60);
		mission.setMissionProfitBaseValue(1000 * 1000);
		mission.setMissionProfitModified(1000 * 1000);
		mission.setMissionInstanceStartTimer(gameState.getSpaceMissionStartTime());
		return mission;
	}
	
}
