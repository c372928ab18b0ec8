/*
 * Draws one transport slot on the transport screen for the road, rail, airplane, ship and moon
 * types: its background, vehicle image, action button icon, status text and remaining time. The
 * single method first picks per-type images and a vehicle price. It then decides the slot state
 * from status, vehicle and mission, and finally applies images, texts and click wiring in one
 * pass. It takes vehicle, mission and balance as arguments and writes nothing back to game state.
 * Clicks go to one caller-supplied listener, told apart by the tags btn, vehicle or infra plus the
 * index.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.utils.GameBalancingUtil;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.TimeFormatter;
import de.norlefen.android.logisticboss.utils.VehicleProvider;

public class TransportStatusDrawer {
	/**
	 * Anzeige aktualisieren
	 * 
	 * @param transportationType
	 * @param transportViewComponent
	 * @param selectedVehicle
	 * @param selectedMission
	 * @param status
	 * @param index
	 * @param boundOnclickListener
	 * @param accountBalance
	 */
	public static void updateTransportationDisplay(int transportationType, View transportViewComponent, Vehicle selectedVehicle,
			Mission selectedMission, int status, int index, OnClickListener boundOnclickListener, double accountBalance) {
		// A status above 0 means the infrastructure is built; selectedVehicle and selectedMission
		// may be null for an empty slot, and accountBalance is compared with prices to choose the
		// affordable or no-money icons.
		Context context = transportViewComponent.getContext();
		ImageView missionButton = (ImageView) transportViewComponent.findViewById(R.id.mission_button);
		ImageView transportView = (ImageView) transportViewComponent.findViewById(R.id.transport_view);

		TextView vehicleStatusView = (TextView) transportViewComponent.findViewById(R.id.vehicle_statusline_text);
		TextView timeleftView = (TextView) transportViewComponent.findViewById(R.id.label_timeleft_display);

		LinearLayout transportDisplayBg = (LinearLayout) transportViewComponent.findViewById(R.id.transport_display_bg);
		Drawable imgDrawable  = null;

		// State flags filled in by the branches below and read only when the views are updated at
		// the end.
		boolean isTransportButtonActive = true;
		String iconText = "nothing";
		boolean isTransportViewActive = false;
		boolean isBuyVehicle = false;
		int transportResourceId = R.drawable.nothing;
		int bgResourceId = R.drawable.nothing;
		// background once the infrastructure is built and no trip is running
		int infraBgResourceId = R.drawable.transport_bg;
		// background while a mission is running
		int tripBgResourceId = R.drawable.transport_bg;
		boolean isConstruct = false;
		VehicleProvider vp = new VehicleProvider();

		// For each listed type, the price compared with the balance is that of the vehicle with
		// the type's fixed uid, which must exist in VehicleProvider; other types keep price 0, so
		// their buy icon shows as unaffordable only with a negative balance.
		int infrastructurePrice = 0;
		if(transportationType==TransportationTypes.TRANSPORT_TYPE_ROAD) {
			Vehicle transport = vp.getVehicleByUid(1001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_road_none;
			infraBgResourceId = R.drawable.infra_road;
			tripBgResourceId = R.drawable.transport_road_bg;
			bgResourceId = R.drawable.transport_road_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_RAIL) {
			Vehicle transport = vp.getVehicleByUid(2001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_rail_none;
			infraBgResourceId = R.drawable.infra_rail;
			tripBgResourceId = R.drawable.transport_rail_bg;
			bgResourceId = R.drawable.transport_rail_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_AIRPLANE) {
			Vehicle transport = vp.getVehicleByUid(3001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_airplane_none;
			infraBgResourceId = R.drawable.infra_airplane;
			tripBgResourceId = R.drawable.transport_airplane_bg;
			bgResourceId = R.drawable.transport_airplane_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_SHIP) {
			Vehicle transport = vp.getVehicleByUid(4001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_ship_none;
			infraBgResourceId = R.drawable.infra_ship;
			tripBgResourceId = R.drawable.transport_ship_bg;
			bgResourceId = R.drawable.transport_ship_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_MOON_ROAD) {
			Vehicle transport = vp.getVehicleByUid(7001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_moon_road_none;
			infraBgResourceId = R.drawable.infra_moon_road;
			tripBgResourceId = R.drawable.transport_moon_road_bg;
			bgResourceId = R.drawable.transport_moon_road_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_MOON_RAIL) {
			Vehicle transport = vp.getVehicleByUid(8001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_moon_rail_none;
			infraBgResourceId = R.drawable.infra_moon_rail;
			tripBgResourceId = R.drawable.transport_moon_rail_bg;
			bgResourceId = R.drawable.transport_moon_rail_bg_not_built;
		} else if(transportationType==TransportationTypes.TRANSPORT_TYPE_MOON_AIR) {
			Vehicle transport = vp.getVehicleByUid(9001);
			infrastructurePrice = transport.getPrice();
			transportResourceId = R.drawable.transport_moon_air_none;
			infraBgResourceId = R.drawable.infra_moon_air;
			tripBgResourceId = R.drawable.transport_moon_air_bg;
			bgResourceId = R.drawable.transport_moon_air_bg_not_built;
		} else {
			// any other transportation type
			transportResourceId = R.drawable.transport_none;
			tripBgResourceId = R.drawable.transport_bg;
			bgResourceId = R.drawable.transport_road_bg_not_built;
		}

		// Slot state: built without a vehicle offers a vehicle purchase; built with a vehicle
		// shows the cash, active-trip or mission icon depending on the mission; not built offers
		// construction.
		if (status > 0) {
			//Anzeige: verfuegbares Transportmittel
			isTransportViewActive=true;

			if (selectedVehicle == null) {
				//Anzeige: kein Transportmittel
				// Geld fuer LKW ausreichend?
				if (infrastructurePrice > accountBalance) {
					// A balance equal to the price counts as affordable, e.g. price 5000 and
					// balance 5000 give the normal buy icon.
					iconText = "icon_buy_vehicle_no_money";
				} else  {
					iconText = "icon_buy_vehicle";
				}
				bgResourceId = infraBgResourceId;
				isBuyVehicle = true;
				// Buying takes the place of the mission action, so the normal btn wiring is turned
				// off here and the button gets the vehicle tag further down.
				isTransportButtonActive=false;
			} else {
				//Anzeige: Transportmittel in Bearbeitung
				transportResourceId= selectedVehicle.getResourceName();
				if (selectedMission!=null) {
					//Anzeige: Mission aktiv!
					if (MissionProvider.isMissionComplete(selectedMission)) {
						// A finished mission keeps the button active, so tapping the cash icon
						// reaches the listener; the background drops back to the idle one.
						iconText = "icon_cash";
						bgResourceId = infraBgResourceId;
					} else {
						iconText = "icon_mission_active";
						bgResourceId = tripBgResourceId;
					}
				} else {
					iconText = "icon_mission";
					bgResourceId = infraBgResourceId;
				}
			} 
		} else {
			//Anzeige: Bau des Transportweges bezahlen
			infrastructurePrice = GameBalancingUtil.getInfrastructurePrice(transportationType, index);
			// When nothing is built, the price becomes the per-slot infrastructure price,
			// replacing the vehicle price chosen above; a balance of at least that price allows
			// construction.
			if (accountBalance >= infrastructurePrice) {
				iconText = "icon_infra_construct";
			} else {
				iconText = "icon_infra_construct_no_money";
			}
			transportResourceId = R.drawable.nothing;
			isTransportButtonActive=false;
			isConstruct = true;
		}
		
		// Icons are looked up by name at runtime, so each iconText value must match a drawable
		// resource name.
		int iconID = context.getResources().getIdentifier(iconText, "drawable", context.getPackageName());
		imgDrawable  = ContextCompat.getDrawable(context.getApplicationContext(), iconID);
		transportDisplayBg.setBackgroundResource(bgResourceId);
		transportView.setImageResource(transportResourceId);
		missionButton.setImageDrawable(imgDrawable);
		
		String selectMissionText = context.getString(R.string.transport_status_select_a_mission);
		String missionCompletedText = context.getString(R.string.transport_status_mission_finished_collect_the_money);
		String noTransporterText= context.getString(R.string.transport_status_no_transporter_available);
		String missionLabelText = context.getString(R.string.missiondetail_mission_label);
		// The mission's name must match a string resource name; that text is appended to the
		// mission label.
		String missionDescriptionText = selectedMission == null ? "" : context.getString(context.getResources().getIdentifier(selectedMission.getName(), "string", context.getPackageName()));
		missionLabelText+=missionDescriptionText;
		String constructAName=context.getString(R.string.transport_status_we_can_construct_infrastructure_here);

		// Status text is chosen in layers: mission state first, then the no-transporter text when
		// the button is inactive, and the construction text, set last, overrides both.
		if (selectedMission == null) {
			vehicleStatusView.setText(selectMissionText);
			timeleftView.setText("--:--");
			if(isTransportButtonActive==false) { vehicleStatusView.setText(noTransporterText);}
		} else if (MissionProvider.isMissionComplete(selectedMission)) {
			vehicleStatusView.setText(missionCompletedText);
			timeleftView.setText(context.getString(R.string.ok));
		} else {
			vehicleStatusView.setText(missionLabelText);
			timeleftView.setText(TimeFormatter.getRemainingTimeFormatted(selectedMission));
		}
		if(isConstruct==true) { vehicleStatusView.setText(constructAName);}
		
		// Final button wiring: an active button gets btn plus the index, e.g. btn3; the
		// buy-vehicle and construct states re-attach the listener below with the vehicle or infra
		// tag instead.
		if (isTransportButtonActive) {
			missionButton.setTag("btn" + index);
			missionButton.setOnClickListener(boundOnclickListener);
		} else {
			missionButton.setOnClickListener(null);
		}
		if(isTransportViewActive) {
			transportView.setTag("vehicle" + index);
			transportView.setOnClickListener(boundOnclickListener);
			if(isBuyVehicle) {
				missionButton.setTag("vehicle" + index);
				missionButton.setOnClickListener(boundOnclickListener);
			}
		} else if(isConstruct) {
			// For an unbuilt slot, both the image and the button carry the infra tag, so the
			// listener receives the same construction request from either view.
			transportView.setTag("infra" + index);
			transportView.setOnClickListener(boundOnclickListener);
			missionButton.setTag("infra" + index);
			missionButton.setOnClickListener(boundOnclickListener);
		} else {
			transportView.setOnClickListener(null);
		}
	}
}
