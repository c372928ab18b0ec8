package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;

public class VehicleSelector {

	/**
	 * Sell vehicle
	 */
	public static boolean sellVehicle(StatefulApplication context, GameState gameState, int transportationType, int transportationSlot) {

		// production vehicles must not be assigned to a mission
		if(transportationType == TransportationTypes.TRANSPORT_TYPE_PROD_WOOD || transportationType == TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK 
				|| transportationType == TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM) {

			// Types 6, 7 and 11 are production vehicles and are sold only while no mission sits in
			// their slot. All other types are sold whether or not a mission is assigned.
			return sellProductionVehicle(context, gameState, transportationType, transportationSlot);

		} else {

			Vehicle vehicle = gameState.getVehicle(transportationType, transportationSlot);
			if(vehicle != null) {

				// sell vehicle
				new MoneyManager(context).sellVehicle(gameState, vehicle, transportationSlot, context.getApplicationContext());

				// sound
				SoundManager.getInstance(context).playSound(R.raw.money_income);

				return true;
			} else {
				// no vehicle in slot
				return false;
			}
		}



	}

	/**
	 * Sell vehicle, no mission must be assigned
	 */
	private static boolean sellProductionVehicle(StatefulApplication context, GameState gameState, int transportationType, int transportationSlot) {

		// check if vehicle transports a mission
		if (gameState.getMission(transportationType, transportationSlot) != null) {
			// An assigned mission blocks the sale, so the vehicle stays and no money or sound
			// follows.
			return false;
		}

		Vehicle vehicle = gameState.getVehicle(transportationType, transportationSlot);
		if(vehicle != null) {

			// sell vehicle
			new MoneyManager(context).sellVehicle(gameState, vehicle, transportationSlot, context.getApplicationContext());

			// sound
			SoundManager.getInstance(context).playSound(R.raw.money_income);

			return true;
		}

		return false;
	}

	/**
	 * @param resources application
	 * @param gameState game state
	 * @param transportationType type of transportation to buy
	 * @param transportationSlot slot to buy vehicle
	 * @param vehicleUid vehicle to buy
	 * @return no error, vehicle slot not empty, insufficient money, invalid vehicle uid
	 */
	public static int buyVehicle(StatefulApplication resources, GameState gameState, int transportationType, int transportationSlot, int vehicleUid) {

		// Return codes are 0 bought, 1 slot occupied, 2 not enough money and 3 unknown uid. The
		// slot check runs first, so an occupied slot reports 1 even when the uid is unknown.
		Vehicle existingVehicle = gameState.getVehicle(transportationType, transportationSlot);
		Vehicle newVehicle = new VehicleProvider().getVehicleByUid(vehicleUid);

		// vehicle slot in use
		if(existingVehicle != null) {
			return 1;
		}

		// invalid vehicle uid
		if(newVehicle == null) {
			return 3;
		}

		// check for sufficient money
		if(newVehicle.getPrice() > gameState.getMoney() || newVehicle.getPricePremium() > gameState.getPremiumCurrency()) {
			// Both prices must be covered: money for the price and premium currency for the
			// premium price. Otherwise nothing is bought.
			return 2;
		}

		// buy vehicle
		new MoneyManager(resources).buyVehicle(gameState, newVehicle, transportationSlot, resources.getApplicationContext());

		// sound
		SoundManager.getInstance(resources).playSound(R.raw.money_spent);

		// success
		return 0;
	}

}
