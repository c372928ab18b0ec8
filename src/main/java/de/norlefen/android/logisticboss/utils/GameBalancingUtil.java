package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.constants.TransportationTypes;

/**
 * Static balancing values: storage caps, profit per pickup of raw goods, and upgrade prices per
 * transport type.
 */
public class GameBalancingUtil {
	
	/**
	 * Max wood storage, being reduced to 0 by raw-wood-pickup.
	 * This value powers the bars.
	 */	
	static int maxWoodStorage = 50000;
	/**
	 * Max helium storage, being reduced to 0 by raw-helium-pickup.
	 * This value powers the bars.
	 */
	static int maxHeliumStorage = 10000;
	/**
	 * Max ore storage in bergwerk, being reduced to 0 by raw-ore-pickup.
	 * This value powers the bars.
	 */
	static int maxOreStorage = 50000;

	/**
	 * Profit if raw-wood is picked up
	 */
	static int moneyPerWoodProfit = 100;
	
	/**
	 * Profit if raw-helium is picked up
	 */
	static int moneyPerHeliumProfit = 750;
	
	/**
	 * Profit if raw-ore is picked up
	 */
	static int moneyPerOreProfit = 75;
	
	/**
	 * Gets the price of an upgrade step to add a transport type
	 * to a special slot
	 * @param transportationType The transport type
	 * @param currentInfrastructureLevel The current infrastructure level in the slot
	 * @return The price of upgrading the slot, 0 for unknown transport types
	 */
	public static int getInfrastructurePrice(int transportationType, int currentInfrastructureLevel) {

		// Each table is indexed by level minus one, so street levels 1 to 5 cost 5000 to 150000.
		// The production tables hold only three levels.
		int[] pricesStreetWay = new int[] {5000,
				10000,
				50000,
				120000,
				150000};



		int[] pricesRailWay= new int[] {15000,
				120000,
				340000,
				780000,
				1100000};



		int[] pricesSeaWay= new int[] {500000,
				1000000,
				2000000,
				4000000,
				8000000};



		int[] pricesAirWay= new int[] {1500000,
				2500000,
				4000000,
				7000000,
				12000000};



		int[] pricesSpceStreetWay= new int[] {1500000,
				3500000,
				7500000,
				12500000,
				20000000};



		int[] pricesSpceRailWay= new int[] {4500000,
				8500000,
				12500000,
				18500000,
				25000000};



		int[] pricesSpceAirWay= new int[] {6500000,
				9500000,
				17500000,
				24500000,
				35000000};



		// Written as products: 2 * 100000 = 200000 and 40 * 100000 = 4000000. The stone table
		// gives 19000, 420000 and 5000000.
		int[] pricesProdWood= new int[] {17500,
				2 * 100000,
				40 * 100000};



		int[] pricesProdHelium= new int[] {25 * 100000,
				9440000,
				17400000};



		int[] pricesProdStone= new int[] {19 * 1000,
				420 * 1000,
				50 * 100000};
		
		// Stays 0 for types with no case below, such as 0 or 5.
		int infrastructurePrice = 0;
		
		// Type 3 reads the air table and type 4 the sea table, matching the mission type numbers.
		// A level outside 1 to the table length throws ArrayIndexOutOfBoundsException.
		switch (transportationType){
		case TransportationTypes.TRANSPORT_TYPE_ROAD:
			infrastructurePrice = pricesStreetWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_RAIL:
			infrastructurePrice = pricesRailWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
			infrastructurePrice = pricesAirWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_SHIP:
			infrastructurePrice = pricesSeaWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD:
			infrastructurePrice = pricesProdWood[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK:
			infrastructurePrice = pricesProdStone[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
			infrastructurePrice = pricesSpceStreetWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
			infrastructurePrice = pricesSpceRailWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
			infrastructurePrice = pricesSpceAirWay[currentInfrastructureLevel - 1];
			break;
		case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM:
			infrastructurePrice = pricesProdHelium[currentInfrastructureLevel - 1];
			break;
		}
		
		return infrastructurePrice;


	}
	
	public static int getProfitPerWood() {
		return moneyPerWoodProfit;
	}
	
	public static int getMaxWoodStorage() {
		return maxWoodStorage;
	}
	
	public static int getProfitPerHelium() {
		return moneyPerHeliumProfit;
	}
	
	public static int getMaxHeliumStorage() {
		return maxHeliumStorage;
	}
	
	
	public static int getProfitPerOre() {
		return moneyPerOreProfit;
	}
	
	public static int getMaxOreStorage() {
		return maxOreStorage;
	}
	
}
