/*
 * Holds the mutable game state. For each transport type it keeps fixed-size arrays of
 * infrastructure levels, assigned vehicles and running missions. It also keeps money, premium
 * currency, acquired research, wood, helium and ore production values, and a list of cash flow
 * events. Slots are passed 1-based and stored at array index slot-1. The generic accessors
 * (getVehicle, setVehicle, getMission, setMission, getInfrastructureLevel and setTransport_level)
 * switch on a TransportationTypes constant to pick the matching array, while the per-type
 * accessors reach one array directly. The constructor allocates every array and list and seeds a
 * starting road slot, vehicle and budget, so no array is null after construction.
 */
package de.norlefen.android.logisticboss.datamodel;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * YOU SHOULD KNOW -
 * SLOT INDICES PASSED TO THE ACCESSORS ARE 1-BASED; SLOT N IS STORED AT ARRAY INDEX N-1
 */

public class GameState
{
	// ###################
	// # parameter values
	// ###################	
	
	int[] transport_road_levels = null;
	/**
	 * Level arrays hold 5 ints per transport type. A slot never set reads 0, the int default; only
	 * road slot 1 starts at 1.
	 */
	int[] transport_rail_levels = null;
	int[] transport_ship_levels = null;
	int[] transport_airplane_levels = null;
	int[] transport_moon_road_levels = null;
	int[] transport_moon_rail_levels = null;
	int[] transport_moon_air_levels = null;
	/**
	 * Vehicle arrays hold the vehicle assigned to each of the 5 slots of a transport type, or null
	 * when the slot is empty.
	 */
	Vehicle[] transport_road_vehicles = null;
	Vehicle[] transport_rail_vehicles = null;
	Vehicle[] transport_ship_vehicles = null;
	Vehicle[] transport_airplane_vehicles = null;
	Vehicle[] transport_moon_road_vehicles = null;
	Vehicle[] transport_moon_rail_vehicles = null;
	Vehicle[] transport_moon_air_vehicles = null;
	/**
	 * Mission arrays hold the mission in each of the 5 slots of a transport type, or null.
	 * getMissionUid turns null into uid 0, as getVehicleUid does for vehicles.
	 */
	Mission[] transport_road_missions = null;
	Mission[] transport_rail_missions = null;
	Mission[] transport_ship_missions = null;
	Mission[] transport_airplane_missions = null;
	Mission[] transport_moon_road_missions = null;
	Mission[] transport_moon_rail_missions = null;
	Mission[] transport_moon_air_missions = null;
	/**
	 * Research items acquired so far, in the order addResearch appended them. addResearch refuses
	 * a uid that is already present, so uids are unique when that method is used.
	 */
	List<ResearchItem> acquiredResearchItems = null;
	long spaceMissionStartTime = 0;
	
	/**
	 * Money is a double while premium currency is an int; CashFlowEvent stores both amounts as
	 * int.
	 */
	double money = 0;
	int premiumCurrency = 0;
	
	
	// ########
	// settings
	// ########
	
	boolean settings_soundEnabled = true;
	
	
	// ###############
	// # production
	// ###############
	
	// wood
	// ====
	int woodIdleLevel = 0;
	int woodClickLevel = 0;
	/**
	 * Wood, helium and ore each keep an idle level, a click level and a stored amount. The stored
	 * amounts are doubles, so they can hold fractional quantities.
	 */
	double storageWood = 0;
	
	// helium
	// ======
	int heliumIdleLevel = 0;
	int heliumClickLevel = 0;
	double storageHelium = 0;	
	
	// ore
	// ===
	int oreIdleLevel = 0;
	int oreClickLevel = 0;
	double storageOre = 0;	
	
	

	
	
	
	
	
	// ##############
	// transportslots
	// per type
	int[] production_wood_transport_slots = null;
	/**
	 * Production types have 3 entries per array. These int arrays serve as their infrastructure
	 * levels: setTransport_level and getInfrastructureLevel read and write them for PROD_WOOD,
	 * PROD_BERGWERK and PROD_HELIUM.
	 */
	int[] production_helium_transport_slots = null;
	int[] production_ore_transport_slots = null;
	
