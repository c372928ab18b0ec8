/*
 * Holds a fixed catalogue of vehicle definitions that the constructor fills in one pass, so each
 * new instance rebuilds the whole list. Each definition goes through addVehicleDefinition, which
 * copies its arguments onto a fresh Vehicle and appends it to allVehicles. Lookups then scan that
 * list: getVehicleByUid returns the first entry with a matching uid, and getTransportationVehicles
 * collects the entries of one transport type into a new list sorted with VehicleComparator. The
 * Vehicle objects returned are the ones held in the list, not copies.
 */
package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.compatrator.VehicleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only the constructor adds entries; the field has package access and no getter, so other code
 * mostly reaches the catalogue through the two lookup methods.
 */
public class VehicleProvider {

	/**
	 * Kept in insertion order, which follows the constructor's call order rather than uid order; a
	 * duplicate uid would be shadowed in getVehicleByUid by the earlier entry.
	 */
	List<Vehicle> allVehicles = new ArrayList<Vehicle>();

	/**
	 * Arguments per call, in order: uid, transport type, name string resource, price, premium
	 * price, speed, capacity, profit factor, minimum location level, image resource and sound
	 * resource. Uids are grouped per type (1xxx road, 2xxx rail, 4xxx ship, 3xxx air, 50xx wood,
	 * 51xx mine, 7xxx moon road, 8xxx moon rail, 9xxx moon air, 100xx helium), but this grouping
	 * is only a convention of these calls, since nothing checks it.
	 */
	public VehicleProvider() {

		// VEHICLE LIST

		// road
		addVehicleDefinition(1001, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_ebike, 1000, 0, 50, 10, 1.0d, 1, R.drawable.vehicle_road_size1, R.raw.vehicle_krad);
		// Read against the parameter list: uid 1002 is a road vehicle costing 12000 money and no
		// premium currency, with speed 160, capacity 40, profit factor 1.2 and minimum location
		// level 2. With a premium price of 0, as in most entries, the premium check in buyVehicle
		// passes whenever the player's premium balance is zero or more.
		addVehicleDefinition(1002, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_kleintransporter, 12000, 0, 160, 40, 1.2d, 2, R.drawable.vehicle_road_size2, R.raw.vehicle_road);
		addVehicleDefinition(1003, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_lkw, 25000, 0, 120, 90, 2.0d, 3, R.drawable.vehicle_road_size3, R.raw.vehicle_road);
		// Nonzero premium price: buying uid 1004 needs both 40000 money and 10 premium currency,
		// since buyVehicle rejects the purchase if either balance is short.
		addVehicleDefinition(1004, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_dynamic_electro, 40000, 10, 125, 90, 2.6d, 3, R.drawable.vehicle_road_size4, R.raw.vehicle_road);
		addVehicleDefinition(1005, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_container_truck, 180000, 0, 100, 90, 3.0d, 3, R.drawable.vehicle_road_size5, R.raw.vehicle_road);
		// Entries are not in uid order (1007, then 1009, then 1006); position here only sets list
		// order, and getTransportationVehicles re-sorts its result, so lookups do not depend on
		// it.
		addVehicleDefinition(1007, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_small_truck_dangerous, 200000, 10, 90, 90, 4.0d, 3, R.drawable.vehicle_road_size5_5_tank, R.raw.vehicle_road);
		addVehicleDefinition(1009, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_medium_truck_dangerous, 350000, 0, 90, 90, 4.4d, 3, R.drawable.vehicle_road_size4_5, R.raw.vehicle_road);
		addVehicleDefinition(1006, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_mega_truck, 575000, 0, 80, 90, 5.0d, 3, R.drawable.vehicle_road_size6, R.raw.vehicle_road);
		addVehicleDefinition(1008, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_mega_truck_dangerous_large, 850000, 15, 85, 100, 6.5d, 3, R.drawable.vehicle_road_size7, R.raw.vehicle_road);
		addVehicleDefinition(1010, TransportationTypes.TRANSPORT_TYPE_ROAD, R.string.vehicle_road_mega_truck_dangerous_large, 3420000, 20, 92, 100, 7.4d, 3, R.drawable.vehicle_road_size10, R.raw.vehicle_road);

		//rail
		addVehicleDefinition(2001, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_draisine, 20000, 0, 40, 300, 1.0d, 1, R.drawable.vehicle_rail_size1, R.raw.vehicle_rail);
		// Rail minimum location levels go up to 5, while every road entry needs at most level 3.
		addVehicleDefinition(2002, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_regio_cargo, 300000, 0, 80, 800, 2.2d, 2, R.drawable.vehicle_rail_size2, R.raw.vehicle_rail);
		addVehicleDefinition(2003, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_diesel_cargo, 700000, 0, 90, 1000, 3.0d, 3, R.drawable.vehicle_rail_size3, R.raw.vehicle_rail);
		addVehicleDefinition(2006, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_mega_diesel, 720000, 10, 120, 2000, 4.0d, 5, R.drawable.vehicle_rail_size6, R.raw.vehicle_rail_modern);
		addVehicleDefinition(2004, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_elektro_blitz, 1800000, 0, 140, 600, 4.1d, 4, R.drawable.vehicle_rail_size4, R.raw.vehicle_rail);
		addVehicleDefinition(2005, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_elektro_blitz_mega, 950000, 15, 300, 2000, 4.4d, 5, R.drawable.vehicle_rail_size5, R.raw.vehicle_rail);
		addVehicleDefinition(2007, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_hyper_cargo, 4500000, 0, 180, 2000, 7.0d, 5, R.drawable.vehicle_rail_size7, R.raw.vehicle_rail_modern);
		addVehicleDefinition(2008, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_magneto_power, 5500000, 10, 190, 2000, 8.0d, 5, R.drawable.vehicle_rail_size8, R.raw.vehicle_rail_modern);
		addVehicleDefinition(2009, TransportationTypes.TRANSPORT_TYPE_RAIL, R.string.vehicle_rail_iron_fury, 14500000, 20, 210, 2000, 9.2d, 5, R.drawable.vehicle_rail_size10, R.raw.vehicle_rail_modern);

		//water
		addVehicleDefinition(4001, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_transporter, 400000, 0, 22, 2000, 1.0d, 1, R.drawable.vehicle_ship_size1, R.raw.vehicle_ship);
		// Ships pair low speed values, from 18 to 32, with large capacities, from 2000 to 95000.
		addVehicleDefinition(4002, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_frachter, 800000, 0, 18, 3000, 1.3d, 2, R.drawable.vehicle_ship_size2, R.raw.vehicle_ship);
		addVehicleDefinition(4003, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_business_liner, 1400000, 10, 25, 10000, 1.8d, 3, R.drawable.vehicle_ship_size3, R.raw.vehicle_ship);
		addVehicleDefinition(4004, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_epower_liner, 4000000, 0, 30, 10000, 2.0d, 3, R.drawable.vehicle_ship_size4, R.raw.vehicle_ship);
		addVehicleDefinition(4005, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_mega_container_frachter, 12000000, 0, 25, 60000, 2.5d, 4, R.drawable.vehicle_ship_size5, R.raw.vehicle_ship);
		addVehicleDefinition(4006, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_jet_power_giga_ship, 16000000, 10, 28, 80000, 3.2d, 5, R.drawable.vehicle_ship_size6, R.raw.vehicle_ship);
		addVehicleDefinition(4007, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_giga_oil, 25000000, 15, 32, 85000, 3.8d, 5, R.drawable.vehicle_ship_size8, R.raw.vehicle_ship);
		addVehicleDefinition(4008, TransportationTypes.TRANSPORT_TYPE_SHIP, R.string.vehicle_ship_delta_freighter, 42000000, 25, 29, 95000, 4.2d, 5, R.drawable.vehicle_ship_size9, R.raw.vehicle_ship);

		//air
		addVehicleDefinition(3001, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_propeller, 2000000, 0, 550, 30, 1.0d, 1, R.drawable.vehicle_airplane_size1, R.raw.vehicle_airplane_small);
		// From uid 3003 on, every air entry has capacity 120, so they differ only by speed, price,
		// premium and profit factor.
		addVehicleDefinition(3002, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_airship, 2500000, 10, 380, 60, 1.5d, 2, R.drawable.vehicle_airplane_size2, R.raw.vehicle_airplane);
		addVehicleDefinition(3003, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_turboprop, 5000000, 0, 780, 120, 1.7d, 3, R.drawable.vehicle_airplane_size3, R.raw.vehicle_airplane);
		addVehicleDefinition(3004, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_mini_jet, 8000000, 0, 1000, 120, 1.8d, 3, R.drawable.vehicle_airplane_size4, R.raw.vehicle_airplane);
		addVehicleDefinition(3005, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_airliner, 12000000, 0, 920, 120, 2.2d, 3, R.drawable.vehicle_airplane_size5, R.raw.vehicle_airplane);
		addVehicleDefinition(3008, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_airliner_large, 13000000, 15, 950, 120, 2.6d, 3, R.drawable.vehicle_airplane_size5_2, R.raw.vehicle_airplane);
		addVehicleDefinition(3006, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_cargo_liner, 20000000, 0, 850, 120, 2.8d, 3, R.drawable.vehicle_airplane_size6, R.raw.vehicle_airplane);
		addVehicleDefinition(3007, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, R.string.vehicle_airplane_8x_jet_special, 35000000, 25, 800, 120, 3.5d, 3, R.drawable.vehicle_airplane_size7, R.raw.vehicle_airplane);

		// Woodcutter
		addVehicleDefinition(5001, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size1, 2500, 0, 45, 20, 1.0d, 1, R.drawable.vehicle_wood_size1, R.raw.vehicle_carriage);
		// Production entries (wood here, mine and helium below) all have minimum location level 1,
		// and within each type capacity grows as price rises, with profit factors from 1.0 up to
		// 2.5.
		addVehicleDefinition(5002, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size2, 5500, 5, 50, 120, 1.1d, 1, R.drawable.vehicle_wood_size2, R.raw.vehicle_krad);
		addVehicleDefinition(5005, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size3, 360000, 0, 60, 300, 1.2d, 1, R.drawable.vehicle_wood_size3, R.raw.vehicle_road);
		addVehicleDefinition(5006, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size3_5, 400000, 15, 55, 1000, 1.25d, 1, R.drawable.vehicle_wood_size35, R.raw.vehicle_heavy);
		addVehicleDefinition(5003, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size5, 3500000, 0, 75, 2000, 1.3d, 1, R.drawable.vehicle_wood_size5, R.raw.vehicle_road);
		addVehicleDefinition(5004, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, R.string.vehicle_wood_size8, 6000000, 25, 70, 10000, 1.4d, 1, R.drawable.vehicle_wood_size8, R.raw.vehicle_heavy);

		// mine
		addVehicleDefinition(5101, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size1, 2500, 0, 95, 40, 1.0d, 1, R.drawable.vehicle_bergwerk_size1, R.raw.vehicle_rail);
		// Mine uids step by two (5101, 5103, up to 5111), so getVehicleByUid returns null for the
		// even numbers between them.
		addVehicleDefinition(5103, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size2, 5500, 10, 70, 140, 1.1d, 1, R.drawable.vehicle_bergwerk_size2, R.raw.vehicle_rail);
		addVehicleDefinition(5105, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size3, 350000, 0, 50, 300, 1.2d, 1, R.drawable.vehicle_bergwerk_size3, R.raw.vehicle_rail);
		addVehicleDefinition(5107, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size10, 400000, 20, 55, 1000, 1.25d, 1, R.drawable.vehicle_bergwerk_size10, R.raw.vehicle_rail);
		addVehicleDefinition(5109, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size11, 3500000, 0, 60, 2000, 1.3d, 1, R.drawable.vehicle_bergwerk_size11, R.raw.vehicle_rail);
		addVehicleDefinition(5111, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, R.string.vehicle_bergwerk_size12, 4000000, 25, 65, 10000, 1.4d, 1, R.drawable.vehicle_bergwerk_size12, R.raw.vehicle_rail);

		// moon road
		addVehicleDefinition(7001, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, R.string.vehicle_moon_road_1, 3500000, 0, 55, 10, 1.0d, 1, R.drawable.vehicle_moon_road_size1, R.raw.vehicle_moon_road);
		// Moon types start at prices in the millions, while their minimum levels stay between 1
		// and 3, as on road.
		addVehicleDefinition(7002, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, R.string.vehicle_moon_road_2, 3600000, 5, 65, 40, 1.7d, 2, R.drawable.vehicle_moon_road_size2, R.raw.vehicle_moon_road);
		addVehicleDefinition(7003, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, R.string.vehicle_moon_road_3, 8400000, 0, 75, 90, 2.0d, 3, R.drawable.vehicle_moon_road_size3, R.raw.vehicle_moon_road);
		addVehicleDefinition(7004, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, R.string.vehicle_moon_road_4, 8800000, 10, 80, 90, 2.8d, 3, R.drawable.vehicle_moon_road_size4, R.raw.vehicle_moon_road);
		addVehicleDefinition(7005, TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, R.string.vehicle_moon_road_5, 15480000, 20, 95, 110, 3.5d, 3, R.drawable.vehicle_moon_road_size5, R.raw.vehicle_moon_road);

		//moon rail
		addVehicleDefinition(8001, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, R.string.vehicle_moon_rail_1, 5800000, 0, 90, 10, 1.0d, 1, R.drawable.vehicle_moon_rail_size1, R.raw.vehicle_moon_rail);
		addVehicleDefinition(8002, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, R.string.vehicle_moon_rail_2, 6200000, 5, 110, 40, 1.6d, 2, R.drawable.vehicle_moon_rail_size2, R.raw.vehicle_moon_rail);
		addVehicleDefinition(8003, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, R.string.vehicle_moon_rail_3, 12000000, 0, 130, 90, 2.0d, 3, R.drawable.vehicle_moon_rail_size3, R.raw.vehicle_moon_rail);
		addVehicleDefinition(8004, TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, R.string.vehicle_moon_rail_4, 12800000, 10, 145, 90, 2.6d, 3, R.drawable.vehicle_moon_rail_size4, R.raw.vehicle_moon_rail);

		//moon air
		addVehicleDefinition(9001, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, R.string.vehicle_moon_air_1, 4600000, 0, 140, 10, 1.0d, 1, R.drawable.vehicle_moon_air1, R.raw.vehicle_moon_air);
		// Uids run 9001 to 9004 while the name and image resources use suffixes 1, 3, 5 and 7; uid
		// and resources are independent arguments, so neither has to match the other.
		addVehicleDefinition(9002, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, R.string.vehicle_moon_air_3, 9820000, 10, 210, 40, 1.9d, 2, R.drawable.vehicle_moon_air3, R.raw.vehicle_moon_air);
		addVehicleDefinition(9003, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, R.string.vehicle_moon_air_5, 19900000, 0, 280, 60, 2.1d, 3, R.drawable.vehicle_moon_air5, R.raw.vehicle_moon_air);
		addVehicleDefinition(9004, TransportationTypes.TRANSPORT_TYPE_MOON_AIR, R.string.vehicle_moon_air_7, 32500000, 15, 345, 90, 2.8d, 3, R.drawable.vehicle_moon_air7, R.raw.vehicle_moon_air);

		// Helium 3 Mine
		addVehicleDefinition(10001, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, R.string.vehicle_helium_size1, 1500000, 0, 20, 50, 1.0d, 1, R.drawable.vehicle_moon_helium1, R.raw.vehicle_moon_road);
		// Helium entries use the moon road sound; the sound is a per-vehicle argument not tied to
		// transport type, as the wood entries with road, krad and heavy sounds also show.
		addVehicleDefinition(10002, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, R.string.vehicle_helium_size2, 4600000, 0, 30, 250, 1.4d, 1, R.drawable.vehicle_moon_helium2, R.raw.vehicle_moon_road);
		addVehicleDefinition(10003, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, R.string.vehicle_helium_size2_5, 4850000, 10, 35, 550, 1.9d, 1, R.drawable.vehicle_moon_helium2_5, R.raw.vehicle_moon_road);
		addVehicleDefinition(10004, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, R.string.vehicle_helium_size3, 16000000, 0, 50, 1200, 2.1d, 1, R.drawable.vehicle_moon_helium3, R.raw.vehicle_moon_road);
		addVehicleDefinition(10005, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, R.string.vehicle_helium_size4, 18500000, 20, 60, 2500, 2.5d, 1, R.drawable.vehicle_moon_helium4, R.raw.vehicle_moon_road);

	}


