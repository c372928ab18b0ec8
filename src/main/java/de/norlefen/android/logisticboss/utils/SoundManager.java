/*
 * Loads a fixed set of raw sound resources into one Android SoundPool and plays them by resource
 * id when the player's sound setting allows it. The application, cast to StatefulApplication,
 * holds the shared instance that getInstance returns. The pool is built and filled in the
 * constructor and can be freed with release. After release, the next playSound call rebuilds it.
 */
package de.norlefen.android.logisticboss.utils;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;

import java.util.HashMap;

public class SoundManager {

	SoundPool	mySoundPool;
	/**
	 * Maps each raw resource id to the id that SoundPool.load returned for it. Only ids registered
	 * here can be played.
	 */
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	StatefulApplication app;
	
	public SoundManager(Application application) {
		app = (StatefulApplication)application;
		// A new object's pool field starts as null, so the constructor always loads every sound.
		if (mySoundPool == null)
			initsound();
	}

	/**
	 * The passed application must be a StatefulApplication, or the cast throws ClassCastException.
	 */
	public static SoundManager getInstance(Application application) {
		return ((StatefulApplication)application).getSoundManager();
	}
	
	private void initsound(){
        // Allows up to 5 sounds to play at once on the music stream; the last argument is the
        // sample-rate quality setting.
        mySoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        
        preloadSound(R.raw.vehicle_road, app.getApplicationContext());
        preloadSound(R.raw.vehicle_rail, app.getApplicationContext());
        preloadSound(R.raw.vehicle_ship, app.getApplicationContext());
        preloadSound(R.raw.vehicle_airplane, app.getApplicationContext());
        preloadSound(R.raw.vehicle_space, app.getApplicationContext());
        preloadSound(R.raw.money_income, app.getApplicationContext());
        preloadSound(R.raw.money_spent, app.getApplicationContext());
        preloadSound(R.raw.lumber1, app.getApplicationContext());
        preloadSound(R.raw.lumber2, app.getApplicationContext());
        preloadSound(R.raw.lumber3, app.getApplicationContext());
        preloadSound(R.raw.vehicle_carriage, app.getApplicationContext());
        preloadSound(R.raw.vehicle_krad, app.getApplicationContext());
        preloadSound(R.raw.vehicle_heavy, app.getApplicationContext());
        preloadSound(R.raw.vehicle_airplane_small, app.getApplicationContext());
        preloadSound(R.raw.vehicle_rail_modern, app.getApplicationContext());
        preloadSound(R.raw.vehicle_moon_road, app.getApplicationContext());
        preloadSound(R.raw.vehicle_moon_rail, app.getApplicationContext());
        preloadSound(R.raw.vehicle_moon_air, app.getApplicationContext());
        preloadSound(R.raw.helium1, app.getApplicationContext());
        preloadSound(R.raw.helium2, app.getApplicationContext());
        preloadSound(R.raw.helium3, app.getApplicationContext());
        preloadSound(R.raw.ore1, app.getApplicationContext());
        preloadSound(R.raw.ore2, app.getApplicationContext());
        preloadSound(R.raw.ore3, app.getApplicationContext());
    }

    public void playSound(int soundResourceId){
    	// After release, the pool is null, so this rebuilds it and reloads all sounds, overwriting
    	// the map's entries with the new ids.
    	if (mySoundPool == null)
    		initsound();
    	
    	// Reads the setting fresh from the current game state on every call, so a change takes
    	// effect on the next sound.
    	if (isSoundEnabled()) {
            //play the sound
    		int sound = getSoundId(soundResourceId);
    		// Skips a sound id of 0. Otherwise plays at full volume on both channels, with
    		// priority 1, no looping and normal playback rate.
    		if (sound != 0)
    			mySoundPool.play(sound, 1, 1, 1, 0, 1);
    	}
    }


    public boolean isSoundEnabled() {
    	return new GameStateHandler(app).getCurrentGameState().isSettings_soundEnabled();
    }
    
    
    private void preloadSound(int rawSoundResourceId, Context applicationContext) {
    	soundMap.put(rawSoundResourceId, mySoundPool.load(applicationContext, rawSoundResourceId, 1) );
    }
    
    /**
     * The map value is unboxed, so the id must be one preloaded in initsound. An unregistered id
     * gives null, and unboxing it throws NullPointerException.
     */
    private int getSoundId(int rawSoundResourceId) {
    	return soundMap.get(rawSoundResourceId);
    }
    
    
    /**
     * Frees the pool's resources and sets the field to null, which tells playSound to rebuild the
     * pool.
     */
    public void release() {
    	mySoundPool.release();
    	mySoundPool = null;
    }
}
