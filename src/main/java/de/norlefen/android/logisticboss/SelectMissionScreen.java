/*
 * Lets the player choose the mission for one vehicle slot of a transport type. The intent extras
 * "transportationType" (a name such as "road" or "moonair") and "missionIndex" (the slot as text)
 * fill the fields; onCreate maps the name to a TransportationTypes constant, draws the slot's
 * current mission and vehicle, and lists every mission of that type with duration and profit
 * calculated for that vehicle and game state. Tapping a row's placeholder goes through
 * selectMissionAction, which stores the uid in selectedMissionUid and highlights that row.
 * confirmMissionSelect then passes the uid to MissionSelector.changeMission and plays a vehicle
 * sound when the mission really changed; onPause saves the game state.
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
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.framework.admob.AdMobConfig;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.SoundManager;

import java.util.List;

/**
 * Select mission of the transport type screen.
 */
public class SelectMissionScreen extends AppCompatActivity {

    /**
     * 0 means nothing has been chosen yet; confirmMissionSelect relies on this to skip the sound.
     */
    int selectedMissionUid = 0;

    /**
     * Both extras are kept as raw strings because confirmMissionSelect parses them again when the
     * player confirms.
     */
    String transportationType = "";
    String missionIndexStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mission_screen);

        // extract input
        Intent caller = this.getIntent();
        // The screen expects both extras to be present in the starting intent.
        this.transportationType = caller.getExtras().getString("transportationType");
        this.missionIndexStr = caller.getExtras().getString("missionIndex");

        int missionIndex = 0;
        try {
            // A missing or non-numeric index makes parseInt throw, so the slot falls back to index
            // 0.
            missionIndex = Integer.parseInt(this.missionIndexStr);
        } catch (Exception ignored) {
        }

        int parsedTransportationType = 0;
        // An unrecognised name matches no case and leaves the type at 0.
        switch (transportationType) {
            case "road":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_ROAD;
                break;
            case "rail":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_RAIL;
                break;
            case "airplane":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_AIRPLANE;
                break;
            case "ship":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_SHIP;
                break;
            case "moonroad":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_MOON_ROAD;
                break;
            case "moonrail":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_MOON_RAIL;
                break;
            case "moonair":
                parsedTransportationType = TransportationTypes.TRANSPORT_TYPE_MOON_AIR;
                break;
        }

        // Draw currently selected
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameStateModified = gsh.getCurrentGameState();
        // Uses the int overload, which covers the moon types as well as the four earth types.
        Mission currentMission = this.getEditedMission(gameStateModified, parsedTransportationType, this.missionIndexStr);
        // The vehicle can be null; drawCurrentMission then leaves the vehicle icon untouched.
        Vehicle currentVehicle = gameStateModified.getVehicle(parsedTransportationType, missionIndex);
        drawCurrentMission(currentMission, currentVehicle);

        // Fill scrollview
        fillScrollviewOptions(parsedTransportationType, currentVehicle);

        // change transport type
        this.showBgAccordingToTransportType(this.transportationType);

        // standard init
        StatusbarUpdater.drawStatusbar(this);
        // Attaches the cash-flow history popup to the status bar drawn just above.
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // Shown at every creation of the screen as a reminder before any selection is made.
        triggerWorkerFeedback(getString(R.string.worker_select_mission_if_you_start_a_new_mission_the_old_mission_will_be_cancelled));

        // fill the AdMob banner space
        AdMobHandler.getInstance(getApplicationContext()).displayAd(AdMobConfig.ADMOB_ADUNIT_SELECT_MISSION_SCREEN, AdSize.BANNER, (LinearLayout) findViewById(R.id.adMob_selectMissionScreen));
    }


    private void showBgAccordingToTransportType(String transportType) {
        // Only the three moon names get the moon background; every other name, including an
        // unknown one, gets the transport background.
        boolean isMoon = "moonroad".equals(transportType) || "moonrail".equals(transportType) || "moonair".equals(transportType);
        findViewById(R.id.select_mission_screen_bg).setBackgroundResource(isMoon ? R.drawable.screen_moon : R.drawable.screen_buytransport);
    }

    /**
     * Fills the fixed current-mission panel, which uses the same view ids as the mission rows in
     * the list below.
     */
    private void drawCurrentMission(Mission currentMission, Vehicle currentVehicle) {
        LinearLayout currentMissionDisplayContainer = (LinearLayout) findViewById(R.id.missionselection_currentmission);

        TextView missionselection_currentmission_label = (TextView) currentMissionDisplayContainer.findViewById(R.id.missiondetail_missionLabel);
        TextView missiondetail_time_final = (TextView) currentMissionDisplayContainer.findViewById(R.id.missiondetail_time_final);
        TextView missiondetail_profit_final = (TextView) currentMissionDisplayContainer.findViewById(R.id.missiondetail_profit_final);
        ImageView selection_placeholder = (ImageView) currentMissionDisplayContainer.findViewById(R.id.selection_placeholder);
        // The placeholder is hidden here because the current mission is only displayed, not
        // selectable.
        selection_placeholder.setVisibility(View.INVISIBLE);

        if (currentVehicle != null) {
            // set vehicle icon
            ImageView currentVehicleImgView = (ImageView) findViewById(R.id.current_mission_vehicle);
            // getResourceName returns an int resource id that is passed straight to
            // setImageResource.
            currentVehicleImgView.setImageResource(currentVehicle.getResourceName());
        }

        if (currentMission != null) {
            missionselection_currentmission_label.setText(this.getString(this.getResources().getIdentifier(currentMission.getName(), "string", this.getPackageName())));
            missiondetail_time_final.setText("" + currentMission.getDurationLabel());
            // The profit label is the formatted amount, a space, then the currency string.
            missiondetail_profit_final.setText("" + MoneyManager.formatMoney(currentMission.getMissionProfitModified()) + " " + getString(R.string.string_currency));
        } else {
            // "---" fills all three labels when the slot has no mission.
            missionselection_currentmission_label.setText("---");
            missiondetail_time_final.setText("---");
            missiondetail_profit_final.setText("---");
        }

    }

    /**
     * Rebuilds the list of selectable missions for one transport type, with figures computed for
     * the given vehicle.
     */
    private void fillScrollviewOptions(int parsedTransportationType, Vehicle vehicle) {

        MissionProvider missionProvider = new MissionProvider();
        // Provides the missions of the chosen type; each one is fetched again by uid inside the
        // loop before its figures are computed.
        List<Mission> missionList = missionProvider.getTransportationMissions(parsedTransportationType);
        GameState gameState = (new GameStateHandler(getApplication())).getCurrentGameState();

        // Cleared first so the list holds exactly one row per mission from missionList.
        LinearLayout scrollviewOptionsDisplayChild = findViewById(R.id.missionselection_optionsScrollviewDisplayChild);
        // clear the scrollview
        scrollviewOptionsDisplayChild.removeAllViews();

        // now convert list to linear view
        for (Mission unmodifiedMission : missionList) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the row takes the list's layout params and is added
            // explicitly once filled.
            View div_missiondetail = layoutInflater.inflate(R.layout.include_missiondetail, scrollviewOptionsDisplayChild, /* attachToRoot= */false);

            TextView missionselection_option_label = (TextView) div_missiondetail.findViewById(R.id.missiondetail_missionLabel);
            TextView missiondetail_time_final = (TextView) div_missiondetail.findViewById(R.id.missiondetail_time_final);
            TextView missiondetail_profit_final = (TextView) div_missiondetail.findViewById(R.id.missiondetail_profit_final);

            // placeholder icon and click event
            ImageView missionselection_option_placeholder = (ImageView) div_missiondetail.findViewById(R.id.selection_placeholder);

            // fill data into field
            MissionProvider mp = new MissionProvider();
            // The duration and profit calculations write into the mission returned here, which is
            // then read for the row labels.
            Mission modifiedMission = mp.getMissionByUid(unmodifiedMission.getUid());
            mp.calculateMissionDurationInSeconds(modifiedMission, vehicle, gameState);
            // The profit is computed with the same vehicle and game state as the duration, so the
            // row reflects that slot's vehicle.
            mp.calculateMissionProfit(modifiedMission, vehicle, gameState);
            missionselection_option_label.setText(this.getString(this.getResources().getIdentifier(modifiedMission.getName(), "string", this.getPackageName())));
            missiondetail_time_final.setText("" + modifiedMission.getDurationLabel());
            missiondetail_profit_final.setText("" + MoneyManager.formatMoney(modifiedMission.getMissionProfitModified()) + " " + getString(R.string.string_currency));

            // selectMissionAction reads this tag back, e.g. uid 5 gives "missionUid_5" and is
            // parsed back to 5.
            missionselection_option_placeholder.setTag("missionUid_" + modifiedMission.getUid());

            scrollviewOptionsDisplayChild.addView(div_missiondetail);
        }

    }


    private Mission getEditedMission(GameState gameStateModified, String transportationType, String missionIndexStr) {
        Mission editedMission = null;
        int missionIndex = 0;
        try {
            missionIndex = Integer.parseInt(missionIndexStr);
        } catch (Exception ignored) {
        }

        int parsedType = -1;
        switch (transportationType) {
            case "road":
                parsedType = TransportationTypes.TRANSPORT_TYPE_ROAD;
                break;
            case "rail":
                parsedType = TransportationTypes.TRANSPORT_TYPE_RAIL;
                break;
            case "airplane":
                parsedType = TransportationTypes.TRANSPORT_TYPE_AIRPLANE;
                break;
            case "ship":
                parsedType = TransportationTypes.TRANSPORT_TYPE_SHIP;
                break;
        }

        switch (parsedType) {
            case TransportationTypes.TRANSPORT_TYPE_RAIL:
                editedMission = gameStateModified.getTransport_rail_mission(missionIndex);
                break;
            case TransportationTypes.TRANSPORT_TYPE_ROAD:
                editedMission = gameStateModified.getTransport_road_mission(missionIndex);
                break;
            case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
                editedMission = gameStateModified.getTransport_airplane_mission(missionIndex);
                break;
            case TransportationTypes.TRANSPORT_TYPE_SHIP:
                editedMission = gameStateModified.getTransport_ship_mission(missionIndex);
                break;
        }
        return editedMission;
    }

    /**
     * Parses the slot index with a fallback of 0 and asks the game state for the mission at that
     * type and slot, which can be null.
     */
    private Mission getEditedMission(GameState gameStateModified, int transportationType, String missionIndexStr) {
        Mission editedMission = null;
        int missionIndex = 0;
        try {
            missionIndex = Integer.parseInt(missionIndexStr);
        } catch (Exception ignored) {
        }

        editedMission = gameStateModified.getMission(transportationType, missionIndex);
        return editedMission;
    }

    /**
     * Leaves without touching the game state, so any highlighted choice is discarded.
     */
    public void cancelMissionSelect(View view) {
        finish();
    }

    public void confirmMissionSelect(View view) {
        // The mission change is made on this state, which onPause later saves.
        GameState gameState = (new GameStateHandler(getApplication())).getCurrentGameState();

        int missionIndex = 0;

        try {
            missionIndex = Integer.parseInt(missionIndexStr);
        } catch (Exception ignored) {
        }

        // The per-type sound chosen below is only a default; a vehicle in the slot replaces it
        // with its own sound id.
        int resourceId = 0;
        int transportType = 0;

        switch (transportationType) {
            case "road":
                transportType = TransportationTypes.TRANSPORT_TYPE_ROAD;
                resourceId = R.raw.vehicle_road;
                break;
            case "rail":
                transportType = TransportationTypes.TRANSPORT_TYPE_RAIL;
                resourceId = R.raw.vehicle_rail;
                break;
            case "airplane":
                transportType = TransportationTypes.TRANSPORT_TYPE_AIRPLANE;
                resourceId = R.raw.vehicle_airplane;
                break;
            case "ship":
                transportType = TransportationTypes.TRANSPORT_TYPE_SHIP;
                resourceId = R.raw.vehicle_ship;
                break;
            case "moonroad":
                transportType = TransportationTypes.TRANSPORT_TYPE_MOON_ROAD;
                resourceId = R.raw.vehicle_moon_road;
                break;
            case "moonrail":
                transportType = TransportationTypes.TRANSPORT_TYPE_MOON_RAIL;
                resourceId = R.raw.vehicle_moon_rail;
                break;
            case "moonair":
                transportType = TransportationTypes.TRANSPORT_TYPE_MOON_AIR;
                resourceId = R.raw.vehicle_moon_air;
                break;
        }

        // get current mission by reference
        Mission currentMission = gameState.getMission(transportType, missionIndex);
        // Holds the uid of the mission before the change, or 0 when the slot had none.
        int lastMision = 0;
        if (currentMission != null) {
            lastMision = currentMission.getUid();
        }

        // change mission
        MissionSelector.changeMission(transportType, missionIndex, this.selectedMissionUid, gameState);

        // get vehicle
        Vehicle vehicle = gameState.getVehicle(transportType, missionIndex);
        if (vehicle != null) {
            // The vehicle's own sound takes priority over the per-type default set in the switch.
            resourceId = vehicle.getSoundresId();
        }

        // if mission has indeed changed, play sound
        if ((lastMision != this.selectedMissionUid) && (this.selectedMissionUid != 0) && (resourceId != 0)) {
            // Plays only when the choice differs from the previous mission, something was chosen
            // and a sound id exists; e.g. previous 3 and selected 3 gives no sound, and selected 0
            // gives none either.
            SoundManager.getInstance(getApplication()).playSound(resourceId);
        }

        // Finishes without starting another screen, returning to whichever activity opened this
        // one.
        finish();
    }

    public void selectMissionAction(View view) {
        // A view without a tag is treated as "", which fails to parse and leaves
        // selectedMissionUid at its previous value.
        String tag = (String) view.getTag();
        if (tag == null) {
            tag = "";
        }
        String missionUidStr = tag.replace("missionUid_", "");
        try {
            // On a parse failure the earlier selection is kept, but the loop below still redraws
            // the highlights against this tag.
            this.selectedMissionUid = Integer.parseInt(missionUidStr);
        } catch (Exception ignored) {
        }

        // reset all other mission items and set view to item which is selected
        LinearLayout scrollviewOptionsDisplayChild = findViewById(R.id.missionselection_optionsScrollviewDisplayChild);
        // Both drawables are fetched once and set on every row in the loop.
        Drawable unselected = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.selection_option);
        Drawable selected = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.selection_selected);

        for (int i = 0; i < scrollviewOptionsDisplayChild.getChildCount(); i++) {
            View childContainer = scrollviewOptionsDisplayChild.getChildAt(i);
            ImageView icon_choosePlaceholder = (ImageView) childContainer.findViewById(R.id.selection_placeholder);
            // Only placeholders whose tag equals the clicked tag get the selected image; all
            // others are reset to the unselected one.
            if (tag.equals(icon_choosePlaceholder.getTag())) {
                // select this item
                icon_choosePlaceholder.setImageDrawable(selected);
            } else {
                // deselect
                icon_choosePlaceholder.setImageDrawable(unselected);
            }
        }
    }

    /*
         Show worker feedback in the bubble
    */
    private void triggerWorkerFeedback(String workerMessage) {
        // Any old typewriter view is removed before a new one is added, so a new message restarts
        // instead of stacking.
        LinearLayout workerBubbleContainer = findViewById(R.id.missionselect_worker_bubble_container);
        // remove old message
        workerBubbleContainer.removeAllViews();
        // add new (current) message
        DelayedTypeWriter writer = new DelayedTypeWriter(this);
        workerBubbleContainer.addView(writer);
        writer.setTextColor(Color.parseColor("#000000"));
        writer.setCharacterDelay(40);
        writer.animateText(workerMessage);
    }

    /*
        Persist data after going to background
     */
    @Override
    protected void onPause() {
        // Saves whatever state the handler currently holds, including a mission change made by
        // confirmMissionSelect.
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();
        gsh.saveGameState(gameState);
        super.onPause();
    }
}
