/*
 * Runs the Earth company hub. On creation it draws the status bar, sets each transport and
 * production icon from the saved game state, shows a banner ad and starts the worker animation.
 * The icons are redrawn on resume and on every updateUI call. updateUI reposts a one-second
 * runnable, which onPause removes, so the lazily built handler and runnable must stay the same
 * instances. Tapping the moon opens the moon hub once the moonbase is researched; otherwise it
 * opens a moonbase dialog whose research item taps come back into onClick to buy items. Game state
 * is fetched through GameStateHandler in each method and saved on pause.
 */
package de.norlefen.android.logisticboss;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.timers.LogisticBossRunnableTimer;
import de.norlefen.android.logisticboss.timers.TimerizedAppCompatActivity;
import de.norlefen.android.logisticboss.uiutils.CustomDialogUtil;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.SoundManager;

/**
 * Implements OnClickListener because startMoonLogic passes this activity to CustomDialogUtil as
 * both context and listener, so taps on research items in the moonbase dialogs arrive in onClick.
 */
public class CompanyScreen extends TimerizedAppCompatActivity implements View.OnClickListener {

    /**
     * Created lazily by getHandler, so the posts in onResume and updateUI and the removal in
     * onPause all go through one handler.
     */
    Handler handler = null;
    /**
     * Cached by getRunnable; removeCallbacks only cancels a runnable if it is the very instance
     * that was posted.
     */
    LogisticBossRunnableTimer playbackRunnable = null;
    /**
     * Holds the last moonbase dialog opened by startMoonLogic; it stays null until the moon is
     * tapped, and onClick refreshes the research tree only when it is set.
     */
    Dialog researchMoonbaseDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_company_screen);

        // Both status bar helpers run after setContentView so the inflated layout is already in
        // place.
        StatusbarUpdater.drawStatusbar(this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // First icon pass; onResume runs it again right after, so a fresh start sets the icons
        // twice.
        updateIconNotifiactions();

        // Loads a banner ad into the layout's ad container; the cast requires that view to be a
        // LinearLayout.
        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000001", AdSize.BANNER, (LinearLayout)this.findViewById(R.id.adMob_companyScreen));

        // start the worker animation
        animate();
    }

    /**
     * Click callback of the worker: shows the worker hint dialog.
     *
     * @param view
     */
    public void showWorkerDialog(View view) {
        CustomDialogUtil.showHintDialog(this, R.string.wood_worker_text);
    }

    /**
     * Reloads the game state and picks one drawable per hub icon. Transport icons have three
     * states with priority collectable, then active, then inactive. For example, a road level of 0
     * with road mission 3 complete still shows the collectable road icon. The space icon has no
     * inactive state, and the wood and mine icons switch only between plain and collectable, with
     * any one of their six checks being enough for collectable.
     */
    private void updateIconNotifiactions() {

        // Fetched on every call rather than kept in a field, so each timer refresh reads the state
        // as it currently is.
        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

        // show a notifiaction at the road icon if:
        // - a mission of infrastructure stage 1 to 4 is ready to claim
        // - otherwise the icon is colored if the level of infrastructure is > 0,
        //   else it is greyed out

        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 1)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 2)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 3)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_ROAD, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            // The collectable check comes first, so a ready mission overrides both the active and
            // inactive looks.
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road_collectable));
        }
        else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_ROAD, 1) > 0)
        {
            // Reached only when none of the four road missions is complete; only the stage 1
            // infrastructure level decides between active and inactive here.
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road));
        } else {
            ImageView roadImageView = findViewById(R.id.transportationRoadIcon);
            roadImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_road_inactive));
        }

        // show a notifiaction at the rail icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 1)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 2)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 3)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_RAIL, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            // Same three-state rule as road, using the four rail missions and the rail stage 1
            // level.
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail_collectable));
        }
        else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_RAIL, 1) > 0)
        {
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail));
        } else {
            ImageView railImageView = findViewById(R.id.transportationRailIcon);
            railImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_rail_inactive));
        }

        // show a notifiaction at the ship icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 1)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 2)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 3)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_SHIP, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView shipImageView = findViewById(R.id.transportationShipIcon);
            // Same rule again for ship; only stage 1 of the ship infrastructure decides between
            // active and inactive.
            shipImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ship_collectable));
        }
        else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_SHIP, 1) > 0)
        {
            ImageView shipImageView = findViewById(R.id.transportationShipIcon);
            shipImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ship));
        } else {
            ImageView shipImageView = findViewById(R.id.transportationShipIcon);
            shipImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_ship_inactive));
        }

        // show a notifiaction at the Airplane icon if mission infrastructure stage 1 to 4 is ready to claim
        if (MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 2)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 3)) ||
            MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 4)))
        {
            // show notification icon in case of a mission ready to resolve
            ImageView airplaneImageView = findViewById(R.id.transportationAirplaneIcon);
            // Same rule for airplane; note the airplane icon keeps the collectable look even if
            // its stage 1 level is 0.
            airplaneImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_airplane_collectable));
        }
        else if (currentGameState.getInfrastructureLevel(TransportationTypes.TRANSPORT_TYPE_AIRPLANE, 1) > 0)
        {
            ImageView airplaneImageView = findViewById(R.id.transportationAirplaneIcon);
            airplaneImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_airplane));
        } else {
            ImageView airplaneImageView = findViewById(R.id.transportationAirplaneIcon);
            airplaneImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_airplane_inactive));
        }

        // the rocket shows the notification icon only if the space freighter is ready
        // and the space mission is complete; otherwise the normal icon is shown.
        // The space icon never shows inactive. Without the space freighter it is always the plain
        // icon. The collectable icon needs both the freighter and a complete space mission.
        if (ResearchItemProvider.isSpaceFreighterReady(currentGameState))
        {
            // The space mission is looked up only after the freighter check passes.
            ImageView spaceImageView = findViewById(R.id.transportationSpaceIcon);
            // getSpaceMission is an instance method, so a MissionProvider object is created here,
            // while isMissionComplete is called statically.
            MissionProvider missionProvider = new MissionProvider();
            if (MissionProvider.isMissionComplete(missionProvider.getSpaceMission(currentGameState)))
            {
                // show notification icon in case of a mission ready to resolve
                spaceImageView.setImageResource(R.drawable.icon_space_collectable);
            } else {
                // With the freighter ready but no complete space mission, the plain icon is shown,
                // the same one used without the freighter.
                spaceImageView.setImageResource(R.drawable.icon_space);
            }

        } else {
            ((ImageView)findViewById(R.id.transportationSpaceIcon)).setImageResource(R.drawable.icon_space);
        }

        // handle Wood:
        // - none of the 3 extended infrasructure-missions are completed
        // AND
        // - none of the 3 production missions are ready to collect
        if ((!MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3)) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3) ))
        {
            ((ImageView)findViewById(R.id.productionWoodIcon)).setImageResource(R.drawable.icon_forest);
        } else {
            ((ImageView)findViewById(R.id.productionWoodIcon)).setImageResource(R.drawable.icon_forest_collectable);
        }



        // handle Mountain:
        // - none of the 3 extended infrasructure-missions are completed
        //          AND
        // - none of the 3 production missions are ready to collect
        if ((!MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2)) &&
                !MissionProvider.isMissionComplete(currentGameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3)) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 1) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 2) &&
                !MissionProvider.isProductionMissionReady(currentGameState, TransportationTypes.TRANSPORT_TYPE_PROD_BERGWERK, 3) ))
        {
            ((ImageView)findViewById(R.id.productionBergwerkIcon)).setImageResource(R.drawable.icon_bergwerk);
        } else {
            ((ImageView)findViewById(R.id.productionBergwerkIcon)).setImageResource(R.drawable.icon_bergwerk_collectable);
        }


    }

    @Override
    protected void onResume() {

        // Redraws the status bar and icons so changes made on screens opened from here show on
        // return.
        StatusbarUpdater.drawStatusbar(this);
        updateIconNotifiactions();
        // Posted before super.onResume, so the first timer tick comes one second after the screen
        // resumes.
        this.getHandler().postDelayed(this.getRunnable(), 1000L);
        super.onResume();
    }

    /**
     * Each goto method is a click target with the View-argument signature used by layout click
     * bindings. Each one ignores the view and opens its screen on top of this hub.
     */
    public void gotoTransportRoadScreen(View view) {
        Intent myIntent = new Intent(this, TransportRoadScreen.class);
        startActivity(myIntent);
    }

    public void gotoTransportRailScreen(View view) {
        Intent myIntent = new Intent(this, TransportRailScreen.class);
        startActivity(myIntent);
    }

    public void gotoTransportAirplaneScreen(View view) {
        Intent myIntent = new Intent(this, TransportAirplaneScreen.class);
        startActivity(myIntent);
    }

    public void gotoTransportShipScreen(View view) {
        Intent myIntent = new Intent(this, TransportShipScreen.class);
        startActivity(myIntent);
    }

    public void gotoBankScreen(View view) {
        Intent myIntent = new Intent(this, BankScreen.class);
        startActivity(myIntent);
    }

    public void gotoResearchScreen(View view) {
        Intent myIntent = new Intent(this, ResearchScreen.class);
        startActivity(myIntent);
    }

    public void gotoStatistikScreen(View view) {
        Intent myIntent = new Intent(this, StatistikScreen.class);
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
     * Opens the space screen directly, without the freighter check used when choosing the space
     * icon.
     */
    public void gotoSpaceScreen(View view) {
        Intent myIntent = new Intent(this, SpaceScreen.class);
        startActivity(myIntent);
    }
    /**
     * Opens the forest production screen, whose missions drive the wood icon's collectable state.
     */
    public void gotoProductionForest(View view) {
        Intent myIntent = new Intent(this, ProductionForest.class);
        startActivity(myIntent);
    }
    /**
     * Opens the mine production screen, whose missions drive the mine icon's collectable state.
     */
    public void gotoProductionBergwerk(View view) {
        Intent myIntent = new Intent(this, ProductionBergwerk.class);
        startActivity(myIntent);
    }

    /**
     * Swaps in the worker animation drawable and starts it. Any failure, such as a missing view or
     * a drawable that is not an AnimationDrawable so the cast throws, is swallowed, and the screen
     * still opens without the animation.
     */
    public void animate() {
        try {
            ImageView imageView = findViewById(R.id.worker_wood_actor);
            imageView.setImageResource(R.drawable.worker_wood_actor_def);
            ((AnimationDrawable) imageView.getDrawable()).start();
        } catch (Exception e) {
            // ignore.
        }
    }

    /**
     * Click target of the moon. It re-reads the state and either opens CompanyScreenMoon or shows
     * one of two moonbase dialogs, storing the dialog so onClick can refresh it after a purchase.
     */
    public void startMoonLogic(View view) {

        GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

        // open the moon screen if the moonbase is researched, otherwise show the moonbase research dialog
        if (ResearchItemProvider.isMoonbaseResearched(currentGameState))
        {
            // Once the moonbase is researched, no dialog is shown and researchMoonbaseDialog keeps
            // whatever value it already had.
            Intent myIntent = new Intent(this, CompanyScreenMoon.class);
            startActivity(myIntent);
        } else {
            // without the space freighter only a preview of the research items is shown
            if (!ResearchItemProvider.isSpaceFreighterReady(currentGameState))
            {
                // The preview dialog is used when the freighter is not ready. It is still stored
                // in researchMoonbaseDialog, so a later purchase through onClick redraws it with
                // the research_moonbase tree key.
                researchMoonbaseDialog = CustomDialogUtil.showMoonbasePreviewDialog(this, this, currentGameState, "research_moonbase_preview");
            } else {
                // The full research dialog, whose item taps reach onClick because this activity is
                // passed as the listener.
                researchMoonbaseDialog = CustomDialogUtil.showMoonbaseResearchDialog(this, this, currentGameState, "research_moonbase");
            }
        }

    }

    @Override
    protected void onPause() {
        // Cancels the pending refresh before saving so no tick runs against the paused screen;
        // this relies on getRunnable returning the posted instance.
        this.getHandler().removeCallbacks(this.getRunnable());
        GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
        // Writes the current state to storage on every pause, including when a child screen is
        // opened from this hub.
        gameStateHandler.saveGameState(gameStateHandler.getCurrentGameState());
        super.onPause();
    }

    @Override
    public void updateUI() {
        // Redraws only the icons, not the status bar, on each tick.
        updateIconNotifiactions();
        // Reposting here keeps the one-second refresh going for as long as each tick ends in
        // updateUI; onPause breaks the chain.
        getHandler().postDelayed(getRunnable(), 1000);
    }

    public Handler getHandler() {
        if (this.handler == null) {
            // A Handler built with no argument binds to the looper of the thread that first calls
            // this, which is the main thread when called from the lifecycle methods.
            this.handler = new Handler();
        }
        return this.handler;
    }
    /**
     * Lazy creation keeps one runnable for the life of the activity, so post and removeCallbacks
     * always refer to the same object.
     */
    public LogisticBossRunnableTimer getRunnable() {

        if (this.playbackRunnable == null) {
            this.playbackRunnable = new LogisticBossRunnableTimer(this);
        }

        return this.playbackRunnable;
    }


    /**
     * Empty override that does not call super, so the system back action does not close this hub.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }


    @Override
    public void onClick(View view) {
        // The tag is cast to String; only tags starting with researchItem are acted on, and any
        // other tag does nothing.
        String viewTag = (String)view.getTag();


        if (viewTag.startsWith("researchItem")) {
            // next step: identify the researchItem
            int uid = Integer.parseInt(viewTag.split("-")[1]);
            ResearchItemProvider researchItemProvider = new ResearchItemProvider();
            ResearchItem researchItem = researchItemProvider.getResearchItemByUid(uid);

            // Game state is fetched after the item lookup; the same object is then checked,
            // charged and passed to the tree redraw.
            GameState currentGameState = new GameStateHandler(getApplication()).getCurrentGameState();

            // check we have it in research yet - toast if so
            if (currentGameState.hasResearched(researchItem.getUid()))
            {
                // An already researched item only produces a toast, and nothing is charged.
                CustomDialogUtil.showGeneralToast(getApplicationContext(), R.string.worker_research_technology_researched);
            } else {
                // check the prereq - toast if we have no prereq fullfilled
                if (researchItem.getPreCondition() != 0 &&
                    !currentGameState.hasResearched(researchItem.getPreCondition()) ) {

                    String text = getString(R.string.worker_research_we_need_to_research_this_first);
                    ResearchItem preReqResearchItem = researchItemProvider.getResearchItemByUid(researchItem.getPreCondition());
                    // The prerequisite's name is used as a string resource name, so the toast
                    // shows the fixed message followed by that item's localized title.
                    text += " " + getString( getResources().getIdentifier(preReqResearchItem.getName(), "string", getPackageName()));
                    CustomDialogUtil.showGeneralToast(getApplicationContext(), text);
                } else {
                    // NEXT STEP check for budget - if we can afford it we do buy it, otherwise we show a toast
                    MoneyManager moneyManager = new MoneyManager(getApplication());

                    // The normal and premium prices are checked together before buyResearchItem is
                    // called with the same state object.
                    if (MoneyManager.canAfford(currentGameState, researchItem.getPrice(), researchItem.getPricePremium())) {
                        moneyManager.buyResearchItem(currentGameState, researchItem, getApplicationContext());
                        SoundManager.getInstance(getApplication()).playSound(R.raw.money_spent);
                        // and update the Statusbar and the Inflated dialog of the research typetree itself
                        if (researchMoonbaseDialog != null) {
                            // The status bar and the research tree are redrawn only when a
                            // moonbase dialog exists; the tree is rebuilt from the dialog's root
                            // view.
                            StatusbarUpdater.drawStatusbar(this);
                            CustomDialogUtil.updateResearchTree(this, this, currentGameState, researchMoonbaseDialog.findViewById(android.R.id.content).getRootView(), "research_moonbase");
                        }
                    } else {
                        // An unaffordable item only gets a toast; no state changes.
                        CustomDialogUtil.showGeneralToast(getApplicationContext(), R.string.worker_research_we_cannot_afford_that);
                    }
                }
            }
        }
    }

}
