/*
 * Handles taps in the app rating dialog, dispatching on the tag of the tapped view. A star tag
 * lights the stars up to the chosen score, disables all stars, swaps the question for a thank-you
 * line and records the rating. The two link tags record a remind-later or never-ask status and
 * close the dialog. Each branch writes status, score and time to the appRating preferences, using
 * the RatingStatus codes.
 */
package de.norlefen.android.logisticboss.framework.apprating;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.norlefen.android.logisticboss.R;

public class AppRatingClickListener implements View.OnClickListener {

    Application application;
    AlertDialog alertDialog;
    /**
     * The star, text and line views are looked up by id inside this view, so it has to be the
     * layout these ids belong to.
     */
    View dialogView;

    public AppRatingClickListener(final Application application, final AlertDialog alertDialog, final View dialogView) {
        this.application = application;
        this.alertDialog = alertDialog;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored, as are tags matching none of the prefixes below.
        final String tag = (String) view.getTag();
        if (tag != null) {
            if (tag.startsWith("rating_star_")) {

                // The tag suffix is the score, e.g. "rating_star_3" gives 3; a non-numeric suffix
                // makes parseInt throw NumberFormatException.
                final int parsedScore = Integer.parseInt(tag.replace("rating_star_", ""));
                final ImageView rating1StarView = (ImageView) dialogView.findViewById(R.id.rating_star_1);
                final ImageView rating2StarView = (ImageView) dialogView.findViewById(R.id.rating_star_2);
                final ImageView rating3StarView = (ImageView) dialogView.findViewById(R.id.rating_star_3);
                final ImageView rating4StarView = (ImageView) dialogView.findViewById(R.id.rating_star_4);
                final ImageView rating5StarView = (ImageView) dialogView.findViewById(R.id.rating_star_5);
                // Removing every star listener allows only one rating per dialog; later taps on
                // stars do nothing.
                rating1StarView.setOnClickListener(null);
                rating2StarView.setOnClickListener(null);
                rating3StarView.setOnClickListener(null);
                rating4StarView.setOnClickListener(null);
                rating5StarView.setOnClickListener(null);
                // Stars up to the score are switched on: a score of 3 lights stars one to three
                // and leaves four and five unchanged.
                if (parsedScore >= 1) {
                    rating1StarView.setImageResource(R.drawable.rating_on);
                }
                if (parsedScore >= 2) {
                    rating2StarView.setImageResource(R.drawable.rating_on);
                }
                if (parsedScore >= 3) {
                    rating3StarView.setImageResource(R.drawable.rating_on);
                }
                if (parsedScore >= 4) {
                    rating4StarView.setImageResource(R.drawable.rating_on);
                }
                if (parsedScore >= 5) {
                    rating5StarView.setImageResource(R.drawable.rating_on);
                }

                dialogView.findViewById(R.id.rating_question_line).setVisibility(View.GONE);
                dialogView.findViewById(R.id.rating_help_tooltip_id).setVisibility(View.GONE);
                dialogView.findViewById(R.id.rating_thanks_for_rating_line).setVisibility(View.VISIBLE);
                TextView thanksForRatingText = (TextView) dialogView.findViewById(R.id.rating_thanks_for_rating_text);
                // Scores of 4 and 5 get the positive text and the link line; 1 to 3 get the
                // negative text and the OK line.
                if (parsedScore >= 4) {
                    thanksForRatingText.setText(R.string.rating_thanks_for_rating_positive);
                    dialogView.findViewById(R.id.rating_thanks_for_rating_link_line).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.rating_thanks_for_rating_ok_line).setVisibility(View.GONE);

                } else {
                    thanksForRatingText.setText(R.string.rating_thanks_for_rating_negative);
                    dialogView.findViewById(R.id.rating_thanks_for_rating_link_line).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.rating_thanks_for_rating_ok_line).setVisibility(View.VISIBLE);
                }
                // The dialog stays open after a star rating so the thank-you line can be read;
                // only the link tags dismiss it.
                saveRatingPrefs(RatingStatus.ALREADY_RATED, parsedScore, System.currentTimeMillis());
            } else {
                if (tag.startsWith("link_dont_ask_again")) {
                    // Score 0 records that no rating was given.
                    saveRatingPrefs(RatingStatus.DONT_ASK_AGAIN, 0, System.currentTimeMillis());
                    alertDialog.dismiss();
                } else if (tag.startsWith("link_remind_later")) {
                    saveRatingPrefs(RatingStatus.ASK_LATER, 0, System.currentTimeMillis());
                    alertDialog.dismiss();
                }
            }
        }
    }

    private void saveRatingPrefs(int rateStatus, int lastRatedScore, long lastRatingTimestamp) {
        final SharedPreferences prefs = this.application.getSharedPreferences("appRating", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ratingStatus", rateStatus);
        edit.putInt("lastRatedScore", lastRatedScore);
        edit.putLong("lastRatingTimestamp", lastRatingTimestamp);
        // apply writes asynchronously: the values are visible in memory at once but may reach disk
        // later.
        edit.apply();
    }

}