	/**
	 * Add vehicle to list
	 */
	private void addVehicleDefinition(int uid, int transportType, int vehicleName, 
			int price, int pricePremium, int speed, int capacity, double profitFactor, int minRequiredLocationLevel,
			int resourceName, int soundresId) {

		// Each call creates a new Vehicle, so two definitions never share an instance even if
		// their arguments match.
		Vehicle vehicle = new Vehicle();
		vehicle.setUid(uid);
		// transportType is the value getTransportationVehicles compares against; an entry with a
		// type no caller asks for is reachable only through getVehicleByUid.
		vehicle.setTransportType(transportType);
		// name, resourceName and soundresId receive Android resource ids (R.string, R.drawable,
		// R.raw) as ints, not the texts or files themselves.
		vehicle.setName(vehicleName);
		vehicle.setPrice(price);
		vehicle.setPricePremium(pricePremium);
		vehicle.setSpeed(speed);
		vehicle.setCapacity(capacity);
		vehicle.setProfitFactor(profitFactor);
		vehicle.setMinRequiredLocationLevel(minRequiredLocationLevel);
		vehicle.setResourceName(resourceName);
		vehicle.setSoundresId(soundresId);

		// Appends in call order; no check for a duplicate uid is made here.
		allVehicles.add(vehicle);
	}

