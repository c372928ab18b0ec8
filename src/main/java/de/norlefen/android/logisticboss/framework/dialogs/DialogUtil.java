/*
 * Shows short toasts with white text on a dark grey tinted background, from either a string
 * resource id or a char sequence, and returns the shown toast so the caller can cancel it early.
 */
package de.norlefen.android.logisticboss.framework.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.TextView;
import android.widget.Toast;

import de.norlefen.android.logisticboss.R;

public class DialogUtil {

    public static Toast showGeneralToast(Context targetViewContext, int messageStringId) {
        Toast toast = Toast.makeText(targetViewContext, messageStringId, Toast.LENGTH_SHORT);
        // Restyling is best effort: if the toast has no custom view or message TextView, the
        // exception is swallowed and the toast still shows with platform styling.
        try {
            TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
            textView.setTextColor(targetViewContext.getResources().getColor(R.color.white));
            // SRC_IN keeps the background shape's alpha but replaces its color with darkestgrey.
            toast.getView().getBackground().setColorFilter(targetViewContext.getResources().getColor(R.color.darkestgrey), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {}
        toast.show();
        return toast;
    }

    public static Toast showGeneralToastStr(Context targetViewContext, CharSequence messageString) {
        Toast toast = Toast.makeText(targetViewContext, messageString, Toast.LENGTH_SHORT);
        try {
            TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
            textView.setTextColor(targetViewContext.getResources().getColor(R.color.white));
            toast.getView().getBackground().setColorFilter(targetViewContext.getResources().getColor(R.color.darkestgrey), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {}
        toast.show();
        return toast;
    }

    public static void showWelcomePopup(Activity target) {
    }
}
