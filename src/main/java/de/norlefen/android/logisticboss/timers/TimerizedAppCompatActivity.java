package de.norlefen.android.logisticboss.timers;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Class TimerizedAppCompatActivity.
 */
abstract public class TimerizedAppCompatActivity extends AppCompatActivity {
	
	//~ Instance/static variables.........................................................................................................................................................................

	int test1=1;
	//~ Methods.........................................................................................................................................................................

	/**
	 * Update ui.
	 */
	abstract public void updateUI();

	/**
	 * Do nothing.
	 */
	public void doNothing() {
	}
}
