/*
 * Runs the forest screen: wood builds up over real time at an idle rate and per tap, up to a
 * storage cap, and is sold by sending the vehicle on one of three roads. Selling takes up to the
 * vehicle's capacity out of storage and credits money immediately. Every method reads and changes
 * the state returned by GameStateHandler.getCurrentGameState(), and onPause saves it. While the
 * screen is in the foreground, a Handler reposts the runnable timer each second; each tick accrues
 * idle wood and redraws the labels, road cards and status bar. Taps come through onClick, routed
 * by view tag prefix, or through the public methods taking a View.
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

public class ProductionForest extends TimerizedAppCompatActivity implements View.OnClickListener
{
	/**
	 * Cached for playRandomSound and filled on the first tap sound; the other methods fetch
	 * SoundManager.getInstance each time.
	 */
	SoundManager soundManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Idle wood accrued since the last evaluation is added before the first draw, so the
		// storage label is current on the first frame.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_production_forest);
		
		updateIdleProduction();
		
		drawRoadsStatus();
		
		updateLabels();
		
		StatusbarUpdater.drawStatusbar(this);
		
		// Loads a banner ad into the container view, which must exist in the layout just set.
		AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/1111111111", AdSize.BANNER, (LinearLayout)findViewById(R.id.adMob_prodWood));
	}
	
	//==========================================================================================
	//---> Start of handler stuff...
	Handler handler = null;
	/**
	 * Both objects are created lazily and reused, so onPause removes exactly the runnable instance
	 * that onResume and updateUI posted.
	 */
	LogisticBossRunnableTimer playbackRunnable = null;
	
	// draw road icons and set transportation cards per road
	private void drawRoadsStatus()
	{
		// Sets each production button image from the ProductionLevel for the current wood level,
		// writes the "LvL n" labels, and has ProductionDrawer redraw the three road cards;
		// updateScreen calls this every tick.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();

		TextView idleProdLabel = findViewById(R.id.prod_forest_idle_prod_label);
		TextView clickProdLabel = findViewById(R.id.prod_forest_click_prod_label);
		
		ImageView idleProdBtnImg = findViewById(R.id.production_idle_btn);
		ImageView clickProdBtnImg = findViewById(R.id.production_click_btn);
		
		ProductionLevel idleProdLevel = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_IDLE, gs.getWoodIdleLevel());
		ProductionLevel clickProdLevel = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_CLICK, gs.getWoodClickLevel());
		
		idleProdBtnImg.setImageResource(idleProdLevel.getImgResId());
		clickProdBtnImg.setImageResource(clickProdLevel.getImgResId());
		
		int idleLvl = gs.getWoodIdleLevel();
		int clicLvl = gs.getWoodClickLevel();
		
		idleProdLabel.setText("LvL " + idleLvl);
		clickProdLabel.setText("LvL " + clicLvl);
		
		// Road views and indices are paired 1 to 3; the index is the road number used for
		// missions, vehicles and infrastructure.
		_updateProductionDisplay(findViewById(R.id.prod_forest_road_1), 1, gs.getMoney(), gs);
		_updateProductionDisplay(findViewById(R.id.prod_forest_road_2), 2, gs.getMoney(), gs);
		_updateProductionDisplay(findViewById(R.id.prod_forest_road_3), 3, gs.getMoney(), gs);
	}
	
	private void _updateProductionDisplay(View parentTransportViewComponent, int btnIndex, double accountBalance, GameState gs)
	{
		// Hands the drawing of one road card to ProductionDrawer with this activity and the
		// current state.
		ProductionDrawer.updateProdRoadDisplay(parentTransportViewComponent, btnIndex, this, gs);
	}

	@Override
	public void onClick(View v)
	{
		// An untagged view does nothing, and a non-String tag would throw ClassCastException at
		// this cast; the prefixes do not overlap, so at most one handler runs.
		String tag = (String) v.getTag();
		
		if (tag != null && tag.startsWith("missionbtn"))
			handleMissionBtnOnClick(v);
		if (tag != null && tag.startsWith("vehicle"))
			handleVehicleBtnOnClick(v);
		if (tag != null && tag.startsWith("infra"))
			handleInfraBtnOnClick(v);
	}
	
	public void updateIdleProduction()
	{
		// WOOD COLLECTION
		int maxWoodStorage = GameBalancingUtil.getMaxWoodStorage();
		// Adds wood for the time since the last evaluation at the per-minute idle rate, capped at
		// the storage maximum.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();
		double producedUnitsPerMinute = ProductionRateCalculator.getWoodIdleProduction(gs);
		long now = System.currentTimeMillis();
		long lastUpdate = gs.getLastWoodIdleEvluationTime();
		// Read before wood is added, so the full-storage toast appears only on the step that
		// crosses the cap.
		boolean storageFull = (gs.getStorageWood() >= maxWoodStorage);
		float timeElapsedInMillis = now - lastUpdate;
		
		// With no earlier evaluation, the clock is only started and this call credits nothing.
		if(lastUpdate == 0)
		{
			timeElapsedInMillis = 0;
			gs.setLastWoodIdleEvluationTime(now);
		}
		
		// One second or less adds nothing and keeps the old timestamp, so short gaps add up until
		// a later call passes one second.
		if(timeElapsedInMillis > 1000)
		{
			// The rate is per minute, so 90000 ms becomes 1.5 minutes; at 8 per minute that adds
			// 12 wood.
			double timeElapsedInMinutes = timeElapsedInMillis / 60000.0F;

			gs.setStorageWood(gs.getStorageWood() + (producedUnitsPerMinute * timeElapsedInMinutes));
			
			if(gs.getStorageWood() > maxWoodStorage)
			{
				gs.setStorageWood(maxWoodStorage);
				if(!storageFull) // show toast only on first occurrence
					Toast.makeText(this, getString(R.string.prod_wood_storage_full), Toast.LENGTH_SHORT).show();
			}
			// Advanced only after crediting, so each interval is counted once.
			gs.setLastWoodIdleEvluationTime(now);
		}
	}
	
	public void updateClickProduction()
	{
		int maxWoodStorage = GameBalancingUtil.getMaxWoodStorage();
		// At or above the cap a tap only shows the toast; otherwise it adds one click's yield,
		// clamps to the cap, plays a sound and refreshes the storage label.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();

		if(gs.getStorageWood() >= maxWoodStorage)
		{
			Toast.makeText(this, getString(R.string.prod_wood_storage_full), Toast.LENGTH_SHORT).show();
		}
		else
		{
			double producedUnits = ProductionRateCalculator.getWoodClickProduction(gs);
			gs.setStorageWood(gs.getStorageWood() + producedUnits);
			// For example, a cap of 500, storage of 498 and a yield of 5 give 503, which is
			// clamped to 500.
			if(gs.getStorageWood() > maxWoodStorage)
			{
				gs.setStorageWood(maxWoodStorage);
			}
			
			playRandomSound();
			updateLabels();
		}
	}
	
	public void handleVehicleBtnOnClick(View v)
	{
		// A tag of "vehicle3" gives index 3; a suffix that is not a decimal integer makes parseInt
		// throw NumberFormatException.
		String tag = (String) v.getTag();
		tag = tag.replace("vehicle", "");
		int vehicleIndex = Integer.parseInt(tag);
			
		// Opens the vehicle shop for this road, with the transport context and slot passed as
		// extras.
		Intent intent = new Intent(this, BuyTransportsScreen.class);
		// transportation type defines the context (6 = forest roads)
		intent.putExtra("transportationType", TransportationTypes.TRANSPORT_TYPE_PROD_WOOD);
		
		intent.putExtra("vehicleIndex", vehicleIndex);
		startActivity(intent);
	}
	
	public void handleInfraBtnOnClick(View v)
	{
		// A tag of "infra1" gives road 1; the purchase happens only if MoneyManager.canAfford
		// approves, otherwise the tap is silently ignored.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();
		
		String tag = (String) v.getTag();
		tag = tag.replace("infra", "");
		int roadIndex = Integer.parseInt(tag);
		
		int facilityPrice = GameBalancingUtil.getInfrastructurePrice(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, roadIndex);
		if(MoneyManager.canAfford(gs,  facilityPrice))
		{
			new MoneyManager(getApplication()).buyInfrastructure(gs, TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, roadIndex, getApplicationContext());
			SoundManager.getInstance(getApplication()).playSound(R.raw.money_spent);
			// Redraws at once so the bought road and the reduced balance show.
			drawRoadsStatus();
			StatusbarUpdater.drawStatusbar(this);
		}
	}
	
	public void handleMissionBtnOnClick(View v)
	{
		// A tag of "missionbtn2" gives road 2. With no running mission and a vehicle present, the
		// delivery starts, the loaded wood leaves storage and the profit is credited in one step.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();
			
		String tag = (String) v.getTag();
		tag = tag.replace("missionbtn", "");
		int roadIndex = Integer.parseInt(tag);
		
		// check if the mission is still ongoing
		if(gs.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, roadIndex) != null)
		{
			Toast.makeText(this, R.string.prod_the_vehicle_is_still_on_the_way, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A road without a vehicle shows the no-transporter toast.
		Vehicle vehicle = gs.getVehicle(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, roadIndex);
		if (vehicle != null)
		{
			// as it may happen that the player has less stuff to deliver than the truck's capacity, we need to dynamically adjust the cargo
			int vehicleCapacity = vehicle.getCapacity();
			// For example, a capacity of 40 with 25.9 wood stored loads 25, because the cast
			// truncates, leaving 0.9 in storage; below 1 wood the load is 0 and the no-wood toast
			// shows.
			if(vehicleCapacity > gs.getStorageWood()) // shorten shipment
				vehicleCapacity = (int) gs.getStorageWood();
			
			if(vehicleCapacity > 0) {
				// Integer profit per wood times the units loaded; for example, 25 units at 4 give
				// 100.
				int profit = GameBalancingUtil.getProfitPerWood() * vehicleCapacity;
				
				// start the wood delivery mission (5001 = wood)
				MissionSelector.changeMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, roadIndex, MissionSelector.DEFAULT_PROD_WOOD_MISSION_UID, gs);

				// re-fetch game state
				GameState gsNew = new GameStateHandler(getApplication()).getCurrentGameState();

				// remove gathered wood from factory storage
				gsNew.setStorageWood(gsNew.getStorageWood() - vehicleCapacity);
				
				// add money to player account
				gsNew.setMoney(gsNew.getMoney() + profit);
				
				// Storage and money were changed on the state fetched after changeMission; the
				// vehicle sound still comes from the vehicle read before the mission started.
				MoneyManager.showMoneyTransaction(profit, 0, getApplicationContext());
				
				int vehicleSound = vehicle.getSoundresId();
				SoundManager.getInstance(getApplication()).playSound(vehicleSound);
				
				// play money income sound
				SoundManager.getInstance(getApplication()).playSound(R.raw.money_income);
				
				// Redraws so the running mission, lower storage and higher balance appear at once.
				drawRoadsStatus();
				updateLabels();
				StatusbarUpdater.drawStatusbar(this);
			}
			else
			{
				Toast.makeText(this, R.string.prod_we_have_no_wood_for_sale, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(this, R.string.transport_status_no_transporter_available, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Created on first use and seeded with the current time.
	 */
	Random rand;
	private void playRandomSound() {
		if(rand == null)
			rand = new Random(System.currentTimeMillis());

		if(soundManager == null)
			soundManager = SoundManager.getInstance(getApplication());

		// nextInt(3) gives 0, 1 or 2, mapped to lumber2, lumber3 and, by default, lumber1, each
		// with equal chance.
		int rn = rand.nextInt(3);
		int resId = 0;
		switch (rn) {
			case 0:
				resId = R.raw.lumber2; break;
			case 1:
				resId = R.raw.lumber3; break;
			default:
				resId = R.raw.lumber1;
		}
		soundManager.playSound(resId);
	}

	public void updateLabels()
	{
		// Formats storage with grouping and two decimals, for example 1234.5 as 1,234.50 with
		// separators from the default locale, then refreshes each road's mission timer text,
		// passing null when that road has no mission.
		GameState gs = new GameStateHandler(getApplication()).getCurrentGameState();

		DecimalFormat decimalFormatter = new DecimalFormat("#,##0.00");
		TextView woodStorageText = findViewById(R.id.production_storage_wood_text);
		woodStorageText.setText(decimalFormatter.format(gs.getStorageWood()));
		
		// road #1
		View parentRoadComponent = findViewById(R.id.prod_forest_road_1);
		MissionTimerUpdater.updateMissionTimerUIStrings(parentRoadComponent, gs.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 1));
		
		// road #2
		View parentRoadComponent2 = findViewById(R.id.prod_forest_road_2);
		MissionTimerUpdater.updateMissionTimerUIStrings(parentRoadComponent2, gs.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 2));
		
		// road #3
		View parentRoadComponent3 = findViewById(R.id.prod_forest_road_3);
		MissionTimerUpdater.updateMissionTimerUIStrings(parentRoadComponent3, gs.getMission(TransportationTypes.TRANSPORT_TYPE_PROD_WOOD, 3));
	}
	
	public void updateScreen() {
		// Runs each tick; idle wood is accrued first so everything drawn afterwards shows the new
		// storage.
		updateIdleProduction();
		updateLabels();
		drawRoadsStatus();
		StatusbarUpdater.drawStatusbar(this); // update game time in statusbar
	}
	
	// this gets called by the Runnable()
	@Override
	public void updateUI() {
		updateScreen();
		
		// Reposts the same runnable one second later, which keeps the loop going until onPause
		// removes it.
		getHandler().postDelayed(getRunnable(), 1000); // 1 second should be ok
	}
	
	public Handler getHandler() {
		// Handler() binds to the calling thread's Looper; the first call comes from a lifecycle
		// callback on the main thread, so the UI updates run there.
		if(handler == null)
			handler = new Handler();
		return handler;
	}
	
	public LogisticBossRunnableTimer getRunnable() {
		if(playbackRunnable == null)
			playbackRunnable = new LogisticBossRunnableTimer(this);
		return playbackRunnable;
	}
	
	@Override
	protected void onPause() {
		// stop ui update handler
		getHandler().removeCallbacks(getRunnable());
		
		// save game state
		GameStateHandler gsh = new GameStateHandler(getApplication());
		// Saves the in-memory state, including wood from the last tick, whenever the screen leaves
		// the foreground.
		gsh.saveGameState(gsh.getCurrentGameState());
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// updateScreen repeats this call, and the repeat normally sees one second or less elapsed
		// and adds nothing.
		updateIdleProduction();
		
		updateScreen();
		// Starts the one-second refresh loop that onPause stops.
		getHandler().postDelayed(getRunnable(), 1000);
		
		super.onResume();
	}
	
	public void performClickProduction(View v) {
		// Per-tap wood production, delegated to updateClickProduction.
		updateClickProduction();
	}
	
	public void goToIdleUpgrade(View v) {
		// Opens the upgrade screen; the type extra selects the forest's idle upgrade.
		Intent intent = new Intent(this, ProductionUpgrade.class);
		intent.putExtra("type", "idleUpgrade");
		startActivity(intent);
	}

	public void goToClickUpgrade(View v) {	
		// Opens the upgrade screen with the type extra for the forest's click upgrade.
		Intent intent = new Intent(this, ProductionUpgrade.class);
		intent.putExtra("type", "clickUpgrade");
		startActivity(intent);
	}
}
