/*
 * Robolectric tests for HarmoniumActivity, plus the helpers that the other screen tests import.
 * open builds an activity through setup, gives its window focus and drains the main looper; touch
 * sends a MotionEvent to a root view at the centre of a target view; drawableOf reads which
 * drawable resource an ImageView shows. The tests cover the keyboard's notes and seek-bar
 * scrolling, the record, stop, play and delete cycle, recorder release when stop fails, the music
 * volume raised and restored around the screen, and the private folder used when storage is not
 * mounted.
 */
package com.zenratia.harmonium.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The harmonium keyboard and its recording. */
@RunWith(RobolectricTestRunner.class)
public class HarmoniumActivityTest {

    @Before
    public void loadSoundsOnTheMainThread() {
        // Running AsyncTask work inline makes sound loading finish inside open, so the loading
        // dialog is already closed when tests check it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The failure flags are static, so they are cleared to keep one test's failure from
        // reaching the next.
        ShadowFailingMediaRecorder.clearFailures();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // After setup the window gains focus and the main looper is drained, so anything the
        // screen posts at that point has run before the caller inspects views.
        T activity = Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(View root, View target, int action) {
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        // Both positions are in window coordinates. Their difference plus half the size gives the
        // target's centre relative to root: a 100-wide key at x 250 inside a root at x 50 gets 200
        // + 50 = 250.
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, targetAt[0] - rootAt[0] + target.getWidth() / 2f,
                targetAt[1] - rootAt[1] + target.getHeight() / 2f, 0);
        // The event is sent to root rather than to the target, so the screen's own touch handling
        // has to find the key under the point.
        root.dispatchTouchEvent(event);
        // The MotionEvent came from the pool through obtain, so it is handed back once it has been
        // dispatched.
        event.recycle();
    }

    static int drawableOf(View view) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // the test compares ids instead of images.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachKeyPlaysItsOwnNoteAndSlidesToTheNext() {
        HarmoniumActivity activity = open(HarmoniumActivity.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wait for sound Loading", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());

        TypedArray notes = activity.getResources().obtainTypedArray(R.array.harmonium_notes);
        SoundPool pool = ReflectionHelpers.getField(activity, "mSoundPool");
        View parent = activity.findViewById(R.id.parent_view);
        View white = activity.findViewById(R.id.white_k3_piano);
        View black = activity.findViewById(R.id.black_k2_piano);
        SeekBar seekBar = activity.findViewById(R.id.seekBar1);
        // Setting progress 0 unscrolls the keys; the test later shows that progress equals the
        // keyboard's scrollX.
        seekBar.setProgress(0); // the screen opens with the keyboard scrolled by 150

        touch(parent, white, MotionEvent.ACTION_DOWN);
        // white_k3 maps to note index 2, and the unplayed index 3 shows that only one note
        // sounded.
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(2, 0)));
        assertFalse(shadowOf(pool).wasResourcePlayed(notes.getResourceId(3, 0)));
        assertEquals(R.drawable.white_hover, drawableOf(white));
        touch(parent, white, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.white_normal, drawableOf(white));

        // Black keys come after the whites in the array: black_k2 plays index 22.
        touch(parent, black, MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(22, 0)));
        assertEquals(R.drawable.black_hover, drawableOf(black));

        // sliding off the black key releases it and presses the key under the finger
        View next = activity.findViewById(R.id.black_k3_piano);
        // A move onto black_k3 releases black_k2 and plays index 23.
        touch(parent, next, MotionEvent.ACTION_MOVE);
        assertEquals(R.drawable.black_normal, drawableOf(black));
        assertEquals(R.drawable.black_hover, drawableOf(next));
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(23, 0)));

        // the keyboard is wider than the screen: the seek bar scrolls the last key into reach
        assertTrue(seekBar.getMax() > 0);
        // Progress at its maximum scrolls pianokeyboard by the same amount, which brings white_k21
        // under the centre of the touch.
        seekBar.setProgress(seekBar.getMax());
        assertEquals(seekBar.getMax(), activity.findViewById(R.id.pianokeyboard).getScrollX());
        touch(parent, activity.findViewById(R.id.white_k21_piano), MotionEvent.ACTION_DOWN);
        // white_k21 maps to note index 20.
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(20, 0)));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordStopPlayAndDelete() throws Exception {
        // With storage mounted, the recording goes to the external Harmonium Records folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HarmoniumActivity activity = open(HarmoniumActivity.class);
        ImageView record = activity.findViewById(R.id.record);

        record.performClick();
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_rec_stop, drawableOf(record));
        File file = new File((String) ReflectionHelpers.getField(activity, "outputFile"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Harmonium/Harmonium Records"), file.getParentFile());
        // The file name is eight digits, an underscore, six digits and .mp3.
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.mp3"));
        // The file is created and given a one-second media entry so that the save dialog's play
        // button can play it.
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Stopping restores the record icon and opens the dialog for the new recording.
        record.performClick();
        assertEquals(R.drawable.ic_rec, drawableOf(record));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView play = dialog.findViewById(R.id.play);
        // Play sets the tag to "stop" with the stop icon, and a second click returns the tag to
        // "play".
        play.performClick();
        assertEquals("stop", play.getTag());
        assertEquals(R.drawable.btn_stop2, drawableOf(play));
        play.performClick();
        assertEquals("play", play.getTag());

        // The cancel button deletes the recording and closes the dialog.
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(file.exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStopThatFailsReleasesTheRecorder() {
        // Recording starts normally; only the stop is made to fail, so the recorder has to be
        // released on the error path.
        HarmoniumActivity activity = open(HarmoniumActivity.class);
        ImageView record = activity.findViewById(R.id.record);
        record.performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "myRecorder");
        ShadowFailingMediaRecorder.stopFails = true;
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(R.drawable.ic_rec, drawableOf(record));
    }

    @Test
    public void leavingTheScreenRestoresTheMusicVolume() {
        // The controller is built without setup so that the volume can be set before onCreate
        // runs.
        ActivityController<HarmoniumActivity> screen = Robolectric.buildActivity(HarmoniumActivity.class);
        AudioManager audio = (AudioManager) screen.get().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        screen.setup();
        // Opening the screen raises the music stream to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.pause().stop().destroy();
        // By the time the screen is destroyed, the volume is back to the 3 it had before.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutExternalStorageItRecordsIntoAPrivateFolder() {
        // Storage is left unmounted here, so the output goes to the app's private
        // Harmonium_Accordian directory from getDir.
        HarmoniumActivity activity = open(HarmoniumActivity.class);
        activity.findViewById(R.id.record).performClick();
        File file = new File((String) ReflectionHelpers.getField(activity, "outputFile"));
        assertEquals(activity.getDir("Harmonium_Accordian", Context.MODE_PRIVATE), file.getParentFile());
    }
}
