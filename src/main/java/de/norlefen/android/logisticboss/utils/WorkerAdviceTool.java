/*
 * Builds localized worker-advice strings for a single transport type from the game state. Each
 * static method tests one condition over the indices 1 to 4 of that type. When the condition
 * holds, it returns a string resource read through the given Context. Otherwise it returns null.
 * The methods share no state, so callers may invoke them in any order.
 */
package de.norlefen.android.logisticboss.utils;

import android.content.Context;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;

public class WorkerAdviceTool {

	public static String workerAdviceMissingInfrastructureType(
			GameState G, int transType, Context c) {
		// Only index 1 is tested, so advice appears only while the first infrastructure level of
		// the type is zero. Road has no branch and yields null even then.
		if(G.getInfrastructureLevel(transType, 1)==0) {
			if(transType==TransportationTypes.TRANSPORT_TYPE_RAIL) {
				return c.getString(R.string.worker_advice_trains_can_transport_a_lot); 
			}
			if(transType==TransportationTypes.TRANSPORT_TYPE_AIRPLANE) {
				return c.getString(R.string.worker_advice_airplanes_allow_the_fastest_delivery); 
			}
			if(transType==TransportationTypes.TRANSPORT_TYPE_SHIP) {
				return c.getString(R.string.worker_advice_ships_can_carry_more_cargo); 				
			}
		}
		return null;
	}

	public static String workerAdviceMissingInfrastructureCanAffordUpgrade(GameState G, int transType, Context c) {
		// The condition holds if any index from 1 to 4 is still at level zero and the current
		// money covers that index's price from GameBalancingUtil. For example, money 500 with
		// index 2 at level 0 and a price of 400 qualifies, whatever the other indices hold.
		if(
			(G.getInfrastructureLevel(transType, 1)==0
			&& G.getMoney()>=GameBalancingUtil.getInfrastructurePrice(transType, 1)
			) 
		||
			(G.getInfrastructureLevel(transType, 2)==0
			&& G.getMoney()>=GameBalancingUtil.getInfrastructurePrice(transType, 2)
			) 
		||
		(G.getInfrastructureLevel(transType, 3)==0
			&& G.getMoney()>=GameBalancingUtil.getInfrastructurePrice(transType, 3)
			) 
		||
		(G.getInfrastructureLevel(transType, 4)==0
			&& G.getMoney()>=GameBalancingUtil.getInfrastructurePrice(transType, 4)
			)
		)
		{
			// A transport type that matches none of the four constants skips every branch and
			// reaches the null return.
			if(transType==TransportationTypes.TRANSPORT_TYPE_ROAD) {
				return c.getString(R.string.worker_advice_enough_money_for_truck); 
			}
			if(transType==TransportationTypes.TRANSPORT_TYPE_RAIL) {
				return c.getString(R.string.worker_advice_enough_money_for_train); 
			}
			if(transType==TransportationTypes.TRANSPORT_TYPE_AIRPLANE) {
				return c.getString(R.string.worker_advice_enough_money_for_airport); 
			}
			if(transType==TransportationTypes.TRANSPORT_TYPE_SHIP) {
				return c.getString(R.string.worker_advice_enough_money_for_marine); 				
			}
		}		
		return null;
	}

	public static String workerAdviceMissingTransport(GameState G, int transType, Context c) {
		// Flags any index where infrastructure is built (level above zero) but no vehicle is
		// present.
		if( 
		(G.getInfrastructureLevel(transType, 1)>0
				&& G.getVehicle(transType, 1)==null)
		||
		(G.getInfrastructureLevel(transType, 2)>0
				&& G.getVehicle(transType, 2)==null)
		||
		(G.getInfrastructureLevel(transType, 3)>0
				&& G.getVehicle(transType, 3)==null)
		||
		(G.getInfrastructureLevel(transType, 4)>0
				&& G.getVehicle(transType, 4)==null)
			) {
			return c.getString(R.string.worker_advice_boss_we_should_buy_a_transport_vehicle_to_use_our_infrastructure); 
		}
		return null;		
	}

	public static String workerAdviceStartMission(GameState G, int transType, Context c) {
		// Flags any index that has a vehicle but no mission assigned.
		if(
				(G.getMission(transType, 1)==null
						&& G.getVehicle(transType, 1)!=null)
				||
				(G.getMission(transType, 2)==null
						&& G.getVehicle(transType, 2)!=null)
				||
				(G.getMission(transType, 3)==null
						&& G.getVehicle(transType, 3)!=null)
				||
				(G.getMission(transType, 4)==null
						&& G.getVehicle(transType, 4)!=null)
			) {
			return c.getString(R.string.worker_advice_some_vehicles_are_not_assigned_to_a_mission); 
		}
		return null;		
	}

	public static String workerAdviceMissionFinished(GameState G, int transType, Context c) {
		// The null checks come first because && short-circuits. As a result, isMissionComplete is
		// only reached with a non-null mission on an index that also has a vehicle.
		if(
				( G.getMission(transType, 1)!=null 
					&& G.getVehicle(transType, 1)!=null
					&& MissionProvider.isMissionComplete(G.getMission(transType, 1))
				)
				||
				( G.getMission(transType, 2)!=null 
					&& G.getVehicle(transType, 2)!=null
					&& MissionProvider.isMissionComplete(G.getMission(transType, 2))
				)
				||
				( G.getMission(transType, 3)!=null 
					&& G.getVehicle(transType, 3)!=null
					&& MissionProvider.isMissionComplete(G.getMission(transType, 3))
				)
				||
				( G.getMission(transType, 4)!=null 
					&& G.getVehicle(transType, 4)!=null
					&& MissionProvider.isMissionComplete(G.getMission(transType, 4))
				)
			) {
			return c.getString(R.string.worker_advice_a_transporter_finished_a_mission); 
		}
		return null;		
	}

}
