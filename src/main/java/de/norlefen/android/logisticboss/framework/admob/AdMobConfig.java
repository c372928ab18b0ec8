/*
 * Process-wide holder of AdMob identifiers and switches: string constants for app IDs and for ad
 * unit IDs, one per screen or placement, plus mutable static flags. The class holds values only
 * and contains no logic, so any code that reads these fields decides which ID to use.
 */
package de.norlefen.android.logisticboss.framework.admob;

public class AdMobConfig {
    /**
     * These flags are non-final statics shared by every class in the process, so assigning one at
     * runtime changes what all later reads see; nothing here synchronizes that access.
     */
    public static boolean isReleaseVersion = true;
    public static boolean isShowDemoAds = true;
    /**
     * The two app ID constants use a tilde separator, while the ad unit constants use a slash,
     * following AdMob's separate formats for app IDs and ad unit IDs.
     */
    public static final String ADMOB_ID_SAMPLE_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String ADMOB_ID_REAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_REWARD_VIDEO_REAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /** sample reward video ad unit */
    public static final String SAMPLE_ADMOB_ADUNIT_REWARD_VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String SAMPLE_ADMOB_ADUNIT_INTER = "ca-app-pub-3940256099942544/1033173712";
    public static final String SAMPLE_ADMOB_ADUNIT_BANNER = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Also non-final, and false until some code assigns it.
     */
    public static boolean showPlaceholders = false;

    /**
     * As public static final String literals, these are compile-time constants that Java copies
     * into every class that refers to them, so editing a value here also requires recompiling
     * those classes.
     */
    public static final String ADMOB_ADUNIT_INTER_FOREST_PRODUCTION = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_PROD_MOUNTAIN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_PROD_MOONMINE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_PROD_WOOD = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_PROD_WOOD_UPGRADE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_BANK_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_BUYTRANSPORTS_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_COMPANY_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_COMPANY_SCREEN_MOON = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_INFRA_AIRPLANE_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_INFRA_MOON_COMMON_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_INFRA_RAIL_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_INFRA_ROAD_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_INFRA_SHIP_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_RESEARCH_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_SPACE_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_STATS_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_TRANSPORT_SHIP_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_TRANSPORT_RAIL_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_TRANSPORT_ROAD_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_TRANSPORT_AIRPLANE_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_TRANSPORT_MOON_COMMON_SCREEN =  "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ADUNIT_SELECT_MISSION_SCREEN = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
