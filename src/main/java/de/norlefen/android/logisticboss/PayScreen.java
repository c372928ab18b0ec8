package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.rewarded.RewardItem;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoAd;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyRewardVideoAdEarningCallback;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.MoneyManager;

/**
 * Screen allowing the user to watch a reward video to earn money
 */

public class PayScreen extends AppCompatActivity implements MyRewardVideoAdEarningCallback {

    private MyRewardVideoAd mRewardedAd;

    /**
     * Creating the screen
     *
     * @param savedInstanceState Bundle with some screen metadata
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_screen);

        StatusbarUpdater.drawStatusbar(PayScreen.this);
        StatusbarOnClickHandler.attachCashFlowHistoryLink(this.findViewById(android.R.id.content));

        // Loading starts on creation, ahead of any tap on playVideo, which shows this same
        // instance.
        this.mRewardedAd = new MyRewardVideoAd();
        AdMobHandler.loadRewardedVideoAd(this, "ca-app-pub-0000000000000000/0000000006",
                this.mRewardedAd);
    }

    /**
     * Going back to the in-app menue.
     */
    public void goBackManual(View view) {
        Intent intent = new Intent(this, CompanyScreen.class);

        startActivity(intent);
        // The screen is finished so it does not stay on the back stack.
        finish();
    }

    /**
     * Playing the reward video.
     */
    public void playVideo(View view) {
        AdMobHandler.showRewardedVideoAd(this, "ca-app-pub-0000000000000000/0000000006",
                this.mRewardedAd,this);
    }

    /**
     * Called when a reward video was closed.
     *
     * @param rewardItem Earned reward (its amount is the premium currency to add), or null.
     */
    @Override
    public void onRewardVideoClosed(RewardItem rewardItem) {

        // A null reward adds nothing.
        if (rewardItem != null) {
            GameState state = new GameStateHandler(this.getApplication()).getCurrentGameState();
            int premiumAdd = rewardItem.getAmount();

            // A zero amount is skipped so no empty transaction is shown or recorded.
            if (premiumAdd != 0) {
                // The balance is changed first. The popup and the history entry below report the
                // same premiumAdd.
                MoneyManager.changeBalances(state, 0, premiumAdd, this,
                        false);

                MoneyManager.showMoneyTransaction(0, premiumAdd, this);

                MoneyManager.addCashFlowHistory(state, 0,
                        0, premiumAdd);

                // Redrawn last so the status bar shows the new balance.
                StatusbarUpdater.drawStatusbar(this);
            }
        }
    }
}
