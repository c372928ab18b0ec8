/*
 * Integer status codes for the rating prompt, stored under ratingStatus in the appRating
 * preferences.
 */
package de.norlefen.android.logisticboss.framework.apprating;

public class RatingStatus {
    public static final int NEVER_ASKED = 0;
    public static final int ASK_LATER = 1;
    public static final int DONT_ASK_AGAIN = 2;
    public static final int ALREADY_RATED = 3;
}
