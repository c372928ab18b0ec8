/*
 * Shows the moon infrastructure screen for one of three moon transport kinds, chosen once in
 * onCreate from the "selectedTransportationType" intent extra and mapped to a TransportationTypes
 * constant by getTransportationType. onCreate loads the game state, draws the status bar and
 * infrastructure status, types a worker message and shows a banner ad. Each tap reloads the state;
 * a tag starting with infra_construct buys infrastructure for the tag's map id, and the screen is
 * redrawn from that same state object. onPause saves the current state.
 */
package de.norlefen.android.logisticboss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.InfrastructureUIBuilder;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.SoundManager;

/**
 * Building infrastructure (used for all moon transportation types. A parameter selects the
 * displayed one.)
 */

public class InfrastructureMoonCommonScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the selected transportation type, to decide which construction (road, rail, air) has
     * to be displayed.
     */
    String selectedTransportationType = "moonroad";

    /**
     * Creating the infrastructure screen
     *
     * @param savedInstanceState Bundle with some screen metadata
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infrastructure_moon_common_screen);

        // Stays null when the activity is started without extras, which leads to the road case
        // below.
        String specialParam = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            specialParam = getIntent().getExtras().getString("selectedTransportationType");
        }

        // Only the exact, case-sensitive values "moonrail" and "moonair" are honoured; a missing
        // extra or any other text, such as "MoonRail", selects "moonroad". The field therefore
        // always holds one of three values.
        if ("moonrail".equals(specialParam)) {
            this.selectedTransportationType = "moonrail";
        } else if ("moonair".equals(specialParam)) {
            this.selectedTransportationType = "moonair";
        } else {
            this.selectedTransportationType = "moonroad";
        }

        // Must run after the field is set: with the extra "moonair" this returns
        // TRANSPORT_TYPE_MOON_AIR.
        int transportationType = this.getTransportationType();

        GameStateHandler handler = new GameStateHandler(this.getApplication());
        GameState state = handler.getCurrentGameState();

        StatusbarUpdater.drawStatusbar(InfrastructureMoonCommonScreen.this);
        // Uses the activity's root content view, which holds the layout set above.
        StatusbarOnClickHandler.attachCashFlowHistoryLink(this.findViewById(android.R.id.content));

        // onClick below reads String tags starting with infra_construct, infra_nomoney or
        // infra_complete from the tapped views.
        InfrastructureUIBuilder.drawInfrastructureStatus(transportationType, this,
                state, this);

        String workerMessage = getString(R.string.worker_infra_moonroad_hi_Boss_we_should_build_more_roads);

        if ("moonrail".equals(this.selectedTransportationType)) {
            workerMessage = getString(R.string.worker_infra_moonrail_hi_Boss_we_should_build_more_roads);
        } else if ("moonair".equals(this.selectedTransportationType)) {
            workerMessage = getString(R.string.worker_infra_moonair_hi_Boss_we_should_build_more_roads);
        }

        triggerWorkerFeedback(workerMessage);

        // Shows a banner in this screen's own ad container; each infrastructure screen passes a
        // different unit id.
        AdMobHandler adMobHandler = AdMobHandler.getInstance(this.getApplicationContext());
        adMobHandler.displayAd("ca-app-pub-0000000000000000/0000000001", AdSize.BANNER,
                (LinearLayout)findViewById(R.id.adMob_infra_moon_common_Screen));
    }

    /**
     * Click on a button to buy infrastructure.
     */
    @Override
    public void onClick(View view) {

        // Reload gameState
        GameStateHandler handler = new GameStateHandler(this.getApplication());
        // A fresh state is fetched on every click instead of reusing the one from onCreate.
        GameState state = handler.getCurrentGameState();

        String tag = (String)view.getTag();

        // Null tags and infra_complete tags are ignored. infra_nomoney tags reach the empty branch
        // below, so those taps change nothing.
        if (tag != null && !tag.startsWith("infra_complete")) {
            // The map id is what remains after removing "infra_construct": "infra_construct7"
            // gives 7. A remainder that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException.
            if (tag.startsWith("infra_construct")) {

                //Tag ends with the mapId
                int mapId = Integer.parseInt(tag.replace("infra_construct", ""));

                int transportationType = this.getTransportationType();

                // The sound and the redraws that follow run after this call whatever its outcome,
                // and they use the same state object it received.
                MoneyManager moneyManager = new MoneyManager(getApplication());
                moneyManager.buyInfrastructure(state, transportationType, mapId, this.getApplicationContext());

                SoundManager soundManager = SoundManager.getInstance(this.getApplication());
                soundManager.playSound(R.raw.money_spent);

                // Refreshing button texts
                InfrastructureUIBuilder.drawInfrastructureStatus(transportationType, this,
                        state, this);

                StatusbarUpdater.drawStatusbar(this);

            } else if (tag.startsWith("infra_nomoney")) {
                // Nothing happens without enough money
            }
        }
    }

    private void triggerWorkerFeedback(String text) {
        LinearLayout worker_bubble_container = findViewById(R.id.infra_moon_worker_bubble_container);

        // A null or empty text hides the bubble; INVISIBLE keeps the bubble's space in the layout.
        if (text == null || "".equals(text)) {
            worker_bubble_container.setVisibility(View.INVISIBLE);
            return;
        }

        worker_bubble_container.setVisibility(View.VISIBLE);
        // Clears any earlier typewriter view, so repeated calls leave only one message in the
        // bubble.
        worker_bubble_container.removeAllViews();

        DelayedTypeWriter tv_typewritter = new DelayedTypeWriter(this);

        worker_bubble_container.addView(tv_typewritter);
        tv_typewritter.setTextColor(Color.parseColor("#000000"));
        tv_typewritter.setCharacterDelay(40);
        tv_typewritter.animateText(text);
    }

    /**
     * Pausing the activity. Save the current game state to prevent any inconsistancy.
     */
    @Override
    protected void onPause() {
        // Saves before super.onPause, so purchases made here are written when the screen leaves
        // the foreground.
        GameStateHandler handler = new GameStateHandler(this.getApplication());
        handler.saveGameState(handler.getCurrentGameState());

        super.onPause();
    }

    /**
     * Returns integer identifying the transportation type

     * @return One of the possible constants for the transportation types.
     */
    private int getTransportationType(){
        // Any value other than "moonrail" or "moonair", including the field's initial "moonroad",
        // gives TRANSPORT_TYPE_MOON_ROAD.
        if ("moonrail".equals(this.selectedTransportationType)) {
            return TransportationTypes.TRANSPORT_TYPE_MOON_RAIL;
        } else if ("moonair".equals(this.selectedTransportationType)) {
            return TransportationTypes.TRANSPORT_TYPE_MOON_AIR;
        } else {
            return TransportationTypes.TRANSPORT_TYPE_MOON_ROAD;
        }
    }
}
