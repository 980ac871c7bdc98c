/*
 * Holds app-wide settings as static fields: asset font paths, FastSave key names, store and policy
 * links, billing and ad identifiers, and notification texts, which PPNClass reads directly.
 */
package com.zenratia.harmonium.sound;

import android.app.Application;

/**
 * Extends Application but adds no behavior here; all members are static, so they are read without
 * an instance.
 */
public class PPNHelper extends Application {

    //region FONT TYPE
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String renee_font_path = "RENEE.TTF";
    //endregion

    //region SHARED KEYS
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
    //endregion

    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static final String privacy_policy_url = "http://privacy.example/developer/privacy_policy.html";

    //region INAPP CONSTANT
    public static String Inapp_PublicKey; // PUBLIC KEY
    public static String MERCHANT_ID;  // MERCHANT ID
    public static String remove_ads_sku = "ad.free_remove.ads"; // PoductId / sku
    //endregion

    //region ADMOB CONSTANT
    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_banner_ad_unit; //Banner Ad Unit
    public static String admob_interstial_ad_id;
    public static String ad_mob_native_ad_id;
    //endregion

    //region FACEBOOK ADS
    public static String fb_interstitial_id = "";
    public static String fb_native_id = "";
    public static String fb_native_banner_id = "";
    //endregion

    //firebase static
    public static String firebase_key;
    //firebase message
    public static String firebase_morning_message = "Make your own tone with Harmonium";
    public static String firebase_evening_message = "Enjoy to make new tunes with Real Harmonium.";
}
