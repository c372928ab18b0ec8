/*
 * Lets the player convert premium currency into in-game money on a bank screen. The seek bar's
 * range is the premium balance read from the game state, and moving it refreshes a premium label
 * and a money preview label. The premium label's text is what proposeMoneyExchange and
 * confirmMoneyExchange parse back as the amount, so the label holds the selection between calls.
 * Any slider change hides the confirmation area, so the player must propose again before
 * confirming. Confirming reloads the game state, applies and records the exchange, saves it, then
 * resets the slider to the new balance.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.SoundManager;

public class BankScreen extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_screen);

		StatusbarUpdater.drawStatusbar(this);
		StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

		GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
		GameState gameState = gameStateHandler.getCurrentGameState();

		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar_moneyexchange);
		// The maximum equals the premium balance, so the slider cannot select more than the player
		// holds; with a balance of zero the only value is 0.
		seekBar.setMax(gameState.getPremiumCurrency());
		seekBar.setOnSeekBarChangeListener(this);

		triggerWorkerFeedback(getString(R.string.welcome_sir_we_provide_the_following_service));

		final LinearLayout linearLayout = findViewById(R.id.adMob_bankScreen);
		AdMobHandler adMobHandler = AdMobHandler.getInstance(getApplicationContext());
		adMobHandler.displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER, linearLayout);
	}

	public void goBackManual(View view) {
		Intent intent = new Intent(this, CompanyScreen.class);
		startActivity(intent);
		finish();
	}

	private void triggerWorkerFeedback(String workerFeedback) {
		// Init
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bank_bank_worker_bubble_container);
		// Clearing the container first means each message replaces the previous speech bubble
		// instead of stacking under it.
		linearLayout.removeAllViews();
		DelayedTypeWriter delayedTypeWriter = new DelayedTypeWriter(this);
		linearLayout.addView(delayedTypeWriter);

		// Adapt settings
		delayedTypeWriter.setTextColor(Color.parseColor("#000000"));
		delayedTypeWriter.setCharacterDelay(40);

		// Action
		delayedTypeWriter.animateText(workerFeedback);
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// set progress
		seekBar.setProgress(progress);

		// update premium amount label
		TextView premiumLabel = findViewById(R.id.bank_moneyexchange_premium_label);
		TextView moneyLabel = findViewById(R.id.bank_moneyexchange_money_label);

		// Written as a plain integer because proposeMoneyExchange and confirmMoneyExchange read it
		// back with Integer.parseInt.
		premiumLabel.setText(progress + "");
		// Uses the same MoneyManager.getPremiumExchange call as confirmMoneyExchange, so the
		// previewed sum matches the amount later credited.
		moneyLabel.setText(MoneyManager.formatMoney(MoneyManager.getPremiumExchange(progress)) + "");

		// Hiding the confirmation on every change stops a player from confirming an amount other
		// than the one last proposed.
		hideConfirmExchange(true);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void proposeMoneyExchange(View view) {
		// Get the currently approved premium amount
		TextView premiumLabel = findViewById(R.id.bank_moneyexchange_premium_label);
		int premiumAmount = Integer.parseInt(premiumLabel.getText().toString());

		// An amount of 0 only shows a message; the confirm buttons stay hidden.
		if (premiumAmount > 0) {
			// Reveal a confirmation
			hideConfirmExchange(false);
			triggerWorkerFeedback(getString(R.string.we_will_exchange_the_currency));
		} else {
			triggerWorkerFeedback(getString(R.string.this_would_not_change_anything));
		}
	}

	public void cancelMoneyExchange(View view) {
		resetAllSelections();
	}

	public void confirmMoneyExchange(View view) {
		// A fresh game state is read here rather than reusing the one loaded in onCreate.
		GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
		GameState gameState = gameStateHandler.getCurrentGameState();

		// Get the currently approved premium amount and the money it will convert to
		TextView premiumLabel = findViewById(R.id.bank_moneyexchange_premium_label);
		int premiumAmount = Integer.parseInt(premiumLabel.getText().toString());
		int moneyChange = MoneyManager.getPremiumExchange(premiumAmount);

		// Apply exchange to gamestate
		gameState.setMoney(gameState.getMoney() + moneyChange);
		gameState.setPremiumCurrency(gameState.getPremiumCurrency() - premiumAmount);

		// play Sound along with visuals
		SoundManager.getInstance(getApplication()).playSound(R.raw.money_income);
		// The premium amount is negated so the transaction display and the cash flow history show
		// it as an outflow next to the positive money change.
		MoneyManager.showMoneyTransaction(moneyChange, premiumAmount * -1, getApplicationContext());

		// Write history
		MoneyManager.addCashFlowHistory(gameState, 0, moneyChange, premiumAmount * -1);

		// Save gamestate
		gameStateHandler.saveGameState(gameState);

		// Inform player about result
		triggerWorkerFeedback(getString(R.string.your_requested_money_transfer_was_successful));
		// Resetting after the save sets the slider maximum to the reduced premium balance, so the
		// same premium cannot be selected twice.
		resetAllSelections();
		// Redraws the status bar so it shows the updated money and premium totals.
		StatusbarUpdater.drawStatusbar(this);
	}

	private void resetAllSelections() {
		GameStateHandler gameStateHandler = new GameStateHandler(getApplication());
		GameState gameState = gameStateHandler.getCurrentGameState();

		// Get the exchange labels, confirmation and seek bar
		TextView premiumLabel = findViewById(R.id.bank_moneyexchange_premium_label);
		TextView moneyLabel = findViewById(R.id.bank_moneyexchange_money_label);
		LinearLayout confirmExchangeLayout = findViewById(R.id.bank_moneyexchange_confirm_label);
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar_moneyexchange);

		// reset values
		seekBar.setMax(gameState.getPremiumCurrency());
		seekBar.setProgress(0);

		// Both labels are set directly instead of relying on the progress listener, so a later
		// proposal parses the reset amount.
		premiumLabel.setText(getString(R.string.number_0));
		moneyLabel.setText(getString(R.string.number_0));

		confirmExchangeLayout.setVisibility(LinearLayout.INVISIBLE);

		hideConfirmExchange(true);
	}

	private void hideConfirmExchange(boolean hidden) {
		final LinearLayout confirmExchangeLayout = findViewById(R.id.bank_moneyexchange_confirm_label);
		final LinearLayout confirmExchangeButtonsLayout = findViewById(R.id.bank_moneyexchange_confirm_btncontainer);

		if (hidden) {
			confirmExchangeLayout.setVisibility(LinearLayout.INVISIBLE);
			// The label stays INVISIBLE and keeps its layout space, while the buttons are GONE and
			// take no space.
			confirmExchangeButtonsLayout.setVisibility(LinearLayout.GONE);
		} else {
			confirmExchangeLayout.setVisibility(LinearLayout.VISIBLE);
			confirmExchangeButtonsLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}
}
