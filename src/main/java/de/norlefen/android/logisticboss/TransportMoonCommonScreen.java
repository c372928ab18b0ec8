/*
 * Shows the four slots of one moon transport kind (road, rail or air), which onCreate picks from
 * the intent extra selectedTransportationType, and keeps their remaining mission times ticking
 * once a second while the screen is in the foreground. The choice is kept in
 * selectedTransportationType. Every game-state lookup, drawing call and outgoing intent derives
 * from it, either through getTransportationType for the numeric type or through
 * getMissionTransportationType for the name. onCreate must resolve the choice before onStart and
 * onResume run, because the worker advice and the redraws read it. Taps are routed by the String
 * tag of the tapped view, each handler reads the game state afresh through GameStateHandler, and
 * onPause saves the state back.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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

public class TransportMoonCommonScreen extends TimerizedAppCompatActivity implements View.OnClickListener {
    /**
     * Holds "moonroad", "moonrail" or "moonair". The initial value is overwritten in onCreate,
     * which also maps a missing or unknown extra to "moonroad".
     */
    String selectedTransportationType       = "moonroad";

    // used to refresh UI
    Handler handler                         = null;
    /**
     * Posted in onResume and updateUI and removed in onPause; removal only works for the same
     * instance, so getRunnable builds it once.
     */
    LogisticBossRunnableTimer playbackRunnable      = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_moon_common_screen);


        // Check the intent and save the transportation type for later usage
        String requestedTransportationType = null;
        // The intent or its extras bundle may be absent; the requested type then stays null and
        // falls through to road below.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            requestedTransportationType = this.getIntent().getExtras().getString("selectedTransportationType");
        }
        // Only the two exact names select rail or air. Anything else, including null or a
        // different case such as "MoonRail", means road, because equals is case-sensitive.
        if ("moonrail".equals(requestedTransportationType)) { selectedTransportationType = "moonrail"; }
        else if ("moonair".equals(requestedTransportationType)) { selectedTransportationType = "moonair"; }
        else { selectedTransportationType = "moonroad"; }

        ImageView infraBtn = (ImageView)findViewById(R.id.goToInfraContructionTopBtn);
        // A tag such as "infraType_moonrail" starts with "infra", so onClick sends taps on this
        // button to handleInfraBtnOnClick; the suffix is not read in this class.
        infraBtn.setTag("infraType_"+selectedTransportationType);

        // Drawn only after the type is resolved, since drawTransportStatus looks up the slots
        // through getTransportationType.
        drawTransportStatus();
        StatusbarUpdater.drawStatusbar(this);

        // display ad
        AdMobHandler.getInstance(getApplicationContext()).displayAd(
                "ca-app-pub-0000000000000000/0000000002", AdSize.BANNER, (LinearLayout)findViewById(R.id.adMob_transportMoonCommonScreen));
    }


    /**
     * Created on first use from a lifecycle callback, so the no-argument Handler binds to the main
     * thread's Looper and the refresh runs where views may be touched. Reusing this one instance
     * is what lets onPause cancel what onResume and updateUI posted.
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
     * Runs after onStart on first show and on every return, so the slots and status bar pick up
     * purchases or new missions made on other screens. Only the first tick is posted here;
     * updateUI posts the rest.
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
     * Called only when coming back from the stopped state, before onStart and onResume, and
     * onResume redraws the slots as well.
     */
    @Override
    protected void onRestart() {
        drawTransportStatus();
        super.onRestart();
    }

    /**
     * Runs before onResume each time the screen becomes visible, so the advice reflects whatever
     * changed on the screens opened from here.
     */
    @Override
    protected void onStart () {
        updateWorkerSpeech();
        super.onStart();
    }

    /**
     * Checks four kinds of advice for the selected moon kind in priority order. A check runs only
     * while no text has been found, so the first non-null result wins: for example, a finished
     * mission suppresses any start-mission hint. If all four return null, the worker is hidden.
     */
    public void updateWorkerSpeech() {
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        String workerAdviceText             = null;

        int transportId = getTransportationType();

        // check all conditions that changes could trigger some worker advice
        // the order is important: most important advices first

        // OK: mission finished
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissionFinished(gs, transportId, getApplicationContext()); }

        // OK: mission transport missing
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissingTransport(gs, transportId, getApplicationContext()); }

        // OK: not started any moon transportation yet
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceStartMission(gs, transportId, getApplicationContext()); }

        // OK: missing infrastructure -> can construct
        if (workerAdviceText == null) { workerAdviceText = WorkerAdviceTool.workerAdviceMissingInfrastructureCanAffordUpgrade(gs, transportId, getApplicationContext()); }

        // visualise worker message
        triggerWorkerFeedback(workerAdviceText);

    }

    /**
     * Cancels the pending tick before saving, so no refresh runs on a paused screen, and saves the
     * game state so progress is kept after the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        // remove triggered timer
        getHandler().removeCallbacks(getRunnable());
        // save current progress
        GameStateHandler gsh = new GameStateHandler(this.getApplication());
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
        // Missions are looked up by numeric type and slot, so the same four slot views show road,
        // rail or air missions depending on the selection.
        int transportId = getTransportationType();
        Mission currentTransportMission1 = gs.getMission(transportId, 1);
        Mission currentTransportMission2 = gs.getMission(transportId, 2);
        Mission currentTransportMission3 = gs.getMission(transportId, 3);
        Mission currentTransportMission4 = gs.getMission(transportId, 4);

        // Only the timer texts are refreshed on each tick. The post at the end keeps the
        // one-second loop going until onPause removes it.
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.moon_transport_1), currentTransportMission1);
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.moon_transport_2), currentTransportMission2);
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.moon_transport_3), currentTransportMission3);
        MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.moon_transport_4), currentTransportMission4);

        // update timer for next run
        getHandler().postDelayed(getRunnable(), 1000L);
    }

    /**
     * Reads the game state once and draws slots 1 to 4 with the vehicle, mission and level of the
     * selected type; all four get the same money value.
     */
    private void drawTransportStatus(){
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        int transportId = getTransportationType();

        _updateTransportationDisplay(
                findViewById(R.id.moon_transport_1), gs.getVehicle(transportId, 1), gs.getMission(transportId, 1), gs.getTransport_level(transportId, 1), 1, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.moon_transport_2), gs.getVehicle(transportId, 2), gs.getMission(transportId, 2), gs.getTransport_level(transportId, 2), 2, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.moon_transport_3), gs.getVehicle(transportId, 3), gs.getMission(transportId, 3), gs.getTransport_level(transportId, 3), 3, gs.getMoney());
        _updateTransportationDisplay(
                findViewById(R.id.moon_transport_4), gs.getVehicle(transportId, 4), gs.getMission(transportId, 4), gs.getTransport_level(transportId, 4), 4, gs.getMoney());
    }

    private void _updateTransportationDisplay(View parentTransportViewComponent, Vehicle currentVehicle, Mission currentTransportMission, int transport_level, int transportIndex, double playerMoney) {
        // The type is looked up on each call, so it always matches selectedTransportationType.
        TransportStatusDrawer.updateTransportationDisplay(getTransportationType(),
                parentTransportViewComponent, currentVehicle, currentTransportMission, transport_level, transportIndex,  this, playerMoney);
    }

    /**
     * Only finishes, so back returns to whichever screen lies below this one on the back stack.
     */
    public void goBackManual(View view) {
        finish();
    }

    public void goConstructInfraStructure(View view){
        Intent startIntent = new Intent(this,
            InfrastructureMoonCommonScreen.class
        );
        // Sent under the same extra key that onCreate reads here, so the construction screen
        // receives the same moon kind; this screen stays on the back stack and is redrawn on
        // return.
        startIntent.putExtra("selectedTransportationType", selectedTransportationType);
        startActivity(startIntent);
    }


    @Override
    public void onClick(View view) {
        // Tags must be Strings, and untagged views are ignored. No tag can start with two of the
        // three prefixes, so at most one handler runs per tap.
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

    public void handleMissionBtnOnClick(View view) {
        // get current game state
        GameState gs = new GameStateHandler(this.getApplication()).getCurrentGameState();
        int transportId = getTransportationType();
        // SelectMissionScreen gets the name, e.g. "moonair", while game-state lookups use the
        // numeric constant.
        String missionTransportationType = getMissionTransportationType();
        // execute action based on button pressed
        String idString = (String)view.getTag();

        Intent intent = new Intent(this, SelectMissionScreen.class);
        intent.putExtra("transportationType", missionTransportationType);

        // handle button for each transport/mission
        int transportNumber = 0;
        if(idString !=null) {
            try {
                // replace strips every "btn", so "btn2" gives 2; a tag whose rest is not an
                // integer falls back to 0.
                transportNumber = Integer.parseInt(idString.replace("btn", ""));
            } catch (Exception ex) {
                transportNumber = 0;
            }
        }
        // Only slot numbers 1 to 5 are handled, so a 0 from a failed parse makes the tap do
        // nothing.
        if (transportNumber > 0 && transportNumber <= 5 ) {
            Mission currentTransportMission = gs.getMission(transportId, transportNumber);

            // A completed mission is cashed in immediately instead of opening mission selection
            // for that slot.
            if( MissionProvider.isMissionComplete(currentTransportMission)){
                //  mission complete -> collect money!
                new MoneyManager(this.getApplication()).completeMissionAndCollectMoney(gs, currentTransportMission, transportNumber, this.getApplicationContext());
                // play sound for income
                SoundManager.getInstance(getApplication()).playSound(R.raw.money_income);

                // play the vehicle's own sound, if it has one
                Vehicle currentVehicle = gs.getVehicle(transportId, transportNumber);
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
                // The slot number travels as a String, e.g. "4", next to the mission type name set
                // on the intent above.
                startActivity(intent);
            }
        }
    }

    public void handleVehicleBtnOnClick(View view){

        String idString = (String)view.getTag();
        // A tag such as "vehicle3" gives index 3; anything after "vehicle" that is not an integer
        // makes parseInt throw NumberFormatException.
        int vehicleNumber = Integer.parseInt(idString.replace("vehicle", ""));
        int transportType = getTransportationType();

        Intent intent = new Intent(this, BuyTransportsScreen.class);
        // BuyTransportsScreen gets the numeric moon type, so one purchase screen serves all three
        // moon kinds.
        intent.putExtra("transportationType", transportType);
        intent.putExtra("vehicleIndex", vehicleNumber);
        startActivity(intent);
    }

    /**
     * The tapped view is not used; the moon kind comes from selectedTransportationType inside
     * goConstructInfraStructure.
     */
    public void handleInfraBtnOnClick(View view){
        goConstructInfraStructure(null);
    }


    /**
     * Types a message out in the worker bubble, or hides the worker when there is nothing to say.
     */
    private void triggerWorkerFeedback(final String workerMessage) {

        LinearLayout insideWorkerFeedback = (LinearLayout) findViewById(R.id.transport_moon_common_worker_bubble_container);
        LinearLayout workerFeedback = (LinearLayout) findViewById(R.id.transport_moon_common_worker_gfx);

        // refresh content
        if(workerMessage==null || "".equals(workerMessage)){
            // INVISIBLE rather than GONE keeps the worker's space, so the layout does not shift
            // when advice comes and goes.
            workerFeedback.setVisibility(View.INVISIBLE); // make sure it is hidden
        }else {
            workerFeedback.setVisibility(View.VISIBLE); // make sure it is visible
            // Removing the previous typewriter first keeps one message in the bubble; without it
            // each call from onStart or after a collection would add another.
            insideWorkerFeedback.removeAllViews();
            DelayedTypeWriter mDelayedTypeWriter = new DelayedTypeWriter(this);
            insideWorkerFeedback.addView(mDelayedTypeWriter);
            // With 40 ms per character, a 30-character advice takes about 1200 ms to type out.
            mDelayedTypeWriter.setTextColor(Color.parseColor("#000000"));
            // delay between typed characters in ms
            mDelayedTypeWriter.setCharacterDelay(40L);
            mDelayedTypeWriter.animateText(workerMessage);
        }
    }

    // maps the selected moon transport to its numeric transportation type
    private int getTransportationType() {
        // Since onCreate stores only the three known names, the default branch is the road case:
        // "moonroad" gives TRANSPORT_TYPE_MOON_ROAD.
        if ("moonrail".equals(selectedTransportationType)) { return TransportationTypes.TRANSPORT_TYPE_MOON_RAIL; }
        else if ("moonair".equals(selectedTransportationType)) { return TransportationTypes.TRANSPORT_TYPE_MOON_AIR; }
        return TransportationTypes.TRANSPORT_TYPE_MOON_ROAD; // default
    }

    /**
     * For the three values onCreate can store, this returns the stored name itself; it is what
     * SelectMissionScreen receives as transportationType.
     */
    private String getMissionTransportationType() {
        if ("moonrail".equals(selectedTransportationType)) { return "moonrail"; }
        else if ("moonair".equals(selectedTransportationType)) { return "moonair"; }
        return "moonroad"; // default
    }
}
