/*
 * Refreshes the infrastructure screen: for one transport type it reads the build level of each of
 * four slots from the game state and redraws that slot's background, overlay icon, label and
 * button tag. drawInfrastructureStatus picks a per-type method that knows the slot view ids and
 * the level getter. All of them funnel into updateInfrastructureSlotDisplay, which chooses
 * graphics by type and state by level and money. Every build button gets the same caller-supplied
 * listener, and the tag set on it tells that listener what was tapped.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.GameBalancingUtil;
import de.norlefen.android.logisticboss.utils.MoneyManager;

public class InfrastructureUIBuilder {
	/**
	 * Dispatches on subType, and a value matching none of the cases draws nothing. The activity's
	 * current layout must contain the slot views for the chosen type, because they are looked up
	 * on the activity.
	 */
	public static void drawInfrastructureStatus(int subType, final Activity infraStructureActivity,
			GameState gameState, final View.OnClickListener boundOnClickListener) {
		switch (subType) {
			case TransportationTypes.TRANSPORT_TYPE_ROAD:
				drawRoadInfrastructureStatus(subType, infraStructureActivity, gameState, boundOnClickListener);
				break;

			case TransportationTypes.TRANSPORT_TYPE_RAIL:
				drawRailInfrastructureStatus(subType, infraStructureActivity, gameState, boundOnClickListener);
				break;

			case TransportationTypes.TRANSPORT_TYPE_SHIP:
				drawShipInfrastructureStatus(subType, infraStructureActivity, gameState, boundOnClickListener);
				break;

			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
				drawAirplaneInfrastructureStatus(subType, infraStructureActivity, gameState, boundOnClickListener);
				break;

			// The three moon types share one drawing method and one set of four slot views,
			// differing only in the subType passed through.
			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
				drawCommonInfrastructureStatus(subType, infraStructureActivity, gameState, boundOnClickListener);
				break;
		}
	}

	/**
	 * Reads levels through the generic getInfrastructureLevel(subType, slot), unlike the non-moon
	 * types, which each have their own getter.
	 */
	private static void drawCommonInfrastructureStatus(int subType,
			final Activity infraStructureActivity, GameState gameState, final View.OnClickListener boundOnClickListener) {
		// 1st
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.moon_infrastructure_1),
				1, gameState.getInfrastructureLevel(subType, 1), gameState, boundOnClickListener
		);

		// 2nd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.moon_infrastructure_2),
				2, gameState.getInfrastructureLevel(subType, 2), gameState, boundOnClickListener
		);

		// 3rd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.moon_infrastructure_3),
				3, gameState.getInfrastructureLevel(subType, 3), gameState, boundOnClickListener
		);

		// 4th
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.moon_infrastructure_4),
				4, gameState.getInfrastructureLevel(subType, 4), gameState, boundOnClickListener
		);
	}

	/**
	 * Slots 1 to 4 map to road_infrastructure_1 to _4, with levels from
	 * getTransport_road_level(slot).
	 */
	private static void drawRoadInfrastructureStatus(final int subType,
			final Activity infraStructureActivity, GameState gameState, final View.OnClickListener boundOnClickListener) {
		// 1st
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.road_infrastructure_1),
				1, gameState.getTransport_road_level(1), gameState, boundOnClickListener
		);

		// 2nd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.road_infrastructure_2),
				2, gameState.getTransport_road_level(2), gameState, boundOnClickListener
		);

		// 3rd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.road_infrastructure_3),
				3, gameState.getTransport_road_level(3), gameState, boundOnClickListener
		);

		// 4th
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.road_infrastructure_4),
				4, gameState.getTransport_road_level(4), gameState, boundOnClickListener
		);
	}

	/**
	 * Same four-slot pattern for rail views and rail levels.
	 */
	private static void drawRailInfrastructureStatus(final int subType,
			final Activity infraStructureActivity, GameState gameState, final View.OnClickListener boundOnClickListener) {
		// 1st
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.rail_infrastructure_1),
				1, gameState.getTransport_rail_level(1), gameState, boundOnClickListener
		);

		// 2nd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.rail_infrastructure_2),
				2, gameState.getTransport_rail_level(2), gameState, boundOnClickListener
		);

		// 3rd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.rail_infrastructure_3),
				3, gameState.getTransport_rail_level(3), gameState, boundOnClickListener
		);

		// 4th
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.rail_infrastructure_4),
				4, gameState.getTransport_rail_level(4), gameState, boundOnClickListener
		);
	}

	/**
	 * Same four-slot pattern for ship views and ship levels.
	 */
	private static void drawShipInfrastructureStatus(final int subType,
			final Activity infraStructureActivity, GameState gameState, final View.OnClickListener boundOnClickListener) {
		// 1st
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.ship_infrastructure_1),
				1, gameState.getTransport_ship_level(1), gameState, boundOnClickListener
		);

		// 2nd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.ship_infrastructure_2),
				2, gameState.getTransport_ship_level(2), gameState, boundOnClickListener
		);

		// 3rd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.ship_infrastructure_3),
				3, gameState.getTransport_ship_level(3), gameState, boundOnClickListener
		);

		// 4th
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.ship_infrastructure_4),
				4, gameState.getTransport_ship_level(4), gameState, boundOnClickListener
		);
	}

	/**
	 * Same four-slot pattern for airplane views and airplane levels.
	 */
	private static void drawAirplaneInfrastructureStatus(final int subType,
			final Activity infraStructureActivity, GameState gameState, final View.OnClickListener boundOnClickListener) {
		// 1st
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.airplane_infrastructure_1),
				1, gameState.getTransport_airplane_level(1), gameState, boundOnClickListener
		);

		// 2nd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.airplane_infrastructure_2),
				2, gameState.getTransport_airplane_level(2), gameState, boundOnClickListener
		);

		// 3rd
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.airplane_infrastructure_3),
				3, gameState.getTransport_airplane_level(3), gameState, boundOnClickListener
		);

		// 4th
		updateInfrastructureSlotDisplay(subType, infraStructureActivity.findViewById(R.id.airplane_infrastructure_4),
				4, gameState.getTransport_airplane_level(4), gameState, boundOnClickListener
		);
	}

	/**
	 * Draws one slot in one of three states: built (level above 0), affordable to build, or too
	 * expensive. The slot view must contain infra_DisplayBg, infra_overlayText and infra_upgrade
	 * children.
	 */
	private static void updateInfrastructureSlotDisplay(final int subType,
			final View infrastructureViewComponent, int infraIndex,
			final int transportationTypeLevel, GameState gameState, final View.OnClickListener boundOnClickListener) {
		LinearLayout displayBG = (LinearLayout)infrastructureViewComponent.findViewById(R.id.infra_DisplayBg);
		TextView overlayText = (TextView)infrastructureViewComponent.findViewById(R.id.infra_overlayText);
		ImageView buildNewButton = (ImageView)infrastructureViewComponent.findViewById(R.id.infra_upgrade);

		// select graphics
		int resId_bg = R.drawable.infra_road;
		int resId_bg_not_installed = R.drawable.infra_road_none;
		// Both branches below set the overlay, so 0 never reaches setImageResource.
		int resId_overlay = 0;
		switch (subType) {
			case TransportationTypes.TRANSPORT_TYPE_ROAD:
				resId_bg_not_installed = R.drawable.infra_road_none;
				resId_bg = R.drawable.infra_road;
				break;

			case TransportationTypes.TRANSPORT_TYPE_RAIL:
				resId_bg_not_installed = R.drawable.infra_rail_none;
				resId_bg = R.drawable.infra_rail;
				break;

			case TransportationTypes.TRANSPORT_TYPE_SHIP:
				resId_bg_not_installed = R.drawable.infra_ship_none;
				resId_bg = R.drawable.infra_ship;
				break;

			case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
				resId_bg_not_installed = R.drawable.infra_airplane_none;
				resId_bg = R.drawable.infra_airplane;
				break;

			case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
				resId_bg_not_installed = R.drawable.infra_moon_road_none;
				resId_bg = R.drawable.infra_moon_road;
				break;

			case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
				resId_bg_not_installed = R.drawable.infra_moon_rail_none;
				resId_bg = R.drawable.infra_moon_rail;
				break;

			case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
				resId_bg_not_installed = R.drawable.infra_moon_air_none;
				resId_bg = R.drawable.infra_moon_air;
				break;
		}

		// if completed: ok
		String overlayTextString = "";

		// Any positive level counts as built, and the level is not otherwise shown, so level 1 and
		// level 3 draw the same.
		if (transportationTypeLevel > 0) {
			// set stage complete
			resId_overlay = R.drawable.icon_infra_complete;
			overlayTextString = "Ok";

			// This tag marks a built slot for the shared listener.
			buildNewButton.setTag("infra_complete");
		} else {
			// else: not installed background + price tag
			overlayTextString = MoneyManager.formatMoney(GameBalancingUtil.getInfrastructurePrice(subType,
					infraIndex));
			// An unbuilt slot swaps to the type's "none" background and shows its price instead of
			// "Ok".
			resId_bg = resId_bg_not_installed;

			// Money equal to the price is enough: with a price of 5000 and money of 5000, slot 3
			// gets the construct icon and the tag "infra_construct3".
			if (gameState.getMoney() >= GameBalancingUtil.getInfrastructurePrice(subType, infraIndex)) {
				resId_overlay = R.drawable.icon_infra_construct;
				// The tag carries the slot index but not the type, so the listener has to know the
				// type from its own context.
				buildNewButton.setTag("infra_construct" + infraIndex);
			} else {
				resId_overlay = R.drawable.icon_infra_construct_no_money;
				// Unaffordable slots share one tag with no index.
				buildNewButton.setTag("infra_nomoney");
			}
		}

		// update display elements
		displayBG.setBackgroundResource(resId_bg);
		// The label is "Ok" for built slots and the formatted price otherwise.
		overlayText.setText(overlayTextString);
		buildNewButton.setImageResource(resId_overlay);
		// The listener is attached in all three states and tells them apart only by the tag set
		// above.
		buildNewButton.setOnClickListener(boundOnClickListener);
	}
}
