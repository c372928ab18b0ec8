/*
 * Shows the airplane infrastructure stages, lets the player buy a stage by tapping it, and types
 * out a worker hint in a speech bubble. onCreate and each purchase redraw the stages through
 * InfrastructureUIBuilder, which gets this activity as its click listener, so the tags it gives
 * the views decide what onClick does. The state is saved on pause, and this screen has no timer
 * refresh.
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
 * InfrastructureAirplaneScreen shows the airplane infrastructure stages and lets the player buy them.
 */
public class InfrastructureAirplaneScreen extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infrastructure_airplane_screen);

        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

        StatusbarUpdater.drawStatusbar(this);

        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // Passes this activity as the listener, so taps on stage views arrive in onClick.
        InfrastructureUIBuilder.drawInfrastructureStatus(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, this, currentGameState, this);

        // trigger player feedback
        triggerWorkerFeedback(getString(R.string.worker_infra_airplane_to_manage_more_airplanes));

        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000003", AdSize.BANNER, (LinearLayout)this.findViewById(R.id.adMob_infraAirplaneScreen));
    }



    @Override
    public void onClick(View view) {

        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();
        String viewTag = (String)view.getTag();


        // Views without a tag are ignored; only the infra_construct prefix leads to a purchase.
        if (viewTag != null) {
            if (viewTag.startsWith("infra_complete"))
            {
                // no action for completed stages

            } else if (viewTag.startsWith("infra_construct")) {

                // Removing the prefix leaves the stage number: infra_construct3 gives stage 3.
                int selectedStage = Integer.parseInt(viewTag.replace("infra_construct",""));

                MoneyManager moneyManager = new MoneyManager(getApplication());
                moneyManager.buyInfrastructure(currentGameState, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, selectedStage, getApplicationContext());

                SoundManager.getInstance(getApplication()).playSound(R.raw.money_spent);


                // Redraws from the same GameState object passed to buyInfrastructure.
                InfrastructureUIBuilder.drawInfrastructureStatus(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, this, currentGameState, this);


                // update and draw the status bar
                StatusbarUpdater.drawStatusbar(this);

            } else if (viewTag.startsWith("infra_nomoney")) {
                // no action if the stage is not affordable

            }
        }
    }




    private void triggerWorkerFeedback(String _text) {

        LinearLayout workerBubble = (LinearLayout)findViewById(R.id.infra_plane_worker_bubble_container);
        // Cleared first so a repeated call replaces the bubble instead of adding a second one.
        workerBubble.removeAllViews();

        DelayedTypeWriter bubbleText= new DelayedTypeWriter(this);
        workerBubble.addView(bubbleText);

        bubbleText.setTextColor(Color.parseColor("#000000"));
        // At 40 ms per character, a 50-character hint takes about two seconds to finish typing.
        bubbleText.setCharacterDelay(40L);
        bubbleText.animateText(_text);
    }

    @Override
    protected void onPause() {
        GameStateHandler gameState = new GameStateHandler(getApplication());
        gameState.saveGameState(gameState.getCurrentGameState());
        super.onPause();
    }


}
