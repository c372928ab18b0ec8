/*
 * Shows the upgrade screen for one of six production units (idle or click production of wood,
 * helium or ore) and buys the next level when the player taps the buy button. onCreate turns the
 * intent's "type" extra into a view mode and a background image. updateLevelsDisplayForUpgrade
 * then loads the game state, fills the current-level and next-level fields for that mode, writes a
 * mode-specific tag onto the buy button and registers this activity as its listener. onClick reads
 * the tag back, reloads the game state, checks the price again, deducts it, raises the matching
 * level and redraws with the same mode, so a screen keeps the mode it was created with. The tags
 * written in the display method and the prefixes tested in onClick must stay in step.
 */
package de.norlefen.android.logisticboss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.ProductionTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ProductionLevel;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ProductionLevelProvider;
import de.norlefen.android.logisticboss.utils.SoundManager;

import java.text.DecimalFormat;

/** Class for handling the upgrade screen of resource production units.
 */
public class ProductionUpgrade extends AppCompatActivity implements View.OnClickListener
{
	/** Upgrade screen modes. */
	public static final int MODE_CLICK = 1;
	/**
	 * These int codes are compared with == in updateLevelsDisplayForUpgrade and passed back by
	 * onClick. Each value must stay distinct, because one code selects exactly one display branch.
	 */
	public static final int MODE_IDLE = 2;
	public static final int MODE_CLICK_MOONMINE = 3;
	public static final int MODE_IDLE_MOONMINE = 4;
	public static final int MODE_CLICK_BERGWERK = 5;
	public static final int MODE_IDLE_BERGWERK = 6;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before any findViewById call below and in
        // updateLevelsDisplayForUpgrade; before it, the lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_upgrade);
        
        // The starting intent is expected to carry extras. Its "type" string picks which unit this
        // screen shows and upgrades.
        Bundle b = this.getIntent().getExtras();      
        String requestOrigin = b.getString("type");
        
        // Set the view mode (used for the upgrade process to find out the target for the upgrade action)
        int myViewMode = MODE_CLICK;
        // These are the defaults. An absent or unmatched "type" leaves MODE_CLICK with the forest
        // background, so an unknown origin shows the wood click upgrade. Calling equals on the
        // literal keeps a null requestOrigin from throwing.
        int screenResourceId = R.drawable.screen_forest_upgrade;
        if("idleUpgrade".equals(requestOrigin))
        {
        	screenResourceId = R.drawable.screen_forest_upgrade;
            myViewMode = MODE_IDLE;
        }
        else if("clickUpgrade".equals(requestOrigin))
        {
        	// Same values as the defaults; this branch states the "clickUpgrade" mapping
        	// explicitly.
        	screenResourceId = R.drawable.screen_forest_upgrade;
        	myViewMode = MODE_CLICK;
        }
        else if("idleUpgradeMoon".equals(requestOrigin))
        {
        	// Both moon modes share one background and differ only in the mode code. The two
        	// mountain modes below are paired the same way.
        	screenResourceId = R.drawable.screen_moonmine_upgrade;
        	myViewMode = MODE_IDLE_MOONMINE;
        }
	    else if("clickUpgradeMoon".equals(requestOrigin))
	    {
	    	screenResourceId = R.drawable.screen_moonmine_upgrade;
	    	myViewMode = MODE_CLICK_MOONMINE;
	    }
	    else if("idleUpgradeMountain".equals(requestOrigin))
	    {
	    	screenResourceId = R.drawable.screen_bergwerk_upgrade;
	    	myViewMode = MODE_IDLE_BERGWERK;
	    }
	    else if("clickUpgradeMountain".equals(requestOrigin))
	    {
	    	screenResourceId = R.drawable.screen_bergwerk_upgrade;
	    	myViewMode = MODE_CLICK_BERGWERK;
	    }
        
        // The background is set on the layout container, so the screen picture lies behind all of
        // the container's child views.
        LinearLayout productionUpgradeBgLayer = (LinearLayout)findViewById(R.id.screen_production_upgrade_bg);
        productionUpgradeBgLayer.setBackgroundResource(screenResourceId);

	    // The fields are filled and the buy button is wired before the status bar and the ad are
	    // drawn. A purchase repeats the same two display calls from onClick.
	    updateLevelsDisplayForUpgrade(myViewMode);
	    StatusbarUpdater.drawStatusbar(this);
	    
