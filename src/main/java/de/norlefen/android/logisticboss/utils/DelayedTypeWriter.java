package de.norlefen.android.logisticboss.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The worker's speech bubble text: shows its text one character at a time, one more every
 * character delay, on the main looper.
 */
public class DelayedTypeWriter extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int index;
    private long characterDelay = 40;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, ++index));
            if (index < fullText.length()) {
                handler.postDelayed(characterAdder, characterDelay);
            }
        }
    };

    public DelayedTypeWriter(Context context) {
        super(context);
    }

    /**
     * Starts again from an empty text; an earlier run is dropped.
     */
    public void animateText(CharSequence text) {
        fullText = text == null ? "" : text;
        index = 0;
        setText("");
        handler.removeCallbacks(characterAdder);
        if (fullText.length() > 0) {
            handler.postDelayed(characterAdder, characterDelay);
        }
    }

    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(characterAdder);
        super.onDetachedFromWindow();
    }
}
