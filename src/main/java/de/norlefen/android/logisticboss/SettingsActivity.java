/*
 * Settings screen that binds a sound switch to the game state's sound flag, accepts bonus codes
 * that add money or premium currency, and offers a reset behind a confirmation panel. Switch and
 * code changes are made on the GameState held by GameStateHandler and written out in onPause,
 * while a confirmed reset replaces that state and saves it at once.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.SoundManager;

/**
 * Settings screen.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // init sound setting switch
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();
        Switch toggle = findViewById(R.id.settings_sound_switch);
        // The switch is set from the saved flag before the listener is attached, so this initial
        // setChecked does not call onCheckedChanged.
        toggle.setChecked(gameState.isSettings_soundEnabled());

        toggle.setOnCheckedChangeListener(this);
    }

    /*
        Callback from GUI
     */
    public void goBackManual(View view) {
        // Opens CompanyScreen explicitly and finishes this screen, so back does not return here.
        Intent intent = new Intent(SettingsActivity.this, CompanyScreen.class);
        startActivity(intent);
        finish();
    }

    /*
        Callback from GUI
     */
    public void checkBonusCode(View view) {

        EditText checkVoucherCodeField = findViewById(R.id.settingsBonusCodeInput);
        // Trimming lets surrounding spaces still match; the comparisons below are exact and
        // case-sensitive.
        String checkVoucherCodeVal = checkVoucherCodeField.getText().toString().trim();

        if (checkVoucherCodeVal != null) {

            if ("makemerich".equals(checkVoucherCodeVal)) {
                // add money to savings
                GameStateHandler gsh = new GameStateHandler(getApplication());
                GameState gameState = gsh.getCurrentGameState();

                // Adds 10 * 1000 * 1000, i.e. 10,000,000, to the money and clears the field so the
                // code is not reused by accident.
                gameState.setMoney(gameState.getMoney() + (10 * 1000 * 1000));
                checkVoucherCodeField.setText("");

                // show animation
                MoneyManager.showMoneyTransaction(10 * 1000 * 1000, 0, view.getContext());
                // The same amount is written to the cash flow history so it appears in the popup
                // reachable from the status bar.
                MoneyManager.addCashFlowHistory(gameState, 0, 10 * 1000 * 1000, 0);

            }

            if ("makediamonds".equals(checkVoucherCodeVal)) {
                // add premium currency to savings
                GameStateHandler gsh = new GameStateHandler(getApplication());
                GameState gameState = gsh.getCurrentGameState();

                // Adds 100 premium currency; like the money code, the field is cleared and the
                // change recorded in the cash flow history.
                gameState.setPremiumCurrency(gameState.getPremiumCurrency() + 100);
                checkVoucherCodeField.setText("");
                // show animation
                MoneyManager.showMoneyTransaction(0, 100, view.getContext());
                MoneyManager.addCashFlowHistory(gameState, 0, 0, 100);
            }

            if (checkVoucherCodeVal.startsWith("LBC_")) {
            }

        }



    }

    /**
     * Replaces the whole game state with a new one while carrying the premium currency over, so
     * only that balance survives the reset.
     */
    public void btnResetClick(View view) {
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();
        int premiumCurrency = gameState.getPremiumCurrency();

        gameState = new GameState();
        gameState.setPremiumCurrency(premiumCurrency);
        ((StatefulApplication) getApplication()).setGameState(gameState);
        gsh = new GameStateHandler(getApplication());
        // Saved immediately rather than left to onPause, so the reset persists even if the app is
        // closed straight away.
        gsh.saveGameState(gameState);

        LinearLayout confirmationPanel = (LinearLayout) findViewById(R.id.settings_screen_confirm_reset_panel);
        // Hides the confirmation panel that btnRequestReset opened.
        confirmationPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the panel only; the reset itself happens in btnResetClick.
     */
    public void btnRequestReset(View view) {
        LinearLayout confirmationPanel = (LinearLayout) findViewById(R.id.settings_screen_confirm_reset_panel);
        confirmationPanel.setVisibility(View.VISIBLE);
    }

    public void btnCancelReset(View view) {
        LinearLayout confirmationPanel = (LinearLayout) findViewById(R.id.settings_screen_confirm_reset_panel);
        confirmationPanel.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();

        Switch toggle = findViewById(R.id.settings_sound_switch);

        // Reads the switch itself rather than isChecked; the flag is saved on the next onPause.
        gameState.setSettings_soundEnabled(toggle.isChecked());
    }


    /**
     * Plays a fixed vehicle sound so the player can hear the effect of the sound setting.
     */
    public void testSound(View view) {
        // play sound effect
        SoundManager.getInstance(getApplication()).playSound(R.raw.vehicle_airplane);
    }

    /*
        Persist data after going to background
     */
    @Override
    protected void onPause() {
        // Saves whatever state the handler currently holds, so the sound flag and bonus code
        // changes persist.
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();
        gsh.saveGameState(gameState);
        super.onPause();
    }
}
