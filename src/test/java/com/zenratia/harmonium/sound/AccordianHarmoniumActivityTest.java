/*
 * Robolectric tests for the accordian screen. They open AccordianHarmoniumActivity with
 * HarmoniumActivityTest's open helper and press its buttons with synthetic touches sent to the
 * parent view. They then read the private mSoundPool and myRecorder fields by reflection to check
 * which note resources played and what state the recorder ended in. Before each test, AsyncTask
 * work is made to run inline and the recorder failure flags are cleared, so sound loading has
 * finished before any assertion and a failure set in one test cannot leak into the next.
 */
package com.zenratia.harmonium.sound;

import static com.zenratia.harmonium.sound.HarmoniumActivityTest.drawableOf;
import static com.zenratia.harmonium.sound.HarmoniumActivityTest.open;
import static com.zenratia.harmonium.sound.HarmoniumActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The accordian buttons and their recording. */
@RunWith(RobolectricTestRunner.class)
public class AccordianHarmoniumActivityTest {

    @Before
    public void loadSoundsOnTheMainThread() {
        // Running AsyncTask work inline on the calling thread means the sound loading has
        // finished, and its dialog is closed, by the time open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // startFails and stopFails are set on the class itself, so they stay set across tests
        // unless they are reset here.
        ShadowFailingMediaRecorder.clearFailures();
    }

    @Test
    public void eachButtonPlaysItsOwnNoteAndSlidesToTheNext() {
        AccordianHarmoniumActivity activity = open(AccordianHarmoniumActivity.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog was created, but because loading ran inline it is already dismissed when the
        // screen is first inspected.
        assertEquals("Wait for Sound Loading", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());

        // The test ties row1_btn6 to index 0, row1_btn5 to index 22 and row2_btn9 to index 1 of
        // this array.
        TypedArray notes = activity.getResources().obtainTypedArray(R.array.button_harmonium_notes);
        SoundPool pool = ReflectionHelpers.getField(activity, "mSoundPool");
        View parent = activity.findViewById(R.id.parent_view);
        View first = activity.findViewById(R.id.row1_btn6);
        View second = activity.findViewById(R.id.row1_btn5);

        // The event goes to parent_view at the centre of the button, so which button reacts
        // depends on the screen finding the view under that point.
        touch(parent, first, MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(0, 0)));
        // Checking that index 22 has not played yet makes the later assertion prove that the slide
        // played it, not the first press.
        assertFalse(shadowOf(pool).wasResourcePlayed(notes.getResourceId(22, 0)));
        assertEquals(R.drawable.circle1_hover, drawableOf(first));

        // sliding off the button releases it and presses the button under the finger
        touch(parent, second, MotionEvent.ACTION_MOVE);
        assertEquals(R.drawable.circle1_normal, drawableOf(first));
        assertEquals(R.drawable.circle2_hover, drawableOf(second));
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(22, 0)));
        // Lifting the finger over the second button puts it back to its normal drawable.
        touch(parent, second, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.circle2_normal, drawableOf(second));

        // the longest row fits the screen: its last button plays too
        touch(parent, activity.findViewById(R.id.row2_btn9), MotionEvent.ACTION_DOWN);
        // row2_btn9 maps to note index 1, and it plays only if its centre falls inside the window
        // where the touch lands.
        assertTrue(shadowOf(pool).wasResourcePlayed(notes.getResourceId(1, 0)));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingThatFailsToStartOrStopHoldsNoRecorder() {
        AccordianHarmoniumActivity activity = open(AccordianHarmoniumActivity.class);
        ImageView record = activity.findViewById(R.id.Record);
        // With start failing, the click leaves the tag at "Record" and shows no "Recording
        // Started" toast.
        ShadowFailingMediaRecorder.startFails = true;
        record.performClick();
        assertEquals("Record", record.getTag());
        assertNull(ShadowToast.getLatestToast());

        ShadowFailingMediaRecorder.startFails = false;
        ShadowFailingMediaRecorder.stopFails = true;
        record.performClick();
        // The recorder is read after the successful start and before the failing stop, so its
        // state can be checked once the stop has thrown.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "myRecorder");
        record.performClick();
        // Even though stop failed, the recorder ends up released, not left half open.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals("Record", record.getTag());
    }

    @Test
    public void recordStopAndSave() throws Exception {
        // External storage is mounted so that the output path is placed under the external
        // Harmonium/Accordian folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccordianHarmoniumActivity activity = open(AccordianHarmoniumActivity.class);
        ImageView record = activity.findViewById(R.id.Record);

        record.performClick();
        assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_stop, drawableOf(record));
        // outputFile is a private String holding the path the recorder was given.
        File file = new File((String) ReflectionHelpers.getField(activity, "outputFile"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Harmonium/Accordian"), file.getParentFile());
        // Robolectric's recorder writes no file, so the test creates one; createNewFile returning
        // true also shows that nothing existed at that path yet.
        assertTrue(file.createNewFile());

        record.performClick();
        assertEquals(R.drawable.btn_rec, drawableOf(record));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Save closes the dialog and keeps the recording on disk.
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
    }
}
