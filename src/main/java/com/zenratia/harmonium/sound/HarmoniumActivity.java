/*
 * Plays a 36-key harmonium keyboard from sampled notes, records the microphone to a timestamped
 * file, and can show an interstitial ad when the user leaves. onCreate raises music volume to the
 * maximum (onDestroy restores it), picks an output folder, and starts a background task that loads
 * each key's note into a SoundPool and attaches one shared touch listener to every key view. The
 * touch listener plays a key's sample on press and swaps its drawable; when the finger slides out
 * of the pressed key, it cancels that key and sends a new down event to the parent so the key
 * under the finger sounds. The record button toggles between recording and a dialog that plays
 * back, keeps or deletes the take, and a seek bar scrolls the keyboard sideways. Back press shows
 * a loaded ad first, then stops and releases the pool and finishes.
 */
package com.zenratia.harmonium.sound;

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
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

public class HarmoniumActivity extends Activity {
	private static final String TAG = "HarmoniumAppMain";
	/**
	 * Must equal the length of mKeyIds (21 white plus 15 black is 36) and the number of entries
	 * read from the harmonium_notes array, since loops index both with it.
	 */
	private static final int NUM_KEYS = 36;

	/**
	 * Index i here pairs with entry i of the harmonium_notes array in loadMIDISounds, so the first
	 * 21 entries are white keys and the last 15 are black.
	 */
	public static final int[] mKeyIds = new int[] { R.id.white_k1_piano,
			R.id.white_k2_piano, R.id.white_k3_piano, R.id.white_k4_piano,
			R.id.white_k5_piano, R.id.white_k6_piano, R.id.white_k7_piano,
			R.id.white_k8_piano, R.id.white_k9_piano, R.id.white_k10_piano,
			R.id.white_k11_piano, R.id.white_k12_piano, R.id.white_k13_piano,
			R.id.white_k14_piano, R.id.white_k15_piano, R.id.white_k16_piano,
			R.id.white_k17_piano, R.id.white_k18_piano, R.id.white_k19_piano,
			R.id.white_k20_piano, R.id.white_k21_piano, R.id.black_k1_piano,
			R.id.black_k2_piano, R.id.black_k3_piano, R.id.black_k4_piano,
			R.id.black_k5_piano, R.id.black_k6_piano, R.id.black_k7_piano,
			R.id.black_k8_piano, R.id.black_k9_piano, R.id.black_k10_piano,
			R.id.black_k11_piano, R.id.black_k12_piano, R.id.black_k13_piano,
			R.id.black_k14_piano, R.id.black_k15_piano };
	/**
	 * Key view id to SoundPool sample id; it stays null until loadMIDISounds runs, and the
	 * background task checks this so samples load only once.
	 */
	private Map<Integer, Integer> mKeyMidiMap = null;
	private int[] mNoteResourceIds;
	/**
	 * Bounds of the last pressed key in its parent's coordinates; ACTION_MOVE tests the finger
	 * against it.
	 */
	private Rect mRect;
	ImageView imageView = null;
	TypedArray mArr;
	RelativeLayout mParent;
	/**
	 * Only the most recent play's stream is kept, and BackScreen stops just that one.
	 */
	int streamId;

	private SoundPool mSoundPool;
	AudioManager mAudioManager;
	/**
	 * Music volume saved before onCreate maxes it, written back in onDestroy.
	 */
	int originalVolume;

	LinearLayout mlinear_white;
	LinearLayout mlinear_black;
	Rect mPrevBlackKeyRect;
	Rect mNextBlackKeyRect;
	private MediaRecorder myRecorder;
	private String outputFile = null;
	MediaPlayer play;

	ImageView Record;
	Boolean isRecording = false;
	SeekBar seekBar;
	RelativeLayout pianokeyboard;
	int lay_width;
	int width;
	/**
	 * Last seek bar value, which is also the keyboard's horizontal scroll offset in pixels.
	 */
	int pro = 0;

