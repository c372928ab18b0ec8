/*
 * Runs the spaceport screen. Until the space freighter research is complete, it lists the
 * freighter-part research items with buy buttons. After that, it shows a mission control panel for
 * launching the freighter and collecting its reward. Every method reloads the current GameState
 * through a new GameStateHandler instead of keeping it in a field, so each redraw sees the latest
 * purchases and mission times. Clicks on research rows and on the mission button are told apart by
 * the string tag on each view and handled in onClick, which changes the state and then redraws.
 * onResume posts a timer runnable one second ahead and updateUI posts it again after each refresh;
 * onPause removes it and saves the state.
 */
package de.norlefen.android.logisticboss;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.ResearchTypes;
import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.timers.LogisticBossRunnableTimer;
import de.norlefen.android.logisticboss.timers.TimerizedAppCompatActivity;
import de.norlefen.android.logisticboss.uiutils.MissionTimerUpdater;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.SoundManager;

import java.util.List;

/**
 * The activity is the click listener for every button it creates, and it overrides updateUI from
 * TimerizedAppCompatActivity.
 */
public class SpaceScreen extends TimerizedAppCompatActivity implements View.OnClickListener {

	/**
	 * The layout must be set before updateSpaceportView runs, because that method and its helpers
	 * look up views from activity_space_screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_screen);
		StatusbarUpdater.drawStatusbar(this);
		StatusbarOnClickHandler.attachCashFlowHistoryLink(this.findViewById(android.R.id.content));
		AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER,(LinearLayout)findViewById(R.id.adMob_SpaceScreen));  
		updateSpaceportView();
	}
	
	/**
	 * Sets the background first, then chooses the panel. Without a ready freighter it shows the
	 * research list. With a ready freighter it shows the launch view in every mission phase, and
	 * drawMissionControl tells the phases apart through the button icon and the status line.
	 */
	public void updateSpaceportView()
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		updateSpaceportBgView();

		
		if (ResearchItemProvider.isSpaceFreighterReady(currentGameState) == false)
		{
			View contentView = this.findViewById(android.R.id.content);
			this.switchResearchView(contentView);
		}
		else
		{
			MissionProvider missionProvider = new MissionProvider();
			
			// A start time of 0 means no mission is loaded; a finished mission counts as idle too.
			if (currentGameState.getSpaceMissionStartTime() == 0 || MissionProvider.isMissionComplete(missionProvider.getSpaceMission(currentGameState)))
			{
				View contentView = this.findViewById(android.R.id.content);
				this.switchLaunchView(contentView);
			}
			else
			{
				View contentView = this.findViewById(android.R.id.content);
				this.switchLaunchView(contentView);
			}
		}
		
		
	}
	
	/**
	 * The full spaceport image appears only when the freighter is ready and either idle or
	 * finished. During research, or while a mission is in flight, the incomplete image is used.
	 */
	public void updateSpaceportBgView()
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		LinearLayout spaceScreenBg = (LinearLayout)this.findViewById(R.id.space_screen_bg);
		
		if (ResearchItemProvider.isSpaceFreighterReady(currentGameState) == false)
		{
			spaceScreenBg.setBackgroundResource(R.drawable.screen_space_incomplete);
		}
		else
		{
			MissionProvider missionProvider = new MissionProvider();
			
			// Uses the same idle test as updateSpaceportView: start time 0, or the loaded mission
			// is complete.
			if (currentGameState.getSpaceMissionStartTime() == 0 || MissionProvider.isMissionComplete(missionProvider.getSpaceMission(currentGameState)))
			{
				spaceScreenBg.setBackgroundResource(R.drawable.screen_space);
			}
			else
			{
				spaceScreenBg.setBackgroundResource(R.drawable.screen_space_incomplete);
			}
		}
	}
	
	/**
	 * Shows research mode: the lab worker graphic, a greeting chosen by freighter readiness, then
	 * a freshly built research list.
	 */
	public void switchResearchView(View v)
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		
		
		//init screen
		LinearLayout workerLayout = (LinearLayout)this.findViewById(R.id.space_worker_gfx);
		workerLayout.setBackgroundResource(R.drawable.worker_lab);		
		
		// updateSpaceportView calls this only while the freighter is not ready, so the second
		// message appears only when the method is called from somewhere else.
		if (ResearchItemProvider.isSpaceFreighterReady(currentGameState) == false)
		{
			triggerWorkerFeedback(this.getString(R.string.worker_space_welcome_to_spaceport_we_must_research_more));
		}
		else
		{
			triggerWorkerFeedback(this.getString(R.string.worker_space_nothing_to_research));
		}
	
		initSpaceResearchItemView();
	}
	
	/**
	 * Draws mission control first, then sets the plain worker graphic and a message for the
	 * current phase: not ready, idle or complete, or in flight.
	 */
	public void switchLaunchView(View v)
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		
		drawMissionControl();
		
		LinearLayout workerLayout = (LinearLayout)this.findViewById(R.id.space_worker_gfx);
		workerLayout.setBackgroundResource(R.drawable.worker);		
		
		if (ResearchItemProvider.isSpaceFreighterReady(currentGameState) == false)
		{
			triggerWorkerFeedback(this.getString(R.string.worker_space_one_day_will_have_a_spacefreighter));
		}
		else
		{
			MissionProvider missionProvider = new MissionProvider();
			
			if (currentGameState.getSpaceMissionStartTime() == 0 || MissionProvider.isMissionComplete(missionProvider.getSpaceMission(currentGameState)))
			{
				triggerWorkerFeedback(this.getString(R.string.worker_space_welcome_to_spaceport));
			}
			else
			{
				triggerWorkerFeedback(this.getString(R.string.worker_space_freighter_is_on_its_way));
			}
		}
	}
	
	/**
	 * Rebuilds the research list from scratch. It shows the list container, hides mission control,
	 * clears old rows, then inflates one include_researchitem row for each space-part research
	 * item. The row's button icon is chosen in this order: already researched, preconditions
	 * unmet, not affordable, or buyable. onClick calls it again after each purchase, so icons
	 * follow the new balance.
	 */
	private void initSpaceResearchItemView()
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		ResearchItemProvider rip = new ResearchItemProvider();
		
		//get all research items for the space freighter parts
		List<ResearchItem> researchList = rip.getAllSpacePartsResearchItems();

		
		LinearLayout researchScreenScrollViewContent = (LinearLayout)this.findViewById(R.id.space_scrollview_content);
		researchScreenScrollViewContent.setVisibility(View.VISIBLE);
		
		LinearLayout missionControlScrollViewContent = (LinearLayout) this.findViewById(R.id.space_missioncontrol);
		missionControlScrollViewContent.setVisibility(View.INVISIBLE);
		
		// Clearing first stops repeated calls from stacking duplicate rows.
		researchScreenScrollViewContent.removeAllViews();
		
		for (ResearchItem researchItem : researchList)
		{
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);	
		        // The container is passed as parent only for layout parameters; attachToRoot is
		        // false because the row is added explicitly at the end of the loop.
		        View researchItemView = inflater.inflate(R.layout.include_researchitem, researchScreenScrollViewContent, false);

		        TextView researchName = (TextView)researchItemView.findViewById(R.id.research_name);
		        ImageView researchIcon = (ImageView)researchItemView.findViewById(R.id.research_icon);
		        TextView speedLabel = (TextView)researchItemView.findViewById(R.id.researchitem_speed);
		        TextView profitFactorLabel = (TextView)researchItemView.findViewById(R.id.researchitem_profitFactor);
		        TextView priceLabel = (TextView)researchItemView.findViewById(R.id.researchitem_priceLabel);
		        TextView pricePremiumLabel = (TextView)researchItemView.findViewById(R.id.researchitem_priceLabelPremium);
		        
		        LinearLayout speedContainer = (LinearLayout)researchItemView.findViewById(R.id.researchitem_speed_container);
		        LinearLayout profitFactorContainer = (LinearLayout)researchItemView.findViewById(R.id.researchitem_profitFactor_container);
		        LinearLayout priceContainer = (LinearLayout)researchItemView.findViewById(R.id.researchitem_price_container);
		        LinearLayout pricePremiumContainer = (LinearLayout)researchItemView.findViewById(R.id.researchitem_pricePremium_container);

		        ImageView researchBtn = (ImageView)researchItemView.findViewById(R.id.research_buyBtn);
		        
		        // The item name is a string resource name resolved at runtime. getIdentifier
		        // returns 0 for an unknown name, and getString then throws.
		        researchName.setText(this .getString(this.getResources().getIdentifier(researchItem.getName(), "string", this.getPackageName())));
		        
		        // The icon comes from the drawable named by the item's research type, not by the
		        // item itself.
		        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(ResearchTypes.getById(researchItem.getResearchType()).getIconResourceName(),"drawable",getPackageName())); 
		        researchIcon.setImageDrawable(drawable);

		        // A zero bonus hides the whole row with GONE, so it leaves no gap. A speed bonus
		        // of 10 is shown as "-10%".
		        if (researchItem.getSpeedBonus() != 0)
		        {
		        	speedLabel.setText("-" + researchItem.getSpeedBonus() + "%");
		        	speedContainer.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	speedContainer.setVisibility(View.GONE);
		        }
		        
		        if (researchItem.getProfitFactorBonus() != 0)
		        {
		        	profitFactorLabel.setText("+" + researchItem.getProfitFactorBonus() + "%");
		        	profitFactorContainer.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	profitFactorContainer.setVisibility(View.GONE);
		        }
		        
		        // The money price is formatted through MoneyManager, while the premium price is
		        // shown as a raw number. Each row is hidden when its price is zero, so a
		        // premium-only item shows just the premium row.
		        if (researchItem.getPrice() != 0)
		        {
		        	priceLabel.setText("" + MoneyManager.formatMoney(researchItem.getPrice()));
		        	priceContainer.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	priceContainer.setVisibility(View.GONE);
		        }
		        
		        if (researchItem.getPricePremium() != 0)
		        {
		        	pricePremiumLabel.setText("" + researchItem.getPricePremium());
		        	pricePremiumContainer.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	pricePremiumContainer.setVisibility(View.GONE);
		        }
		        
		        // Completion is checked before preconditions and money, so a researched item
		        // always shows the complete icon.
		        if (currentGameState.hasResearched(researchItem.getUid()))
		        {
		        	researchBtn.setImageResource(R.drawable.icon_research_complete);
		        }
		        else
		        {
		        	//can we do the next research?
		        	
		        	if (rip.preconditionsFulfilled(currentGameState, researchItem) == true)
		        	{
		        		//can we afford it?
		        		if (MoneyManager.canAffordResearchItem(currentGameState, researchItem) == true)
		        		{
		        			researchBtn.setImageResource(R.drawable.icon_research_doresearch);
		        		}
		        		else
		        		{
		        			researchBtn.setImageResource(R.drawable.icon_research_notenoughmoney);
		        		}
		        	}
		        	else
		        	{
		        		researchBtn.setImageResource(R.drawable.icon_research_needprecondition);
		        	}
		        }

		        // The tag carries the uid: uid 42 gives "researchItemUid_42", and onClick strips
		        // the prefix and parses the number back.
		        researchBtn.setTag("researchItemUid_" + researchItem.getUid());
		        researchBtn.setOnClickListener(this);
		        
		        researchScreenScrollViewContent.addView(researchItemView);
		}
	}
	
	/**
	 * Hides the research list and the transport image, then sets the mission button icon and
	 * status line from the mission phase. It shows a launch icon when the start time is 0, a cash
	 * icon when the mission is complete, and a spaceflight icon while it is in flight. When the
	 * freighter is not ready, the panel is hidden and the button is removed with GONE.
	 */
	private void drawMissionControl()
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();	
		MissionProvider mp = new MissionProvider();
		
		LinearLayout researchBox = (LinearLayout) this.findViewById(R.id.space_scrollview_content);
		researchBox.setVisibility(View.INVISIBLE);
		
		LinearLayout missioncontrol = (LinearLayout) this.findViewById(R.id.space_missioncontrol);	
		ImageView missionButton = (ImageView)missioncontrol.findViewById(R.id.mission_button);
		
		TextView statusline = (TextView) this.findViewById(R.id.vehicle_statusline_text);
		
		ImageView truckView = (ImageView)missioncontrol.findViewById(R.id.transport_view);
		truckView.setVisibility(View.INVISIBLE);
		
		
		if (ResearchItemProvider.isSpaceFreighterReady(currentGameState))
		{
			missioncontrol.setVisibility(View.VISIBLE);
			missionButton.setVisibility(View.VISIBLE);
			
			//check if the freighter carries a mission
			if (currentGameState.getSpaceMissionStartTime() == 0)
			{
				missionButton.setImageResource(R.drawable.icon_launch);
				statusline.setText(this.getString(R.string.space_freigher_ready));
			}
			else
			{
				Mission m = mp.getSpaceMission(currentGameState);		
				
				if (MissionProvider.isMissionComplete(m))
				{
					missionButton.setImageResource(R.drawable.icon_cash);
					statusline.setText(this.getString(R.string.space_freigher_mission_complete));
				}
				else
				{
					missionButton.setImageResource(R.drawable.icon_spaceflight);
					statusline.setText(this.getString(R.string.space_freigher_mission_ongoing));
				}
			}
			
			// The "missioncontrol" tag sends clicks to the mission branch of onClick; it is set
			// only in the ready branch.
			missionButton.setTag("missioncontrol");
			missionButton.setOnClickListener(this);
	
		}
		else
		{
			missioncontrol.setVisibility(View.INVISIBLE);
			missionButton.setImageResource(R.drawable.icon_locked);
			missionButton.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * Routes on the tag prefix, which assumes every clicked view carries a String tag. The
	 * research branch checks again the same conditions that set the row icon, because the state
	 * may have changed since the list was drawn. It then buys the item or explains in the worker
	 * bubble why it cannot. The mission branch launches the freighter, collects the reward, or
	 * reports that the mission is still in flight.
	 */
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		ResearchItemProvider rip = new ResearchItemProvider();
		
		if (tag.startsWith("researchItemUid"))
		{
			// For example, "researchItemUid_42" becomes 42.
			int researchItemUid = Integer.parseInt(tag.replace("researchItemUid_", ""));
			
			ResearchItem researchItem = rip.getResearchItemByUid(researchItemUid);
			String requiredResearchString = "";
			
			if (currentGameState.hasResearched(researchItemUid))
			{
				triggerWorkerFeedback(this.getString(R.string.worker_research_we_already_researched_this_tech));	

			}
			else if(rip.preconditionsFulfilled(currentGameState, researchItem) == true)
			{
				//can we afford the money?
				if (MoneyManager.canAffordResearchItem(currentGameState, researchItem) == true)
				{
					// MoneyManager is built from the application, cast to StatefulApplication.
					StatefulApplication app = (StatefulApplication) this.getApplication();	
					
					MoneyManager mm = new MoneyManager(app);
					mm.buyResearchItem(currentGameState, researchItem, app.getApplicationContext());
					
					SoundManager sm = SoundManager.getInstance(app);
					sm.playSound(R.raw.money_spent);
					
					// Rebuilding the rows marks the bought item complete and updates affordability
					// for the new balance.
					this.initSpaceResearchItemView();
					
					triggerWorkerFeedback(this.getString(R.string.worker_research_technology_researched));	
				}
				else
				{
					//nop, cannot afford
					triggerWorkerFeedback(this.getString(R.string.worker_research_we_cannot_afford_that));	
				}
			}
			else
			{
				//nop, precondition not fullfilled
				requiredResearchString = this.getString(R.string.worker_research_we_need_to_research_this_first);
					
					
				// The message is the prefix text, then the name of the precondition item, then a
				// research type name in parentheses.
				requiredResearchString = requiredResearchString + "" + this.getString(this.getResources().getIdentifier(rip.getResearchItemByUid(researchItem.getPreCondition()).getName(), "string", this.getPackageName())); 
				requiredResearchString = requiredResearchString + " (" + this.getString(this.getResources().getIdentifier(ResearchTypes.getById(researchItem.getResearchType()).getName(), "string", this.getPackageName())) + ")";
				
				triggerWorkerFeedback(requiredResearchString);	
				
			}
			
			// Runs after every research click, because a purchase can complete the freighter,
			// which changes the background, and it changes the money on the status bar.
			updateSpaceportBgView();
			StatusbarUpdater.drawStatusbar(this);
			
		}
		else if (tag.startsWith("missioncontrol"))
		{
			MissionProvider mp = new MissionProvider();
			
			Mission m = null;
			
			if (ResearchItemProvider.isSpaceFreighterReady(currentGameState))
			{
				//check if the freighter carries a mission
				if (currentGameState.getSpaceMissionStartTime() == 0)
				{
					// launchSpaceMission reports whether the launch happened. The view is refreshed
					// either way; sound and message follow only on success, after the refresh.
					boolean hasTakenOff = mp.launchSpaceMission(currentGameState);
					
					updateSpaceportView();	
					
					if (hasTakenOff)
					{
						SoundManager sm = SoundManager.getInstance(getApplication());
						sm.playSound(R.raw.vehicle_space);
						triggerWorkerFeedback(this.getString(R.string.worker_space_freighter_launch_successful_very_impressive));
					}
				}
				else
				{
					m = mp.getSpaceMission(currentGameState);
					
					
					if (MissionProvider.isMissionComplete(m))
					{
						// The reward is read from m, which was fetched before finishSpaceMission
						// was called.
						mp.finishSpaceMission(currentGameState);

						SoundManager sm = SoundManager.getInstance(getApplication());
						sm.playSound(R.raw.money_income);
						
						// Math.round rounds half up, so 1234.5 becomes 1235 before the cast to
						// int.
						long profit = Math.round(m.getMissionProfitModified());
						// Money is added straight to the state; the toast and the cash-flow entry
						// that follow both record a premium amount of 0.
						currentGameState.setMoney(currentGameState.getMoney() + (int) profit);
						
						MoneyManager.showMoneyTransaction((int) profit, 0, this.getApplicationContext());
						// event type 5: space mission reward
						MoneyManager.addCashFlowHistory(currentGameState, TransportationTypes.TRANSPORT_TYPE_SPACESHIP, (int) profit, 0);
						StatusbarUpdater.drawStatusbar(this);
						// After the mission is finished, the redraw shows the idle launch state
						// again.
						updateSpaceportView();
						triggerWorkerFeedback(this.getString(R.string.worker_space_freighter_delivered_cargo_restart_missoin_when_you_are_ready));
					}
					else
					{
						triggerWorkerFeedback(this.getString(R.string.worker_space_freighter_is_on_its_way));
					}
				}	
			}
			else
			{
				//not ready
				triggerWorkerFeedback(this.getString(R.string.worker_space_space_freighter_cannot_start));
			}
		}
		
	}

	/**
	 * Both objects are created lazily by their getters, so posting and removeCallbacks work on the
	 * same instances; removing a different runnable instance would not cancel the pending one.
	 */
	Handler handler = null;
	LogisticBossRunnableTimer playbackRunnable = null;
	
	/**
	 * Refreshes the countdown strings from the current space mission, then posts the runnable
	 * again one second later. The loop keeps going until onPause removes the callbacks.
	 */
	@Override
	public void updateUI() {
		
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		MissionProvider mp = new MissionProvider();
		
		Mission m = mp.getSpaceMission(currentGameState);
		MissionTimerUpdater.updateMissionTimerUIStrings(findViewById(R.id.space_missioncontrol), m);
		
		this.getHandler().postDelayed(this.getRunnable(), 1000);
	}
	
	public Handler getHandler() {
		if (this .handler == null)
		{
			// Handler() binds to the Looper of the calling thread, here the main thread of the
			// lifecycle methods.
			this.handler = new Handler();
		}
		
		return handler;
	}
	
	public LogisticBossRunnableTimer getRunnable() {
		if (this .playbackRunnable == null)
		{
			this.playbackRunnable = new LogisticBossRunnableTimer(this);
		}
		
		return playbackRunnable;
	}
	
	/**
	 * Redraws the screen and the status bar, then starts the one-second timer loop.
	 */
	@Override
	protected void onResume() {
		this.updateSpaceportView();
		StatusbarUpdater.drawStatusbar(this);
		this.getHandler().postDelayed(this.getRunnable(), 1000);
		super.onResume();
	}
	
	/**
	 * onResume follows onRestart in the lifecycle, so the view is redrawn once more there.
	 */
	@Override
	protected void onRestart() {
		this.updateSpaceportView();
		super.onRestart();
	}

	/**
	 * The timer is stopped before saving, so no update runs after the pause; then the current
	 * state is saved.
	 */
	@Override
	protected void onPause() {
		this.getHandler().removeCallbacks(this.getRunnable());
		
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		gh.saveGameState(currentGameState);
		super.onPause();
	}
	
	/**
	 * Replaces the speech bubble content with a new DelayedTypeWriter each time, so an older
	 * message being typed is dropped. The new text is typed with a character delay of 30.
	 */
	private void triggerWorkerFeedback(String workerFeedback)
	{
		LinearLayout speechbubbleLl =  (LinearLayout) this.findViewById(R.id.space_worker_bubble_container);
		speechbubbleLl.removeAllViews();
		
		DelayedTypeWriter dtw = new DelayedTypeWriter(this);
    	speechbubbleLl.addView(dtw);
    	
    	dtw.setTextColor(Color.parseColor("#000000"));
    	dtw.setCharacterDelay(30);
    	dtw.animateText(workerFeedback );	
	}

}
