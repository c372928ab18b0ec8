/*
 * Runs the ship transport screen: four ship slots, each showing its vehicle, mission and level,
 * plus a worker figure that types out advice. Game state is read through a new GameStateHandler on
 * every draw, tick and click, and is saved in onPause. onResume posts the shared runnable one
 * second out, updateUI refreshes the four mission timers and posts it again, and onPause removes
 * the pending callbacks. Clicks reach onClick and are routed by the view's string tag prefix:
 * "btn" goes to mission handling, "vehicle" to BuyTransportsScreen, and "infra" to
 * InfrastructureShipScreen.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.timers.LogisticBossRunnableTimer;
import de.norlefen.android.logisticboss.timers.TimerizedAppCompatActivity;
import de.norlefen.android.logisticboss.uiutils.MissionTimerUpdater;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.uiutils.TransportStatusDrawer;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.SoundManager;
import de.norlefen.android.logisticboss.utils.WorkerAdviceTool;

/*
 *   Build the actual transport dialog with the available vehicles and their
 *   Running status as well as the infrastructure upgrade possibilities.
 *
 */
public class TransportShipScreen extends TimerizedAppCompatActivity implements View.OnClickListener {

    /**
     * Created lazily by getHandler and then reused, so the removeCallbacks in onPause targets the
     * same handler that onResume and updateUI post to.
     */
    Handler handler = null;
    /**
     * Must stay one instance, because removeCallbacks only cancels posts of this exact runnable
     * object.
     */
    LogisticBossRunnableTimer playbackRunnable = null;

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public LogisticBossRunnableTimer getRunnable() {
        if (playbackRunnable == null) {
            playbackRunnable = new LogisticBossRunnableTimer(this);
        }

        return playbackRunnable;
    }

