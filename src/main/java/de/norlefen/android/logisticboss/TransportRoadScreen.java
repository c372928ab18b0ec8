/*
 * Shows the four road transport slots and a worker advice bubble, and handles taps for collecting
 * finished missions or opening the mission, vehicle and infrastructure screens. Every handler
 * reads the current GameState through a new GameStateHandler, and drawTransportStatus hands each
 * slot's data to TransportStatusDrawer with the road type. While resumed, a single lazily built
 * Handler and timer runnable repost each other through updateUI about once a second. onPause
 * cancels the cycle and saves the game, and onClick routes taps by the tapped view's tag prefix.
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

public class TransportRoadScreen extends TimerizedAppCompatActivity implements View.OnClickListener {
    /**
     * Created on first use; the no-argument Handler attaches to the calling thread's Looper, the
     * main thread when reached from lifecycle methods.
     */
    Handler handler = null;

    public Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        return this.handler;
    }

    LogisticBossRunnableTimer playbackRunnable = null;

    /**
     * Kept as a single instance because removeCallbacks in onPause matches the exact Runnable
     * object that was posted.
     */
    public LogisticBossRunnableTimer getRunnable() {
        if (this.playbackRunnable == null) {
            this.playbackRunnable = new LogisticBossRunnableTimer(this);
        }
        return this.playbackRunnable;
    }

    @Override
    protected void onResume() {
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));
        // Begins the refresh cycle, which updateUI then keeps alive by posting the same runnable
        // again.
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
        updateWorkerSpeech();
        super.onStart();
    }

    /**
     * Checks advice in priority order: finished mission, missing vehicle, mission to start,
     * affordable infrastructure upgrade. The first non-null message is shown; if all four are null
     * the worker is hidden.
     */
    public void updateWorkerSpeech() {
        GameState game = (new GameStateHandler(this.getApplication())).getCurrentGameState();
        String message = WorkerAdviceTool.workerAdviceMissionFinished(game, TransportationTypes.TRANSPORT_TYPE_ROAD, this.getApplicationContext());
        if (message == null) {
            message = WorkerAdviceTool.workerAdviceMissingTransport(game, TransportationTypes.TRANSPORT_TYPE_ROAD, this.getApplicationContext());
        }
        if (message == null) {
            message = WorkerAdviceTool.workerAdviceStartMission(game, TransportationTypes.TRANSPORT_TYPE_ROAD, this.getApplicationContext());
        }
        if (message == null) {
            message = WorkerAdviceTool.workerAdviceMissingInfrastructureCanAffordUpgrade(game, TransportationTypes.TRANSPORT_TYPE_ROAD, this.getApplicationContext());
        }
        
        triggerWorkerFeedback(message);      
    }

    @Override
    protected void onPause() {
        // Remove the pending tick first so no refresh runs after the screen is paused, then write
        // the state out.
        getHandler().removeCallbacks(getRunnable());
        GameStateHandler gameStateHandler = new GameStateHandler(this.getApplication());
        GameState game = gameStateHandler.getCurrentGameState();
        gameStateHandler.saveGameState(game);
        super.onPause();
    }

    @Override
    public void updateUI() {
        GameState game = (new GameStateHandler(this.getApplication())).getCurrentGameState();
        // Refreshes only each slot's mission timer text; vehicles, levels and buttons are redrawn
        // by drawTransportStatus.
        MissionTimerUpdater.updateMissionTimerUIStrings(this.findViewById(R.id.road_transport_1),
                game.getTransport_road_mission(1));
        MissionTimerUpdater.updateMissionTimerUIStrings(this.findViewById(R.id.road_transport_2),
                game.getTransport_road_mission(2));
        MissionTimerUpdater.updateMissionTimerUIStrings(this.findViewById(R.id.road_transport_3),
                game.getTransport_road_mission(3));
        MissionTimerUpdater.updateMissionTimerUIStrings(this.findViewById(R.id.road_transport_4),
                game.getTransport_road_mission(4));

        // Queues the next tick 1000 ms ahead; only onPause breaks this loop.
        getHandler().postDelayed(getRunnable(), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_road_screen);

        drawTransportStatus();

        StatusbarUpdater.drawStatusbar(this);

        // Admob
        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000002", AdSize.BANNER, (LinearLayout) findViewById(R.id.adMob_transportRoadScreen));
    }

    private void drawTransportStatus() {
        GameState game = (new GameStateHandler(this.getApplication())).getCurrentGameState();
        // Slot numbers 1 to 4 line up with the view ids road_transport_1 to road_transport_4 and
        // the indices parsed from tap tags.
        this._updateTransportationDisplay(this.findViewById(R.id.road_transport_1), game.getTransport_road_vehicle(1), game.getTransport_road_mission(1), game.getTransport_road_level(1), 1, game.getMoney());
        this._updateTransportationDisplay(this.findViewById(R.id.road_transport_2), game.getTransport_road_vehicle(2), game.getTransport_road_mission(2), game.getTransport_road_level(2), 2, game.getMoney());
        this._updateTransportationDisplay(this.findViewById(R.id.road_transport_3), game.getTransport_road_vehicle(3), game.getTransport_road_mission(3), game.getTransport_road_level(3), 3, game.getMoney());
        this._updateTransportationDisplay(this.findViewById(R.id.road_transport_4), game.getTransport_road_vehicle(4), game.getTransport_road_mission(4), game.getTransport_road_level(4), 4, game.getMoney());
    }

    private void _updateTransportationDisplay(View parentTransportViewComponent, Vehicle vehicle, Mission mission, int transportSlotLevel, int btnIndex, double accountBalance) {
        // Pins the transport type to road for the shared drawer and also hands over this activity.
        TransportStatusDrawer.updateTransportationDisplay(TransportationTypes.TRANSPORT_TYPE_ROAD, parentTransportViewComponent, vehicle, mission, transportSlotLevel, btnIndex, this, accountBalance);
    }

    /**
     * Finishes this activity after opening CompanyScreen, so it leaves the back stack, whereas the
     * infrastructure screen is opened on top of it.
     */
    public void goBackManual(View view) {
        Intent intentCompanyScreen = new Intent(this, CompanyScreen.class);
        startActivity(intentCompanyScreen);
        finish();
    }

    /**
     * Its View argument is unused, so handleInfraBtnOnClick may call it with null.
     */
    public void goConstructInfraStructure(View view) {
        Intent intentInfrastructureScreen = new Intent(this, InfrastructureRoadScreen.class);
        startActivity(intentInfrastructureScreen);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by prefix: "btn" for missions, "vehicle" for vehicles, "infra" for
        // infrastructure; null tags are ignored, and a non-String tag fails this cast.
        String tag = (String) view.getTag();
        if (null != tag && tag.startsWith("btn")) {
            this.handleMissionBtnOnClick(view);
        }

        if (null != tag && tag.startsWith("vehicle")) {
            this.handleVehicleBtnOnClick(view);
        }

        if (null != tag && tag.startsWith("infra")) {
            this.handleInfraBtnOnClick(view);
        }
    }

    public void handleMissionBtnOnClick(View view) {
        GameState game = (new GameStateHandler(this.getApplication())).getCurrentGameState();
        String clickEvt = (String) view.getTag();
        Intent intentSelectMissionScreen = new Intent(this, SelectMissionScreen.class);

        intentSelectMissionScreen.putExtra("transportationType", "road");
        int clickedIndex = 0;

        try {
            if (null != clickEvt) {
                // Every "btn" is stripped, e.g. "btn2" becomes 2; an unparsable rest leaves the
                // index at 0.
                clickedIndex = Integer.parseInt(clickEvt.replace("btn", ""));
            }
        } catch (Exception ex) {
            clickedIndex = 0;
        }

        // Only 1 to 5 pass; a failed parse or an out-of-range index ends the tap silently.
        if (clickedIndex > 0 && clickedIndex <= 5) {
            Mission mission = game.getTransport_road_mission(clickedIndex);
            if (MissionProvider.isMissionComplete(mission)) {
                // Update account balance
                MoneyManager moneyMan = new MoneyManager(this.getApplication());
                // Pays out first so the redraw, status bar and advice that follow reflect the
                // collection.
                moneyMan.completeMissionAndCollectMoney(game, mission, clickedIndex, getApplicationContext());
                SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_income);
                Vehicle veh = game.getVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, clickedIndex);
                // Skipped when no vehicle is in the slot or its sound id is 0, leaving just the
                // income sound.
                if (veh != null && veh.getSoundresId() != 0) {
                    SoundManager.getInstance(this.getApplication()).playSound(veh.getSoundresId());
                }
                
                // Redraw status
                this.drawTransportStatus();
                StatusbarUpdater.drawStatusbar(this);
                this.updateWorkerSpeech();
            } else {
                // Passed as a String, e.g. "2", along with the literal "road"; SelectMissionScreen
                // has to read them as Strings.
                intentSelectMissionScreen.putExtra("missionIndex", ("" + clickedIndex));
                startActivity(intentSelectMissionScreen);
            }
        }
    }

    public void handleVehicleBtnOnClick(View view) {
        String clickEvt = (String) view.getTag();

        String clickedIndexStr = clickEvt.replace("vehicle", "");
        // A tag like "vehicle4" yields 4; nothing catches a NumberFormatException if the rest is
        // not a number.
        int clickedIndex = Integer.parseInt(clickedIndexStr);

        Intent intentBuyTransportsScreen = new Intent(this, BuyTransportsScreen.class);

        intentBuyTransportsScreen.putExtra("transportationType", TransportationTypes.TRANSPORT_TYPE_ROAD);
        // Sent as an int here, while missionIndex is a String, so the two receiving screens read
        // different extra types.
        intentBuyTransportsScreen.putExtra("vehicleIndex", clickedIndex);
        startActivity(intentBuyTransportsScreen);
    }

    public void handleInfraBtnOnClick(View view) {
        this.goConstructInfraStructure(null);
    }
    
    private void triggerWorkerFeedback(String message)
    {
        LinearLayout bubbleContainer = (LinearLayout) this.findViewById(R.id.transport_road_worker_bubble_container);
        LinearLayout workerContainer = (LinearLayout) this.findViewById(R.id.transport_road_worker_gfx);
        // Both null and empty messages hide the worker; INVISIBLE still reserves its space, so the
        // layout stays put.
        if(null == message || "".equals(message))
        {
            // Hide it all
            workerContainer.setVisibility(View.INVISIBLE);
        }
        else
        {
            workerContainer.setVisibility(View.VISIBLE);
            // Clears the old typewriter so the new message replaces it rather than adding a second
            // bubble, since advice is refreshed after each collection too.
            bubbleContainer.removeAllViews();
            DelayedTypeWriter typeWriter = new DelayedTypeWriter(this);
            bubbleContainer.addView(typeWriter);
            typeWriter.setTextColor(Color.parseColor("#000000"));
            typeWriter.setCharacterDelay(40L);
            typeWriter.animateText(message);            
        }
    }
}
