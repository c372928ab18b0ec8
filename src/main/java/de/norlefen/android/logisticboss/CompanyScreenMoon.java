/*
 * Mirrors the Earth hub for the moon. It sets the road, rail, air and helium mine icons from the
 * saved game state and shows a banner ad. It keeps the icons current with the same one-second
 * handler loop, which starts in onResume and is cancelled in onPause before the state is saved.
 * All three transport taps open one shared TransportMoonCommonScreen and pass the chosen transport
 * in the selectedTransportationType extra, while backToEarth finishes this activity.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.timers.LogisticBossRunnableTimer;
import de.norlefen.android.logisticboss.timers.TimerizedAppCompatActivity;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.MissionProvider;

/**
 * CompanyScreenMoon is the company overview on the moon: it links to the moon
 * transport screens, the moon mine and the common screens.
 */
public class CompanyScreenMoon extends TimerizedAppCompatActivity {

    /**
     * Lazily created by getHandler, so the post in onResume and the removal in onPause use the
     * same handler.
     */
    Handler handler = null;
    /**
     * Must be the instance that was posted for removeCallbacks in onPause to cancel it.
     */
    LogisticBossRunnableTimer playbackRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_screen_moon);

        // Drawn after setContentView so the status bar views exist.
        StatusbarUpdater.drawStatusbar(this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // Draws the icons once at creation; onResume draws them again right after.
        updateIconNotifiactions();

        // Loads a banner ad into this layout's own ad container, which must be a LinearLayout for
        // the cast.
        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000002", AdSize.BANNER, (LinearLayout)this.findViewById(R.id.adMob_companyScreen_moon));
    }

    /**
     * Applies the Earth hub's three-state rule to the moon transports. If any mission of stages 1
     * to 4 is complete the icon is collectable, otherwise a stage 1 level above zero gives the
     * normal icon, and otherwise the icon is inactive. The helium mine shows collectable if any of
     * its three missions is complete or any of its three production missions is ready.
     */
    private void updateIconNotifiactions() {

        // Fetched fresh on each call, so every timer refresh sees the current state.
        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

        // show a notifiaction at the road icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 2)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 3)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            // Checked first, so a complete moon road mission wins over the level-based icons
            // below.
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road_collectable));
        } else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_ROAD, 1) > 0)
        {
            // Reached only when none of the four moon road missions is complete; only the stage 1
            // level is checked.
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road));
        } else {
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road_inactive));
        }

        // show a notifiaction at the rail icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 2)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 3)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            // Same three-state rule for moon rail, driven by its own missions and stage 1 level.
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail_collectable));
        } else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_RAIL, 1) > 0)
        {
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail));
        } else {
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail_inactive));
        }

        // show a notifiaction at the air icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 2)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 3)) ||
                MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView airImageView = findViewById(R.id.transportationAirIcon);
            // The air slot uses the shuttle drawables rather than the airplane ones used on Earth.
            airImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_shuttle_collectable));
        } else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_MOON_AIR, 1) > 0)
        {
            ImageView airImageView = findViewById(R.id.transportationAirIcon);
            airImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_shuttle));
        } else {
            ImageView airImageView = findViewById(R.id.transportationAirIcon);
            airImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_shuttle_inactive));
        }

        // handle mining:
        // - none of the 3 extended infrasructure-missions are completed
        //          AND
        // - none of the 3 production missions are ready to collect
        if ((!MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3)) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 1) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 2) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, 3) ))
        {
            ((ImageView)findViewById(R.id.transportationMoonMineIcon)).setImageResource(R.drawable.icon_moonhelium);
        } else {
            ((ImageView)findViewById(R.id.transportationMoonMineIcon)).setImageResource(R.drawable.icon_moonhelium_collectable);
        }
    }

    @Override
    protected void onResume() {

        // Refreshes the status bar and icons when returning from a moon screen.
        StatusbarUpdater.drawStatusbar(this);
        updateIconNotifiactions();


        // Schedules the first refresh tick one second after resume; onPause removes it.
        this.getHandler().postDelayed(this.getRunnable(), 1000L);
        super.onResume();
    }


    /**
     * All three moon transports share one screen; this extra value is the only difference between
     * the three calls.
     */
    public void gotoTransportRoadMoonScreen(View view) {
        Intent myIntent = new Intent(this, TransportMoonCommonScreen.class);
        // moonroad selects the road variant; the rail and air methods pass moonrail and moonair.
        myIntent.putExtra("selectedTransportationType", "moonroad");
        startActivity(myIntent);
    }

    public void gotoTransportRailMoonScreen(View view) {
        Intent myIntent = new Intent(this, TransportMoonCommonScreen.class);
        myIntent.putExtra("selectedTransportationType", "moonrail");
        startActivity(myIntent);
    }

    /**
     * The helium mine has its own activity and needs no extra.
     */
    public void gotoProductionMoonMine(View view) {
        Intent myIntent = new Intent(this, ProductionMoonmine.class);
        startActivity(myIntent);
    }

    public void gotoTransportAirMoonScreen(View view) {
        Intent myIntent = new Intent(this, TransportMoonCommonScreen.class);
        myIntent.putExtra("selectedTransportationType", "moonair");
        startActivity(myIntent);
    }

    /**
     * The research, pay and settings screens are the same ones the Earth hub opens.
     */
    public void gotoResearchScreen(View view) {
        Intent myIntent = new Intent(this, ResearchScreen.class);
        startActivity(myIntent);
    }

    public void gotoPayScreen(View view) {
        Intent myIntent = new Intent(this, PayScreen.class);
        startActivity(myIntent);
    }

    public void gotoSettingsScreen(View view) {
        Intent myIntent = new Intent(this, SettingsActivity.class);
        startActivity(myIntent);
    }

    /**
     * Closes this activity instead of starting a new one, so the activity beneath it in the back
     * stack, such as the Earth hub that opened it, comes back.
     */
    public void backToEarth(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        // Cancels the refresh before saving; this depends on the cached runnable being the posted
        // one.
        this.getHandler().removeCallbacks(this.getRunnable());
        GameStateHandler gameState = new GameStateHandler(getApplication());
        // Saves the current state on every pause, including when a moon screen opens on top.
        gameState.saveGameState(gameState.getCurrentGameState());
        super.onPause();
    }

    @Override
    public void updateUI() {
        // Redraws only the icons, not the status bar, on each tick.
        updateIconNotifiactions();
        // Reposting keeps the one-second refresh going for as long as each tick ends in updateUI.
        getHandler().postDelayed(getRunnable(), 1000);
    }

    public Handler getHandler() {
        if (this.handler == null) {
            // Binds to the looper of the thread that first calls this, the main thread from the
            // lifecycle methods.
            this.handler = new Handler();
        }
        return this.handler;
    }
    public LogisticBossRunnableTimer getRunnable() {

        if (this.playbackRunnable == null) {
            this.playbackRunnable = new LogisticBossRunnableTimer(this);
        }

        return this.playbackRunnable;
    }

}
