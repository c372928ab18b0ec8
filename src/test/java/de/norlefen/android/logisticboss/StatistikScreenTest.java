/*
 * Checks how the statistics screen renders the cash-flow history held in GameState. Entries are
 * added through MoneyManager.addCashFlowHistory before the screen is built, so the screen draws
 * them on creation. The first test checks order, sign, thousands separator, colour, the premium
 * line and the event icon for three entries. The second adds twelve entries and expects only the
 * eleven newest as rows.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.utils.MoneyManager;

/**
 * The statistics screen: the cash-flow history, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class StatistikScreenTest {

    /**
     * The colours the screen is expected to use for positive and negative amounts.
     */
    private static final int GREEN = Color.parseColor("#66cc00");
    private static final int RED = Color.parseColor("#ff3333");

    /**
     * Builds a fresh screen so it reads the history as it stands at that moment.
     */
    private static LinearLayout openHistory() {
        StatistikScreen stats = Robolectric.buildActivity(StatistikScreen.class).setup().get();
        return stats.findViewById(R.id.cashFlowContainer);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void cashFlowIsListedNewestFirstWithSignAndColour() {
        GameState state = TestSupport.state();
        // Added oldest first: a type 1 gain, a type 0 loss, then a type 0 gain with a premium
        // change of -3.
        MoneyManager.addCashFlowHistory(state, 1, 1700, 0);
        MoneyManager.addCashFlowHistory(state, 0, -650000, 0);
        MoneyManager.addCashFlowHistory(state, 0, 15000, -3);

        LinearLayout rows = openHistory();

        assertEquals(3, rows.getChildCount());
        View exchange = rows.getChildAt(0);
        // The newest entry is row 0. Positive money gets "+ " with a space and a comma grouping,
        // so 15000 becomes "+ 15,000" in green.
        assertEquals("+ 15,000", text(exchange, R.id.toastText).getText().toString());
        assertEquals(GREEN, text(exchange, R.id.toastText).getCurrentTextColor());
        // A negative premium shows as "-3" in red, with no space after the sign.
        assertEquals("-3", text(exchange, R.id.toastTextPremium).getText().toString());
        assertEquals(RED, text(exchange, R.id.toastTextPremium).getCurrentTextColor());
        View purchase = rows.getChildAt(1);
        // Negative money gets "-" with no space, so -650000 reads "-650,000" in red.
        assertEquals("-650,000", text(purchase, R.id.toastText).getText().toString());
        assertEquals(RED, text(purchase, R.id.toastText).getCurrentTextColor());
        // With a premium change of 0 the premium line is hidden.
        assertEquals(View.GONE, purchase.findViewById(R.id.toastPremiumLine).getVisibility());
        assertEquals(R.drawable.icon_profit,
                shadowOf(((ImageView) purchase.findViewById(R.id.toastEventType)).getDrawable()).getCreatedFromResId());
        View roadMission = rows.getChildAt(2);
        assertEquals("+ 1,700", text(roadMission, R.id.toastText).getText().toString());
        assertEquals(View.VISIBLE, roadMission.findViewById(R.id.toastEventTypeContainer).getVisibility());
        // Event type 1 shows the road research icon, while type 0 above shows the profit icon.
        assertEquals(R.drawable.icon_researchtype_road,
                shadowOf(((ImageView) roadMission.findViewById(R.id.toastEventType)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void historyDropsTheOldestEntries() {
        GameState state = TestSupport.state();
        // Amounts 1,000 to 12,000 are added in order, so 12,000 is the newest.
        for (int i = 1; i <= 12; i++) {
            MoneyManager.addCashFlowHistory(state, 0, i * 1000, 0);
        }

        LinearLayout rows = openHistory();

        // Twelve entries give eleven rows, so the oldest, 1,000, is not shown.
        assertEquals(11, rows.getChildCount());
        for (int row = 0; row < 11; row++) {
            // Row r shows 12 - r thousand: row 0 is "+ 12,000" and row 10 is "+ 2,000".
            String expected = "+ " + (12 - row) + ",000";
            assertEquals(expected, text(rows.getChildAt(row), R.id.toastText).getText().toString());
        }
    }
}
