package de.norlefen.android.logisticboss.timers;

/**
 * The Class LogisticBossRunnableTimer.
 *
 */
public class LogisticBossRunnableTimer implements Runnable {

	//~ Instance/static variables.........................................................................................................................................................................


	/** The timerized app compat activity. */
	TimerizedAppCompatActivity timerizedAppCompatActivity = null;

	//~ Constructors.........................................................................................................................................................................


	/**
	 * Instantiates a new logistic boss runnable timer.
	 *
	 * @param activity the activity
	 */
	public LogisticBossRunnableTimer(TimerizedAppCompatActivity activity) {
		// The activity is kept for the runnable's lifetime. run() has no null check, so the
		// argument must not be null.
		timerizedAppCompatActivity = activity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Each run calls updateUI exactly once. Repeating it is left to whoever posts this
		// runnable.
		timerizedAppCompatActivity.updateUI();
	}
}