	/**
	 * Find vehicle by uid, null if not found
	 */
	public Vehicle getVehicleByUid(int vehicleUid) {

		// Linear scan over all definitions, returning on the first match. Example: 2004 is found
		// at its list position after 2006, while 5102 matches nothing and falls through to null.
		for (Vehicle vehicle : allVehicles) {
			if (vehicleUid == vehicle.getUid()) {
				return vehicle;
			}
		}

		// Callers must handle null, as buyVehicle in VehicleSelector does by returning 3.
		return null;
	}

	/**
	 * Get vehicles of the specified transportation type
	 * @param transportationType road,rail,air etc.
	 * @return list of matching vehicles
	 */
	public List<Vehicle> getTransportationVehicles(int transportationType) {

		// A fresh list per call, so sorting it leaves allVehicles in constructor order and callers
		// may reorder the result freely; the Vehicle elements themselves are still shared.
		List<Vehicle> allMatching = new ArrayList<Vehicle>(); 

		for (Vehicle vehicle : allVehicles) {
			// Plain int comparison: a type with no definitions, or an unknown value, gives an
			// empty list rather than null.
			if (vehicle.getTransportType() == transportationType) {
				allMatching.add(vehicle);
			}
		}

		// sort
		Collections.sort(allMatching, new VehicleComparator());

		// Example: asking for TRANSPORT_TYPE_PROD_HELIUM returns the five entries 10001 to 10005
		// in comparator order.
		return allMatching;
	}

}