	File destination;
	Boolean isPresent; 
	InterstitialAd admob_interstitial;
	AdRequest interstitial_adRequest;
	Typeface typeface;
	ImageView playButton;
	MediaPlayer player1;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_harmonium);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		isRecording = false;
		// Screen width, subtracted from the keyboard width in onWindowFocusChanged to get the
		// scroll range.
		width = getWindowManager().getDefaultDisplay().getWidth();

		Record = findViewById(R.id.record);

		seekBar = findViewById(R.id.seekBar1);
		pianokeyboard = findViewById(R.id.pianokeyboard);
		mParent = findViewById(R.id.parent_view);
		mlinear_white = findViewById(R.id.white_keys_piano1);
		mlinear_black = findViewById(R.id.black_keys_piano1);

		typeface = Typeface.createFromAsset(getAssets(), PPNHelper.renee_font_path);

		// With mounted external storage, recordings go to account_name/folder_name1 under its
		// root, created if absent; otherwise a private app directory named from account_name and
		// folder_name is used.
		isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isPresent) {
			destination = new File(Environment.getExternalStorageDirectory()
					+ "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name1)); 
			if (!destination.exists()) {
				destination.mkdirs(); 
			}
		} else {
			destination = getDir(getString(R.string.account_name) + "_" + getString(R.string.folder_name), Context.MODE_PRIVATE);
		}
		// Keys get their touch listener only when this task's background step has run, so taps
		// before then make no sound.
		new AsyncTaskRunner().execute();

		// StartPlayback stops and releases any existing player before making its own.
		play = new MediaPlayer();
		play.setAudioStreamType(AudioManager.STREAM_MUSIC);

		Record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's tag holds its state: "Record" starts a recording, and any other
				// value stops it; the tag must be non-null for toString.
				if (Record.getTag().toString().equals("Record")) {
					// If StartRecord throws, tag and icon stay unchanged, so the next tap tries to
					// start again.
					try {
						StartRecord();
						Record.setTag("End");
						Record.setImageResource(R.drawable.ic_rec_stop);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					StopRecord();
					final Dialog dialog = new Dialog(HarmoniumActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_with_cancel);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
					// Not cancelable, so only the save or delete buttons close it.
					dialog.setCancelable(false);
					playButton = dialog.findViewById(R.id.play);
					ImageView save = dialog.findViewById(R.id.save);
					ImageView delete = dialog.findViewById(R.id.cancle);
					TextView textView = dialog.findViewById(R.id.title1);
					textView.setTypeface(typeface);
					playButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Same tag pattern as the record button: "play" starts playback,
							// anything else stops; the completion listener sets it back to "play".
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

					save.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saving needs no file work: the recording already sits in
							// destination.
							StopPlayback();
							dialog.dismiss();
						}
					});

					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Delete removes the file at outputFile, the path of the recording
							// just stopped.
							File file = new File(outputFile);
							file.delete();
							StopPlayback();
							dialog.dismiss();
						}
					});
					// Reset straight away, so the record button is ready for a new take whatever
					// is chosen in the dialog.
					Record.setTag("Record");
					Record.setImageResource(R.drawable.ic_rec);

				}
			}

			// Names the file from the current time to the second in the form yyyyMMdd_HHmmss, then
			// configures, prepares and starts a new recorder.
			private void StartRecord() throws Exception {
				isRecording = true;
				// Any earlier recorder is released before a new one replaces it.
				if (myRecorder != null) {
					myRecorder.release();
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMdd_HHmmss");
				Date date = new Date();
				String date_ = dateFormat.format(date);
				outputFile = destination + "/" + date_ + ".mp3";
				myRecorder = new MediaRecorder();
				myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// MediaRecorder needs source, output format, encoder and output file set in this
				// order before prepare and start.
				myRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				myRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				myRecorder.setOutputFile(outputFile);
				myRecorder.prepare();
				myRecorder.start();
				Toast.makeText(getApplicationContext(), "Recording started",
						Toast.LENGTH_SHORT).show();
			}

			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
			// catch still releases the recorder.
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

			// prepare is synchronous, so start runs only once the file is ready to play.
			private void StartPlayback() throws Exception {
				if (play != null) {
					play.stop();
					play.release();
				}
				play = new MediaPlayer();
				play.setDataSource(outputFile);
				play.prepare();
				play.start();

				play.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						playButton.setTag("play");
						playButton.setImageResource(R.drawable.ic_play);
					}
				});
			}

			// Nulling play lets later StartPlayback and onDestroy calls skip a released player.
			private void StopPlayback() {
				if (play != null) {
					play.stop();
					play.release();
					play = null;
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				pro = progress;

				// Shifts the keyboard's content left by progress pixels; the range is 0 to the max
				// set in onWindowFocusChanged.
				pianokeyboard.scrollTo(pro, 0);

			}
		});

	}

	@Override
	protected void onPause() {
		// Dismisses the loading dialog if it is still showing when the activity pauses.
		closeDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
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

	/**
	 * Shows a progress dialog, loads the key samples and wires the keys in the background, then
	 * dismisses the dialog.
	 */
	private class AsyncTaskRunner extends AsyncTask<Uri, Void, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(HarmoniumActivity.this,
					"ProgressDialog", "Wait for sound Loading");
		}

		@Override
		protected Void doInBackground(Uri... params) {
			// Load the Note sound files in to memory
			mNoteResourceIds = new int[NUM_KEYS];
			mArr = getResources().obtainTypedArray(R.array.harmonium_notes);
			getNoteRawResources();
			if (mKeyMidiMap == null) {
				loadMIDISounds();
			}
			for (int i = 0; i < NUM_KEYS; i++) {
				imageView = findViewById(mKeyIds[i]);
				imageView.setOnTouchListener(mOnTouchListener);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			closeDialog();
		}
	}

	private void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (final IllegalArgumentException e) {
				// the dialog may already be detached from its window
			}
		}
	}

	/**
	 * Needs mNoteResourceIds already filled by getNoteRawResources; the pool allows 36 streams, so
	 * every key can sound at once, and each load returns the sample id stored under the key's view
	 * id.
	 */
	private void loadMIDISounds() {
		mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);
		mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);

		for (int i = 0; i < NUM_KEYS; i++) {
			mKeyMidiMap.put(mKeyIds[i],
					mSoundPool.load(this, mNoteResourceIds[i], 0));

		}

	}

	/**
	 * Reads one raw resource id per key, 0 when an entry has none, and recycles the typed array
	 * after reading.
	 */
	private void getNoteRawResources() {
		mArr = getResources().obtainTypedArray(R.array.harmonium_notes);

		for (int i = 0; i < NUM_KEYS; i++) {
			mNoteResourceIds[i] = mArr.getResourceId(i, 0);
		}
		mArr.recycle();
	}

	/**
	 * Any id not among the 21 white keys counts as black; used only to pick hover and normal
	 * drawables.
	 */
	protected boolean isWhiteKey(View v) {
		switch (v.getId()) {
			case R.id.white_k21_piano:
			case R.id.white_k20_piano:
			case R.id.white_k19_piano:
			case R.id.white_k18_piano:
			case R.id.white_k17_piano:
			case R.id.white_k16_piano:
			case R.id.white_k15_piano:
			case R.id.white_k14_piano:
			case R.id.white_k13_piano:
			case R.id.white_k12_piano:
			case R.id.white_k11_piano:
			case R.id.white_k10_piano:
			case R.id.white_k9_piano:
			case R.id.white_k8_piano:
			case R.id.white_k7_piano:
			case R.id.white_k6_piano:
			case R.id.white_k5_piano:
			case R.id.white_k4_piano:
			case R.id.white_k3_piano:
			case R.id.white_k2_piano:
			case R.id.white_k1_piano:
				return true;

			default:
				return false;
		}
	}

	/**
	 * One listener for all 36 keys; returning true consumes each event, so the key keeps receiving
	 * move and up events.
	 */
	private final OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Log.e(TAG, "Action down at (" + event.getX() + ","
							+ event.getY() + ")");
					// Left and right volume 1, priority 1, no loop, normal rate.
					streamId = mSoundPool.play(mKeyMidiMap.get(v.getId()), 1, 1, 1, 0, 1f);
					if (isWhiteKey(v)) {
						((ImageView) v).setImageDrawable(getResources()
								.getDrawable(R.drawable.white_hover));
					} else {
						((ImageView) v).setImageDrawable(getResources()
								.getDrawable(R.drawable.black_hover));
					}

					// getLeft and the rest are relative to the key's parent, matching the
					// conversion in ACTION_MOVE.
					mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
							v.getBottom());
					break;

				// Up and cancel only restore the normal drawable; the sound is not stopped and
				// plays to the sample's end.
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					Log.e(TAG, "cancle at (" + event.getX() + "," + event.getY()
							+ ")");
					if (isWhiteKey(v)) {
						((ImageView) v).setImageDrawable(getResources()
								.getDrawable(R.drawable.white_normal));
					} else {
						((ImageView) v).setImageDrawable(getResources()
								.getDrawable(R.drawable.black_normal));
					}
					break;

				// getX and getY are relative to the key, so adding its left and top gives parent
				// coordinates: a key at left 100 touched at x 130 is tested at 230.
				case MotionEvent.ACTION_MOVE:
					// finger slid off the key: release it and press whatever lies under the finger
					if (!mRect.contains(v.getLeft() + (int) event.getX(),
							v.getTop() + (int) event.getY())) {
						// The synthesized cancel goes back through this listener and restores the
						// key's normal drawable.
						MotionEvent cancelEvent = MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_CANCEL, event.getX(),
								event.getY(), 0);
						v.dispatchTouchEvent(cancelEvent);
						cancelEvent.recycle();

						// A down event at the finger's raw screen position is sent to the parent
						// so the key under it gets ACTION_DOWN and plays.
						MotionEvent newEvent = MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, (int) event.getRawX(),
								event.getRawY(), 0);
						mParent.dispatchTouchEvent(newEvent);
						newEvent.recycle();

					}
					break;

			}
			return true;
		}
	};

	/**
	 * Keyboard width is known only after layout; scroll max is keyboard width minus screen width,
	 * so 3000 and 1080 give 1920. Setting progress 150 scrolls the keyboard 150 pixels, and this
	 * repeats on each focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		lay_width = pianokeyboard.getWidth();

		seekBar.setMax(lay_width - width);
		seekBar.setProgress(150);

	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			runOnUiThread(new Runnable() {
				public void run() {
					AdMobConsent();
				}
			});
		} catch (Exception ex) {
			ex.toString();
		}
	}

	/**
	 * Does nothing when ads are removed or the device is offline. With the EEA flag set, the ad
	 * loads only once consent is stored, otherwise the consent process runs; in both paths loading
	 * also needs the Play Store flag.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false)) {
			if (PPNClass.isOnline(HarmoniumActivity.this)) {
				if (FastSave.getInstance().getBoolean(PPNHelper.EEA_USER_KEY,false)) {
					if (FastSave.getInstance().getBoolean(PPNHelper.ADS_CONSENT_SET_KEY,false)) {
						if (FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY,false)) {
							LoadAd();
						}
					} else {
						PPNClass.DoConsentProcess(HarmoniumActivity.this,HarmoniumActivity.this);
					}
				} else {
					if (FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY,false)) {
						LoadAd();
					}
				}
			}
		}
	}

	/**
	 * The extras bundle is attached only when the non-personalized flag is set; loading is
	 * asynchronous, and closing the shown ad leaves the screen through BackScreen.
	 */
	private void LoadAd() {
		try {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			if (FastSave.getInstance().getBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
				interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			} else {
				interstitial_adRequest = new AdRequest.Builder().build();
			}
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(PPNHelper.admob_interstial_ad_id);
			admob_interstitial.loadAd(interstitial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLoaded() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaving happens either when a shown ad is closed or at once through BackScreen.
	 */
	@Override
	public void onBackPressed() {
		if (!FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false)) {
			ShowInterstitialAd();
		} else {
			BackScreen();
		}
	}

	/**
	 * With no ad object or no ad loaded yet, leaves at once instead of waiting.
	 */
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
	 * Stops the last played stream, releases the pool and finishes with no transition animation.
	 */
	private void BackScreen() {
		if (mSoundPool != null) {
			mSoundPool.stop(streamId);
			mSoundPool.release();
		}
		finish();
		overridePendingTransition(0, 0);
	}
}