	// per type
	Vehicle[] production_wood_vehicles = null;
	/**
	 * Vehicles assigned to the 3 slots of each production type, or null when empty.
	 */
	Vehicle[] production_helium_vehicles = null;
	Vehicle[] production_ore_vehicles = null;
	
	// per type
	Mission[] production_wood_missions = null;
	/**
	 * Missions in the 3 slots of each production type, or null when empty.
	 */
	Mission[] production_helium_missions = null;
	Mission[] production_ore_missions = null;
	
	/**
	 * Last idle evaluation time for each resource, starting at 0L. This class only stores and
	 * returns these values and never advances them itself.
	 */
	long lastWoodIdleEvluationTime = 0L;
	long lastHeliumIdleEvluationTime = 0L;
	long lastOreIdleEvluationTime = 0L;
	
	
	
	// ##########
	// cashflow events
	// ##########
	
	// list of cash flow events
	List<CashFlowEvent> cashFlowEvents;
	
	
	// #############
	// Constructor
	// #############
	
	public GameState()
	{
		// Every transport type gets 5 slots for missions, levels and vehicles. The range checks in
		// the accessors hard-code 1..5, so changing this size means changing those bounds as well.
		transport_road_missions = new Mission[5];
		transport_rail_missions = new Mission[5];
		transport_ship_missions = new Mission[5];
		transport_airplane_missions = new Mission[5];
		transport_moon_road_missions = new Mission[5];
		transport_moon_rail_missions = new Mission[5];
		transport_moon_air_missions = new Mission[5];
		
		transport_road_levels = new int [5];
		transport_rail_levels = new int [5];
		transport_ship_levels = new int [5];
		transport_airplane_levels = new int [5];
		transport_moon_road_levels = new int [5];
		transport_moon_rail_levels = new int [5];
		transport_moon_air_levels = new int [5];
		transport_road_vehicles = new Vehicle[5];
		transport_rail_vehicles = new Vehicle[5];
		transport_ship_vehicles = new Vehicle[5];
		transport_airplane_vehicles = new Vehicle[5];
		transport_moon_road_vehicles = new Vehicle[5];
		transport_moon_rail_vehicles = new Vehicle[5];
		transport_moon_air_vehicles = new Vehicle[5];
		
		// A new state starts with no research.
		acquiredResearchItems = new ArrayList<ResearchItem>();
		
		// einige Defaults setzen
		transport_road_levels[0] = 1;
		// Starting setup: road slot 1 is at level 1 and holds the vehicle with uid 1002 from
		// VehicleProvider. A fresh provider is created just for this lookup.
		transport_road_vehicles[0] = new VehicleProvider().getVehicleByUid(1002);
		
		// The starting balance of 10000 money and 5 premium currency goes through the setters.
		setMoney(10000);
		setPremiumCurrency(5);
		
		// The cash flow history starts empty.
		cashFlowEvents = new ArrayList<CashFlowEvent>();		
		
		// production parameters
		production_wood_transport_slots = new int [3];
		// Production types get only 3 slots each for levels, vehicles and missions, against the 5
		// of the transport types.
		production_wood_vehicles = new Vehicle[3];
		production_wood_missions = new Mission[3];
		
		production_helium_transport_slots = new int [3];
		production_helium_vehicles = new Vehicle[3];
		production_helium_missions = new Mission[3];		
		
		production_ore_transport_slots = new int [3];
		production_ore_vehicles = new Vehicle[3];
		production_ore_missions = new Mission[3];
	}
	
	
	
	
	// ########################
	// # besondere getter, setter
	// ########################
	

	public Mission getTransport_road_mission(int missionSlot)
	{
		// Slots outside 1..5 return null instead of throwing, so slot 0 or 6 reads as an empty
		// slot.
		if (missionSlot >= 1 && missionSlot <= 5)
		{
			return transport_road_missions[missionSlot-1];
		}
		else 
		{
			return null;
		}
	}
	
	/**
	 * The caller must pass a slot from 1 to 5. There is no range check here, so slot 0 reads index
	 * -1 and throws ArrayIndexOutOfBoundsException.
	 */
	public Mission getTransport_rail_mission(int missionSlot)
	{
		return transport_rail_missions[missionSlot-1];
	}
	
	/**
	 * Same precondition as the rail mission getter: slot 1..5, unchecked.
	 */
	public Mission getTransport_ship_mission(int missionSlot)
	{
		return transport_ship_missions[missionSlot-1];
	}
	