    @Override
    protected void onResume() {
        // Redraws the slots when returning from other screens, where vehicles may have been bought
        // or missions started.
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));
        // Starts the one-second refresh cycle; onPause cancels it.
        getHandler().postDelayed(getRunnable(), 1000);

        super.onResume();
    }

    @Override
    protected void onRestart() {
        drawTransportStatus();

        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Computed in onStart; handleMissionBtnOnClick calls it again after a payout.
        updateWorkerSpeech();
        super.onStart();
    }

    public void updateWorkerSpeech(){
        // Lets the worker talk and give an advice depending on the current
        // Situation in the game (Which mission can be started etc.
        //
        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();
        // Advice sources are tried in a fixed priority: finished mission, missing vehicle,
        // startable mission, affordable infrastructure upgrade, then missing infrastructure. The
        // first non-null result wins.
        String advice = WorkerAdviceTool.workerAdviceMissionFinished(currentGameState, TransportationTypes.TRANSPORT_TYPE_SHIP,getApplicationContext());
        if (advice == null) {
            advice = WorkerAdviceTool.workerAdviceMissingTransport(currentGameState, TransportationTypes.TRANSPORT_TYPE_SHIP,getApplicationContext());
        }
        if (advice == null) {
            advice = WorkerAdviceTool.workerAdviceStartMission(currentGameState, TransportationTypes.TRANSPORT_TYPE_SHIP,getApplicationContext());
        }
        if (advice == null) {
            advice = WorkerAdviceTool.workerAdviceMissingInfrastructureCanAffordUpgrade(currentGameState, TransportationTypes.TRANSPORT_TYPE_SHIP,getApplicationContext());
        }
        if (advice == null) {
            advice = WorkerAdviceTool.workerAdviceMissingInfrastructureType(currentGameState, TransportationTypes.TRANSPORT_TYPE_SHIP,getApplicationContext());
        }

        // advice is still null when no source had anything to say, and that hides the worker.
        triggerWorkerFeedback(advice);

    }

    @Override
    protected void onPause() {
        // Stops the refresh cycle before the screen leaves the foreground, so no timer update is
        // scheduled while paused.
        getHandler().removeCallbacks(getRunnable());

        // save the current game state
        GameStateHandler handler = new GameStateHandler(getApplication());
        // Fetches the current in-memory state and writes it through the same handler, persisting
        // this session's changes.
        GameState gm = handler.getCurrentGameState();
        handler.saveGameState(gm);

        super.onPause();
    }

    @Override
    public void updateUI() {
        _updateMissionTimer();

        // Posts the next tick; the cycle keeps going until onPause removes the callbacks.
        getHandler().postDelayed(getRunnable(),1000);
    }



    /**
     * Slot indices 1 to 4 map to the views ship_transport_1 to ship_transport_4. A new slot needs
     * a view plus a call here and in drawTransportStatus.
     */
    private void _updateMissionTimer(){

        // Fetched fresh on each tick, so timers reflect missions started or collected since the
        // last tick.
        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();
        // Update the timer on the button display

        MissionTimerUpdater.updateMissionTimerUIStrings(
                findViewById(R.id.ship_transport_1),
                currentGameState.getTransport_ship_mission(1));

        MissionTimerUpdater.updateMissionTimerUIStrings(
                findViewById(R.id.ship_transport_2),
                currentGameState.getTransport_ship_mission(2));

        MissionTimerUpdater.updateMissionTimerUIStrings(
                findViewById(R.id.ship_transport_3),
                currentGameState.getTransport_ship_mission(3));

        MissionTimerUpdater.updateMissionTimerUIStrings(
                findViewById(R.id.ship_transport_4),
                currentGameState.getTransport_ship_mission(4));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the activity's content from the XML layout
        setContentView(R.layout.activity_transport_ship_screen);
        // Draws straight after inflating the layout; onResume draws again before the screen is
        // shown.
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);


        // *** loading the ad from Admob handler
        AdMobHandler adMob = AdMobHandler.getInstance(getApplicationContext());
        // Loads a banner ad into the adMob_transportShipScreen container.
        adMob.displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER,(LinearLayout) findViewById(R.id.adMob_transportShipScreen));

    }



    /**
     * Every slot gets its vehicle, mission, level, its 1-based index and the same current money
     * balance.
     */
    private void drawTransportStatus() {

        GameState gm = new GameStateHandler(getApplication()).getCurrentGameState();

        // Access the button 1
        _updateTransportationDisplay(findViewById(R.id.ship_transport_1),
                gm.getTransport_ship_vehicle(1),
                gm.getTransport_ship_mission(1),
                gm.getTransport_ship_level(1),
                1, gm.getMoney());

        _updateTransportationDisplay(findViewById(R.id.ship_transport_2),
                gm.getTransport_ship_vehicle(2),
                gm.getTransport_ship_mission(2),
                gm.getTransport_ship_level(2),
                2, gm.getMoney());

        _updateTransportationDisplay(findViewById(R.id.ship_transport_3),
                gm.getTransport_ship_vehicle(3),
                gm.getTransport_ship_mission(3),
                gm.getTransport_ship_level(3),
                3, gm.getMoney());

        _updateTransportationDisplay(findViewById(R.id.ship_transport_4),
                gm.getTransport_ship_vehicle(4),
                gm.getTransport_ship_mission(4),
                gm.getTransport_ship_level(4),
                4, gm.getMoney());
    }


    private void _updateTransportationDisplay(View parentTransportViewComponent,
                                              Vehicle transportSlot,
                                              Mission transportSlot_mission,
                                              int transportSlot_level,
                                              int btnIndex, double accountBalance) {
        // Passes this activity along, which implements View.OnClickListener, together with the
        // ship transport type.
        TransportStatusDrawer.updateTransportationDisplay(TransportationTypes.TRANSPORT_TYPE_SHIP,
                parentTransportViewComponent,
                transportSlot,
                transportSlot_mission,
                transportSlot_level,
                btnIndex,
                this,
                accountBalance);
    }


    /**
     * Finishes this activity after starting CompanyScreen, so back does not return here.
     */
    public void goBackManual(View V) {
        Intent i = new Intent(this, CompanyScreen.class);
        startActivity(i);
        finish();
    }

    public void goConstructInfraStructure(View V) {


        // Does not finish, unlike goBackManual, so back returns to this screen.
        Intent i = new Intent(this, InfrastructureShipScreen.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or null, otherwise the cast throws. For example, "btn3" selects
        // mission handling and "vehicle2" selects the vehicle purchase screen.
        String ident = (String) v.getTag();
        if (ident != null) {
            if (ident.startsWith("btn")) {
                handleMissionBtnOnClick(v);
            }
        }

        if (ident != null) {
            if (ident.startsWith("vehicle")) {
                handleVehicleBtnOnClick(v);
            }
        }

        if (ident != null) {
            if (ident.startsWith("infra")) {
                handleInfraBtnOnClick(v);
            }
        }
    }

    public void handleMissionBtnOnClick(View v) {
        GameState gm = new GameStateHandler(getApplication()).getCurrentGameState();

        String ident = (String) v.getTag();

        Intent i = new Intent(this, SelectMissionScreen.class);
        // Here the type is the String "ship", while handleVehicleBtnOnClick passes the int
        // constant. Each receiving screen must read the extra with the matching type.
        i.putExtra("transportationType", "ship");


        // Stays 0 when the tag is null or its suffix is not a number, and the range check then
        // ignores the click. For example, "btn2" gives 2.
        int y = 0;
        try {
            if (ident != null) {
                y = Integer.parseInt(ident.replace("btn", ""));
            }
        } catch (Exception e) {
        }
        // Only indices 1 to 5 proceed.
        if (y > 0 && y <= 5) {
            Mission m = gm.getTransport_ship_mission(y);

            // A completed mission is paid out and the slot redrawn on this screen. Otherwise the
            // player goes to SelectMissionScreen to pick a mission for this slot.
            if (MissionProvider.isMissionComplete(m)) {
                MoneyManager mm = new MoneyManager(getApplication());
                mm.completeMissionAndCollectMoney(gm, m, y, getApplicationContext());
                // play the money earned sound
                SoundManager.getInstance(getApplication()).playSound(R.raw.money_income);
                // The vehicle's own sound plays only if the slot has a vehicle and its sound
                // resource id is nonzero.
                Vehicle vehicle = gm.getVehicle(TransportationTypes.TRANSPORT_TYPE_SHIP, y);
                if (vehicle != null) {
                    if (vehicle.getSoundresId() != 0) {
                        SoundManager.getInstance(getApplication()).playSound(vehicle.getSoundresId());
                    }
                }
                // Redraws the slots, status bar and advice, since the money and the slot's mission
                // changed.
                drawTransportStatus();
                StatusbarUpdater.drawStatusbar(this);
                updateWorkerSpeech();
            } else {
                // Passed as a String, for example "3", while vehicleIndex in
                // handleVehicleBtnOnClick is an int.
                i.putExtra("missionIndex", "" + y);
                startActivity(i);
            }


        }

    }

    public void handleVehicleBtnOnClick(View v) {
        String ident = (String) v.getTag();
        // There is no null or format guard here, so a tag such as "vehicleX" throws
        // NumberFormatException.
        int y = Integer.parseInt(ident.replace("vehicle", ""));

        Intent i = new Intent(this, BuyTransportsScreen.class);
        i.putExtra("transportationType", TransportationTypes.TRANSPORT_TYPE_SHIP);
        i.putExtra("vehicleIndex", y);
        startActivity(i);

    }

    public void handleInfraBtnOnClick(View v) {
        // null is enough, because goConstructInfraStructure does not use its View argument.
        goConstructInfraStructure(null);
    }

    /**
     * This method gives feedback to the user by displaying the worker assistant
     * that types out the feedback to the user.
     *
     * @param content the message to type out; null or empty hides the worker
     */
    private void triggerWorkerFeedback(final String content) {
        LinearLayout bubbleContainer = (LinearLayout) findViewById(R.id.transport_ship_worker_bubble_container);

        LinearLayout workerGfx = (LinearLayout) findViewById(R.id.transport_ship_worker_gfx);
        if (content != null && !"".equals(content)) {
            workerGfx.setVisibility(View.VISIBLE);

            // Clears the previous typewriter view so repeated advice replaces the bubble instead
            // of stacking new ones.
            bubbleContainer.removeAllViews();
            DelayedTypeWriter newTextView = new DelayedTypeWriter(this);
            bubbleContainer.addView(newTextView);
            newTextView.setTextColor(Color.parseColor("#000000"));
            // 40 ms per character, so a 50-character advice takes about 2 seconds to type out.
            newTextView.setCharacterDelay(40);
            newTextView.animateText(content);
        } else {

            // INVISIBLE keeps the worker's layout space, so the surrounding views do not shift.
            workerGfx.setVisibility(View.INVISIBLE);

        }
    }
}
