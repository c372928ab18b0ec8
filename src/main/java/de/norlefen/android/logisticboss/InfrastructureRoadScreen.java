/*
 * Shows the road infrastructure screen, always for TRANSPORT_TYPE_ROAD. onCreate loads the current
 * game state, draws the status bar and infrastructure status, types a fixed worker message and
 * shows a banner ad. Every tap reloads the state, and a tag starting with infra_construct buys
 * road infrastructure for the tag's map id before the screen is redrawn from that same state
 * object. onPause saves the current state before pausing.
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
 * Building transportation infrastructure (roads)
 */

public class InfrastructureRoadScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Creating the infrastructure screen
     *
     * @param savedInstanceState Bundle with some screen metadata
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infrastructure_road_screen);

        GameStateHandler handler = new GameStateHandler(this.getApplication());
        GameState state = handler.getCurrentGameState();

        StatusbarUpdater.drawStatusbar(InfrastructureRoadScreen.this);
        // Uses the activity's root content view, which holds the layout set above.
        StatusbarOnClickHandler.attachCashFlowHistoryLink(this.findViewById(android.R.id.content));

        // onClick below reads String tags starting with infra_construct, infra_nomoney or
        // infra_complete from the tapped views.
        InfrastructureUIBuilder.drawInfrastructureStatus(TransportationTypes.TRANSPORT_TYPE_ROAD,
                this, state, this);

        triggerWorkerFeedback(getString(R.string.worker_infra_road_hi_Boss_we_should_build_more_roads));

        AdMobHandler adMobHandler = AdMobHandler.getInstance(this.getApplicationContext());
        // Shows a banner in this screen's own ad container.
        adMobHandler.displayAd("ca-app-pub-0000000000000000/0000000003", AdSize.BANNER,
                (LinearLayout)findViewById(R.id.adMob_infraRoadScreen));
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
            // The map id is what remains after removing "infra_construct": "infra_construct3"
            // gives 3. A non-numeric remainder makes Integer.parseInt throw NumberFormatException.
            if (tag.startsWith("infra_construct")) {
                //Tag ends with the mapId
                int mapId = Integer.parseInt(tag.replace("infra_construct", ""));

                MoneyManager moneyManager = new MoneyManager(getApplication());
                // The sound and the redraws that follow run after this call whatever its outcome,
                // and they use the same state object it received.
                moneyManager.buyInfrastructure(state, TransportationTypes.TRANSPORT_TYPE_ROAD, mapId, this.getApplicationContext());

                SoundManager soundManager = SoundManager.getInstance(this.getApplication());
                soundManager.playSound(R.raw.money_spent);

                // Refreshing button texts
                InfrastructureUIBuilder.drawInfrastructureStatus(TransportationTypes.TRANSPORT_TYPE_ROAD,
                        this, state, this);

                // Drawn last, so the status bar reflects the state after the purchase call.
                StatusbarUpdater.drawStatusbar(this);

            } else if (tag.startsWith("infra_nomoney")) {
                // Nothing happens without enough money
            }
        }
    }

    private void triggerWorkerFeedback(String text) {
        LinearLayout worker_bubble_container = findViewById(R.id.infra_road_worker_bubble_container);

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
}
