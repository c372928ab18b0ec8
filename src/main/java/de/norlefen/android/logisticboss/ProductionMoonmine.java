/*
 * Runs the moon-mine screen, where helium builds up over time and per tap, and is sold by sending
 * vehicles out on three roads. Each method fetches the current GameState from a new
 * GameStateHandler and changes that object directly; saveGameState is called only in onPause.
 * onCreate catches up idle production and draws the screen. onResume does the same and starts a
 * one-second tick through getHandler and getRunnable, updateUI refreshes the screen and schedules
 * the next tick, and onPause cancels the tick before saving. Taps reach onClick, which routes them
 * by view tag, while the public View-taking methods handle click production and opening the
 * upgrade screens.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.ProductionTypes;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ProductionLevel;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.timers.LogisticBossRunnableTimer;
import de.norlefen.android.logisticboss.timers.TimerizedAppCompatActivity;
import de.norlefen.android.logisticboss.uiutils.MissionTimerUpdater;
import de.norlefen.android.logisticboss.uiutils.ProductionDrawer;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.GameBalancingUtil;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ProductionLevelProvider;
import de.norlefen.android.logisticboss.utils.ProductionRateCalculator;
import de.norlefen.android.logisticboss.utils.SoundManager;

import java.text.DecimalFormat;
import java.util.Random;

public class ProductionMoonmine extends TimerizedAppCompatActivity implements View.OnClickListener {
    /**
     * Created on first use in playRandomSound and reused for later picks.
     */
    Random random;
    /**
     * Cached on first use in playRandomSound; other methods call SoundManager.getInstance
     * directly.
     */
    SoundManager soundManager;
    Handler handler = null;

    /**
     * Kept in a field so the same instance that is posted can later be removed in onPause.
     */
    LogisticBossRunnableTimer playbackRunnable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_production_moonmine);

		// Idle helium is added before drawing, so the first labels already include time spent away
		// from the screen.
		updateIdleProduction();
		drawRoadsStatus();
		updateLabels();

        StatusbarUpdater.drawStatusbar(this);

        AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER, (LinearLayout) this.findViewById(R.id.adMob_prodRegolith));
	}
	
	/**
	 * Creates and applies the supply rows for each road and displays the production levels.
	 */
	private void drawRoadsStatus() {
		// The levels read here choose both the button images and the "LvL n" texts, so the screen
		// is redrawn after any purchase or mission.
		GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
		GameState gameState = stateHandler.getCurrentGameState();

		TextView heliumIdleLabel = findViewById(R.id.prod_moonmine_idle_prod_label);
		TextView heliumClickLabel = findViewById(R.id.prod_moonmine_click_prod_label);
		ImageView heliumIdleBtn = findViewById(R.id.production_idle_btn);
		ImageView heliumClickBtn = findViewById(R.id.production_click_btn);


		ProductionLevel heliumIdlePL = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, gameState.getHeliumIdleLevel());
		ProductionLevel heliumClickPL = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, gameState.getHeliumClickLevel());

		heliumIdleBtn.setImageResource(heliumIdlePL.getImgResId());
		heliumClickBtn.setImageResource(heliumClickPL.getImgResId());

		int heliumIdleLevel = gameState.getHeliumIdleLevel();
		int heliumClickLevel = gameState.getHeliumClickLevel();

		heliumIdleLabel.setText("LvL "+heliumIdleLevel);
		heliumClickLabel.setText("LvL "+heliumClickLevel);

		View road1TextView = findViewById(R.id.prod_moonmine_road_1);
		// Each road row is filled by ProductionDrawer from its road index 1 to 3; the same indices
		// are used by getMission and getVehicle elsewhere.
		_updateProductionDisplay(road1TextView, 1, gameState.getMoney(), gameState);
		
		View road2TextView = findViewById(R.id.prod_moonmine_road_2);
		_updateProductionDisplay(road2TextView, 2, gameState.getMoney(), gameState);
		

		View road3TextView = findViewById(R.id.prod_moonmine_road_3);
		_updateProductionDisplay(road3TextView, 3, gameState.getMoney(), gameState);
	}
	
	/**
	 * Only the view, the index and the game state are passed on to ProductionDrawer.
	 */
	private void _updateProductionDisplay(View parentTransportViewComponent, int btnIndex, double accountBalance, GameState gameState) {
		ProductionDrawer.updateProdMoonMineRoadDisplay(parentTransportViewComponent, btnIndex, this, gameState);
	}

	/**
	 * Handles click on vehicles, missions and infrastructure
	 */
	@Override
	public void onClick(View v) {
		// Tags are prefix plus number, such as "missionbtn2" or "infra1". Each prefix is tested in
		// its own if, and a view without a tag is ignored.
		String tag = (String)v.getTag();
		
		if (tag != null && tag.startsWith("missionbtn")) {
			handleMissionBtnOnClick(v);
		}

		if (tag != null && tag.startsWith("vehicle")) {
			handleVehicleBtnOnClick(v);
		}

		if (tag != null && tag.startsWith("infra")) {
			handleInfraBtnOnClick(v);
		}
	}
	
	/**
	 * Adds helium for the time since the last evaluation, prorated from a per-minute rate. For
	 * example, 90000 ms at 4 per minute gives 90000 / 60000 * 4 = 6 helium, capped at the storage
	 * maximum.
	 */
	public void updateIdleProduction() {
		int maxHeliumStorage = GameBalancingUtil.getMaxHeliumStorage();
		GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
		GameState gameState = stateHandler.getCurrentGameState();
		double prodHeliumPerMinute = ProductionRateCalculator.getHeliumIdleProduction(gameState);

		long now = System.currentTimeMillis();
		long lastIdleEvaluationTime = gameState.getLastHeliumIdleEvluationTime();
		
		// have we already been full on last evaluation?
		boolean heliumStorageWasFull = gameState.getStorageHelium() >= maxHeliumStorage;
		
		// in case of first run
		float timepassedSinceLastEvaluation = now - lastIdleEvaluationTime;
		// A zero timestamp marks a first run: no helium is credited, and only the start time is
		// stored.
		if (lastIdleEvaluationTime == 0) {
			timepassedSinceLastEvaluation = 0;
			gameState.setLastHeliumIdleEvluationTime(now);
		}
		
		// we got to at least a second complete
		if (timepassedSinceLastEvaluation > 1000) {
			double prodHeliumFromLastEvaluation = (timepassedSinceLastEvaluation / 60000f) * prodHeliumPerMinute;
			gameState.setStorageHelium(gameState.getStorageHelium() + prodHeliumFromLastEvaluation);
			
			if (gameState.getStorageHelium() > maxHeliumStorage) {
				
				gameState.setStorageHelium(maxHeliumStorage);
				
				// we were not full so show notification
				if (!heliumStorageWasFull) {
					String msg = getString(R.string.prod_helium_storage_full);
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}
			gameState.setLastHeliumIdleEvluationTime(now);
		}
	}
	
	/**
	 * Adds one tap's worth of helium unless storage is already at or above the maximum. For
	 * example, 98 stored, a maximum of 100 and 5 per tap gives 103, cut to 100; the next tap then
	 * only shows the toast.
	 */
	public void updateClickProduction() {
		int maxHeliumStorage = GameBalancingUtil.getMaxHeliumStorage();
		GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
		GameState gameState = stateHandler.getCurrentGameState();

		boolean heliumStorageWasFull = gameState.getStorageHelium() >= maxHeliumStorage;

		if (!heliumStorageWasFull) {
			double prodHeliumPerClick = ProductionRateCalculator.getHeliumClickProduction(gameState);

			gameState.setStorageHelium(gameState.getStorageHelium() + prodHeliumPerClick);

			if (gameState.getStorageHelium() > maxHeliumStorage) {
				gameState.setStorageHelium(maxHeliumStorage);
			}
			
			// Sound and label refresh happen only when helium was added, not when the tap is
			// refused.
			playRandomSound();
			
			updateLabels();
		} else {
			String msg = getString(R.string.prod_helium_storage_full);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}


    public void handleVehicleBtnOnClick(View v) {
        int transType = TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM;

        String tagText = (String)v.getTag();
        tagText = tagText.replace("vehicle", "");
        // Throws NumberFormatException if what remains after removing "vehicle" is not an integer.
        int vehicleIndex = Integer.parseInt(tagText);

        Intent intent = new Intent(this, BuyTransportsScreen.class);
        intent.putExtra("transportationType", transType);
        intent.putExtra("vehicleIndex", vehicleIndex);
        startActivity(intent);
    }



    /**
     * Buys the infrastructure item for a helium road when the money covers its price. If it does
     * not, nothing happens and no message is shown.
     */
    public void handleInfraBtnOnClick(View v) {
        GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
        GameState gameState = stateHandler.getCurrentGameState();

        String tagText = (String)v.getTag();
        tagText = tagText.replace("infra", "");
        int infraIndex = Integer.parseInt(tagText);

        int infrastructurePrice = GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, infraIndex);

        // Check if we have enough money to buy the infrastructure
        if (MoneyManager.canAfford(gameState, infrastructurePrice)) {
            MoneyManager moneyManager = new MoneyManager(this.getApplication());
            moneyManager.buyInfrastructure(gameState, TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM, infraIndex, getApplicationContext());

            SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);

            // update road display
            drawRoadsStatus();

            // Update account label to visualize spent money
            StatusbarUpdater.drawStatusbar(this);

        }
    }

    /**
     * Starts a sale on one road. It stops with a toast, in this order, if a mission is already
     * running, if no vehicle is assigned, or if there is not a whole unit of helium to sell.
     */
    public void handleMissionBtnOnClick(View v) {
        GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
        GameState gameState = stateHandler.getCurrentGameState();

        int transportType = TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM;

        String tagText = (String)v.getTag();
        tagText = tagText.replace("missionbtn", "");
        int road = Integer.parseInt(tagText);

        if (gameState.getMission(transportType, road) != null) {
            Toast.makeText(this, R.string.prod_the_vehicle_is_still_on_the_way, Toast.LENGTH_SHORT).show();
            return;
        }

        Vehicle vehicle = gameState.getVehicle(transportType, road);

        if (vehicle == null) {
            Toast.makeText(this, R.string.transport_status_no_transporter_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // The load is the vehicle capacity, limited to the stored helium rounded down. For
        // example, a capacity of 50 with 32.7 stored sells 32; with 0.6 stored, the cast gives 0
        // and the sale is refused.
        int salesAmount = vehicle.getCapacity();

        if (salesAmount > gameState.getStorageHelium()) {
            salesAmount = (int)gameState.getStorageHelium();
        }

        if (salesAmount <= 0) {
            Toast.makeText(this, R.string.prod_we_have_no_helium_for_sale, Toast.LENGTH_SHORT).show();
            return;
        }

        // Read before the mission changes, so the vehicle's own sound can be played after the
        // sale.
        int soundresId = vehicle.getSoundresId();

        // Income is worked out from the load decided above, before storage is reduced.
        double incomeAmount = salesAmount * GameBalancingUtil.getProfitPerHelium();

        // Starting the mission comes first, so the running-mission check above blocks a second
        // sale on this road.
        MissionSelector.changeMission(transportType, road, MissionSelector.DEFAULT_PROD_HELIUM_MISSION_UID, gameState);

        // Work on the latest game state object
        gameState = new GameStateHandler(this.getApplication()).getCurrentGameState();
        gameState.setStorageHelium(gameState.getStorageHelium() - salesAmount);
        gameState.setMoney(gameState.getMoney() + incomeAmount);

        // Truncated to int for display only; the full double is added to the money.
        MoneyManager.showMoneyTransaction((int)incomeAmount, 0, getApplicationContext());

        SoundManager.getInstance(this.getApplication()).playSound(soundresId);
        SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_income);

        // Creates and updates mission status panel in UI
        drawRoadsStatus();
        // Update prod helium and mission status message text views
        updateLabels();

        // Update account label to visualize earned money
        StatusbarUpdater.drawStatusbar(this);
    }

	
	private void playRandomSound() {
		if (random == null) {
			//Random Seed with time stamp
			random = new Random(System.currentTimeMillis());
		}
		
		if (soundManager == null) {
			soundManager = SoundManager.getInstance(this.getApplication());
		}
		
		// nextInt(3) gives 0, 1 or 2: 0 plays helium2, 1 plays helium3, and 2 falls to the
		// default, helium1, so each of the three sounds is equally likely.
		int soundToPlay = random.nextInt(3);
		
		int soundResId = R.raw.helium1;
		switch (soundToPlay) {
		case 0:
			soundResId = R.raw.helium2;
			break;
		case 1:
			soundResId = R.raw.helium3;
			break;
		default:
			soundResId = R.raw.helium1;
			break;
		}
		
		soundManager.playSound(soundResId);
		
	}
	
	/**
	 * Shows stored helium and refreshes each road's mission timer from the current mission, or
	 * from null when none is running.
	 */
	public void updateLabels() {
		GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
		GameState gameState = stateHandler.getCurrentGameState();

		TextView lblHeliumStorage = findViewById(R.id.production_storage_helium_text);
		
		// The pattern always shows two decimals and groups thousands: 1234.5 becomes "1,234.50"
		// and 0.5 becomes "0.50", with separators taken from the default locale.
		final DecimalFormat format = new DecimalFormat("#,##0.00");

		
		lblHeliumStorage.setText(format.format(gameState.getStorageHelium()));

		MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.prod_moonmine_road_1), gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM,1));
		MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.prod_moonmine_road_2), gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM,2));
		MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.prod_moonmine_road_3), gameState.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_HELIUM,3));
	}


    /**
     * Called every tick, so idle helium and mission timers advance once per second while the
     * screen is shown.
     */
    public void updateScreen() {
        this.updateIdleProduction();

        // Update prod helium and mission status message text views
        updateLabels();
        // Creates and updates mission status panel in UI
        drawRoadsStatus();

        // Update statusbar
        StatusbarUpdater.drawStatusbar(this);

    }


    /**
     * Each call refreshes the screen and then posts the runnable again after 1000 ms, so the timer
     * keeps going only while this reposting continues.
     */
    @Override
    public void updateUI() {
        updateScreen();

        this.getHandler().postDelayed(this.getRunnable(), 1000);

    }

    /**
     * The no-argument Handler is bound to the looper of the thread that first calls this. A single
     * instance is kept so removeCallbacks in onPause reaches the posts made here.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Lazily creates one timer bound to this activity; posting and removing must use this same
     * instance.
     */
    public LogisticBossRunnableTimer getRunnable() {
        if (playbackRunnable == null) {
            playbackRunnable = new LogisticBossRunnableTimer(this);
        }
        return playbackRunnable;
    }


    @Override
    protected void onPause() {
        // Cancels the pending tick first, so no update runs on the paused screen after the state
        // is saved.
        this.getHandler().removeCallbacks(this.getRunnable());

        GameStateHandler stateHandler = new GameStateHandler(this.getApplication());
        GameState gameState = stateHandler.getCurrentGameState();

        stateHandler.saveGameState(gameState);


        super.onPause();
    	
    }
    
    @Override
    protected void onResume() {
    	// Reset and update timer
    	updateIdleProduction();
        updateScreen();
        // Restarts the one-second tick that onPause cancelled.
        this.getHandler().postDelayed(this.getRunnable(), 1000);

        super.onResume();
    }

    /**
     * React with performClickProduction on click on click-production button
     */
    public void performClickProduction(View v) {
    	this.updateClickProduction();

    }

    
	/**
	 * Opens ProductionUpgrade with the key "idleUpgradeMoon" under "type"; the click upgrade below
	 * uses "clickUpgradeMoon".
	 */
	public void goToIdleUpgrade(View v) {
		Intent intent = new Intent(this, ProductionUpgrade.class);
		intent.putExtra("type", "idleUpgradeMoon");
		startActivity(intent);
	}

    
	public void goToClickUpgrade(View v) {
		Intent intent = new Intent(this, ProductionUpgrade.class);
		intent.putExtra("type", "clickUpgradeMoon");
		startActivity(intent);
	}
}
