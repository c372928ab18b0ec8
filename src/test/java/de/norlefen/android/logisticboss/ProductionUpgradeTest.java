/*
 * Opens the idle and click upgrade screens from each production screen and buys levels on
 * ProductionUpgrade, which picks what it upgrades from the intent's "type" extra. openUpgrade
 * follows the real navigation from a production label to the started intent. buy skips the
 * production screen and starts ProductionUpgrade with a hand-made intent. Each purchase charges a
 * money price and a premium price, and the level texts follow the state.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.GameState;

import java.util.function.ToIntFunction;

/**
 * The upgrade screen: each production screen opens its own idle and click upgrade, a purchase
 * charges both currencies and raises the level, and the top level cannot be bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionUpgradeTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the production screen and taps the label. It then checks that the started intent
     * targets ProductionUpgrade with the expected type before launching it, so a wrong
     * label-to-type mapping fails here rather than showing the wrong upgrade.
     */
    private static Activity openUpgrade(Class<? extends Activity> screen, int labelId, String type) {
        Activity production = Robolectric.buildActivity(screen).setup().get();
        production.findViewById(labelId).performClick();
        Intent next = shadowOf(production).getNextStartedActivity();
        assertEquals(ProductionUpgrade.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
        return Robolectric.buildActivity(ProductionUpgrade.class, next).setup().get();
    }

    /**
     * Compares the headline with the given string resource and the next-level line with the
     * literal text.
     */
    private static void assertTexts(Activity upgrade, int headlineId, String nextLevel) {
        assertEquals(upgrade.getString(headlineId), text(upgrade, R.id.production_upgrade_headline));
        assertEquals(nextLevel, text(upgrade, R.id.production_upgrade_next_level_desc));
    }

    /**
     * In the default state each of the six upgrades offers level 1 next, and the headline tells
     * idle from click.
     */
    @Test
    public void eachProductionScreenOpensItsOwnUpgrades() {
        int idle = R.string.prod_upgrade_idle_production;
        int click = R.string.prod_upgrade_click_production;

        assertTexts(openUpgrade(ProductionForest.class, R.id.prod_forest_idle_prod_label, "idleUpgrade"),
                idle, "Idle wood production, level 1");
        assertTexts(openUpgrade(ProductionForest.class, R.id.prod_forest_click_prod_label, "clickUpgrade"),
                click, "Click wood production, level 1");
        assertTexts(openUpgrade(ProductionBergwerk.class, R.id.prod_mountain_idle_prod_label, "idleUpgradeMountain"),
                idle, "Idle mine production, level 1");
        assertTexts(openUpgrade(ProductionBergwerk.class, R.id.prod_mountain_click_prod_label, "clickUpgradeMountain"),
                click, "Click mine production, level 1");
        assertTexts(openUpgrade(ProductionMoonmine.class, R.id.prod_moonmine_idle_prod_label, "idleUpgradeMoon"),
                idle, "Idle helium production, level 1");
        assertTexts(openUpgrade(ProductionMoonmine.class, R.id.prod_moonmine_click_prod_label, "clickUpgradeMoon"),
                click, "Click helium production, level 1");
    }

    /**
     * Each call refills 50,000,000 money and 100 premium, opens the screen for the given type and
     * taps buy once. It expects the level to go from 2 to 3, so the caller must set level 2 first.
     * level reads the matching field from GameState, so one helper serves all six types.
     */
    private static void buy(String type, ToIntFunction<GameState> level, double price, int premium) {
        GameState gs = TestSupport.state();
        gs.setMoney(50_000_000);
        gs.setPremiumCurrency(100);
        Intent intent = new Intent().putExtra("type", type);
        Activity upgrade = Robolectric.buildActivity(ProductionUpgrade.class, intent).setup().get();

        upgrade.findViewById(R.id.production_upgrade_buy_btn).performClick();

        assertEquals(type, 3, level.applyAsInt(gs));
        assertEquals(type, 50_000_000 - price, gs.getMoney(), 0.0);
        assertEquals(type, 100 - premium, gs.getPremiumCurrency());
        assertEquals(type, upgrade.getString(R.string.prod_current_level) + ": 3",
                text(upgrade, R.id.production_upgrade_current_level_text));
    }

    /**
     * Idle upgrades to level 3 cost 15 premium and click upgrades cost 10. Money prices differ by
     * resource, e.g. 2,000,000 for wood idle against 490,000 for wood click.
     */
    @Test
    public void buyingTheNextLevelChargesMoneyAndPremium() {
        GameState gs = TestSupport.state();
        gs.setWoodIdleLevel(2);
        gs.setWoodClickLevel(2);
        gs.setOreIdleLevel(2);
        gs.setOreClickLevel(2);
        gs.setHeliumIdleLevel(2);
        gs.setHeliumClickLevel(2);

        buy("idleUpgrade", GameState::getWoodIdleLevel, 2_000_000, 15);
        buy("clickUpgrade", GameState::getWoodClickLevel, 490_000, 10);
        buy("idleUpgradeMountain", GameState::getOreIdleLevel, 19_400_000, 15);
        buy("clickUpgradeMountain", GameState::getOreClickLevel, 1_400_000, 10);
        buy("idleUpgradeMoon", GameState::getHeliumIdleLevel, 19_400_000, 15);
        buy("clickUpgradeMoon", GameState::getHeliumClickLevel, 14_000_000, 10);
    }

    /**
     * Wood click level 5 is the top: the buy button shows the disabled image and the next level
     * reads "max.". A tap leaves level, money and premium untouched even with plenty of both.
     */
    @Test
    public void topLevelCannotBeBought() {
        GameState gs = TestSupport.state();
        gs.setWoodClickLevel(5);
        gs.setMoney(50_000_000);
        gs.setPremiumCurrency(100);
        Intent intent = new Intent().putExtra("type", "clickUpgrade");
        Activity upgrade = Robolectric.buildActivity(ProductionUpgrade.class, intent).setup().get();
        ImageView buy = upgrade.findViewById(R.id.production_upgrade_buy_btn);
        assertEquals(R.drawable.btn_upgrade_disabled, shadowOf(buy.getDrawable()).getCreatedFromResId());
        assertEquals("max.", text(upgrade, R.id.production_upgrade_next_level_text));

        buy.performClick();

        assertEquals(5, gs.getWoodClickLevel());
        assertEquals(50_000_000.0, gs.getMoney(), 0.0);
        assertEquals(100, gs.getPremiumCurrency());
    }
}
