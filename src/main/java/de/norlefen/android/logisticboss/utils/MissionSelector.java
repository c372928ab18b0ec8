package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;

/**
 * Selector class which is responsible for changing the mission of a vehicle
 * in a slot
 *
 */
public class MissionSelector {
	
	// Constants for standard modes
	public static final int DEFAULT_PROD_WOOD_MISSION_UID = 5001;
		
	/**
	 * These must equal the uids registered in MissionProvider; 5003 is helium and 5002 is ore.
	 */
	public static final int DEFAULT_PROD_HELIUM_MISSION_UID = 5003;
		
	public static final int DEFAULT_PROD_BERGWERK_MISSION_UID = 5002;
	
	
	/**
	 * Starts a mission. Will be used if user changes a transporter
	 * in a slot
	 * 
	 * @param transportationType The transport type
	 * @param vehicleSlot The slot index
	 * @param missionUid The uid of the mission to start
	 */
	public static void changeMission(int transportationType, int vehicleSlot, int missionUid, GameState gameState) {
		
		MissionProvider missionProvider = new MissionProvider();
		// An unknown uid yields null. Both calculations then leave it untouched, and null is
		// stored in the slot.
		Mission newMission = missionProvider.getMissionByUid(missionUid);
		Vehicle vehicle = gameState.getVehicle(transportationType, vehicleSlot);

		// Both calculations store their results in the mission
		missionProvider.calculateMissionDurationInSeconds(newMission, vehicle, gameState);
		missionProvider.calculateMissionProfit(newMission, vehicle, gameState);

		// Replaces whatever mission the slot held with one whose timer starts now.
		gameState.setMission(transportationType, vehicleSlot, newMission);
		
	}
	

	
}