	/**
	 * Same precondition as the rail mission getter: slot 1..5, unchecked.
	 */
	public Mission getTransport_airplane_mission(int missionSlot)
	{
		return transport_airplane_missions[missionSlot-1];
	}

	
	
	/**
	 * The per-type vehicle getters return null for slots outside 1..5 and otherwise read the same
	 * arrays as getVehicle.
	 */
	public Vehicle getTransport_road_vehicle(int vehicleSlot)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			return transport_road_vehicles[vehicleSlot-1];
		}
		else 
		{
			return null;
		}
	}
	
	public Vehicle getTransport_rail_vehicle(int vehicleSlot)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{		
			return transport_rail_vehicles[vehicleSlot-1];
		}
		else 
		{
			return null;
		}
	}
	
	public Vehicle getTransport_ship_vehicle(int vehicleSlot)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{	
			return transport_ship_vehicles[vehicleSlot-1];
		}
		else 
		{
			return null;
		}
	}
	
	public Vehicle getTransport_airplane_vehicle(int vehicleSlot)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{		
			return transport_airplane_vehicles[vehicleSlot-1];
		}
		else 
		{
			return null;
		}
	}
	
	/**
	 * Accepts slots 1..3 only, matching the 3-entry production_wood_vehicles array; any other slot
	 * returns null.
	 */
	public Vehicle getProduction_wood_vehicles(int vehicleSlot)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 3)
		{		
			return production_wood_vehicles[vehicleSlot-1];
		}
		else 
		{
			return null;
		}
	}	

	// transportation types: 1 road, 2 rail, 3 air, 4 sea, 6 wood, 7 ore, 8 moon road, 9 moon rail, 10 moon air, 11 helium
	public Vehicle getVehicle(int transportationType, int vehicleSlot)
	{
		// A single 1..5 check guards every type. An out-of-range slot and a type missing from the
		// switch both end at the final return null. Example: on a new state,
		// getVehicle(TRANSPORT_TYPE_ROAD, 1) reads transport_road_vehicles[0], the default
		// vehicle, while getVehicle(TRANSPORT_TYPE_ROAD, 2) returns null.
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			switch (transportationType)
			{
			case TransportationTypes.TRANSPORT_TYPE_ROAD : return transport_road_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_RAIL : return transport_rail_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : return transport_airplane_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_SHIP : return transport_ship_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD : return production_wood_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK : return production_ore_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : return transport_moon_road_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : return transport_moon_rail_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : return transport_moon_air_vehicles[vehicleSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : return production_helium_vehicles[vehicleSlot-1];
			default:break;
			}
		}
		
		return null;
	}
	
	
	// uid of the vehicle in the slot
	public int getVehicleUid(int transportationType, int vehicleSlot)
	{
		// Returns 0 alike for an empty slot, an out-of-range slot and an unknown type, because
		// each of these makes getVehicle return null.
		Vehicle vehicle = getVehicle(transportationType, vehicleSlot);
		if (vehicle != null)
		{
			return vehicle.getUid();
		}
		else
		{
			// no vehicle
			return 0;
		}
	}
	
	/**
	 * Mirrors getVehicle with the same slot check and type switch. An invalid slot or type changes
	 * nothing, and passing null empties the slot.
	 */
	public void setVehicle (int transportationType, int vehicleSlot, Vehicle vehicle)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			switch (transportationType)
			{
			case TransportationTypes.TRANSPORT_TYPE_ROAD : transport_road_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_RAIL : transport_rail_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : transport_airplane_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_SHIP : transport_ship_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD :production_wood_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK :production_ore_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : transport_moon_road_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : transport_moon_rail_vehicles[vehicleSlot-1]=vehicle; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : transport_moon_air_vehicles[vehicleSlot-1]=vehicle; break;	
			case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : production_helium_vehicles[vehicleSlot-1]=vehicle; break;
			default:break;
			}
		}
	}
	
	
	/**
	 * The per-type vehicle setters write the same arrays as setVehicle and ignore slots outside
	 * 1..5.
	 */
	public void setTransport_road_vehicle(int vehicleSlot, Vehicle vehicle)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			transport_road_vehicles[vehicleSlot-1]=vehicle;
		}		
	}
	
	public void setTransport_rail_vehicle(int vehicleSlot, Vehicle vehicle)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{		
			transport_rail_vehicles[vehicleSlot-1]=vehicle;
		}		
	}
	
	public void setTransport_ship_vehicle(int vehicleSlot, Vehicle vehicle)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			transport_ship_vehicles[vehicleSlot-1]=vehicle;
		}		
	}
	
	public void setTransport_airplane_vehicle(int vehicleSlot, Vehicle vehicle)
	{
		if (vehicleSlot >= 1 && vehicleSlot <= 5)
		{
			transport_airplane_vehicles[vehicleSlot-1]=vehicle;
		}		
	}
	
	
	// #############
	// # levels
	// #############
	
	public void setTransport_level(int infrastructureType, int infrastructureSlot, int infra_level)
	{
		// The slot is not range-checked: the caller must pass 1..5, or 1..3 for production types,
		// otherwise ArrayIndexOutOfBoundsException is thrown. An unknown type is ignored, and
		// production types store their level in the production_*_transport_slots arrays.
		switch(infrastructureType)
		{
		case TransportationTypes.TRANSPORT_TYPE_ROAD : transport_road_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_RAIL : transport_rail_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : transport_airplane_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_SHIP : transport_ship_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD :production_wood_transport_slots[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK :production_ore_transport_slots[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : transport_moon_road_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : transport_moon_rail_levels[infrastructureSlot-1] = infra_level; break;
		case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : transport_moon_air_levels[infrastructureSlot-1] = infra_level; break;	
		case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : production_helium_transport_slots[infrastructureSlot-1] = infra_level; break;
		default:break;		
		}
	}
	
	/**
	 * works like setTransport_level()
	 * 	
	 * @param infrastructureType
	 * @param infrastructureSlot
	 * @param infra_level
	 */
	public void setInfrastructureLevel(int infrastructureType, int infrastructureSlot, int infra_level)
	{
		// Pure delegation, so both names change the same arrays under the same preconditions.
		setTransport_level(infrastructureType, infrastructureSlot, infra_level);
		
	}

	/**
	 * works like getInfrastructureLevel()
	 * @param infrastructureType
	 * @param infrastructureSlot
	 */
	public int getTransport_level(int infrastructureType, int infrastructureSlot)
	{
		// Delegates to getInfrastructureLevel, which holds the type switch.
		return getInfrastructureLevel(infrastructureType, infrastructureSlot);
	}

	
	
	
	
	/**
	 * The per-type level accessors index the array directly with no range check, so the slot must
	 * be 1..5.
	 */
	public void setTransport_road_level(int road_slot, int road_level)
	{
		transport_road_levels[road_slot-1] = road_level;
	}
	
	public int getTransport_road_level(int road_slot)
	{
		return transport_road_levels[road_slot-1];
	}
	
	public void setTransport_rail_level(int rail_slot, int rail_level)
	{
		transport_rail_levels[rail_slot-1] = rail_level;
	}
	
	public int getTransport_rail_level(int rail_slot)
	{
		return transport_rail_levels[rail_slot-1];
	}	
	
	public void setTransport_ship_level(int ship_slot, int ship_level)
	{
		transport_ship_levels[ship_slot-1] = ship_level;
	}	
	
	public int getTransport_ship_level(int ship_slot)
	{
		return transport_ship_levels[ship_slot-1];
	}
	
	
	public void setTransport_airplane_level(int airplane_slot, int airplane_level)
	{
		transport_airplane_levels[airplane_slot-1] = airplane_level;
	}	
	
	public int getTransport_airplane_level(int airplane_slot)
	{
		return transport_airplane_levels[airplane_slot-1];
	}	
		
	
	/**
	 * An unknown type returns 0, the same value an unset slot holds. The slot is not
	 * range-checked. Example: on a new state, (TRANSPORT_TYPE_ROAD, 1) gives 1 and
	 * (TRANSPORT_TYPE_ROAD, 2) gives 0.
	 */
	public int getInfrastructureLevel(int transportationType, int infrastructureSlot)
	{
		switch (transportationType)
		{
		case TransportationTypes.TRANSPORT_TYPE_ROAD : return transport_road_levels[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_RAIL : return transport_rail_levels[infrastructureSlot-1]; 
		case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : return transport_airplane_levels[infrastructureSlot-1]; 
		case TransportationTypes.TRANSPORT_TYPE_SHIP : return transport_ship_levels[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD : return production_wood_transport_slots[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK : return production_ore_transport_slots[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : return transport_moon_road_levels[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : return transport_moon_rail_levels[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : return transport_moon_air_levels[infrastructureSlot-1];
		case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : return production_helium_transport_slots[infrastructureSlot-1];
		default: return 0;
		}
	}	
	
	
	
	
	/**
	 * Dispatches over the mission arrays the way getVehicle does over the vehicle arrays. null
	 * stands for an empty slot, a slot outside 1..5 or an unknown type.
	 */
	public Mission getMission(int transportationType, int missionSlot)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{
			switch (transportationType)
			{
			case TransportationTypes.TRANSPORT_TYPE_ROAD : return transport_road_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_RAIL : return transport_rail_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : return transport_airplane_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_SHIP : return transport_ship_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD : return production_wood_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK : return production_ore_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : return transport_moon_road_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : return transport_moon_rail_missions[missionSlot-1];
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : return transport_moon_air_missions[missionSlot-1];	
			case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : return production_helium_missions[missionSlot-1];
			default:break;
			}
		}
		
		return null;
	}
	
	
	// uid of the mission in the slot
	public int getMissionUid(int transportationType, int missionSlot)
	{
		// Returns 0 for any case in which getMission returns null, so a caller cannot tell those
		// cases apart from this value alone.
		Mission mission = getMission(transportationType, missionSlot);
		if (mission != null)
		{
			return mission.getUid();
		}
		else
		{
			// no mission
			return 0;
		}
	}
	
	/**
	 * Storing null frees a slot; a slot outside 1..5 or an unknown type changes nothing.
	 */
	public void setMission (int transportationType, int missionSlot, Mission mission)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{
			switch (transportationType)
			{
			case TransportationTypes.TRANSPORT_TYPE_ROAD : transport_road_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_RAIL : transport_rail_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE : transport_airplane_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_SHIP : transport_ship_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD :production_wood_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK :production_ore_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD : transport_moon_road_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL : transport_moon_rail_missions[missionSlot-1] = mission; break;
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR : transport_moon_air_missions[missionSlot-1] = mission; break;	
			case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM : production_helium_missions[missionSlot-1] = mission; break;
			default:break;
			}
		}
	}
	
	
	/**
	 * The per-type mission setters write the same arrays as setMission and ignore slots outside
	 * 1..5.
	 */
	public void setTransport_road_mission(int missionSlot, Mission mission)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{		
			transport_road_missions[missionSlot-1] = mission;
		}
	}
	
	public void setTransport_rail_mission(int missionSlot, Mission mission)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{
			transport_rail_missions[missionSlot-1] = mission;
		}
	}
	
	public void setTransport_ship_mission(int missionSlot, Mission mission)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{		
			transport_ship_missions[missionSlot-1] = mission;
		}
	}
	
	public void setTransport_airplane_mission(int missionSlot, Mission mission)
	{
		if (missionSlot >= 1 && missionSlot <= 5)
		{
			transport_airplane_missions[missionSlot-1] = mission;
		}
	}	
	
	
	public double getMoney()
	{
		return money;
	}

	public void setMoney(double money)
	{
		this.money = money;
	}

	public int getPremiumCurrency()
	{
		return premiumCurrency;
	}

	public void setPremiumCurrency(int premiumCurrency)
	{
		this.premiumCurrency = premiumCurrency;
	}

	public boolean isSettings_soundEnabled()
	{
		return settings_soundEnabled;
	}

	public void setSettings_soundEnabled(boolean settings_soundEnabled)
	{
		this.settings_soundEnabled = settings_soundEnabled;
	}
	

	// ###########
	// # RESEARCH
	// ###########
	
	/**
	 * return true or false depending on wether the user has researched the item in question
	 * 
	 * @param researchItemUid
	 * @return
	 */
	public boolean hasResearched(int researchItemUid)
	{
		// Linear scan that compares uids; an empty list gives false.
		for (ResearchItem researchItem : acquiredResearchItems)
		{
			if (researchItem.getUid() == researchItemUid)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Adds a research item only once per uid. It returns false when hasResearched already finds
	 * the uid; otherwise it looks the item up through a new ResearchItemProvider, appends it and
	 * returns true.
	 */
	public boolean addResearch(int researchItemUid)
	{
		boolean researchExists = hasResearched(researchItemUid);
		
		if (researchExists)
		{
			return false;
		}
		else
		{
			// research does not exist; create it
			ResearchItem researchItem = (new ResearchItemProvider()).getResearchItemByUid(researchItemUid);
			acquiredResearchItems.add(researchItem);
			return true;			
		}		
	}


	public long getSpaceMissionStartTime()
	{
		return spaceMissionStartTime;
	}


	public void setSpaceMissionStartTime(long spaceMissionStartTime)
	{
		this.spaceMissionStartTime = spaceMissionStartTime;
	}



	/**
	 * Returns the stored list itself, not a copy, so events a caller adds to it change this state
	 * directly.
	 */
	public List<CashFlowEvent> getCashFlowEvents()
	{
		return cashFlowEvents;
	}

	/**
	 * Replaces the list reference; after setCashFlowEvents(null), getCashFlowEvents returns null.
	 */
	public void setCashFlowEvents(List<CashFlowEvent> cashFlowEvents)
	{
		this.cashFlowEvents = cashFlowEvents;
	}


	/**
	 * Wood, helium and ore each have the same accessor pairs: idle level, click level, stored
	 * amount and last idle evaluation time. None of them validates or derives values.
	 */
	public int getWoodIdleLevel()
	{
		return woodIdleLevel;
	}


	public void setWoodIdleLevel(int woodIdleLevel)
	{
		this.woodIdleLevel = woodIdleLevel;
	}


	public int getWoodClickLevel()
	{
		return woodClickLevel;
	}


	public void setWoodClickLevel(int woodClickLevel)
	{
		this.woodClickLevel = woodClickLevel;
	}


	public double getStorageWood()
	{
		return storageWood;
	}


	public void setStorageWood(double storageWood)
	{
		this.storageWood = storageWood;
	}


	/**
	 * The time is a plain long that this class neither reads nor updates on its own.
	 */
	public long getLastWoodIdleEvluationTime()
	{
		return lastWoodIdleEvluationTime;
	}


	public void setLastWoodIdleEvluationTime(long lastWoodIdleEvluationTime)
	{
		this.lastWoodIdleEvluationTime = lastWoodIdleEvluationTime;
	}


	public int getHeliumIdleLevel()
	{
		return heliumIdleLevel;
	}


	public void setHeliumIdleLevel(int heliumIdleLevel)
	{
		this.heliumIdleLevel = heliumIdleLevel;
	}


	public int getHeliumClickLevel()
	{
		return heliumClickLevel;
	}


	public void setHeliumClickLevel(int heliumClickLevel)
	{
		this.heliumClickLevel = heliumClickLevel;
	}


	public double getStorageHelium()
	{
		return storageHelium;
	}


	public void setStorageHelium(double storageHelium)
	{
		this.storageHelium = storageHelium;
	}


	public long getLastHeliumIdleEvluationTime()
	{
		return lastHeliumIdleEvluationTime;
	}


	public void setLastHeliumIdleEvluationTime(long lastHeliumIdleEvluationTime)
	{
		this.lastHeliumIdleEvluationTime = lastHeliumIdleEvluationTime;
	}


	public int getOreIdleLevel()
	{
		return oreIdleLevel;
	}


	public void setOreIdleLevel(int oreIdleLevel)
	{
		this.oreIdleLevel = oreIdleLevel;
	}


	public int getOreClickLevel()
	{
		return oreClickLevel;
	}


	public void setOreClickLevel(int oreClickLevel)
	{
		this.oreClickLevel = oreClickLevel;
	}

	public double getStorageOre()
	{
		return storageOre;
	}


	public void setStorageOre(double storageOre)
	{
		this.storageOre = storageOre;
	}


	public long getLastOreIdleEvluationTime()
	{
		return lastOreIdleEvluationTime;
	}


	public void setLastOreIdleEvluationTime(long lastOreIdleEvluationTime)
	{
		this.lastOreIdleEvluationTime = lastOreIdleEvluationTime;
	}
	
	
	
	
}
