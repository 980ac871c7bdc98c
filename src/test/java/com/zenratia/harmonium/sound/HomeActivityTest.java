/*
 * One Robolectric test that starts HomeActivity from the launch intent the package manager returns
 * for the app's package, with REMOVE_ADS_KEY stored first. It checks that the application class,
 * the interstitial id and the permission request are in place. It then clicks each home button in
 * turn and reads the activity that click started.
 */
package com.zenratia.harmonium.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the app launched from its manifest's launcher intent opens its three screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsTheAppAndOpensItsScreens() {
        // Because the intent comes from the installed package, the test depends on the manifest
        // declaring a launcher entry for HomeActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenratia.harmonium.sound");
        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        HomeActivity home = controller.get();
        // The application instance being FireBaseInitializeApp shows that the manifest names it as
        // the application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FireBaseInitializeApp);
        assertEquals("ca-app-pub-3940256099942544/1033173712", PPNHelper.admob_interstial_ad_id);
        // Both permissions are asked for in a single request, record audio first.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        home.findViewById(R.id.btn_harmonium).performClick();
        // getNextStartedActivity takes each started intent off the queue, so each button's check
        // sees only its own intent.
        assertEquals(HarmoniumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_accordian).performClick();
        assertEquals(AccordianHarmoniumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_recordings).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
