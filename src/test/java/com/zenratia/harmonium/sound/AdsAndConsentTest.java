/*
 * Robolectric tests for the start-up rules, the EU consent dialog and ad loading. startFrom sets
 * the installer package name and reruns Application.onCreate; flag then reads the boolean stored
 * through FastSave, which counts as false when the key is unset. The consent test builds
 * HomeActivity and clicks Continue in its non-cancelable dialog. The ads test changes the stored
 * flags and the network state one at a time and reopens FolderActivity after each change, to see
 * whether the banner and the interstitial are set up.
 */
package com.zenratia.harmonium.sound;

import static com.zenratia.harmonium.sound.HarmoniumActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the ads and the EU consent. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {

    @Before
    public void deviceHasAnAndroidId() {
        // Each test starts with a fixed ANDROID_ID in the secure settings, so any read of it
        // during start-up returns the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    static void startFrom(String installer) {
        Application app = RuntimeEnvironment.getApplication();
        // The installer name must be set before onCreate, because start-up reads it to decide the
        // Play Store flag.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
        // Calling onCreate again on the application that already exists reruns start-up with the
        // new installer name and overwrites the stored flag.
        app.onCreate();
    }

    static boolean flag(String key) {
        // An absent key reads as false, so an unset flag and a stored false cannot be told apart
        // here.
        return FastSave.getInstance().getBoolean(key, false);
    }

    @Test
    public void startStoresThePlayStoreRuleAndTheNativeAdCodes() {
        // Before any start the flag is unset.
        assertFalse(flag(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY));
        startFrom("com.android.vending");
        assertTrue(flag(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY));
        // Both com.android.vending and com.google.android.feedback count as store installs. Any
        // other installer clears the flag again, so every start rewrites the value.
        startFrom("com.google.android.feedback");
        assertTrue(flag(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY));
        startFrom("com.example.sideload");
        assertFalse(flag(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY));

        // After start-up the static PPNHelper fields hold these codes, and the test pins each one.
        assertEquals("pub-3940256099942544", PPNHelper.admob_pub_id);
        assertEquals("ca-app-pub-3940256099942544~3347511713", PPNHelper.admob_app_id);
        assertEquals("ca-app-pub-3940256099942544/6300978111", PPNHelper.admob_banner_ad_unit);
        assertEquals("ca-app-pub-3940256099942544/2247696110", PPNHelper.ad_mob_native_ad_id);
        assertEquals("merchant-id", PPNHelper.MERCHANT_ID);
        assertEquals("inapp-public-key", PPNHelper.Inapp_PublicKey);
        assertEquals("firebase-key", PPNHelper.firebase_key);
        assertEquals("fb-native-banner-id", PPNHelper.fb_native_banner_id);
        assertEquals("fb-native-id", PPNHelper.fb_native_id);
        assertEquals("fb-interstitial-id", PPNHelper.fb_interstitial_id);
    }

    @Test
    public void continueInTheConsentDialogStoresTheFlags() {
        // setup runs create, start and resume, and the consent dialog is already showing when it
        // returns.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // On first run the dialog cannot be dismissed; the privacy button later opens one that can
        // be.
        assertFalse(shadowOf(consent).isCancelable());
        assertEquals("Harmonium", ((TextView) consent.findViewById(R.id.eudialog_txt_appname)).getText().toString());
        // The irrelevant-ads and remove-ads rows stay hidden, which leaves Continue as the only
        // choice shown.
        assertEquals(View.GONE, consent.findViewById(R.id.eudialog_rel_irrelevant).getVisibility());
        assertEquals(View.GONE, consent.findViewById(R.id.eudialog_rel_removeads).getVisibility());

        // Continue closes the dialog and stores the EEA and consent-set flags, while leaving
        // remove-ads and non-personalized off.
        consent.findViewById(R.id.eudialog_rel_continue).performClick();
        assertFalse(consent.isShowing());
        assertEquals("Thank you for continue to see personalize ads!", ShadowToast.getTextOfLatestToast());
        assertTrue(flag(PPNHelper.EEA_USER_KEY));
        assertTrue(flag(PPNHelper.ADS_CONSENT_SET_KEY));
        assertFalse(flag(PPNHelper.REMOVE_ADS_KEY));
        assertFalse(flag(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY));
        // The consent library also records PERSONALIZED for the activity's context.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(home).getConsentStatus());

        // Once the consent is stored, a second HomeActivity opens no new dialog, so the latest
        // dialog is still the first one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(consent, ShadowDialog.getLatestDialog());

        // The privacy button opens the dialog again, this time cancelable.
        home.findViewById(R.id.btn_privacy).performClick();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    static int adLayoutVisibility(FolderActivity activity) {
        return activity.findViewById(R.id.ad_layout).getVisibility();
    }

    @Test
    public void recordingsScreenLoadsAdsOnlyWhereTheRulesAllow() {
        // This counts as a store install with non-personalized ads chosen, which is the case where
        // the recordings screen loads ads.
        startFrom("com.android.vending");
        FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
        // The extra pause and resume after setup still leave exactly one AdView in the layout, so
        // resuming does not add a second banner.
        FolderActivity withAds = Robolectric.buildActivity(FolderActivity.class).setup().pause().resume().get();
        RelativeLayout adLayout = withAds.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(1, adLayout.getChildCount());
        assertEquals(PPNHelper.admob_banner_ad_unit, ((AdView) adLayout.getChildAt(0)).getAdUnitId());
        assertEquals(PPNHelper.admob_interstial_ad_id, withAds.admob_interstitial.getAdUnitId());
        // The npa extra set to "1" on both AdMob requests is how the stored non-personalized
        // choice reaches the ad network.
        assertEquals("1", withAds.banner_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("1", withAds.interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // back shows a loaded interstitial and leaves the screen open until the ad closes
        final boolean[] shown = {false};
        // The interstitial is replaced by a subclass that reports itself loaded and records the
        // show call, since no real ad loads under Robolectric.
        withAds.admob_interstitial = new InterstitialAd(withAds) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown[0] = true;
            }
        };
        withAds.onBackPressed();
        assertTrue(shown[0]);
        // The screen does not finish on back while the interstitial is shown.
        assertFalse(withAds.isFinishing());

        // Marking the user as EEA makes the recordings screen show the consent dialog, recognised
        // by its Continue row.
        FastSave.getInstance().saveBoolean(PPNHelper.EEA_USER_KEY, true);
        open(FolderActivity.class);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.eudialog_rel_continue));

        // With ads removed, the ad area is hidden and no interstitial is created.
        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, true);
        FolderActivity removed = open(FolderActivity.class);
        assertEquals(View.GONE, adLayoutVisibility(removed));
        assertNull(removed.admob_interstitial);

        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
        // Ads are allowed again but there is no active network, so the ad area stays hidden.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adLayoutVisibility(open(FolderActivity.class)));
    }
}
