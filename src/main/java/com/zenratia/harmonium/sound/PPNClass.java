/*
 * Gathers static helpers that activities call for app-wide chores: opening store, share and
 * developer links, checking connectivity and Play services, formatting the current date and time,
 * showing typed toasts, and building custom dialogs for rating, exiting, loading and ad consent.
 * Every dialog puts a layout into a Dialog with the transparent style, removes the title bar and
 * applies the Roboto font from assets, and the interactive ones wire their buttons to launch
 * intents, finish the activity or end the process. The consent path starts at DoConsentProcess or
 * DoConsentProcessSetting, which query the Google consent SDK, store flags through FastSave under
 * PPNHelper keys, and may open ShowAdMobConsentDialog, whose choices write the same flags. Static
 * fields hold shared state, such as the last context passed in, the last formatted date and time,
 * the online flag and the current loading dialog, so each call overwrites what the previous one
 * left.
 */
package com.zenratia.harmonium.sound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PPNClass {

    /**
     * Last context given to the constructor, RateApp, GoToApp, ShareApp or MoreApps; the static
     * methods that take a parameter named mContext shadow this field and never touch it.
     */
    private static Context mContext;
    /**
     * Tag for the consent log messages, all of which are logged at error level whatever their
     * outcome.
     */
    private static String TAG = "RimanClass: ";
    /**
     * Filled only by GetCurrentDateTime; they hold the text of its last call and are null before
     * the first one.
     */
    public static String current_date, current_time, current_date_time;
    public static Date current_datetime;
    /**
     * Recreated on each GetCurrentDateTime call rather than reused.
     */
    public static SimpleDateFormat sdf, sdt, df;
    /**
     * Result of the last isOnline call; false until isOnline runs.
     */
    public static boolean is_online;
    public static Typeface font_type;
    /**
     * The one loading dialog DismissLoadingDialog can reach; LoadingDialog replaces it on each
     * call, so only the most recent dialog is closed there.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    /**
     * Only stores the context in the shared static field; every other member is static and needs
     * no instance.
     */
    public PPNClass(Context context) {
        mContext = context;
    }

    public static void RateApp(Context context) {
        try {
            mContext = context;
            // Appending the package name to the store details prefix makes the link point at this
            // app's own listing, and the confirmation dialog opens it only if the user taps its
            // Yes button.
            String rateurl = PPNHelper.rate_url + mContext.getPackageName();
            ConformRateDialog(mContext, rateurl, "Rate App", "Are you sure you want to rate my app?\nThanks for your support!");

        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    public static void GoToApp(Context context, String app_uri) {
        try {
            mContext = context;
            try {
                // An ActivityNotFoundException, raised when no installed app handles the URI, is
                // only logged, and the outer catch logs any other exception, so the call never
                // throws to its caller.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(app_uri)));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    public static void ShareApp(Context context) {
        try {
            mContext = context;
            // The header, the app name followed by " :", serves as the subject and, followed by a
            // newline and the store link, as the share text.
            String app_header = mContext.getResources().getString(R.string.app_name) + " :";
            String app_url = PPNHelper.rate_url + mContext.getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, app_header + "\n");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, app_header + "\n" + app_url);
            // Wrapping the send intent in a chooser titled "Share via" lets the user pick the
            // target app each time.
            mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    public static void MoreApps(Context context) {
        try {
            mContext = context;
            Intent more = new Intent(Intent.ACTION_VIEW);
            more.setData(Uri.parse(PPNHelper.more_url));
            // Any failure, including no app able to view the URL, is caught and only logged.
            mContext.startActivity(more);
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means no connection, and the short-circuit stops before the later
        // calls; otherwise the network must be connected-or-connecting, available and connected,
        // the last two read from fresh getActiveNetworkInfo calls.
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            is_online = true;
        } else {
            is_online = false;
        }
        return is_online;
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;

        } else {
            // For any result other than SUCCESS the library's error dialog for that code is shown
            // at once with request code 0 and the method reports false.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 0);
            dialog.show();
            return false;
        }

    }

    //region GET DATE TIME
    public static String GetCurrentDateTime() {
        // The moment is formatted with the pattern "dd-MMM-yyyy hh:mm aa" in the default locale,
        // which drops seconds, then parsed back, so a clock reading of 15:07:42 gives text ending
        // in "03:07 PM" and a current_datetime at 15:07:00.
        try {
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
            current_date_time = df.format(c.getTime());
            current_datetime = df.parse(current_date_time);

            // That minute-precision Date is then split into a date-only string and a 12-hour time
            // string by separate formatters.
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdt = new SimpleDateFormat("hh:mm aa");
            current_date = sdf.format(current_datetime);
            current_time = sdt.format(current_datetime);

            // current_time is then replaced by a value from a new Calendar read through Android's
            // DateFormat with the "hh:mm aaa" pattern, so it reflects the second read of the clock
            // rather than the first.
            current_time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException the stack trace is printed and the text formatted just before the
        // failing parse is still returned.
        return current_date_time;
    }
    //endregion

    public static void ShowSuccessToast(Context mContext, String message_value) {
        // The four toast helpers differ only in the MDToast type, which selects the toast's style;
        // all use the short duration.
        MDToast.makeText(mContext, message_value,
                MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    public static void ShowInfoToast(Context mContext, String message_value) {
        MDToast.makeText(mContext, message_value,
                MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
    }

    public static void ShowWarningToast(Context mContext, String message_value) {
        MDToast.makeText(mContext, message_value,
                MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
    }

    public static void ShowErrorToast(Context mContext, String message_value) {
        MDToast.makeText(mContext, message_value,
                MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    //region CONFORM RATE DIALOG
    public static void ConformRateDialog(Context mContext, String app_url, String dialog_heading, String dialog_message) {

        // Uses the same layout as ExitDialog, so only the texts and the Yes action differ; the
        // title feature is requested before setContentView because Android requires that order.
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.eu_consent_dialog_rate);

        Button btnYes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btnNo = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txtHeader = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMessage = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        //set font type
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), PPNHelper.roboto_font_path);
        // The font is loaded from assets by path on every call, so the file named in
        // PPNHelper.roboto_font_path has to exist there or createFromAsset throws.
        btnYes.setTypeface(custom_font);
        btnNo.setTypeface(custom_font);

        txtHeader.setTypeface(custom_font);
        txtMessage.setTypeface(custom_font);

        //set heading & message
        txtHeader.setText(dialog_heading);
        txtMessage.setText(dialog_message);

        //set button text
        btnYes.setText("Rate now");
        btnNo.setText("Cancel");

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    // Yes opens app_url in whatever handles a view intent; if none does, the
                    // exception is printed and the dialog still closes because dismiss runs after
                    // the try.
                    Uri uri = Uri.parse(app_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }

                conform_dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }
    //endregion

    //region CONFORM EXIT DIALOG
    public static void ExitDialog(final Context mContext, final Activity mActivity) {

        // Reuses the rate dialog layout with exit texts; Yes closes the dialog and then only
        // finishes mActivity through FinishApp, so the process keeps running, unlike ExitApp.
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.eu_consent_dialog_rate);

        Button btnYes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btnNo = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txtHeader = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMessage = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        //set font type
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), PPNHelper.roboto_font_path);
        btnYes.setTypeface(custom_font);
        btnNo.setTypeface(custom_font);

        txtHeader.setTypeface(custom_font);
        txtMessage.setTypeface(custom_font);

        //set heading & message
        txtHeader.setText("Exit");
        txtMessage.setText("Are you sure you want to exit from app?");

        //set button text
        btnYes.setText("Exit");
        btnNo.setText("Cancel");

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
                PPNClass.FinishApp(mActivity);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }
    //endregion

    //region DO CONSENT PROCESS
    public static void DoConsentProcess(final Context mContext, final Activity mActivity) {
        // The listener passed to requestConsentInfoUpdate runs later, so this method returns
        // before any flag is saved or any dialog opens.
        String unique_device_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        unique_device_id = PPNClass.md5(unique_device_id).toUpperCase();

        ConsentInformation consentInformation = ConsentInformation.getInstance(mContext);
        String[] publisherIds = {PPNHelper.admob_pub_id};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean is_eea_user = ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown();
                // The EEA flag is saved on every successful update, and it is true for an unknown
                // location too, since isRequestLocationInEeaOrUnknown reports both.
                FastSave.getInstance().saveBoolean(PPNHelper.EEA_USER_KEY, is_eea_user);
                if (is_eea_user) {
                    Log.e(TAG, "User is from EEA!");
                    // For a stored personalized or non-personalized answer the same status is
                    // written back and the three ad flags saved; for UNKNOWN the consent dialog
                    // opens with can_cancel false, so back cannot dismiss it.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        //User approve Personalize
                        Log.e(TAG, "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);

                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        //User approve Non Personalize
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
                        FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);

                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        //user has neither granted nor declined consent
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        ShowAdMobConsentDialog(mContext, mActivity, false);
                    }

                } else {
                    // Outside the EEA no ad flag is written, so REMOVE_ADS,
                    // SHOW_NON_PERSONALIZE_ADS and ADS_CONSENT_SET keep any earlier values.
                    Log.e(TAG, "User is not from EEA!");

                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e(TAG, "Consent Status Failed :" + errorDescription);
            }

        });

    }
    //endregion

    //region DO CONSENT PROCESS FROM SETTING
    public static void DoConsentProcessSetting(final Context mContext, final Activity mActivity) {
        // Runs the same update as DoConsentProcess but opens the consent dialog as cancelable in
        // each of the three statuses, after saving the flags for a known answer, so a user can
        // review a choice already made.
        String unique_device_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        unique_device_id = PPNClass.md5(unique_device_id).toUpperCase();

        ConsentInformation consentInformation = ConsentInformation.getInstance(mContext);
        String[] publisherIds = {PPNHelper.admob_pub_id};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean is_eea_user = ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown();
                FastSave.getInstance().saveBoolean(PPNHelper.EEA_USER_KEY, is_eea_user);
                if (is_eea_user) {
                    Log.e(TAG, "User is from EEA!");
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        //User approve Personalize
                        Log.e(TAG, "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);
                        ShowAdMobConsentDialog(mContext, mActivity, true);

                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        //User approve Non Personalize
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                        FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
                        FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);
                        ShowAdMobConsentDialog(mContext, mActivity, true);

                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        //user has neither granted nor declined consent
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        ShowAdMobConsentDialog(mContext, mActivity, true);
                    }

                } else {
                    Log.e(TAG, "User is not from EEA!");

                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e(TAG, "Consent Status Failed :" + errorDescription);
            }

        });

    }
    //endregion

    //region SHOW ADMOB POLICY DIALOG FOR EEA USER
    public static void ShowAdMobConsentDialog(final Context mContext, final Activity mActivity, boolean can_cancel) {

        // can_cancel decides whether back can close the dialog; the startup flow passes false when
        // no answer exists yet.
        final Dialog eu_consent_dialog = new Dialog(mContext, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        eu_consent_dialog.setCancelable(can_cancel);

        //region INIT COMPONENT
        TextView txtAppName = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView txtCare = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView txtAskContinue = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView txtDesc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView txtLearnMore = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);

        TextView txtContinue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView txtIrrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView txtRemoveAds = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView txtExit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), PPNHelper.roboto_font_path);
        txtAppName.setTypeface(custom_font);
        txtCare.setTypeface(custom_font);
        txtAskContinue.setTypeface(custom_font);
        txtDesc.setTypeface(custom_font);
        txtLearnMore.setTypeface(custom_font);
        txtContinue.setTypeface(custom_font);
        txtIrrelevant.setTypeface(custom_font);
        txtRemoveAds.setTypeface(custom_font);
        txtExit.setTypeface(custom_font);

        final RelativeLayout relContinue = eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        final RelativeLayout relIrrelevant = eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
        final RelativeLayout relRemoveAds = eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout relExit = eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        // With the non-personalized and remove-ads rows hidden, the reachable choices are
        // Continue, Exit and the policy link; the listener on the hidden row stays attached but
        // its row cannot be tapped.
        relIrrelevant.setVisibility(View.GONE);
        relRemoveAds.setVisibility(View.GONE);
        //endregion

        //region SET TEXT
        String app_name = mContext.getResources().getString(R.string.app_name);

        String app_description = "1. Our partners collect data and use a unique identifier on your device to show you ads." +
                "\n\n2. We use your Google Map data like current location to serve best map facility.";

        txtAppName.setText(app_name);
        txtCare.setText("We care about your privacy & data security." + "\nWe keep this app free by showing ads & by serving map functionality.");
        txtAskContinue.setText("By clicking Continue you agree our Privacy & Data Policy.");
        txtDesc.setText(app_description);
        txtLearnMore.setText("Privacy & Policy" + "\nHow App & our partners uses your data!");
        //endregion

        //define click event
        relContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue records personalized consent both in FastSave, with remove-ads and
                // non-personalized both off, and in the SDK.
                eu_consent_dialog.cancel();
                PPNClass.ShowSuccessToast(mContext, "Thank you for continue to see personalize ads!");
                FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);
                ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
            }
        });

        relIrrelevant.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                PPNClass.ShowSuccessToast(mContext, "Thank you for continue to see non-personalize ads!");
                FastSave.getInstance().saveBoolean(PPNHelper.REMOVE_ADS_KEY, false);
                FastSave.getInstance().saveBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
                FastSave.getInstance().saveBoolean(PPNHelper.ADS_CONSENT_SET_KEY, true);
                ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        });

        relExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Exit ends the whole process through ExitApp rather than just finishing the
                // activity.
                eu_consent_dialog.cancel();
                PPNClass.ExitApp(mActivity);
            }
        });

        txtLearnMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The policy link opens in a browser and leaves the dialog open behind it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PPNHelper.privacy_policy_url));
                mContext.startActivity(browserIntent);
            }
        });

        eu_consent_dialog.show();
    }
    //endregion

    //region ENDODE UNIQUE ID
    public static final String md5(final String toEncrypt) {
        try {
            // Hex-encodes the 16-byte MD5 digest of the string's bytes in the platform default
            // charset, giving 32 lowercase characters; on NoSuchAlgorithmException it returns an
            // empty string.
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives "ff" rather
                // than "ffffffff"; the loop pads single digits, so 10 gives "a" then "0a", keeping
                // two characters per byte.
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    //endregion

    //region LOADING DIALOG
    public static void LoadingDialog(Context mContext, String message) {
        // Creates a new dialog on each call and stores it in the static field without closing any
        // earlier one; no cancel setting is made, so the Dialog default lets back close it.
        loading_dialog = new Dialog(mContext, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.eu_consent_dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);

        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), PPNHelper.roboto_font_path);
        loading_dialog_message.setTypeface(custom_font);

        loading_dialog_message.setText(message);

        loading_dialog.show();
    }
    //endregion

    //show loading dialog
    private static void ShowLoadingDialog(Context mContext) {
        // Shows the loading dialog with a fixed consent-fetching message.
        LoadingDialog(mContext, "Fetching AdMob Consent");
    }

    //hide loading dialog
    private static void DismissLoadingDialog() {
        // Does nothing before the first LoadingDialog call; otherwise closes the latest dialog and
        // keeps the reference.
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }

    //region EXIT APP
    @SuppressLint("NewApi")
    public static void ExitApp(Activity mActivity) {

        // The lint suppression covers finishAndRemoveTask, added in API level 21; the activity and
        // its task go first, then the process is killed, so System.exit is reached only if
        // killProcess returns.
        mActivity.finishAndRemoveTask();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    //endregion

    //region FINISH APP
    public static void FinishApp(Activity mActivity) {
        // Finishes only this activity; other activities and the process stay alive.
        mActivity.finish();
    }
    //endregion

}
