/*
 * Draws the production screen's slots for three production types (wood, helium and BERGWERK). Each
 * slot shows a road background, a vehicle image, a status line and an action button. For each
 * type, a road method sets the background and the vehicle image, then calls its matching
 * dynamic-elements method, which can also be called alone to refresh only the text and the button.
 * Every method reads the slot's infrastructure level, vehicle and mission from GameState by type
 * and index, and first writes a finished mission back as null, so drawing also clears completed
 * missions. All clicks go to one caller-supplied listener, told apart by view tags made of a
 * prefix plus the index.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.GameBalancingUtil;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MoneyManager;

import java.text.DecimalFormat;

/**
 * Holds only static methods and no state; the three type variants repeat the same logic apart from
 * resource ids, texts and one difference in how the BERGWERK vehicle image is drawn.
 */
public class ProductionDrawer {

	//
	// Holzproduktionsseite
	//
	public static void updateProdRoadDisplay(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {

		// Refreshes one wood slot; the view must contain the production_* ids looked up here, and
		// index selects the slot within the wood transport type.
		LinearLayout transportDisplayBg = (LinearLayout) transportViewComponent.findViewById(R.id.production_displayBg);
		ImageView transportView = (ImageView) transportViewComponent.findViewById(R.id.production_vehicle_view);

		// Level, vehicle and mission are all keyed by the wood transport type and the slot index;
		// level 0 means the road is not built yet.
		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);

		// A finished mission is removed from GameState and treated as absent, so both the
		// background below and the dynamic elements see an idle slot.
		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index, null);
			mission = null;
		}

		// The background has three states checked in order: level 0 means not built whatever the
		// mission, otherwise an active mission shows the on-trip image and no mission shows the
		// plain road.
		if (infraStructureLevel == 0) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_wood_road_bg_not_built);
		} else if (mission == null) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_wood_road_bg);
		} else { // mission active
			transportDisplayBg.setBackgroundResource(R.drawable.production_wood_road_on_trip);
		}

		// Once built, the vehicle spot is tappable with or without a vehicle and is tagged vehicle
		// plus index, e.g. vehicle2 for slot 2; an unbuilt slot hides the image and drops its
		// listener.
		if (infraStructureLevel > 0) {
			transportView.setVisibility(View.VISIBLE);
			if (vehicle == null) { // can be built
				transportView.setImageResource(R.drawable.production_wood_vehicle_none);
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);

			} else { // vehicle available
				transportView.setImageResource(vehicle.getResourceName());
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);
			}
		} else {
			transportView.setVisibility(View.INVISIBLE);
			transportView.setOnClickListener(null);
		}

		// Status text and the action button are drawn last; a completed mission was already
		// cleared above, so the repeated check there finds none.
		updateDynamicElements(transportViewComponent, index, boundOnclickListener, gameState);
	}

	public static void updateDynamicElements(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {
		// Redraws only the wood slot's status line and action button; it repeats the
		// completed-mission cleanup so it gives the same result when called without the road
		// method first.
		Context context = transportViewComponent.getContext();

		TextView vehicleStatusView = (TextView) transportViewComponent.findViewById(R.id.production_vehicle_statusline_text);
		ImageView transportActionBtn = (ImageView) transportViewComponent.findViewById(R.id.production_action_btn);

		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);

		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index, null);
			mission = null;
		}

		// Status line: idle with a vehicle says ready; idle without one shows the build price if
		// nothing is built yet, or else that no transporter exists; an active mission shows the
		// transporting text.
		if (mission == null) {
			if (vehicle != null) {
				vehicleStatusView.setText(context.getString(R.string.prod_ready_to_transport_wood));
			} else {
				if(infraStructureLevel==0) {
					int price = GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index);
					// The price uses the default locale's grouping, e.g. 12500 gives 12,500 in an
					// English locale; the zero pattern prints at least four digits, so 800 gives
					// 0,800.
					vehicleStatusView.setText(context.getString(R.string.common_price)+":"+new DecimalFormat("0,000").format(price));
				} else {
					vehicleStatusView.setText(context.getString(R.string.transport_status_no_transporter_available));
				}
			}
		} else {
			String statusTxt = context.getString(R.string.prod_transporting_wood);
			if (vehicle != null) {
				// The resource text carries a ## placeholder that is replaced by the vehicle's
				// capacity, e.g. 1500 gives 1,500; without a vehicle the text is shown with the
				// placeholder left in.
				statusTxt = statusTxt.replace("##", new DecimalFormat("#,###").format(vehicle.getCapacity()));
			}
			vehicleStatusView.setText(statusTxt);
		}

		// The listener is attached first and removed only in the two states where the button must
		// do nothing: construction unaffordable and mission running.
		transportActionBtn.setOnClickListener(boundOnclickListener);
		// Button precedence is construct infrastructure, then buy a vehicle, then start a mission,
		// else wait; the tag prefixes infra, vehicle and missionbtn plus the index tell the shared
		// listener which action and slot was tapped.
		if(infraStructureLevel==0) { // building can be built
			// code duplicated in TransportStatusDrawer::updateTransportationDisplay()
			if (MoneyManager.canAfford(gameState, GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, index))) {
				// Affordability is checked against the same per-slot price that the status line
				// shows.
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct);
				transportActionBtn.setTag("infra" + index);
			} else { // can't buy building because of money
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct_no_money);
				transportActionBtn.setOnClickListener(null);
			}
		} else if(vehicle == null) {
			transportActionBtn.setImageResource(R.drawable.icon_buy_vehicle);
			// Uses the same vehicle tag as the vehicle image, so both views send the listener the
			// same request.
			transportActionBtn.setTag("vehicle" + index);
		} else { // vehicle available
			if(mission==null) {
				transportActionBtn.setImageResource(R.drawable.icon_cash);
				transportActionBtn.setTag("missionbtn" + index);
			} else { // mission running
				// A running mission gets a clock icon and no listener, so the button stays inert
				// until the mission completes and is cleared.
				transportActionBtn.setImageResource(R.drawable.icon_clock);
				transportActionBtn.setOnClickListener(null);
			}
		}
	}

	public static void updateProdMoonMineRoadDisplay(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {

		// Same flow as the wood slot drawing, with the helium transport type and the helium
		// background and placeholder images.
		LinearLayout transportDisplayBg = (LinearLayout) transportViewComponent.findViewById(R.id.production_displayBg);
		ImageView transportView = (ImageView) transportViewComponent.findViewById(R.id.production_vehicle_view);

		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);

		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index, null);
			mission = null;
		}

		if (infraStructureLevel == 0) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_helium_road_bg_not_built);
		} else if (mission == null) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_helium_road_bg);
		} else { // mission active
			transportDisplayBg.setBackgroundResource(R.drawable.production_helium_road_on_trip);
		}

		if (infraStructureLevel > 0) {
			transportView.setVisibility(View.VISIBLE);
			if (vehicle == null) { // can be built
				transportView.setImageResource(R.drawable.production_helium_vehicle_none);
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);

			} else { // vehicle available
				transportView.setImageResource(vehicle.getResourceName());
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);
			}
		} else {
			transportView.setVisibility(View.INVISIBLE);
			transportView.setOnClickListener(null);
		}

		updateDynamicElementsMoonmine(transportViewComponent, index, boundOnclickListener, gameState);
	}

	public static void updateDynamicElementsMoonmine(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {
		// Same status and button logic as the wood variant, using the helium texts and transport
		// type; a completed helium mission is cleared here as well.
		Context context = transportViewComponent.getContext();

		TextView vehicleStatusView = (TextView) transportViewComponent.findViewById(R.id.production_vehicle_statusline_text);
		ImageView transportActionBtn = (ImageView) transportViewComponent.findViewById(R.id.production_action_btn);

		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);

		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index, null);
			mission = null;
		}

		if (mission == null) {
			if (vehicle != null) {
				vehicleStatusView.setText(context.getString(R.string.prod_ready_to_transport_helium));
			} else {
				if(infraStructureLevel==0) {
					int price = GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index);
					vehicleStatusView.setText(context.getString(R.string.common_price)+":"+new DecimalFormat("0,000").format(price));
				} else {
					vehicleStatusView.setText(context.getString(R.string.transport_status_no_transporter_available));
				}
			}
		} else {
			String statusTxt = context.getString(R.string.prod_transporting_helium);
			if (vehicle != null) {
				statusTxt = statusTxt.replace("##", new DecimalFormat("#,###").format(vehicle.getCapacity()));
			}
			vehicleStatusView.setText(statusTxt);
		}

		transportActionBtn.setOnClickListener(boundOnclickListener);
		if(infraStructureLevel == 0) { // building can be built
			// code duplicated in TransportStatusDrawer::updateTransportationDisplay()
			if (MoneyManager.canAfford(gameState, GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, index))) {
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct);
				transportActionBtn.setTag("infra" + index);
			} else { // can't buy building because of money
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct_no_money);
				transportActionBtn.setOnClickListener(null);
			}
		} else if(vehicle == null) {
			transportActionBtn.setImageResource(R.drawable.icon_buy_vehicle);
			transportActionBtn.setTag("vehicle" + index);
		} else { // vehicle available
			if(mission==null) {
				transportActionBtn.setImageResource(R.drawable.icon_cash);
				transportActionBtn.setTag("missionbtn" + index);
			} else { // mission running
				transportActionBtn.setImageResource(R.drawable.icon_clock);
				transportActionBtn.setOnClickListener(null);
			}
		}
	}

	public static void updateProdBergwerkRoadDisplay(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {

		// Same flow as the other road methods with the BERGWERK type, except that the vehicle
		// image is hidden while a mission runs.
		LinearLayout transportDisplayBg = (LinearLayout) transportViewComponent.findViewById(R.id.production_displayBg);
		ImageView transportView = (ImageView) transportViewComponent.findViewById(R.id.production_vehicle_view);

		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);

		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index, null);
			mission = null;
		}

		if (infraStructureLevel == 0) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_bergwerk_road_bg_not_built);
		} else if (mission == null) {
			transportDisplayBg.setBackgroundResource(R.drawable.production_bergwerk_road_bg);
		} else { // mission active
			transportDisplayBg.setBackgroundResource(R.drawable.production_bergwerk_road_on_trip);
		}

		if (infraStructureLevel > 0) {
			transportView.setVisibility(View.VISIBLE);
			if (vehicle == null) { // can be built
				transportView.setImageResource(R.drawable.production_bergwerk_vehicle_none);
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);

			} else { // vehicle available
				// While a mission runs, the vehicle is drawn as the empty drawable, leaving only
				// the on-trip background; it stays clickable with the same tag.
				if(mission==null) {
					transportView.setImageResource(vehicle.getResourceName());
				} else { // mission running
					transportView.setImageResource(R.drawable.nothing);
				}
				transportView.setOnClickListener(boundOnclickListener);
				transportView.setTag("vehicle" + index);
			}
		} else {
			transportView.setVisibility(View.INVISIBLE);
			transportView.setOnClickListener(null);
		}

		updateDynamicElementsBergwerk(transportViewComponent, index, boundOnclickListener, gameState);
	}

	public static void updateDynamicElementsBergwerk(View transportViewComponent, int index, OnClickListener boundOnclickListener, GameState gameState) {
		// Same status and button logic as the wood variant, with the ore texts and the BERGWERK
		// transport type.
		Context context = transportViewComponent.getContext();

		TextView vehicleStatusView = (TextView) transportViewComponent.findViewById(R.id.production_vehicle_statusline_text);
		ImageView transportActionBtn = (ImageView) transportViewComponent.findViewById(R.id.production_action_btn);

		int infraStructureLevel = gameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);
		Vehicle vehicle = gameState.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);
		Mission mission = gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);

		if (MissionProvider.isMissionComplete(mission)) {
			gameState.setMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index, null);
			mission = null;
		}

		if (mission == null) {
			if (vehicle != null) {
				vehicleStatusView.setText(context.getString(R.string.prod_ready_to_transport_ore));
			} else {
				if(infraStructureLevel==0) {
					int price = GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index);
					vehicleStatusView.setText(context.getString(R.string.common_price)+":"+new DecimalFormat("0,000").format(price));
				} else {
					vehicleStatusView.setText(context.getString(R.string.transport_status_no_transporter_available));
				}
			}
		} else {
			String statusTxt = context.getString(R.string.prod_transporting_ore);
			if (vehicle != null) {
				statusTxt = statusTxt.replace("##", new DecimalFormat("#,###").format(vehicle.getCapacity()));
			}
			vehicleStatusView.setText(statusTxt);
		}

		transportActionBtn.setOnClickListener(boundOnclickListener);
		if(infraStructureLevel==0) { // building can be built
			// code duplicated in TransportStatusDrawer::updateTransportationDisplay()
			if (MoneyManager.canAfford(gameState, GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, index))) {
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct);
				transportActionBtn.setTag("infra" + index);
			} else { // can't buy building because of money
				transportActionBtn.setImageResource(R.drawable.icon_infra_construct_no_money);
				transportActionBtn.setOnClickListener(null);
			}
		} else if(vehicle == null) {
			transportActionBtn.setImageResource(R.drawable.icon_buy_vehicle);
			transportActionBtn.setTag("vehicle" + index);
		} else { // vehicle available
			if(mission==null) {
				transportActionBtn.setImageResource(R.drawable.icon_cash);
				transportActionBtn.setTag("missionbtn" + index);
			} else { // mission running
				transportActionBtn.setImageResource(R.drawable.icon_clock);
				transportActionBtn.setOnClickListener(null);
			}
		}
	}
}
