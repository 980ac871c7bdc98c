/*
 * Application class that loads the native library when the class is first used, then at startup
 * sets up the mobile ads SDK and the FastSave preference store. It records whether the app came
 * from an accepted installer, and fills PPNHelper's static ad and key fields by splitting two
 * "::"-separated strings returned by native methods. FastSave.init must run before the saveBoolean
 * call that follows it, and the native library must be loaded before either native method is
 * called. The instance is kept in a static field for getInstance.
 */
package com.zenratia.harmonium.sound;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    private static FireBaseInitializeApp fire_base_app;
    static {
        System.loadLibrary("native-lib");
    }
    public FireBaseInitializeApp()
    {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first so getInstance returns this object; before onCreate runs it returns null.
        fire_base_app=this;

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
        FastSave.init(getApplicationContext());

        boolean iRet=verifyInstallerId(getApplicationContext());
        // The flag saved here is read later by FolderActivity to decide whether banner and
        // interstitial ads are loaded at all.
        FastSave.getInstance().saveBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY,iRet);

        String StringAdmob_Code= StringAdmobCode();
        // The native string must split into at least eight fields, indexes 0 to 7; fewer throws
        // ArrayIndexOutOfBoundsException during application startup.
        String StringAdmob_arr[]=StringAdmob_Code.split("::");

        PPNHelper.admob_pub_id = StringAdmob_arr[0];
        PPNHelper.admob_app_id = StringAdmob_arr[1];
        PPNHelper.admob_banner_ad_unit = StringAdmob_arr[2];
        PPNHelper.admob_interstial_ad_id = StringAdmob_arr[3];
        PPNHelper.ad_mob_native_ad_id = StringAdmob_arr[4];
        PPNHelper.MERCHANT_ID = StringAdmob_arr[5];
        PPNHelper.Inapp_PublicKey = StringAdmob_arr[6];
        PPNHelper.firebase_key = StringAdmob_arr[7];

        String StringFB_Code= StringFBCode();
        // Needs at least three "::"-separated fields for indexes 0 to 2.
        String StringFB_arr[]=StringFB_Code.split("::");

        PPNHelper.fb_native_banner_id =  StringFB_arr[0];
        PPNHelper.fb_native_id =  StringFB_arr[1];
        PPNHelper.fb_interstitial_id =  StringFB_arr[2];
    }

    public native String StringAdmobCode();
    public native String StringFBCode();

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are available before onCreate
        // or any class stored in them is loaded.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance(){
        return fire_base_app;
    }
}
