/*
 * Turns the player's current level in each of the six production kinds into a rate. Each method
 * looks that level up in ProductionLevelProvider and returns its effect as a double. The level
 * stored in GameState must have a row in the table, because the lookup result is used without a
 * null check.
 */
package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.constants.ProductionTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;

public class ProductionRateCalculator {

	public static double getWoodIdleProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_IDLE, gameState.getWoodIdleLevel()).getEffect();
	}
	
	public static double getWoodClickProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_WOOD_CLICK, gameState.getWoodClickLevel()).getEffect();
	}
	
	public static double getHeliumIdleProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_IDLE, gameState.getHeliumIdleLevel()).getEffect();
	}
	
	public static double getHeliumClickProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_HELIUM_CLICK, gameState.getHeliumClickLevel()).getEffect();
	}
	
	public static double getOreIdleProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_IDLE, gameState.getOreIdleLevel()).getEffect();
	}
	
	/**
	 * The ore click level 1 effect of 0.8f widens to about 0.800000011920929 as a double, not
	 * exactly 0.8.
	 */
	public static double getOreClickProduction(GameState gameState) {
		return ProductionLevelProvider.getProductionLevel(ProductionTypes.PROD_BERGWERK_CLICK, gameState.getOreClickLevel()).getEffect();
	}
	
}
