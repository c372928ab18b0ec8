/*
 * Builds one shared table of upgrade levels for each production type and looks entries up by type
 * and level. Each entry holds a money cost, a premium cost, an effect value, a name string
 * resource and an image resource. The table lives in a static map that is filled once on first
 * use, by either the constructor or getProductionLevel, so callers never need to create an
 * instance first. Each entry is keyed by the type's int value, a hyphen and the level number.
 * ProductionRateCalculator reads the effect of the player's current level from this table.
 */
package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.constants.ProductionTypes;
import de.norlefen.android.logisticboss.datamodel.ProductionLevel;

import java.util.HashMap;
import java.util.Map;

public class ProductionLevelProvider {

	// key=productionType + "-" + productionLevel
	static Map<String, ProductionLevel> productionLevels = null;
	
	public ProductionLevelProvider() {
		// Fills the static table only while it is still null, so creating further providers adds
		// no entries.
		setupProductionLevels();
	}

	private static void setupProductionLevels() {
		// The null check makes the fill happen only once; later calls leave the existing map
		// untouched and return at once.
		if ( productionLevels == null ) {
			// Each row below passes type, level, money cost, premium cost, effect, name string and
			// image. Level 0 of every type costs nothing, has effect 0 and uses the shared
			// prod_nothing name. Idle types go up to level 4 and click types up to level 5.
			productionLevels = new HashMap<String, ProductionLevel>();
			
			// Helium Mine
			addProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, 0, 0          , 0, 0       , R.string.prod_nothing           ,R.drawable.button_mine_idle_00);
			addProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, 1, 290000     , 0, 3       , R.string.prod_helium_idle_1     ,R.drawable.button_mine_idle_01);
			// From level 2 on, these rows also ask for premium currency: helium idle level 2 costs
			// 4800000 money plus 5 premium for an effect of 10.
			addProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, 2, 4800000    , 5, 10      , R.string.prod_helium_idle_2     ,R.drawable.button_mine_idle_02);
			addProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, 3, 19400000   ,15, 20      , R.string.prod_helium_idle_3     ,R.drawable.button_mine_idle_03);
			addProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, 4, 36750000   ,25, 45      , R.string.prod_helium_idle_4     ,R.drawable.button_mine_idle_04);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 0, 0         , 0,  0       , R.string.prod_nothing            ,R.drawable.button_mine_click_00);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 1, 455000     , 0, 1       , R.string.prod_helium_click_1    ,R.drawable.button_mine_click_01);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 2, 5800000    , 0, 3       , R.string.prod_helium_click_2    ,R.drawable.button_mine_click_02);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 3, 14000000   ,10, 12      , R.string.prod_helium_click_3    ,R.drawable.button_mine_click_03);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 4, 32800000   ,15, 45      , R.string.prod_helium_click_4    ,R.drawable.button_mine_click_04);
			addProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, 5, 42000000   ,20, 95      , R.string.prod_helium_click_5    ,R.drawable.button_mine_click_05);

			// Wood mine
			addProductionLevel(ProductionTypes.PROD_WOOD_IDLE, 0, 0          , 0, 0       , R.string.prod_nothing         ,R.drawable.button_idle_00);
			addProductionLevel(ProductionTypes.PROD_WOOD_IDLE, 1, 1000    , 0, 1       , R.string.prod_wood_idle_1     ,R.drawable.button_idle_01);
			addProductionLevel(ProductionTypes.PROD_WOOD_IDLE, 2, 100000     , 0, 4       , R.string.prod_wood_idle_2     ,R.drawable.button_idle_02);
			addProductionLevel(ProductionTypes.PROD_WOOD_IDLE, 3, 2000000   ,15, 14      , R.string.prod_wood_idle_3     ,R.drawable.button_idle_03);
			addProductionLevel(ProductionTypes.PROD_WOOD_IDLE, 4, 6000000   ,35, 34      , R.string.prod_wood_idle_4     ,R.drawable.button_idle_04);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 0, 0         , 0, 0       , R.string.prod_nothing         ,R.drawable.button_click_00);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 1, 1250     , 0, 1       , R.string.prod_wood_click_1    ,R.drawable.button_click_01);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 2, 85000    , 0, 5       , R.string.prod_wood_click_2    ,R.drawable.button_click_02);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 3, 490000    ,10, 15      , R.string.prod_wood_click_3    ,R.drawable.button_click_03);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 4, 3500000   ,20, 55      , R.string.prod_wood_click_4    ,R.drawable.button_click_04);
			addProductionLevel(ProductionTypes.PROD_WOOD_CLICK, 5, 7000000   ,30, 135     , R.string.prod_wood_click_5    ,R.drawable.button_click_05);

			// Iron Ore
			addProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, 0, 0          , 0, 0   , R.string.prod_nothing         ,R.drawable.button_bergwerk_idle_00);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, 1, 290000     , 0, 2   , R.string.prod_bergwerk_idle_1 ,R.drawable.button_bergwerk_idle_01);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, 2, 4800000    , 5, 12  , R.string.prod_bergwerk_idle_2 ,R.drawable.button_bergwerk_idle_02);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, 3, 19400000   ,15, 24  , R.string.prod_bergwerk_idle_3 ,R.drawable.button_bergwerk_idle_03);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, 4, 36750000   ,25, 50  , R.string.prod_bergwerk_idle_4 ,R.drawable.button_bergwerk_idle_04);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 0, 0         , 0, 0   , R.string.prod_nothing         ,R.drawable.button_bergwerk_click_00);
			// The effect parameter is a float, so this row can hold the fractional value 0.8.
			// Every other row uses a whole number.
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 1, 4550     , 0, 0.8f   , R.string.prod_bergwerk_click_1,R.drawable.button_bergwerk_click_01);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 2, 580000    , 0, 12  , R.string.prod_bergwerk_click_2 ,R.drawable.button_bergwerk_click_02);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 3, 1400000   ,10, 24  , R.string.prod_bergwerk_click_3 ,R.drawable.button_bergwerk_click_03);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 4, 6000000   ,15, 50  , R.string.prod_bergwerk_click_4 ,R.drawable.button_bergwerk_click_04);
			addProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, 5, 12000000  ,20, 125 , R.string.prod_bergwerk_click_5 ,R.drawable.button_bergwerk_click_05);
		}
	}

	/**
	 * Builds one ProductionLevel from the arguments and stores it under its type-level key. A
	 * second call with the same type and level replaces the earlier entry, because HashMap.put
	 * overwrites.
	 */
	private static void addProductionLevel(int productionType, int productionLevel, int costsMoney, 
			                                   int costsPremium, float effect, int productionLevelNameStringId, 
			                                   int imageResId)
	{
		String key = productionType + "-" + productionLevel;
		ProductionLevel p = new ProductionLevel();
		p.setProductionType(productionType);
		p.setProductionLevel(productionLevel);
		p.setCostsMoney(costsMoney);
		p.setCostsPremium(costsPremium);
		p.setEffect(effect);
		p.setLevelName(productionLevelNameStringId);
		p.setImgResId(imageResId);
		
		// Requires the map to exist already. This holds because the method is called only from
		// setupProductionLevels, after the map is created.
		productionLevels.put(key, p);
	}
	
	/**
	 * Runs the lazy fill first, so a lookup works even if no instance was ever made. Returns null
	 * when the pair has no row; for example, level 5 of an idle type has none, because idle types
	 * stop at level 4.
	 */
	public static ProductionLevel getProductionLevel(int productionType, int to_productionLevel) {
		setupProductionLevels();
		String key = productionType+"-"+to_productionLevel;
		return productionLevels.get(key);
	}
}
