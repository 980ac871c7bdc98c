/*
 * Robolectric tests for push notifications, the home screen's rate and exit dialogs, and
 * PPNClass's md5 and isOnline utilities. The push test passes RemoteMessage data bundles straight
 * to the messaging service and inspects what the NotificationManager shadow holds. The dialog
 * tests share the home helper, which builds HomeActivity with ads removed and clears the intent
 * its permission request starts. The dialog tests then click through the shared confirm layout,
 * whose header, message and yes and no buttons are read with text.
 */
package com.zenratia.harmonium.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;
import com.zenratia.harmonium.sound.firebase.MyFireBaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push notifications and PPNClass's utilities. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUtilitiesTest {

    @Test
    public void aPushMessageBecomesANotificationUnlessAdsAreRemoved() {
        // setupService creates the service and runs its onCreate, so it can be called directly
        // like a running service.
        MyFireBaseMessagingService service = Robolectric.setupService(MyFireBaseMessagingService.class);
        Bundle data = new Bundle();
        // The message text becomes the notification body, and the AnotherActivity value is carried
        // into the tap intent.
        data.putString("message", "Hello");
        data.putString("AnotherActivity", "X");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on a channel id_product named Product.
        assertEquals("Product", manager.getNotificationChannel("id_product").getName().toString());
        assertEquals("id_product", notification.getChannelId());
        assertEquals("Harmonium", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Auto-cancel is set, so tapping the notification removes it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap opens HomeActivity with the AnotherActivity extra taken from the message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("X", tap.getStringExtra("AnotherActivity"));

        // a second message while the first is unopened opens with its own extras
        data.putString("message", "Again");
        data.putString("AnotherActivity", "Y");
        service.onMessageReceived(new RemoteMessage(data));
        // The second notification is looked up by its text instead of by its place in the list.
        Notification second = shadowOf(manager).getAllNotifications().stream()
                .filter(posted -> "Again".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TEXT))).findFirst().get();
        assertEquals("Y", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("AnotherActivity"));

        // With REMOVE_ADS_KEY stored, a new message posts nothing, so the count stays the same.
        int shown = shadowOf(manager).size();
        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, true);
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(shown, shadowOf(manager).size());
    }

    /**
     * Builds a home screen and takes the started-activity entry its permission request leaves, so
     * later getNextStartedActivity calls see only what the test's clicks start.
     */
    static HomeActivity home() {
        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // the permission request
        return home;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rateNowOpensTheStorePage() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate App", text(rate, R.id.dialog_conform_txt_header));
        assertEquals("Rate now", text(rate, R.id.dialog_conform_btn_yes));
        assertEquals("Cancel", text(rate, R.id.dialog_conform_btn_no));
        // Cancel closes the rate dialog and starts nothing.
        rate.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btn_rate).performClick();
        rate = ShadowDialog.getLatestDialog();
        // Rate now opens rate_url followed by the package name as an ACTION_VIEW intent and closes
        // the dialog.
        rate.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(PPNHelper.rate_url + "com.zenratia.harmonium.sound"), store.getData());
        assertFalse(rate.isShowing());
    }

    @Test
    public void backAsksBeforeExiting() {
        HomeActivity home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(exit, R.id.dialog_conform_txt_header));
        assertEquals("Are you sure you want to exit from app?", text(exit, R.id.dialog_conform_txt_message));
        // No closes the dialog and leaves the home screen running.
        exit.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Yes finishes the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void md5AndOnlineState() {
        // md5 returns the 32-character lowercase hex digest, checked here against a fixed expected
        // value for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PPNClass.md5("abc"));
        Context app = RuntimeEnvironment.getApplication();
        // isOnline follows the active network: the shadow has one by default, and once it is set
        // to null the result is false.
        assertTrue(PPNClass.isOnline(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(PPNClass.isOnline(app));
    }
}
