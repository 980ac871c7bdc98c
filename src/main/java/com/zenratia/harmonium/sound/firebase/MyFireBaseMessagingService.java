/*
 * Handles Firebase Cloud Messaging events: a new registration token is only logged, and each
 * incoming message is logged and then shown as a notification unless the saved remove-ads flag is
 * true. The notification body comes from the data key "message", and the data key
 * "AnotherActivity" travels as an extra to HomeActivity when the user taps it. On Android O and
 * later, the "id_product" channel is created before each post, and each notification gets a random
 * id.
 */
package com.zenratia.harmonium.sound.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenratia.harmonium.sound.HomeActivity;
import com.zenratia.harmonium.sound.PPNHelper;
import com.zenratia.harmonium.sound.R;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    public static final String FIRE_BASE_TOKEN = "fire_base_token";
    private static final String TAG = "FireBaseMessageService";
    Bitmap bitmap;
    /**
     * Stays empty until sendNotification assigns the channel id.
     */
    String channel_id = "";

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Only logs the token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d("token", "" + token);
    }

    /**
     * Handles an incoming FCM message and shows a notification unless ads were removed.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String Desc, ImageUrl, AnotherActivity;
        // Each value is null when its key is missing, so a message without "message" gives a
        // notification with no body text.
        Desc = remoteMessage.getData().get("message");
        ImageUrl = remoteMessage.getData().get("image");
        AnotherActivity = remoteMessage.getData().get("AnotherActivity");

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        try {
            // FastSave must be initialised before getInstance; the catch means a failure in this
            // read or in building the notification is only logged and never stops the service.
            FastSave.init(getApplicationContext());
            // Defaults to false, so notifications are shown until the flag has been saved as true.
            boolean removeAds = FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false);
            if (!removeAds) {
                sendNotification(Desc, bitmap, AnotherActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String Desc, Bitmap bitmap, String AnotherActivity) {
        channel_id = "id_product";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelName = "Product";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so repeating this on every message keeps those settings.
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channelName, importance);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channel_id);

        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", AnotherActivity);
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent whose extra is the latest AnotherActivity value; FLAG_ONE_SHOT lets it be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int notificationIcon = getNotificationIcon();
        notificationBuilder.setLargeIcon(bitmap);
        notificationBuilder.setSmallIcon(notificationIcon);
        notificationBuilder.setContentTitle(getApplication().getResources().getString(R.string.app_name));
        notificationBuilder.setContentText(Desc);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(Desc));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is random from 0 to 999, so two messages drawing the same id show as one
        // notification, with the later replacing the earlier.
        notificationManager.notify(getRandomInteger(1000, 0), notificationBuilder.build());
    }

    public int getRandomInteger(int maximum, int minimum) {
        // The result lies from minimum up to but not including maximum; for example, a random
        // value of 0.4567 with maximum 1000 and minimum 0 gives 456.7, cast to 456, plus 0.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // Lollipop and later get the status-bar drawable; older releases fall back to the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.eu_consent_ic_stat_notify : R.drawable.ic_launcher;
    }
}
