/*
 * Fills an activity's status bar money fields from the current game state, which is loaded through
 * a new GameStateHandler on each call.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.app.Activity;
import android.widget.TextView;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;

import java.text.DecimalFormat;

public class StatusbarUpdater {
	public static void drawStatusbar(Activity activity) {
		GameStateHandler gamestateHandler= new GameStateHandler(activity.getApplication());
		GameState gamestate = gamestateHandler.getCurrentGameState();
		//Kontostand anzeigen
		TextView moneyText= (TextView) activity.findViewById(R.id.statusbar_money);
		TextView moneyPremium= (TextView) activity.findViewById(R.id.statusbar_moneypremium);

		// Money is grouped by the default locale with no decimals, e.g. 1234567 shows as 1,234,567
		// in an English locale; premium currency is shown unformatted.
		moneyText.setText(""+ new DecimalFormat("#,##0").format(gamestate.getMoney()));
		moneyPremium.setText(""+ gamestate.getPremiumCurrency());
	}
}
