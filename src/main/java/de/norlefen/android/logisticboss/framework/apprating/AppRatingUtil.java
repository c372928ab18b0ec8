package de.norlefen.android.logisticboss.framework.apprating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.norlefen.android.logisticboss.R;

/**
 * Asks the player to rate the app, unless the stored rating status (written by
 * AppRatingClickListener) says not to ask now.
 */
public class AppRatingUtil {

    /**
     * How long "remind me later" keeps the dialog away: three days.
     */
    public static final long ASK_LATER_WAIT_MILLIS = 3L * 24 * 60 * 60 * 1000;

    public static void pleaseRatePopup(final Activity activity) {
        final SharedPreferences prefs = activity.getApplication().getSharedPreferences("appRating", Context.MODE_PRIVATE);
        final int ratingStatus = prefs.getInt("ratingStatus", RatingStatus.NEVER_ASKED);
        final long lastRatingTimestamp = prefs.getLong("lastRatingTimestamp", 0);
        if (ratingStatus == RatingStatus.DONT_ASK_AGAIN || ratingStatus == RatingStatus.ALREADY_RATED
                || (ratingStatus == RatingStatus.ASK_LATER && System.currentTimeMillis() - lastRatingTimestamp < ASK_LATER_WAIT_MILLIS)) {
            return;
        }

        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_rating, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        final AppRatingClickListener listener = new AppRatingClickListener(activity.getApplication(), dialog, dialogView);
        for (String tag : new String[]{"rating_star_1", "rating_star_2", "rating_star_3", "rating_star_4", "rating_star_5",
                "link_remind_later", "link_dont_ask_again"}) {
            dialogView.findViewWithTag(tag).setOnClickListener(listener);
        }

        // 4 or 5 stars: the link line opens the store page
        dialogView.findViewById(R.id.rating_link_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no store on this device
                }
                dialog.dismiss();
            }
        });
        // 1 to 3 stars: the ok line closes the dialog
        dialogView.findViewById(R.id.rating_link_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
