/*
 * Shows one vehicle slot, picked by a transportation type and a slot index from the starting
 * intent, and lets the player sell the vehicle in it or buy another from a scrolling list.
 * onCreate loads the current GameState through GameStateHandler, draws the slot header with
 * drawCurrenVehicle, builds the option rows with fillVehicleScrollviewOptions and then draws the
 * status bar. Every buy and sell button stores its action and target as a string tag. onClick
 * parses that tag, hands the change to VehicleSelector, shows a worker message and redraws the
 * header, the list and the status bar from the game state. The class holds no fields, so each
 * method gets the game state again by itself.
 */
package de.norlefen.android.logisticboss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.VehicleProvider;
import de.norlefen.android.logisticboss.utils.VehicleSelector;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Serves as the one click listener for every buy and sell button, both in the header and in the
 * list rows, and onClick tells them apart only by the String tag each button carries.
 */
public class BuyTransportsScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before anything else, because the draw methods called below look
        // up their views with findViewById and would find nothing without it.
        setContentView(R.layout.activity_buy_transports_screen);


        // Read the selected slot from the intent extras
        Intent intent = getIntent();
        // The starting intent must carry extras. getInt returns 0 when a key is absent, so a
        // missing key falls back to type 0 and slot 0.
        int transportationType = intent.getExtras().getInt("transportationType");
        int vehicleIndex = intent.getExtras().getInt("vehicleIndex");
        GameStateHandler gameStateHandler = new GameStateHandler(this.getApplication());
        // This state is used only to find the slot's vehicle. fillVehicleScrollviewOptions loads
        // its own copy through a new GameStateHandler.
        GameState currentGameState = gameStateHandler.getCurrentGameState();


        // A null result means the slot is empty. That one value decides both how the header is
        // drawn and which worker message is shown below.
        Vehicle currenVehicle = getEditedVehicle(currentGameState, transportationType, vehicleIndex);
        drawCurrenVehicle(currenVehicle, transportationType, vehicleIndex);
        fillVehicleScrollviewOptions(transportationType, vehicleIndex);
        StatusbarUpdater.drawStatusbar(this);
        // Attached to the activity's root content view, so the status bar link is found wherever
        // it sits in this layout.
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));



        //region TRIGGER WORKER FEEDBACK
        if(currenVehicle != null) {
            // A filled slot gets the hint that the current vehicle must be sold first. An empty
            // slot gets the hint to buy one.
            triggerWorkerFeedback(getString(R.string.worker_buytransports_to_change_the_vehicle_we_have_to_sell));
        } else {
            triggerWorkerFeedback(getString(R.string.worker_buytransports_we_should_buy_a_vehicle));
        }
        //endregion



        //#region ADMOB
        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000000",
                AdSize.BANNER, (LinearLayout) findViewById(R.id.adMob_buyTransports));
        //#endregion




    }

    /**
     * Fills the header block for the edited slot. It starts from empty-slot defaults. When a
     * vehicle is present, the vehicle's own transport type picks the backgrounds and the button
     * becomes a sell button. When the slot is empty, the transportationType argument picks the
     * matching "none" image and the button tag is cleared. It runs once in onCreate and again
     * after every buy or sell.
     */
    private void drawCurrenVehicle(Vehicle currenVehicle, int transportationType, int vehicleIndex) {

        // Gather UI-Elements
        LinearLayout vehicleselection_currentvehicle_bg = findViewById(R.id.vehicleselection_currentvehicle_bg);
        ((LinearLayout) vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_include_bg)).setBackgroundResource(0);
        // Searching a view for its own id returns that view itself, so this is the same layout as
        // vehicleselection_currentvehicle_bg.
        LinearLayout vehicleselection_currentvehicle_bg_2 = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicleselection_currentvehicle_bg);
        ImageView vehicleselection_currentvehicle_img_highlight = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_transportimage);
        LinearLayout buytransports_worker_bg = findViewById(R.id.buytransports_worker_bg);
        LinearLayout buytransports_road_worker_gfx = findViewById(R.id.buytransports_road_worker_gfx);
        ImageView vehicleselection_currentvehicle_buyBtn = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_buyBtn);
        TextView vehicleselection_currentvehicle_vehicleLabel = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_vehicleLabel);
        TextView vehicleselection_currentvehicle_vehicleSpeed = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_speed);
        TextView vehicleselection_currentvehicle_vehicleProfitFactor = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_profitFactor);
        LinearLayout vehicledetail_speed_container = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_speed_container);
        LinearLayout vehicledetail_profitFactor_container = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_profitFactor_container);
        LinearLayout vehicledetail_pricePremium_container = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_pricePremium_container);
        LinearLayout vehicledetail_price_container = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_price_container);

        // INVISIBLE hides the rows but keeps their space, so the layout does not
        // shift between filled and empty slots.
        vehicledetail_speed_container.setVisibility(View.INVISIBLE);
        vehicledetail_profitFactor_container.setVisibility(View.INVISIBLE);
        vehicledetail_pricePremium_container.setVisibility(View.INVISIBLE);


        // ***ASSIGN PROPER VALUES***
        // Set standard resources in case an empty transporter is class-level selected
        int vehicleDrawableIdentifier = R.drawable.transport_none;
        String vehicleNameLabel = "-";
        String vehicleSpeedLabel = "-";
        String vehicleProfitFactorLabel = "-";
        String buyButtonDrawableString = "nothing";
        int vehicleDetailBgRessource = R.drawable.transport_road_bg;
        int vehicleDetailWorkerBgRessource = R.drawable.worker_space;
        int buytransports_worker_bg_ressource = R.drawable.screen_moon;

        // Speed and profit factor become plain strings here. Units and the factor prefix are added
        // from string resources when the labels are filled.
        if(currenVehicle != null) {
            vehicleDrawableIdentifier = currenVehicle.getResourceName();
            vehicleNameLabel = getString(currenVehicle.getName());
            vehicleSpeedLabel = currenVehicle.getSpeed() + "";
            vehicleProfitFactorLabel = currenVehicle.getProfitFactor() + "";

            // The switch uses the stored vehicle's transport type, not the type from the intent.
            // For example, a rail vehicle gets transport_rail_bg together with the
            // screen_buytransport and worker graphics.
            switch (currenVehicle.getTransportType()) {
                case TransportationTypes.TRANSPORT_TYPE_RAIL:
                    vehicleDetailBgRessource = R.drawable.transport_rail_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
                    vehicleDetailBgRessource = R.drawable.transport_airplane_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_SHIP:
                    vehicleDetailBgRessource = R.drawable.transport_ship_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD:
                    vehicleDetailBgRessource = R.drawable.production_wood_road_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK:
                    vehicleDetailBgRessource = R.drawable.production_bergwerk_road_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                // The moon and helium cases change only the track background. They keep the
                // default screen_moon and worker_space graphics, unlike the other types.
                case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
                    vehicleDetailBgRessource = R.drawable.transport_moon_road_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
                    vehicleDetailBgRessource = R.drawable.transport_moon_rail_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
                    vehicleDetailBgRessource = R.drawable.transport_moon_air_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM:
                    vehicleDetailBgRessource = R.drawable.production_helium_road_bg;
                    break;

                // Road, and any type not listed, keeps the default road track but switches to the
                // screen_buytransport and worker graphics.
                default:
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;
            }

            TextView vehicleselection_currentvehicle_priceLabel = vehicleselection_currentvehicle_bg.findViewById(R.id.vehicledetail_priceLabel);
            // "#,##0" prints whole numbers with grouping, using the default locale's separator.
            // For example, 1234567 shows as 1,234,567 in an English locale.
            vehicleselection_currentvehicle_priceLabel.setText(new DecimalFormat("#,##0").format(currenVehicle.getPrice()) + "");
            vehicleselection_currentvehicle_priceLabel.setBackgroundResource(R.drawable.bubble_transparent);
            vehicleselection_currentvehicle_priceLabel.setTextColor(Color.parseColor("#ffffff"));
            // The price row is made visible only when the slot holds a vehicle. The empty branch
            // hides it again so that a redraw after a sale clears it.
            vehicledetail_price_container.setVisibility(View.VISIBLE);

            // Encodes the sell target for onClick. For type 2 at slot 1 the tag is
            // "sellcurrentVehicle-transportationtype2-vehicleIndex1". The type comes from the
            // vehicle itself, not from the screen's argument.
            vehicleselection_currentvehicle_buyBtn.setTag("sellcurrentVehicle-" + "transportationtype" + currenVehicle.getTransportType() + "-vehicleIndex" + vehicleIndex);
            buyButtonDrawableString = "icon_sell_vehicle";
        } else {

            //when no vehicle is "bought" for this UI-position, set sub-class needed ressources
            switch(transportationType) {
                // Road keeps the default transport_road_bg and changes only the image and the
                // worker graphics.
                case TransportationTypes.TRANSPORT_TYPE_ROAD:
                    vehicleDrawableIdentifier = R.drawable.transport_road_none;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_RAIL:
                    vehicleDrawableIdentifier = R.drawable.transport_rail_none;
                    vehicleDetailBgRessource = R.drawable.transport_rail_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
                    vehicleDrawableIdentifier = R.drawable.transport_airplane_none;
                    vehicleDetailBgRessource = R.drawable.transport_airplane_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_SHIP:
                    vehicleDrawableIdentifier = R.drawable.transport_ship_none;
                    vehicleDetailBgRessource = R.drawable.transport_ship_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_WOOD:
                    vehicleDrawableIdentifier = R.drawable.production_wood_vehicle_none;
                    vehicleDetailBgRessource = R.drawable.production_wood_road_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK:
                    vehicleDrawableIdentifier = R.drawable.production_bergwerk_vehicle_none;
                    vehicleDetailBgRessource = R.drawable.production_bergwerk_road_bg;
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_MOON_ROAD:
                    vehicleDrawableIdentifier = R.drawable.transport_moon_road_none;
                    vehicleDetailBgRessource = R.drawable.transport_moon_road_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_MOON_RAIL:
                    vehicleDrawableIdentifier = R.drawable.transport_moon_rail_none;
                    vehicleDetailBgRessource = R.drawable.transport_moon_rail_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_MOON_AIR:
                    vehicleDrawableIdentifier = R.drawable.transport_moon_air_none;
                    vehicleDetailBgRessource = R.drawable.transport_moon_air_bg;
                    break;

                case TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM:
                    vehicleDrawableIdentifier = R.drawable.production_helium_vehicle_none;
                    vehicleDetailBgRessource = R.drawable.production_helium_road_bg;
                    break;

                default:
                    buytransports_worker_bg_ressource = R.drawable.screen_buytransport;
                    vehicleDetailWorkerBgRessource = R.drawable.worker;
                    break;
            }
            vehicledetail_price_container.setVisibility(View.INVISIBLE);
            // An empty tag matches neither prefix in onClick, so tapping the header button of an
            // empty slot does nothing.
            vehicleselection_currentvehicle_buyBtn.setTag("");
        }

        buytransports_worker_bg.setBackgroundResource(buytransports_worker_bg_ressource);
        buytransports_road_worker_gfx.setBackgroundResource(vehicleDetailWorkerBgRessource);
        // The button icon is looked up by its resource name at runtime. This lets each branch
        // above choose the icon as a plain string.
        int resourceId = this.getResources().getIdentifier(buyButtonDrawableString, "drawable", this.getPackageName());
        Drawable vehicleselection_currentvehicle_buyBtn_detailValue = ContextCompat.getDrawable(getApplicationContext(), resourceId);

        // ***FILL ELEMENTS***
        vehicleselection_currentvehicle_buyBtn.setOnClickListener(this);
        vehicleselection_currentvehicle_bg_2.setBackgroundResource(vehicleDetailBgRessource);

        vehicleselection_currentvehicle_img_highlight.setImageResource(vehicleDrawableIdentifier);
        vehicleselection_currentvehicle_buyBtn.setImageDrawable(vehicleselection_currentvehicle_buyBtn_detailValue);
        vehicleselection_currentvehicle_vehicleLabel.setText(vehicleNameLabel);
        vehicleselection_currentvehicle_vehicleSpeed.setText(vehicleSpeedLabel + getString(R.string.string_km_h));
        // The speed and profit texts are filled even for an empty slot, where they read "-"
        // together with the unit or prefix strings.
        vehicleselection_currentvehicle_vehicleProfitFactor.setText(getString(R.string.string_x_factor) + vehicleProfitFactorLabel);
    }

    /**
     * Rebuilds the list of vehicles offered for a transportation type. Each row is inflated from
     * include_vehicledetail and filled from one Vehicle. Its buy button gets an icon that reflects
     * the slot and money state, plus a tag that onClick parses to make the purchase. Game state is
     * loaded fresh, so calling this after a buy or sell shows the current money and occupancy.
     */
    private void fillVehicleScrollviewOptions(final int transportationType, final int vehicleIndex) {
        List<Vehicle> vehicles = new VehicleProvider().getTransportationVehicles(transportationType);
        LinearLayout optionsScrollview = findViewById(R.id.vehicleselection_optionsScrollviewDisplayChild);
        GameState currentGameState = new GameStateHandler(this.getApplication()).getCurrentGameState();

        //Erase all "old" elements from ScrollView, which our foreach-Loop builds new
        optionsScrollview.removeAllViews();

        // Whether the slot is occupied is worked out once and applies to every row, since all rows
        // target the same slot.
        boolean vehicleIsAlrreadyBought = (
                currentGameState.getVehicle(transportationType, vehicleIndex) != null);

        for(Vehicle vehicle : vehicles) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false gives the row the parent's layout parameters
            // without adding it. The row is added explicitly further down.
            View view = inflater.inflate(R.layout.include_vehicledetail, optionsScrollview, false);

            ImageView vehicleselection_optionsScrollviewDisplayChild_transportImage = view.findViewById(R.id.vehicledetail_transportimage);
            TextView vehicleselection_optionsScrollviewDisplayChild_vehicleLabel = view.findViewById(R.id.vehicledetail_vehicleLabel);
            TextView vehicledetail_speed = view.findViewById(R.id.vehicledetail_speed);

            TextView vehicledetail_profitFactor = view.findViewById(R.id.vehicledetail_profitFactor);
            ImageView vehicledetail_feature_icon = view.findViewById(R.id.vehicledetail_feature_icon);

            ImageView vehicleselection_optionsScrollviewDisplayChild_buyBtn = view.findViewById(R.id.vehicledetail_buyBtn);
            TextView vehicleselection_optionsScrollviewDisplayChild_priceLabel = view.findViewById(R.id.vehicledetail_priceLabel);


            ImageView vehicleselection_optionsScrollviewDisplayChild_premiumLabelIcon = view.findViewById(R.id.icon_image_LabelPremium);
            TextView vehicleselection_optionsScrollviewDisplayChild_premiumPriceLabel = view.findViewById(R.id.vehicledetail_priceLabelPremium);

            // The icons follow a priority. An occupied slot shows "not possible", but being unable
            // to afford the vehicle overrides it. For example, an occupied slot with too little
            // money shows the no-money icon.
            String buyButtonDrawableString = vehicleIsAlrreadyBought ? "icon_buy_vehicle_not_possible" : "icon_buy_vehicle";


            if(!MoneyManager.canAffordVehicle(currentGameState, vehicle)) {
                buyButtonDrawableString = "icon_buy_vehicle_no_money";
            }

            // A premium price is shown only when it is above zero. INVISIBLE keeps the row's
            // space, so rows with and without a premium line up.
            if(vehicle.getPricePremium() > 0) {
                vehicleselection_optionsScrollviewDisplayChild_premiumLabelIcon.setVisibility(View.VISIBLE);
                vehicleselection_optionsScrollviewDisplayChild_premiumPriceLabel.setVisibility(View.VISIBLE);
                vehicleselection_optionsScrollviewDisplayChild_premiumPriceLabel.setText(vehicle.getPricePremium() + "");
            } else {
                vehicleselection_optionsScrollviewDisplayChild_premiumLabelIcon.setVisibility(View.INVISIBLE);
                vehicleselection_optionsScrollviewDisplayChild_premiumPriceLabel.setVisibility(View.INVISIBLE);
            }

            int resourceId = this.getResources().getIdentifier(buyButtonDrawableString, "drawable", this.getPackageName());
            Drawable vehicleselection_optionsScrollviewDisplayChild_buyBtn_detailValue = ContextCompat.getDrawable(getApplicationContext(), resourceId);

            vehicleselection_optionsScrollviewDisplayChild_transportImage.setImageResource(vehicle.getResourceName());
            vehicleselection_optionsScrollviewDisplayChild_vehicleLabel.setText(getString(vehicle.getName()));
            vehicledetail_speed.setText(vehicle.getSpeed() + getString(R.string.string_km_h));
            vehicledetail_profitFactor.setText(getString(R.string.string_x_factor) + vehicle.getProfitFactor());
            vehicleselection_optionsScrollviewDisplayChild_priceLabel.setText(new DecimalFormat("#,##0").format(vehicle.getPrice()) + "");
            vehicleselection_optionsScrollviewDisplayChild_buyBtn.setImageDrawable(vehicleselection_optionsScrollviewDisplayChild_buyBtn_detailValue);
            // Encodes the buy target. Type 0, uid 5 and slot 3 give
            // "buyVehicle-transportationType0-vehicleUid5-vehicleIndex3". The type is the screen's
            // argument, not the vehicle's.
            vehicleselection_optionsScrollviewDisplayChild_buyBtn.setTag("buyVehicle-transportationType" + transportationType + "-vehicleUid" + vehicle.getUid() + "-vehicleIndex" + vehicleIndex);

            vehicleselection_optionsScrollviewDisplayChild_buyBtn.setOnClickListener(this);

            // The row is added before the production overrides below. Those still take effect,
            // because the views can be changed after they are added.
            optionsScrollview.addView(view);

            // For wood, helium and mine vehicles the profit factor text is replaced by the
            // capacity number, and the feature icon shows the matching resource. These checks use
            // the vehicle's own transport type.
            if(vehicle.getTransportType() == TransportationTypes.TRANSPORT_TYPE_PROD_WOOD) {
                vehicledetail_profitFactor.setText(vehicle.getCapacity() + "");
                vehicledetail_feature_icon.setImageResource(R.drawable.icon_res_wood);
            }

            if(vehicle.getTransportType() == TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM) {
                vehicledetail_profitFactor.setText(vehicle.getCapacity() + "");
                vehicledetail_feature_icon.setImageResource(R.drawable.icon_res_helium);
            }

            if(vehicle.getTransportType() == TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK) {
                vehicledetail_profitFactor.setText(vehicle.getCapacity() + "");
                vehicledetail_feature_icon.setImageResource(R.drawable.icon_res_stone);
            }
        }
    }

    /**
     * @return the vehicle at the given slot, or NULL when the slot is empty
     */
    private Vehicle getEditedVehicle(GameState currentGameState, int transportationType, int vehicleIndex) {
        return currentGameState.getVehicle(transportationType, vehicleIndex);
    }

    /**
     * Executed when you hit the Buy- or Sell-button
     */
    @Override
    public void onClick(View v) {
        // Every button wired to this listener gets a String tag: a sell tag, a buy tag or an empty
        // string. For those views the cast holds.
        String field = (String)v.getTag();

        if(field.startsWith("sellcurrentVehicle")) {
            // For example, "sellcurrentVehicle-transportationtype2-vehicleIndex1" becomes
            // "transportationtype2-vehicleIndex1" after the prefix is removed, then "2-1", which
            // splits into ["2","1"]. The prefix is removed together with its dash, so no empty
            // first element is left.
            String[] parts = field.replace("sellcurrentVehicle-", "").replace("transportationtype", "").replace("vehicleIndex", "").split("-");
            int transportationTypeParsedFromString = Integer.parseInt(parts[0]);
            int vehicleIndexParsedFromString = Integer.parseInt(parts[1]);

            GameStateHandler gameStateHandler = new GameStateHandler(this.getApplication());
            GameState currentGameState = gameStateHandler.getCurrentGameState();
            // The redraw below reads the slot from this same GameState object, so it shows
            // whatever sellVehicle left in it.
            boolean sellSuccess = VehicleSelector.sellVehicle((StatefulApplication) this.getApplication(), currentGameState, transportationTypeParsedFromString, vehicleIndexParsedFromString);



            if(sellSuccess == false) {
                // A false result shows the worker's refusal. The header is still redrawn, which
                // leaves the vehicle in place.
                triggerWorkerFeedback(getString(R.string.worker_buytransports_we_can_not_sell_this_transporter_now));
            } else {
                triggerWorkerFeedback(getString(R.string.worker_buytransports_ok_we_sold_the_old_transporter_lets_buy));
            }

            //Draw current vehicle (without vehicle is nothing happened)
            drawCurrenVehicle(currentGameState.getVehicle(transportationTypeParsedFromString, vehicleIndexParsedFromString), transportationTypeParsedFromString, vehicleIndexParsedFromString);
            fillVehicleScrollviewOptions(transportationTypeParsedFromString, vehicleIndexParsedFromString);
            StatusbarUpdater.drawStatusbar(this);

        } else if (field.startsWith("buyVehicle")) {
            // For example, "buyVehicle-transportationType0-vehicleUid5-vehicleIndex3" becomes
            // "0-5-3" once the prefix and the three key words are removed. That gives the type,
            // uid and slot index in that order.
            String[] parts = field.replace("buyVehicle-", "").replace("transportationType", "").replace("vehicleUid", "").replace("vehicleIndex", "").split("-");
            int transportationTypeParsedFromString = Integer.parseInt(parts[0]);
            int vehicleUidParsedFromString = Integer.parseInt(parts[1]);
            int vehicleIndexParsedFromString = Integer.parseInt(parts[2]);

            GameStateHandler gameStateHandler = new GameStateHandler(this.getApplication());
            GameState currentGameState = gameStateHandler.getCurrentGameState();

            // buyVehicle takes the slot index before the uid, which is the reverse of their order
            // in the tag.
            int buyResult = VehicleSelector.buyVehicle(
                    (StatefulApplication) this.getApplication(),
                    currentGameState, transportationTypeParsedFromString,
                    vehicleIndexParsedFromString, vehicleUidParsedFromString);



            // Each result code picks a worker message. 1 maps to "sell the old vehicle first", 2
            // to "too expensive" and 3 to a third message. Any other value, including 0, is
            // treated as a successful purchase.
            if (buyResult == 1) {
                triggerWorkerFeedback(getString(R.string.worker_buytransports_boss_we_have_to_sell_the_old_vehicle_first));
            } else if(buyResult == 2) {
                triggerWorkerFeedback(getString(R.string.worker_buytransports_thats_an_excellent_transporter_but_its_too_expensive));
            } else if(buyResult == 3) {
                triggerWorkerFeedback(getString(R.string.worker_buytransports_i_will_go_home_now));
            } else  {
                triggerWorkerFeedback(getString(R.string.worker_buytransports_ok_we_will_make_a_lot_of_profit_with_that_new_transporter));
            }
            //Draw current vehicle (without vehicle is nothing happened)
            drawCurrenVehicle(currentGameState.getVehicle(transportationTypeParsedFromString, vehicleIndexParsedFromString), transportationTypeParsedFromString, vehicleIndexParsedFromString);
            // Rebuilding the list refreshes every buy icon, since money and slot occupancy may
            // have changed.
            fillVehicleScrollviewOptions(transportationTypeParsedFromString, vehicleIndexParsedFromString);
            StatusbarUpdater.drawStatusbar(this);

        }
    }

    /**
     * Shows one worker message as a typewriter animation. The bubble container is emptied first,
     * so a message still typing is removed and only the latest one runs.
     */
    private void triggerWorkerFeedback(String workerTextTemp) {
        LinearLayout buytransports_road_worker_bubble_container = findViewById(R.id.buytransports_road_worker_bubble_container);
        buytransports_road_worker_bubble_container.removeAllViews();
        DelayedTypeWriter delayedTypeWriter = new DelayedTypeWriter(this);
        buytransports_road_worker_bubble_container.addView(delayedTypeWriter);
        // The color is set before animateText starts, so the first typed characters already appear
        // black.
        delayedTypeWriter.setTextColor(Color.parseColor("#000000"));
        // Each character appears after 40 ms. A 50-character message therefore takes about two
        // seconds to finish.
        delayedTypeWriter.setCharacterDelay(40L);
        delayedTypeWriter.animateText(workerTextTemp);
    }
}
