/*
 * Application-wide holder for the game state and sound manager, which activities reach through the
 * getters. onCreate loads the stored state, builds the sound manager and creates the ad handler
 * singleton; onTerminate saves the current state and releases the sound manager. Both getters
 * build their object when the field is null.
 */
package de.norlefen.android.logisticboss.statefulapp;

import android.app.Application;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.utils.SoundManager;

public class StatefulApplication extends Application {
    GameState gameState;
    GameStateHandler gameStateHandler;
    SoundManager soundManager;

    @Override
    public void onCreate() {
        // load last game state
        gameState = new GameStateHandler(this).loadGameState();

        // sound manager related
        soundManager = new SoundManager(this);

        // AdMob
        AdMobHandler.getInstance(getApplicationContext());

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // save all pending game state changes
        GameStateHandler savingGsHandler = new GameStateHandler(this);
        savingGsHandler.saveGameState(gameState);

        // stop active sounds
        soundManager.release();

        super.onTerminate();
    }

    public GameState getGameState() {
        // When onCreate left no state, this falls back to the handler's getCurrentGameState rather
        // than loadGameState.
        if (gameState == null) {
            GameStateHandler gsHandler = new GameStateHandler(this);
            gameState = gsHandler.getCurrentGameState();
        }
        return gameState;
    }

    public void setGameState(GameState gameState) {
        // Replaces the shared instance; onTerminate saves whichever instance is set here.
        this.gameState = gameState;
    }

    public SoundManager getSoundManager() {
        if (soundManager == null) {
            soundManager = new SoundManager(this);
        }
        return soundManager;
    }

    public void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }
}
