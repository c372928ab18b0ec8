/*
 * Runs BankScreen under Robolectric and checks the exchange of premium currency for money, from
 * slider to confirmation and cash flow record. It also checks the typed text of the worker's
 * bubble, advancing the main looper's clock so the DelayedTypeWriter can add characters.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;

/**
 * The bank: exchanging premium currency for money, and its worker's speech bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class BankScreenTest {

    /**
     * Fails unless the bubble holds exactly one DelayedTypeWriter; the returned text is whatever
     * has been typed so far, which may be only a prefix.
     */
    private static String bubbleText(BankScreen bank) {
        LinearLayout bubble = bank.findViewById(R.id.bank_bank_worker_bubble_container);
        assertEquals(1, bubble.getChildCount());
        assertTrue(bubble.getChildAt(0) instanceof DelayedTypeWriter);
        return ((TextView) bubble.getChildAt(0)).getText().toString();
    }

    @Test
    public void sliderProposeAndConfirmExchangePremium() {
        GameState state = TestSupport.state();
        state.setMoney(10000);
        state.setPremiumCurrency(5);
        BankScreen bank = Robolectric.buildActivity(BankScreen.class).setup().get();
        View root = bank.getWindow().getDecorView();
        TextView premiumLabel = bank.findViewById(R.id.bank_moneyexchange_premium_label);
        TextView moneyLabel = bank.findViewById(R.id.bank_moneyexchange_money_label);
        View confirmButtons = bank.findViewById(R.id.bank_moneyexchange_confirm_btncontainer);

        ((SeekBar) bank.findViewById(R.id.seekBar_moneyexchange)).setProgress(3);
        assertEquals("3", premiumLabel.getText().toString());
        // Three premium units propose 15,000 money, 5,000 each, and the confirm buttons stay
        // hidden until Exchange is pressed.
        assertEquals("15,000", moneyLabel.getText().toString());
        assertEquals(View.GONE, confirmButtons.getVisibility());

        TestSupport.findByText(root, "Exchange").performClick();
        assertEquals(View.VISIBLE, confirmButtons.getVisibility());
        TestSupport.findByText(root, "Confirm").performClick();

        // After confirming, premium is 5 - 3 = 2 and money is 10,000 + 15,000 = 25,000, the first
        // cash flow event holds both sides, and the slider label is back at 0.
        assertEquals(2, state.getPremiumCurrency());
        assertEquals(25000, state.getMoney(), 0.001);
        CashFlowEvent entry = state.getCashFlowEvents().get(0);
        assertEquals(15000, entry.getMoneyAmount());
        assertEquals(-3, entry.getPremiumAmount());
        assertEquals("25,000", ((TextView) bank.findViewById(R.id.statusbar_money)).getText().toString());
        assertEquals("0", premiumLabel.getText().toString());
    }

    @Test
    public void proposingNothingChangesNothing() {
        GameState state = TestSupport.state();
        double money = state.getMoney();
        int premium = state.getPremiumCurrency();
        BankScreen bank = Robolectric.buildActivity(BankScreen.class).setup().get();

        TestSupport.findByText(bank.getWindow().getDecorView(), "Exchange").performClick();
        // Ten seconds of looper time covers 250 characters at the 40 ms per character the welcome
        // test assumes, so the whole reply has been typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(bank.getString(R.string.this_would_not_change_anything), bubbleText(bank));
        assertEquals(View.GONE, bank.findViewById(R.id.bank_moneyexchange_confirm_btncontainer).getVisibility());
        assertEquals(money, state.getMoney(), 0.001);
        assertEquals(premium, state.getPremiumCurrency());
        // Exchanging nothing leaves money, premium and the cash flow list as they were.
        assertTrue(state.getCashFlowEvents().isEmpty());
    }

    @Test
    public void workerTypesTheWelcomeText() {
        BankScreen bank = Robolectric.buildActivity(BankScreen.class).setup().get();
        String welcome = bank.getString(R.string.welcome_sir_we_provide_the_following_service);

        // The typewriter posts its first character after one delay and each later one after
        // another delay, so n delays show n characters; for a 10 character welcome, 360 ms shows 9
        // and 40 ms more shows all 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * (welcome.length() - 1)));
        String part = bubbleText(bank);
        assertEquals(welcome.length() - 1, part.length());
        assertTrue(welcome.startsWith(part));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(welcome, bubbleText(bank));
    }
}
