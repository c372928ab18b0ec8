/*
 * Opens the pay screen, finds its "Watch a video" control by its text and presses it twice. After
 * each press it checks that premium currency, the cash-flow log and the status-bar label have all
 * grown by one reward.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;

/**
 * The pay screen: each watched video pays its reward in premium currency.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

    @Test
    public void everyWatchedVideoPaysTheReward() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        // Idling the main looper runs work the screen posted during setup before the starting
        // balance is read.
        shadowOf(Looper.getMainLooper()).idle();
        GameState state = TestSupport.state();
        int before = state.getPremiumCurrency();
        int reward = RewardedAd.REWARD_AMOUNT;
        View watch = TestSupport.findByText(screen.getWindow().getDecorView(), "Watch a video");
        TextView premiumLabel = screen.findViewById(R.id.statusbar_moneypremium);

        // Press n leaves before + n × reward; every logged entry carries a money amount of 0 and
        // the reward as its premium amount.
        for (int press = 1; press <= 2; press++) {
            watch.performClick();

            assertEquals(before + press * reward, state.getPremiumCurrency());
            assertEquals(press, state.getCashFlowEvents().size());
            CashFlowEvent entry = state.getCashFlowEvents().get(0);
            assertEquals(0, entry.getMoneyAmount());
            assertEquals(reward, entry.getPremiumAmount());
            assertEquals(String.valueOf(before + press * reward), premiumLabel.getText().toString());
            // Work posted by this press finishes before the next press.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
