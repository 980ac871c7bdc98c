/*
 * Plays a 40-key harmonium from sounds loaded into a SoundPool, records the microphone to a
 * timestamped file in a storage folder, and may show an interstitial ad before leaving the screen.
 * onCreate picks the folder, wires the record toggle and starts AsyncTaskRunner, which reads the
 * note resource array, loads each note and only then attaches mOnTouchListener to every key. A key
 * touch finds its sound in mKeyMidiMap by the key's view id. Recording, the playback dialog and
 * back navigation share the play, myRecorder, outputFile, mSoundPool and streamId fields, which
 * BackScreen and onDestroy release.
 */
package com.zenratia.harmonium.sound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccordianHarmoniumActivity extends Activity {

    /**
     * playButton is kept as a field because the completion listener set in StartPlayback resets
     * its tag and image after the dialog's click handler has returned.
     */
    ImageView Record,playButton;
    private MediaPlayer play;
    private MediaRecorder myRecorder;
    /**
     * Set by each StartRecord call; the dialog's play and cancel buttons read it, so it always
     * points at the most recent recording.
     */
    private String outputFile = null;
    /**
     * streamId holds only the stream from the latest key press; BackScreen stops just that one.
     */
    int layoutHeight,streamId;
    Typeface typeface;
    private LinearLayout tableRow1;
    private static final String TAG = "HarmoniumAppMain";
    //Below are the Layout IDs of key nodes into RelativeLayout
    private static final int NUM_KEYS = 40;
    /**
     * Index i here pairs with index i of the button_harmonium_notes array, so reordering either
     * list changes which note a key plays. The first 22 ids are exactly the keys isWhiteKey
     * returns true for; the last 18 are the others.
     */
    private final int[] mKeyIds = {R.id.row1_btn6, R.id.row2_btn9, R.id.row3_btn8, R.id.row4_btn9, R.id.row5_btn8,
            R.id.row1_btn4, R.id.row2_btn7, R.id.row3_btn6, R.id.row4_btn7, R.id.row5_btn6,
            R.id.row2_btn5, R.id.row3_btn4, R.id.row4_btn5, R.id.row5_btn4,
            R.id.row1_btn3, R.id.row2_btn3, R.id.row3_btn2, R.id.row4_btn3, R.id.row5_btn2,
            R.id.row1_btn1, R.id.row2_btn1, R.id.row4_btn1,

            R.id.row1_btn5, R.id.row2_btn8, R.id.row3_btn7, R.id.row4_btn8, R.id.row5_btn7,
            R.id.row2_btn6, R.id.row3_btn5, R.id.row4_btn6, R.id.row5_btn5,
            R.id.row2_btn4, R.id.row3_btn3, R.id.row4_btn4, R.id.row5_btn3,
            R.id.row1_btn2, R.id.row2_btn2, R.id.row3_btn1, R.id.row4_btn2, R.id.row5_btn1};

    private RelativeLayout mParent;

    private int mNoteResourceIds[];
    /**
     * Maps a key's view id to the sound id returned by SoundPool.load; it stays null until loading
     * runs, which is what the null check in doInBackground tests.
     */
    private Map<Integer, Integer> mKeyMidiMap = null;
    /**
     * Bounds of the key under the current press, in the parent's coordinates; set on ACTION_DOWN
     * and read on ACTION_MOVE.
     */
    private Rect mRect;
    private SoundPool mSoundPool;
    TypedArray mArr;
    Context context;
    ProgressDialog progressDialog;
    Boolean isRecording = false;
    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;
    File folder,destination;
    boolean isPresent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accordian_harmonium);
        // With external storage mounted, recordings go to a public folder named from the account
        // and folder strings; otherwise they go to a private app directory whose name joins the
        // two strings with an underscore.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name));
            if (!destination.exists()) {
                // mkdirs creates any missing parent folders as well; its result is not checked.
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.account_name) + "_" + getString(R.string.folder_name), Context.MODE_PRIVATE);
        }
        context = getApplicationContext();
        play = new MediaPlayer();
        play.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mParent = findViewById(R.id.parent_view);
        tableRow1 = findViewById(R.id.tableRow1);
        Record = findViewById(R.id.Record);


        // The same typeface is applied to the dialog title each time the dialog opens.
        typeface = Typeface.createFromAsset(getAssets(), PPNHelper.renee_font_path);
        Record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds the toggle state: "Record" means idle and "End" means
                // recording.
                if (Record.getTag().toString().equals("Record")) {
                    try {
                        StartRecord();
                        // The tag and icon change only after StartRecord returns, so a failure
                        // during prepare or start leaves the button in its idle state.
                        Record.setTag("End");
                        Record.setImageResource(R.drawable.btn_stop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Stopping opens a dialog that cannot be cancelled, with play, save and cancel
                    // buttons; save keeps the file, while cancel deletes outputFile before
                    // closing.
                    StopRecord();
                    final Dialog dialog = new Dialog(AccordianHarmoniumActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_with_cancel);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    dialog.setCancelable(false);
                    playButton = dialog.findViewById(R.id.play);
                    ImageView save = dialog.findViewById(R.id.save);
                    ImageView cancle = dialog.findViewById(R.id.cancle);
                    TextView title1= dialog.findViewById(R.id.title1);
                    title1.setTypeface(typeface);
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The play button's tag toggles between "play" and "stop"; the
                            // completion listener in StartPlayback sets it back to "play" when the
                            // file ends on its own.
                            if (playButton.getTag().toString().equals("play")) {
                                try {
                                    StartPlayback();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                playButton.setTag("stop");
                                playButton.setImageResource(R.drawable.btn_stop2);
                            } else {
                                StopPlayback();
                                playButton.setTag("play");
                                playButton.setImageResource(R.drawable.btn_play);
                            }
                        }
                    });
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StopPlayback();
                            dialog.dismiss();
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File fdelete = new File(outputFile);
                            fdelete.delete();
                            StopPlayback();
                            dialog.dismiss();
                        }
                    });
                    // The record button is reset right after the dialog opens, not when the dialog
                    // closes.
                    Record.setTag("Record");
                    Record.setImageResource(R.drawable.btn_rec);
                }
            }
        });

         /*
        Load the sounds into the SoundPool in the background.
         */
        new AsyncTaskRunner().execute();
    }


    /**
     * Any earlier recorder is released first so that only one MediaRecorder holds the microphone.
     * The file name is the current local time in yyyyMMdd_HHmmss form, so two recordings started
     * in the same second get the same path. The setters run in the order MediaRecorder requires:
     * source, output format, encoder, file, then prepare and start.
     */
    private void StartRecord() throws Exception {
        isRecording = true;
        if (myRecorder != null) {
            myRecorder.release();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        String fileName = formatter.format(now);
        outputFile = destination + "/" + fileName + ".mp3";
        myRecorder = new MediaRecorder();
        myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        myRecorder.setOutputFile(outputFile);
        myRecorder.prepare();
        myRecorder.start();
        Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_SHORT).show();
    }
    /**
     * MediaRecorder.stop throws a RuntimeException when it fails, such as when no audio was
     * captured; the catch still releases the recorder so the microphone is freed.
     */
    private void StopRecord() {
        try {
            isRecording = false;
            myRecorder.stop();
            myRecorder.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
            myRecorder.release();
        }
    }
    /**
     * The player built in onCreate, or one from an earlier playback, is stopped and released
     * before a new one is made, so each press starts the file again from the beginning. prepare is
     * synchronous and blocks until the file is ready.
     */
    private void StartPlayback() throws Exception{
        if (play != null) {
            play.stop();
            play.release();
        }
        play = new MediaPlayer();
        play.setDataSource(outputFile);
        play.prepare();
        play.start();
        play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playButton.setTag("play");
                playButton.setImageResource(R.drawable.btn_play);
            }
        });
    }

    /**
     * Nulling play after release lets later calls, including onDestroy, skip a player that has
     * already been released.
     */
    private void StopPlayback() {
        if (play != null) {
            play.stop();
            play.release();
            play = null;
        }
    }

    /*
    Android.OnPause is invoked when the focus leaves this activity
     */
    @Override
    protected void onPause() {
        // Dismisses the loading dialog before the activity loses focus.
        closeDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (play != null) {
            play.release();
        }
        if (myRecorder != null) {
            myRecorder.release();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        super.onDestroy();
    }

    /*
    Closes any open dialogs
     */
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached, such as while the activity is being torn down.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Do nothing.
            }
        }
    }

    /*
    Loads all 40 note sounds into the SoundPool.
     */
    private void loadMIDISounds() {

        // One stream per key
        mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);
        // Depends on getNoteRawResources having filled mNoteResourceIds first. Loading is
        // asynchronous, so a key pressed before its sound finishes decoding may play nothing.
        mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);
        for (int i = 0; i < NUM_KEYS; i++) {
            mKeyMidiMap.put(mKeyIds[i], mSoundPool.load(this, mNoteResourceIds[i], 0));
        }

    }

    /**
     * A missing entry gives resource id 0. The TypedArray is recycled after use and must not be
     * read again.
     */
    private void getNoteRawResources() {
        mArr = getResources().obtainTypedArray(R.array.button_harmonium_notes);
        for (int i = 0; i < NUM_KEYS; i++) {
            mNoteResourceIds[i] = mArr.getResourceId(i, 0);
        }
        mArr.recycle();
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... params) {

            // doInBackground runs off the main thread; the loading dialog from onPreExecute stays
            // up until onPostExecute closes it.
            mNoteResourceIds = new int[NUM_KEYS];

            mArr= getResources().obtainTypedArray(R.array.button_harmonium_notes);
            getNoteRawResources();
            /*
            1. Load the MIDI sounds
             */
            if (mKeyMidiMap == null) {
                // The null check loads the sounds only when no map exists yet.
                loadMIDISounds();
            }

             /*
                2. Set the touch listener on every button once the sounds have been loaded
                 */
            for (int i = 0; i < NUM_KEYS; i++) {
                // Listeners are attached only after the map is built, so a key cannot be pressed
                // while mKeyMidiMap is still null.
                ImageView k = AccordianHarmoniumActivity.this.findViewById(mKeyIds[i]);
                k.setOnTouchListener(mOnTouchListener);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AccordianHarmoniumActivity.this, "ProgressDialog", "Wait for Sound Loading");
        }

        @Override
        protected void onPostExecute(String result) {
            closeDialog();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /*
    Used to intercept the piano key touch event and use the same for playing the corresponding sounds and
    also for subsequently starting the glissando operation in the parent view.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {

             // getAction is compared without masking, so the pointer index bits of a second
             // finger's events do not match any case and fall to default.
             final int action = event.getAction();
             switch (action) {
                 case MotionEvent.ACTION_DOWN: {
                     // The play arguments are left and right volume 1, priority 1, no loop and
                     // normal rate 1.0.
                     Log.e(TAG, "Action down at (" + event.getX() + "," + event.getY() + ")");
             /*
             Start the play when a key is touched directly
              */
                     streamId = mSoundPool.play(mKeyMidiMap.get(v.getId()), 1, 1, 1, 0, 1.0f);
                     if (isWhiteKey(v)) {
                         ((ImageView) v).setImageDrawable(AccordianHarmoniumActivity.this.getResources().
                                 getDrawable(R.drawable.circle1_hover));
                     } else {
                         ((ImageView) v).setImageDrawable(AccordianHarmoniumActivity.this.getResources().
                                 getDrawable(R.drawable.circle2_hover));
                     }
                     // getLeft, getTop, getRight and getBottom are in the parent's coordinates, so
                     // the rectangle covers the key's area inside its parent.
                     mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                     break;
                 }
                 case MotionEvent.ACTION_UP:
                 // Lifting the finger only restores the key's normal image; the note is not
                 // stopped and keeps playing to its end.
                 case MotionEvent.ACTION_CANCEL: {
                         if (isWhiteKey(v)) {
                             ((ImageView) v).setImageDrawable(AccordianHarmoniumActivity.this.getResources().
                                     getDrawable(R.drawable.circle1_normal));
                         } else {
                             ((ImageView) v).setImageDrawable(AccordianHarmoniumActivity.this.getResources().
                                     getDrawable(R.drawable.circle2_normal));
                         }
                     break;
                 }
                 case MotionEvent.ACTION_MOVE: {
             /*
             Redirect the event to the parent if the movement occurs more than the key dimensions
              */
                     layoutHeight = tableRow1.getHeight();
                     // Event x and y are relative to the key, so adding getLeft and getTop moves
                     // them into the parent's coordinates used by mRect. For example, a key at
                     // left 100 and width 80 gives a rectangle from 100 to 180; a finger at x 90
                     // maps to 190, which is outside.
                     if (!mRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                         MotionEvent cancelEvent = MotionEvent.obtain(
                                 SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                 MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0);
                         // Passing the key an ACTION_CANCEL runs this listener's cancel branch,
                         // which restores the key's normal image.
                         v.dispatchTouchEvent(cancelEvent);

                         cancelEvent.recycle();

                         MotionEvent newEvent = MotionEvent.obtain(
                                 SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                 MotionEvent.ACTION_DOWN, v.getLeft() + event.getX(), event.getRawY(), 0);

                         mParent.dispatchTouchEvent(newEvent);
                         // Both synthetic events come from MotionEvent.obtain, so they are
                         // recycled once they have been dispatched.
                         newEvent.recycle();
                     }
                     break;
                 }
                 default:
                     break;
             }

             // Returning true for every action keeps the key receiving the rest of the gesture,
             // including MOVE and UP.
             return true;
         }
     };

    /**
     * Returns true for the 22 ids that open mKeyIds; these keys show the circle1 images and all
     * others show circle2.
     */
    protected boolean isWhiteKey(View v) {
        switch (v.getId()) {
            case R.id.row1_btn1:
            case R.id.row1_btn3:
            case R.id.row1_btn4:
            case R.id.row1_btn6:
            case R.id.row2_btn1:
            case R.id.row2_btn3:
            case R.id.row2_btn5:
            case R.id.row2_btn7:
            case R.id.row2_btn9:
            case R.id.row3_btn2:
            case R.id.row3_btn4:
            case R.id.row3_btn6:
            case R.id.row3_btn8:
            case R.id.row4_btn1:
            case R.id.row4_btn3:
            case R.id.row4_btn5:
            case R.id.row4_btn7:
            case R.id.row4_btn9:
            case R.id.row5_btn2:
            case R.id.row5_btn4:
            case R.id.row5_btn6:
            case R.id.row5_btn8:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // onResume already runs on the main thread, so runOnUiThread runs the consent check at
            // once rather than queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * No ad is requested when the remove-ads flag is set or the device is offline. EEA users need
     * the consent flag set first; without it the consent process runs instead. Every other path
     * loads an ad only when the Play Store user flag is set.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false)) {
            if (PPNClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean(PPNHelper.EEA_USER_KEY, false)) {
                    if (FastSave.getInstance().getBoolean(PPNHelper.ADS_CONSENT_SET_KEY, false)) {
                        if (FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {
                            LoadAd();
                        }
                    } else {
                        PPNClass.DoConsentProcess(this, AccordianHarmoniumActivity.this);
                    }
                } else if (FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {
                    LoadAd();
                }
            }
        }
    }
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The bundle is always built, but it is attached only when non-personalised ads are
            // chosen; the "npa" value of "1" asks AdMob for non-personalised ads.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY,false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(PPNHelper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing a shown ad is what finishes the activity, so the back press
                    // completes only after the ad is dismissed.
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // With ads enabled, leaving goes through ShowInterstitialAd, which shows an ad if one is
        // ready and otherwise calls BackScreen at once.
        if (!FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }
    //#################### Show Interstitial Ad ########################//
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Stops the last played stream and releases the pool before finishing. Passing 0 to
     * overridePendingTransition turns off the exit animation.
     */
    protected void BackScreen() {
        if (mSoundPool != null) {
            mSoundPool.stop(streamId);
            mSoundPool.release();
        }
        finish();
        overridePendingTransition(0,0);
    }
}