	    // Loads a banner ad into the adMob container of this layout. This is the last setup step.
	    AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER, (LinearLayout) findViewById(R.id.adMob_prodWoodUpgrade));
    }
    
   /** Update the levels display for a given screen mode.
    * @param viewMode
    */
    public void updateLevelsDisplayForUpgrade(int viewMode)
    {
	    // Reads the game state again on each call, so the call made after a purchase in onClick
	    // shows the new levels and money. All twelve current and next levels are fetched for every
	    // mode, although each branch uses only one pair. The chosen branch writes the current
	    // level's number, effect, icon and name. It then writes either the next level's price and
	    // details or a set of "max." placeholders, and finally tags the buy button for onClick. A
	    // viewMode outside the six constants matches no branch, leaving every field as it was.
	    GameState gameState = new GameStateHandler(getApplication()).getCurrentGameState();
	   
	    // Get upgrade Objects
	    ImageView upgradeBuyBtn = (ImageView)findViewById(R.id.production_upgrade_buy_btn);

	    // Get textfields
	    TextView currentLevelText = (TextView)findViewById(R.id.production_upgrade_current_level_text);
	    TextView currentLevelProdPerMin = (TextView)findViewById(R.id.production_upgrade_current_prod_per_minute);
	    ImageView currentLevelIcon = (ImageView)findViewById(R.id.production_upgrade_current_level_icon);
	    TextView currentLevelDescription = (TextView)findViewById(R.id.production_upgrade_current_level_desc);
	    TextView upgradeDescription = (TextView)findViewById(R.id.production_upgrade_headline);
	    TextView upgradePriceMoney = (TextView)findViewById(R.id.production_upgrade_wood_price_money);
	    TextView upgradePricePremiumCurrency = (TextView)findViewById(R.id.production_upgrade_wood_price_premium);
	    TextView nextLevelText = (TextView)findViewById(R.id.production_upgrade_next_level_text);
	    TextView nextLevelProdPerMin = (TextView)findViewById(R.id.production_upgrade_next_prod_per_minute);
	    ImageView nextLevelPicture = (ImageView)findViewById(R.id.production_upgrade_next_level_icon);
	    TextView nextLevelDescription = (TextView)findViewById(R.id.production_upgrade_next_level_desc);
	    ImageView idleResourceIcon = (ImageView)findViewById(R.id.production_upgrade_idle_resource_icon);
	    ImageView clickResourceIcon = (ImageView)findViewById(R.id.production_upgrade_click_resource_icon);
	    // This container wraps the premium price so that the whole row can be hidden when the next
	    // level costs no premium currency.
	    LinearLayout premiumCurrencyRow = (LinearLayout)findViewById(R.id.production_upgrade_wood_price_premium_container);
    
	    // Get the production levels
	    int woodIdleLevel = gameState.getWoodIdleLevel();
	    // Each "next" level is looked up at the stored level plus one. A null result there is
	    // treated in the branches below as the maximum level having been reached.
	    int woodClickLevel = gameState.getWoodClickLevel();
	    
	    // The current level objects are dereferenced without a null check in every branch. The
	    // provider must therefore return a level for any value the game state holds.
	    ProductionLevel currentWoodClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_CLICK, woodClickLevel);
	    ProductionLevel currentWoodIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_IDLE, woodIdleLevel); 
	    ProductionLevel nextWoodClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_CLICK, woodClickLevel+1);
	    ProductionLevel nextWoodIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_IDLE, woodIdleLevel+1);
	    
	    int heliumIdleLevel = gameState.getHeliumIdleLevel();
	    int heliumClickLevel = gameState.getHeliumClickLevel();
	    
	    ProductionLevel currentHeliumClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, heliumClickLevel);
	    ProductionLevel currentHeliumIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, heliumIdleLevel); 
	    ProductionLevel nextHeliumClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, heliumClickLevel+1);
	    ProductionLevel nextHeliumIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, heliumIdleLevel+1);
	    
	    int oreIdleLevel = gameState.getOreIdleLevel();
	    int oreClickLevel = gameState.getOreClickLevel();
	    
	    ProductionLevel currentOreClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, oreClickLevel);
	    ProductionLevel currentOreIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, oreIdleLevel); 
	    ProductionLevel nextOreClick = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, oreClickLevel+1);
	    ProductionLevel nextOreIdle = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, oreIdleLevel+1);
	    
	    // All six branches follow one pattern. They differ in the level pair used, the unit suffix
	    // ("/min." for idle, "/click" for click), the resource icon, the headline string, the text
	    // color and the button tag.
	    if(viewMode == MODE_IDLE)
	    {
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+woodIdleLevel);
	    	// Example: with woodIdleLevel 3 and an effect of 20 at that level, the two lines read
	    	// "<current level label>: 3" and "20/min.".
	    	currentLevelProdPerMin.setText(currentWoodIdle.getEffect() + "/min.");
		    currentLevelIcon.setImageResource(currentWoodIdle.getImgResId());
		    // getLevelName yields a string resource id. It is resolved here with getString, while
		    // the next-level line passes the same kind of id to setText(int), which resolves it as
		    // well.
		    currentLevelDescription.setText(this.getString(currentWoodIdle.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_wood);
		    // The idle and click resource icons get the same drawable. Only the wording and
		    // numbers tell an idle screen from a click screen.
		    clickResourceIcon.setImageResource(R.drawable.icon_res_wood);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_idle_production));
		    
		    // A null next level means nothing exists above the current one. The else branch then
		    // fills placeholders and shows the disabled button image.
		    if(nextWoodIdle != null)
		    {
		    	// DecimalFormat("0,000") groups digits in threes, using the default locale's
		    	// separator, and pads to at least four integer digits. For example, 12500 becomes
		    	// "12,500" in an English locale.
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextWoodIdle.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextWoodIdle.getCostsPremium());
		        // INVISIBLE hides the premium row but keeps its space, so the layout does not
		        // shift between levels with and without a premium cost.
		        if(nextWoodIdle.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	// The shown next-level number is the current level plus one, which is the level
		    	// whose costs were just displayed.
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(woodIdleLevel+1));
		    	nextLevelProdPerMin.setText(nextWoodIdle.getEffect() + "/min.");
		    	nextLevelPicture.setImageResource(nextWoodIdle.getImgResId());
		    	// Next, the button image is switched to the disabled drawable when the player
		    	// cannot pay. This check changes only the picture; the listener is still attached,
		    	// and onClick repeats the affordability check before spending anything.
		    	nextLevelDescription.setText(nextWoodIdle.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextWoodIdle.getCostsMoney(), nextWoodIdle.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	// "-" and "max." mark that no further upgrade exists, in place of a price and
		    	// next-level data.
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	// Only the image shows the button as disabled. Taps still reach onClick, which
		    	// returns early because level plus one yields no level.
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // "upgradeIdle" is matched by the first startsWith test in onClick, which upgrades the
		    // wood idle level.
		    upgradeBuyBtn.setTag("upgradeIdle");
	    }
	    else if(viewMode == MODE_CLICK)
	    {
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+woodClickLevel);
	    	// Click modes show the effect per click instead of per minute, using the wood click
	    	// level pair.
	    	currentLevelProdPerMin.setText(currentWoodClick.getEffect() + "/click");
		    currentLevelIcon.setImageResource(currentWoodClick.getImgResId());
		    currentLevelDescription.setText(this.getString(currentWoodClick.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_wood);
		    clickResourceIcon.setImageResource(R.drawable.icon_res_wood);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_click_production));
		    
		    if(nextWoodClick != null)
		    {
		    	// The same price formatting and premium-row rule as the idle branch, applied to
		    	// the next wood click level.
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextWoodClick.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextWoodClick.getCostsPremium());
		        if(nextWoodClick.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(woodClickLevel+1));
		    	nextLevelProdPerMin.setText(nextWoodClick.getEffect() + "/click");
		    	nextLevelPicture.setImageResource(nextWoodClick.getImgResId());
		    	nextLevelDescription.setText(nextWoodClick.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextWoodClick.getCostsMoney(), nextWoodClick.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // "upgradeClick" routes the tap to onClick's wood click branch.
		    upgradeBuyBtn.setTag("upgradeClick");
	    }
	    else if(viewMode == MODE_CLICK_MOONMINE)
	    {
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+heliumClickLevel);
	    	// Helium click uses heliumClickLevel and its pair of levels, with the same field
	    	// layout as the wood branches.
	    	currentLevelProdPerMin.setText(currentHeliumClick.getEffect() + "/click");
		    currentLevelIcon.setImageResource(currentHeliumClick.getImgResId());
		    currentLevelDescription.setText(this.getString(currentHeliumClick.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_helium);
		    // The helium drawable is used for both resource icons on the moon screens.
		    clickResourceIcon.setImageResource(R.drawable.icon_res_helium);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_click_production));
		    
		    if(nextHeliumClick != null)
		    {
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextHeliumClick.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextHeliumClick.getCostsPremium());
		        if(nextHeliumClick.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(heliumClickLevel+1));
		    	nextLevelProdPerMin.setText(nextHeliumClick.getEffect() + "/click");
		    	nextLevelPicture.setImageResource(nextHeliumClick.getImgResId());
		    	nextLevelDescription.setText(nextHeliumClick.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextHeliumClick.getCostsMoney(), nextHeliumClick.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // The "moon_" prefix keeps this tag from matching the wood prefixes "upgradeIdle" and
		    // "upgradeClick" in onClick.
		    upgradeBuyBtn.setTag("moon_upgradeClickMoon");
	    }  
	    else if(viewMode == MODE_IDLE_MOONMINE)
	    {    	
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+heliumIdleLevel);
	    	// Helium idle: the current effect is shown per minute, taken from the heliumIdleLevel
	    	// entry.
	    	currentLevelProdPerMin.setText(currentHeliumIdle.getEffect() + "/min.");
		    currentLevelIcon.setImageResource(currentHeliumIdle.getImgResId());
		    currentLevelDescription.setText(this.getString(currentHeliumIdle.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_helium);
		    clickResourceIcon.setImageResource(R.drawable.icon_res_helium);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_idle_production));
		    
		    if(nextHeliumIdle != null)
		    {
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextHeliumIdle.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextHeliumIdle.getCostsPremium());
		        if(nextHeliumIdle.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(heliumIdleLevel+1));
		    	nextLevelProdPerMin.setText(nextHeliumIdle.getEffect() + "/min.");
		    	nextLevelPicture.setImageResource(nextHeliumIdle.getImgResId());
		    	nextLevelDescription.setText(nextHeliumIdle.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextHeliumIdle.getCostsMoney(), nextHeliumIdle.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // This tag routes the tap to onClick's helium idle branch.
		    upgradeBuyBtn.setTag("moon_upgradeIdleMoon");
	    }
	    else if(viewMode == MODE_CLICK_BERGWERK)
	    {
	    	// Font color
		    upgradeDescription.setTextColor(getResources().getColor(R.color.black));
	    	
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+oreClickLevel);
	    	// The headline was colored black just above, on the two mountain screens only. Other
	    	// modes keep the layout's color, and since a screen never changes mode, the color is
	    	// not reset.
	    	currentLevelProdPerMin.setText(currentOreClick.getEffect() + "/click");
		    currentLevelIcon.setImageResource(currentOreClick.getImgResId());
		    currentLevelDescription.setText(this.getString(currentOreClick.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_stone);
		    // The ore screens show the stone drawable as their resource icon.
		    clickResourceIcon.setImageResource(R.drawable.icon_res_stone);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_click_production));
		    
		    if(nextOreClick != null)
		    {
		    	// The price uses the next ore click level, formatted the same way as in the wood
		    	// and helium branches.
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextOreClick.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextOreClick.getCostsPremium());
		        if(nextOreClick.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(oreClickLevel+1));
		    	nextLevelProdPerMin.setText(nextOreClick.getEffect() + "/click");
		    	nextLevelPicture.setImageResource(nextOreClick.getImgResId());
		    	nextLevelDescription.setText(nextOreClick.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextOreClick.getCostsMoney(), nextOreClick.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // "mountain_upgradeClick" is tested last in onClick, and "mountain_upgradeIdle" cannot
		    // match it, because the two differ after the shared "mountain_upgrade".
		    upgradeBuyBtn.setTag("mountain_upgradeClick");
	    }
	    else if(viewMode == MODE_IDLE_BERGWERK)
	    {    	
	    	// Font color
		    upgradeDescription.setTextColor(getResources().getColor(R.color.black));
	    	
	    	// Current level
	    	currentLevelText.setText(this.getString(R.string.prod_current_level)+": "+oreIdleLevel);
	    	// Ore idle: the effect of the current oreIdleLevel is shown per minute.
	    	currentLevelProdPerMin.setText(currentOreIdle.getEffect() + "/min.");
		    currentLevelIcon.setImageResource(currentOreIdle.getImgResId());
		    currentLevelDescription.setText(this.getString(currentOreIdle.getLevelName()));
		    
		    // Resource Icons
		    idleResourceIcon.setImageResource(R.drawable.icon_res_stone);
		    clickResourceIcon.setImageResource(R.drawable.icon_res_stone);
	    	
		    // Common upgrade info
		    upgradeDescription.setText(this.getString(R.string.prod_upgrade_idle_production));
		    
		    if(nextOreIdle != null)
		    {
		    	upgradePriceMoney.setText(""+new DecimalFormat("0,000").format(nextOreIdle.getCostsMoney()));
		    	upgradePricePremiumCurrency.setText(""+nextOreIdle.getCostsPremium());
		        if(nextOreIdle.getCostsPremium() > 0)
		        	premiumCurrencyRow.setVisibility(View.VISIBLE);
		        else
		        	premiumCurrencyRow.setVisibility(View.INVISIBLE);
		        
		    	// Example: with oreIdleLevel 5, this line shows "<next level label>: 6" next to
		    	// the price of level 6.
		    	nextLevelText.setText(this.getString(R.string.prod_next_level)+": "+(oreIdleLevel+1));
		    	nextLevelProdPerMin.setText(nextOreIdle.getEffect() + "/min.");
		    	nextLevelPicture.setImageResource(nextOreIdle.getImgResId());
		    	nextLevelDescription.setText(nextOreIdle.getLevelName());
		    	
		    	// Toggle upgrade button
		        if(MoneyManager.canAfford(gameState, nextOreIdle.getCostsMoney(), nextOreIdle.getCostsPremium()) == false)
		        	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    else
		    {
		    	// MAXIMUM UPGRADE REACHED
		    	upgradePriceMoney.setText("-");
		    	upgradePricePremiumCurrency.setText("-");
		    	nextLevelText.setText("max.");
		    	nextLevelProdPerMin.setText("-");
		    	nextLevelPicture.setImageResource(R.drawable.icon_locked);
		    	nextLevelDescription.setText("max.");
		    	
		    	upgradeBuyBtn.setImageResource(R.drawable.btn_upgrade_disabled);
		    }
		    // The tag is the last step of every branch. After the chain, the activity is set as
		    // the button's listener, which replaces any listener set by an earlier call.
		    upgradeBuyBtn.setTag("mountain_upgradeIdle");
	    }  
	    
	    // Now attach the upgrade button
	    upgradeBuyBtn.setOnClickListener(this);
    }

	/**
	 * Handles taps on the buy button, identified by the tag written in
	 * updateLevelsDisplayForUpgrade. Each branch reloads the game state and looks up level plus
	 * one. It returns without any change if no such level exists or the player cannot pay.
	 * Otherwise it shows the transaction, subtracts both costs, raises the level by one, plays a
	 * sound and redraws the screen and the status bar. Testing prefixes in this order works
	 * because no tag starts with another branch's prefix.
	 */
	@Override
    public void onClick(View v)
    {
		// The tag is the String that the display method set for the current mode.
		String upgradeId = (String)v.getTag();

		// Process clicks depending on the upgrade button tag
		if(upgradeId.startsWith("upgradeIdle")) // Wood Idle
		{
			// The game state is read at tap time rather than reused from drawing time, so the
			// price check sees the money held now.
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// The target level comes from the stored level, not from the screen. Example: a stored
			// wood idle level of 3 looks up level 4.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_IDLE, gameState.getWoodIdleLevel()+1);

			// No level above the current one: the tap does nothing.
			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			// Worked example: money 5000 and a cost of 1200 leave 3800; a premium cost of 0 leaves
			// the premium balance unchanged. The transaction display just above received the
			// negated amounts, -1200 and 0, before this deduction.
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setWoodIdleLevel(gameState.getWoodIdleLevel()+1);
			
			// The sound plays only after the costs are deducted and the level is raised; early
			// returns stay silent.
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);           
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_IDLE);
			// Redrawing with MODE_IDLE, the mode that produced the "upgradeIdle" tag, keeps the
			// screen on the wood idle unit. The status bar is redrawn so it shows the reduced
			// money.
			StatusbarUpdater.drawStatusbar(this);
		}
		else if(upgradeId.startsWith("upgradeClick")) // Wood Click
		{
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// Wood click: the same purchase steps as above, applied to the wood click level.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_CLICK, gameState.getWoodClickLevel()+1);

			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setWoodClickLevel(gameState.getWoodClickLevel()+1);
			
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_CLICK);
			// The redraw uses MODE_CLICK, so the button receives "upgradeClick" again for the next
			// tap.
			StatusbarUpdater.drawStatusbar(this);
		}
		else if(upgradeId.startsWith("moon_upgradeIdleMoon")) // Helium Idle
		{
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// Helium idle: reached through the "moon_upgradeIdleMoon" tag and priced from
			// heliumIdleLevel plus one.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, gameState.getHeliumIdleLevel()+1);

			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setHeliumIdleLevel(gameState.getHeliumIdleLevel()+1);
			
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_IDLE_MOONMINE);
			// Redrawn as MODE_IDLE_MOONMINE, the mode this screen was opened with.
			StatusbarUpdater.drawStatusbar(this);
		}
		else if(upgradeId.startsWith("moon_upgradeClickMoon")) // Helium Click
		{
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// Helium click: the same sequence, working on heliumClickLevel.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, gameState.getHeliumClickLevel()+1);

			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setHeliumClickLevel(gameState.getHeliumClickLevel()+1);
			
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_CLICK_MOONMINE);
			// Redrawing with MODE_CLICK_MOONMINE shows the new price, or "max." if no higher level
			// exists.
			StatusbarUpdater.drawStatusbar(this);
		}
		else if(upgradeId.startsWith("mountain_upgradeIdle")) // Ore Idle
		{
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// Ore idle: reached through the "mountain_upgradeIdle" tag and priced from
			// oreIdleLevel plus one.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, gameState.getOreIdleLevel()+1);

			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setOreIdleLevel(gameState.getOreIdleLevel()+1);
			
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_IDLE_BERGWERK);
			// The redraw keeps the mountain screen in MODE_IDLE_BERGWERK, and the status bar
			// reflects the payment.
			StatusbarUpdater.drawStatusbar(this);
		}
		else if(upgradeId.startsWith("mountain_upgradeClick")) // Ore Click
		{
			GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
			GameState gameState = gameStateHandler.getCurrentGameState();
        
			// Ore click: the last branch, reached through the "mountain_upgradeClick" tag and
			// working on oreClickLevel. A tag matching none of the six prefixes falls through with
			// no effect.
			ProductionLevel levelToUnlock = ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, gameState.getOreClickLevel()+1);

			if(levelToUnlock == null) return;
        
			// Now check if enough money/premium currency is available
			if(MoneyManager.canAfford(gameState, levelToUnlock.getCostsMoney(), levelToUnlock.getCostsPremium()) == false)
				return; // Don't have the money!
        
			// We can now unlock the new level :-)
			MoneyManager.showMoneyTransaction(-1 * levelToUnlock.getCostsMoney(), -1 * levelToUnlock.getCostsPremium(), this.getApplicationContext());
        
			// Set the new money and premium currency amounts
			gameState.setMoney(gameState.getMoney() - levelToUnlock.getCostsMoney());
			gameState.setPremiumCurrency(gameState.getPremiumCurrency() - levelToUnlock.getCostsPremium());
        
			// Step up the level
			gameState.setOreClickLevel(gameState.getOreClickLevel()+1);
			
			SoundManager.getInstance(this.getApplication()).playSound(R.raw.money_spent);
            
			// Redraw the game screen
			this.updateLevelsDisplayForUpgrade(MODE_CLICK_BERGWERK);
			// Redrawn as MODE_CLICK_BERGWERK, the mode that wrote this branch's tag.
			StatusbarUpdater.drawStatusbar(this);
		}
    } 
}
