package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialAd;
import de.norlefen.android.logisticboss.framework.admob.callbacks.MyInterstitialDismissedCallback;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;

import java.util.Random;

/**
 * Main app screen: Showing the app logo and version, optionally showing an interstitial ad before the game starts.
 */

public class MainActivity extends AppCompatActivity implements MyInterstitialDismissedCallback{

    public MyInterstitialAd myInterstitialAd;

    boolean showAd = false;

    /**
     * Creating the main activity
     *
     * @param savedInstanceState Bundle with some screen metadata
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tv = findViewById(R.id.startscreen_version);
        tv.setText("v" + BuildConfig.VERSION_NAME);

        // Assigns and tests in one step. startGame(View) reads showAd later to decide whether an
        // interstitial was requested.
        if (showAd = showAppStartAds()) {
            this.myInterstitialAd = new MyInterstitialAd();
            AdMobHandler.loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000005", this.myInterstitialAd);
        }
    }

    /**
     * Navigating to in-app game screen.
     */
    public void startGame(View view) {
        if (this.showAd) {
            // Both the dismissed and the failed-to-show callbacks continue to startGame, so the
            // player gets into the game either way.
            AdMobHandler.showInterstitialAd(this, "ca-app-pub-0000000000000000/0000000005", this.myInterstitialAd, this);
        } else {
            this.startGame();
        }
    }

    /**
     * Checks whether in-app ads on the main screen should be shown
     */
    public boolean showAppStartAds() {
        boolean retval = false;

        // App start ads for a percentage of users
        Random rand = new Random(System.currentTimeMillis());
        // nextInt(100) yields 0 to 99, so values 0 to 60 select ads: 61 of 100 draws, about 61
        // percent.
        int r = rand.nextInt(100);

        if (r < 61) {
            retval = true;
        }

        // No app start ads while the player has no vehicle of this type yet
        GameState state = new GameStateHandler(getApplication()).getCurrentGameState();

        // This check overrides the random pick, so without that vehicle no ad is shown whatever r
        // was.
        if (state.getVehicle(TransportationTypes.TRANSPORT_TYPE_ROAD, 3) == null){
            retval = false;
        }

        return retval;
    }

    /**
     * Called when an interstitial dismisses.
     */
    @Override
    public void onInterstitialDismissed() {
        this.startGame();
    }

    /**
     * Called when an interstitial failes to show.
     */
    @Override
    public void onInterstitialAdFailedToShowFullScreenContent() {
        this.startGame();
    }

    /**
     * Starts the company screen
     */
    public void startGame() {
        Intent intent = new Intent(this, CompanyScreen.class);

        startActivity(intent);
        // The start screen is finished so Back from the company screen does not return here.
        finish();
    }
}
