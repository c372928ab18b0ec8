/*
 * Shows the four airplane transport slots of the current game state, keeps their remaining mission
 * times ticking once a second while the screen is in the foreground, and turns taps on slot views
 * into actions. Each lifecycle step and click handler reads the game state afresh through
 * GameStateHandler, redraws slots through TransportStatusDrawer and the status bar through
 * StatusbarUpdater, and onPause saves the state back. Taps are routed by the String tag of the
 * tapped view: mission buttons either cash in a completed mission or open mission selection,
 * vehicle buttons open the purchase screen, and infrastructure buttons open construction. A worker
 * bubble types out the most pressing airplane advice, if there is any.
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

public class TransportAirplaneScreen extends TimerizedAppCompatActivity implements View.OnClickListener {

    // used to refresh UI
    Handler handler                     = null;
    /**
     * Built once in getRunnable, because the same instance is posted in onResume and updateUI and
     * removed in onPause, and removeCallbacks only cancels posts of that exact Runnable object.
     */
    LogisticBossRunnableTimer playbackRunnable      = null;

    /**
     * Created on first use from a lifecycle callback, so the no-argument Handler binds to the main
     * thread's Looper and the posted refresh runs on the UI thread, where views may be touched.
     * Reusing this one instance is what lets onPause cancel what onResume and updateUI posted.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * The timer is handed this activity, and every post and the removal refer to this single
     * object.
     */
    public LogisticBossRunnableTimer getRunnable() {
        if (playbackRunnable == null) {
            playbackRunnable = new LogisticBossRunnableTimer(this);
        }
        return playbackRunnable;
    }

    /**
     * Runs after onStart on first show and on every return from another screen, so the slots and
     * status bar pick up changes made elsewhere, such as a picked mission or a bought vehicle. The
     * first refresh tick is posted one second ahead; later ticks are posted by updateUI itself.
     */
    @Override
    protected void onResume() {
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // add ui update timer to update remaining mission times
        getHandler().postDelayed(getRunnable(), 1000L);
        super.onResume();
    }

    /**
     * Called only when coming back from the stopped state, before onStart and onResume; onResume
     * then redraws the slots as well.
     */
    @Override
    protected void onRestart() {
        drawTransportStatus();
        super.onRestart();
    }

    /**
     * Runs before onResume each time the screen becomes visible, so the advice is worked out again
     * after returning from mission selection, purchase or construction.
     */
    @Override
    protected void onStart () {
        updateWorkerSpeech();
        super.onStart();
    }

    /**
     * Asks WorkerAdviceTool for five kinds of airplane advice in priority order. Each check runs
     * only while no text has been found, so the first non-null result wins: if a finished mission
     * yields a message, missing transports and infrastructure are not checked at all. If every
     * check returns null, triggerWorkerFeedback hides the worker.
     */
    public void updateWorkerSpeech() {
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        String workerAdviceText = null;

        // check all conditions that changes could trigger some worker advice
        // the order is important: most important advices first

        // OK: mission finished
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissionFinished(gs, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, getApplicationContext()); }

        // OK: mission transport missing
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissingTransport(gs, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, getApplicationContext()); }

        // OK: not started air transportation at all
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceStartMission(gs, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, getApplicationContext()); }

        // OK: missing infrastructure -> can construct
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissingInfrastructureCanAffordUpgrade(gs, TransportationTypes.TRANSPORT_TYPE_AIRPLANE , getApplicationContext()); }

        // OK: missing infrastructure -> can't construct
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissingInfrastructureType(gs, TransportationTypes.TRANSPORT_TYPE_AIRPLANE, getApplicationContext()); }

        // visualise worker message
        triggerWorkerFeedback(workerAdviceText);

    }

    /**
     * Cancels the pending refresh first, so no tick runs while the screen is in the background,
     * then saves the current game state so progress is kept after the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        // remove triggered timer
        getHandler().removeCallbacks(getRunnable());
        // save current progress
        GameStateHandler gsh = new GameStateHandler(getApplication());
        gsh.saveGameState(gsh.getCurrentGameState());
        super.onPause();
    }

    /**
     * Refresh the remaining mission times.
     */
    @Override
    public void updateUI() {
        // get current game state!
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        // Only the timer texts of slots 1 to 4 change here; full slot redraws happen in
        // drawTransportStatus. Re-posting at the end makes the refresh repeat every second until
        // onPause removes the callback.
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.airplane_transport_1), gs.getTransport_airplane_mission(1));
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.airplane_transport_2), gs.getTransport_airplane_mission(2));
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.airplane_transport_3), gs.getTransport_airplane_mission(3));
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.airplane_transport_4), gs.getTransport_airplane_mission(4));
        // update timer for next run
        getHandler().postDelayed(getRunnable(), 1000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before drawTransportStatus and the ad lookup, since both find
        // their views by id in it.
        setContentView(R.layout.activity_transport_airplane_screen);
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);

        // display ad
        AdMobHandler.getInstance(getApplicationContext()).displayAd(
                "ca-app-pub-0000000000000000/0000000001", AdSize.BANNER, (LinearLayout)findViewById(R.id.adMob_transportAirplaneScreen));
    }

    /**
     * Reads the game state once and draws slots 1 to 4 from it, each with the vehicle, mission and
     * level stored for that index; all four get the same money value.
     */
    private void drawTransportStatus(){
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        _updateTransportationDisplay(
                findViewById(R.id.airplane_transport_1), gs.getTransport_airplane_vehicle(1), gs.getTransport_airplane_mission(1), gs.getTransport_airplane_level(1), 1, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.airplane_transport_2), gs.getTransport_airplane_vehicle(2), gs.getTransport_airplane_mission(2), gs.getTransport_airplane_level(2), 2, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.airplane_transport_3), gs.getTransport_airplane_vehicle(3), gs.getTransport_airplane_mission(3), gs.getTransport_airplane_level(3), 3, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.airplane_transport_4), gs.getTransport_airplane_vehicle(4), gs.getTransport_airplane_mission(4), gs.getTransport_airplane_level(4), 4, gs.getMoney());
    }

    /**
     * The transport type is fixed to airplane here, so drawTransportStatus only supplies the data
     * of each slot.
     */
    private void _updateTransportationDisplay(View parentTransportViewComponent, Vehicle currentVehicle, Mission currentTransportMission, int transport_level, int transportIndex, double playerMoney) {

        TransportStatusDrawer.updateTransportationDisplay(TransportationTypes.TRANSPORT_TYPE_AIRPLANE,
                parentTransportViewComponent, currentVehicle, currentTransportMission, transport_level, transportIndex,  this, playerMoney);

    }

    /**
     * Opens the company screen explicitly and finishes this one, so this screen is not left on the
     * back stack.
     */
    public void goBackManual(View view) {
        startActivity(new Intent(this, CompanyScreen.class));
        finish();
    }

    /**
     * This screen stays on the back stack, so returning from construction passes through
     * onRestart, onStart and onResume. The view argument is not read, which is why
     * handleInfraBtnOnClick can pass null.
     */
    public void goConstructInfraStructure(View view){
        startActivity(new Intent(this, InfrastructureAirplaneScreen.class));
    }

    @Override
    public void onClick(View view) {
        // Every tag this screen reacts to is a String, and views without a tag are ignored. No tag
        // can start with two of the three prefixes, so at most one handler runs.
        String idString = (String)view.getTag();

        if (idString != null && idString.startsWith("btn")) {
            handleMissionBtnOnClick(view);
        }
        if (idString != null && idString.startsWith("vehicle")) {
            handleVehicleBtnOnClick(view);
        }
        if (idString != null && idString.startsWith("infra")){
            handleInfraBtnOnClick(view);
        }


    }

    /**
     * The tag is "btn" followed by the slot number; replace strips every "btn", so "btn3" gives 3,
     * while a tag whose rest is not an integer falls back to 0 and the tap does nothing.
     */
    public void handleMissionBtnOnClick(View view) {
        // get current game state
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        // execute action based on button pressed
        String idString = (String)view.getTag();

        Intent intent = new Intent(this, SelectMissionScreen.class);
        intent.putExtra("transportationType", "airplane");

        // handle button for each transport/mission
        int transportNumber = 0;
        if(idString !=null) {
            try {
                transportNumber = Integer.parseInt(idString.replace("btn", ""));
            } catch (Exception ex) {
                transportNumber = 0;
            }
        }
        // Only numbers 1 to 5 reach the game state; the 0 from a failed parse is dropped here.
        if (transportNumber > 0 && transportNumber <= 5 ) {
            Mission currentTransportMission = gs.getTransport_airplane_mission(transportNumber);

            // A completed mission is cashed in right away instead of opening mission selection.
            if( MissionProvider.isMissionComplete(currentTransportMission)){
                //  mission complete -> collect money!
                new MoneyManager(this.getApplication()).completeMissionAndCollectMoney(gs, currentTransportMission, transportNumber, this.getApplicationContext());
                // play sound for income
                SoundManager.getInstance(getApplication()).playSound(R.raw.money_income);

                // play the vehicle's own sound, if it has one
                Vehicle currentVehicle = gs.getVehicle(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, transportNumber);
                if (currentVehicle != null && currentVehicle.getSoundresId() != 0) {
                    SoundManager.getInstance(getApplication()).playSound(currentVehicle.getSoundresId());
                }

                // we need to refresh the screen too
                drawTransportStatus();
                // Money has changed, so the slots and status bar are redrawn before the advice is
                // worked out again.
                StatusbarUpdater.drawStatusbar(this);

                // money transfer could trigger next worker speech -> update it
                updateWorkerSpeech();
            }else {
                // if not open mission selection screen to pick a new mission
                intent.putExtra("missionIndex", ""+transportNumber);
                // The slot number goes along as a String, e.g. "3", with the type as the name
                // "airplane" rather than the numeric constant.
                startActivity(intent);
            }
        }
    }

    public void handleVehicleBtnOnClick(View view){

        String idString = (String)view.getTag();
        // A tag such as "vehicle2" gives index 2; the tag must be "vehicle" followed by an
        // integer, otherwise parseInt throws NumberFormatException.
        int vehicleNumber = Integer.parseInt(idString.replace("vehicle", ""));

        Intent intent = new Intent(this, BuyTransportsScreen.class);
        // BuyTransportsScreen receives the numeric type constant and an int index, unlike the
        // String extras sent to SelectMissionScreen.
        intent.putExtra("transportationType", TransportationTypes.TRANSPORT_TYPE_AIRPLANE);
        intent.putExtra("vehicleIndex", vehicleNumber);
        startActivity(intent);
    }

    /**
     * Any tag starting with "infra" leads to the same construction screen; the tapped view is not
     * used.
     */
    public void handleInfraBtnOnClick(View view){
        goConstructInfraStructure(null);
    }


    /**
     * Types a message out in the worker bubble, or hides the worker when there is nothing to say.
     */
    private void triggerWorkerFeedback(final String workerMessage) {

        LinearLayout insideWorkerFeedback = (LinearLayout) findViewById(R.id.transport_airplane_worker_bubble_container);
        LinearLayout workerFeedback = (LinearLayout) findViewById(R.id.transport_airplane_worker_gfx);

        // refresh content
        if(workerMessage==null || "".equals(workerMessage)){
            // INVISIBLE rather than GONE keeps the worker's space in the layout, so the rest of
            // the screen does not shift when advice comes and goes.
            workerFeedback.setVisibility(View.INVISIBLE); // make sure it is hidden
        }else {
            workerFeedback.setVisibility(View.VISIBLE); // make sure it is visible
            // Clearing first keeps a single typewriter in the bubble; without it each call from
            // onStart or after a collection would stack another message.
            insideWorkerFeedback.removeAllViews();
            DelayedTypeWriter mDelayedTypeWriter = new DelayedTypeWriter(this);
            insideWorkerFeedback.addView(mDelayedTypeWriter);
            // With 40 ms per character, a 50-character advice takes about 2000 ms to type out.
            mDelayedTypeWriter.setTextColor(Color.parseColor("#000000"));
            // delay between typed characters in ms
            mDelayedTypeWriter.setCharacterDelay(40L);
            mDelayedTypeWriter.animateText(workerMessage);
        }
    }

}
