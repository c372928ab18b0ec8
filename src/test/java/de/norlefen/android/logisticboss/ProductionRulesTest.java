/*
 * Reads production levels from ProductionLevelProvider and the per-resource rates that
 * ProductionRateCalculator derives from a GameState's six idle and click levels. It also checks
 * where each level table ends.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.ProductionLevelProvider;
import de.norlefen.android.logisticboss.utils.ProductionRateCalculator;

/**
 * Production rates: each level's effect, the current rate for the player's levels, and
 * no level past the top one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionRulesTest {

    @Test
    public void levelsGiveTheirRatesUpToTheTopLevel() {
        // Type 1 at level 3 yields 14, the wood idle rate ProductionTest relies on; level 0 of
        // type 2 yields nothing.
        assertEquals(14.0, ProductionLevelProvider.getProductionLevel(1, 3).getEffect(), 0.0);
        assertEquals(0.0, ProductionLevelProvider.getProductionLevel(2, 0).getEffect(), 0.0);

        GameState gs = TestSupport.state();
        gs.setWoodIdleLevel(2);
        gs.setWoodClickLevel(5);
        gs.setOreIdleLevel(4);
        gs.setOreClickLevel(1);
        gs.setHeliumIdleLevel(1);
        gs.setHeliumClickLevel(3);
        assertEquals(4.0, ProductionRateCalculator.getWoodIdleProduction(gs), 0.0);
        assertEquals(135.0, ProductionRateCalculator.getWoodClickProduction(gs), 0.0);
        assertEquals(50.0, ProductionRateCalculator.getOreIdleProduction(gs), 0.0);
        // 0.8 has no exact double representation, so this comparison allows a small tolerance
        // while the whole-number rates are compared exactly.
        assertEquals(0.8, ProductionRateCalculator.getOreClickProduction(gs), 1e-6);
        assertEquals(3.0, ProductionRateCalculator.getHeliumIdleProduction(gs), 0.0);
        assertEquals(12.0, ProductionRateCalculator.getHeliumClickProduction(gs), 0.0);

        // Types 1, 3 and 101 end at level 4 and types 2, 4 and 102 at level 5; asking for one
        // level higher returns null rather than a capped level.
        for (int idleType : new int[] {1, 3, 101}) {
            assertEquals(idleType + "-4", 4, ProductionLevelProvider.getProductionLevel(idleType, 4).getProductionLevel());
            assertNull(idleType + "-5", ProductionLevelProvider.getProductionLevel(idleType, 5));
        }
        for (int clickType : new int[] {2, 4, 102}) {
            assertEquals(clickType + "-5", 5, ProductionLevelProvider.getProductionLevel(clickType, 5).getProductionLevel());
            assertNull(clickType + "-6", ProductionLevelProvider.getProductionLevel(clickType, 6));
        }
    }
}
