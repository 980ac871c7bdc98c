/*
 * Robolectric tests for FolderActivity, the recordings screen, whose HARMONIUM and ACCORDIAN tabs
 * are pages of a ViewPager. Each test mounts external storage and names the two folders the
 * recorders write to. recording creates an empty file with a chosen modification time and
 * registers a one-second media entry for it, so that ShadowMediaPlayer can play it. page finds
 * each tab's fragment by the tag FragmentPagerAdapter gives it; the tests then read the ListView
 * of RecordClass rows and the static Piano_Record_Adapter.play_song player that every row shares.
 */
package com.zenratia.harmonium.sound;

import static com.zenratia.harmonium.sound.HarmoniumActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zenratia.harmonium.sound.adapter.Piano_Record_Adapter;
import com.zenratia.harmonium.sound.adapter.RecordClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The recordings screen, its tabs, lists and rows. */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    /**
     * These are the folders written to by the harmonium recorder and the accordian recorder.
     */
    File harmoniumFolder;
    File accordianFolder;

    @Before
    public void mountStorage() {
        // Storage has to be mounted before the folders are built, so that the screen lists the
        // external folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        harmoniumFolder = new File(Environment.getExternalStorageDirectory(), "Harmonium/Harmonium Records");
        accordianFolder = new File(Environment.getExternalStorageDirectory(), "Harmonium/Accordian");
    }

    File recording(File folder, String name, long modified) throws Exception {
        // mkdirs is needed because the folder does not exist until the first recording is placed
        // in it.
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // The list is ordered by this time, not by the date in the file name;
        // rowPlaysSharesAndDeletes gives the earlier-named file the newer time to show this.
        assertTrue(file.setLastModified(modified));
        // MediaInfo(1000, 0) gives a duration of 1000 ms and no preparation delay, so the player
        // can prepare and play the empty file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    static View page(FolderActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id plus ":" plus
        // the position, so position 0 is HARMONIUM and position 1 is ACCORDIAN.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return fragment.getView();
    }

    static String title(FolderActivity activity) {
        // The title is a TextView inside the action bar's custom view, not the action bar's own
        // title.
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_title)).getText().toString();
    }

    @Test
    public void eachTabListsItsFolderNewestFirst() throws Exception {
        FolderActivity empty = open(FolderActivity.class);
        // With no files, both tabs show the txt_data view.
        assertEquals(View.VISIBLE, page(empty, 0).findViewById(R.id.txt_data).getVisibility());
        assertEquals(View.VISIBLE, page(empty, 1).findViewById(R.id.txt_data).getVisibility());

        File older = recording(harmoniumFolder, "20240101_100000.mp3", 1000000L);
        File newer = recording(harmoniumFolder, "20240102_100000.mp3", 2000000L);
        recording(accordianFolder, "20240103_100000.mp3", 3000000L);
        FolderActivity activity = open(FolderActivity.class);

        ListView harmonium = page(activity, 0).findViewById(R.id.lvitem);
        assertEquals(2, harmonium.getAdapter().getCount());
        // Display names count up from the oldest file: of two files, the newest is Harmonium2.mp3
        // and the oldest Harmonium1.mp3. The caption keeps the real path.
        assertEquals("Harmonium2.mp3", ((RecordClass) harmonium.getAdapter().getItem(0)).getCaption_name());
        assertEquals(newer.getAbsolutePath(), ((RecordClass) harmonium.getAdapter().getItem(0)).getCaption());
        assertEquals("Harmonium1.mp3", ((RecordClass) harmonium.getAdapter().getItem(1)).getCaption_name());
        assertEquals(older.getAbsolutePath(), ((RecordClass) harmonium.getAdapter().getItem(1)).getCaption());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.txt_data).getVisibility());

        ListView accordian = page(activity, 1).findViewById(R.id.lvitem);
        assertEquals(1, accordian.getAdapter().getCount());
        // Accordian rows use the prefix Accordian_Harmonium instead.
        assertEquals("Accordian_Harmonium1.mp3", ((RecordClass) accordian.getAdapter().getItem(0)).getCaption_name());
    }

    @Test
    public void rowPlaysSharesAndDeletes() throws Exception {
        // first has the newer time, so it becomes row 0 even though its name holds the earlier
        // date.
        File first = recording(harmoniumFolder, "20240101_100000.mp3", 2000000L);
        File second = recording(harmoniumFolder, "20240102_100000.mp3", 1000000L);
        FolderActivity activity = open(FolderActivity.class);
        ListView list = page(activity, 0).findViewById(R.id.lvitem);
        // The rows are read as laid-out child views, so row1 is the file with the newest
        // modification time.
        View row1 = list.getChildAt(0);
        View row2 = list.getChildAt(1);
        ImageView play1 = row1.findViewById(R.id.play);
        ImageView play2 = row2.findViewById(R.id.play);
        assertEquals("Harmonium2.mp3", ((TextView) row1.findViewById(R.id.item_row_txt_name)).getText().toString());

        // Play starts the shared static player on the row's file and turns the icon to pause.
        play1.performClick();
        MediaPlayer firstPlayer = Piano_Record_Adapter.play_song;
        assertTrue(firstPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(first.getAbsolutePath()), shadowOf(firstPlayer).getDataSource());
        assertEquals(R.drawable.ic_pause, shadowOf(play1.getDrawable()).getCreatedFromResId());
        // Starting another row ends the first player, puts its icon back to play and replaces the
        // shared player.
        play2.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertEquals(R.drawable.ic_play, shadowOf(play1.getDrawable()).getCreatedFromResId());
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(Piano_Record_Adapter.play_song).getDataSource());
        // A second click on the playing row stops it and sets play_song to null.
        play2.performClick();
        assertNull(Piano_Record_Adapter.play_song);
        assertEquals(R.drawable.ic_play, shadowOf(play2.getDrawable()).getCreatedFromResId());

        // Share sends the file as audio/mp3 through a content Uri with read permission granted;
        // opening the stream proves that the Uri resolves to the file.
        row1.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(activity.getContentResolver().openInputStream(stream));

        // Reject closes the dialog and keeps both the file and the row.
        row1.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reject).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.exists());
        assertEquals(2, list.getAdapter().getCount());

        // Done deletes the file and removes its row, leaving only the second recording.
        row1.findViewById(R.id.btn_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(second.getAbsolutePath(), ((RecordClass) list.getAdapter().getItem(0)).getCaption());
    }

    @Test
    public void changingTabStopsPlaybackAndSetsTheTitle() throws Exception {
        recording(harmoniumFolder, "20240101_100000.mp3", 1000000L);
        FolderActivity activity = open(FolderActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        // The tabs are action bar navigation tabs, and each one mirrors a page of the ViewPager.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals("HARMONIUM", actionBar.getTabAt(0).getText());
        assertEquals("ACCORDIAN", actionBar.getTabAt(1).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());

        ((ListView) page(activity, 0).findViewById(R.id.lvitem)).getChildAt(0).findViewById(R.id.play).performClick();
        MediaPlayer player = Piano_Record_Adapter.play_song;
        assertNotNull(player);
        // Selecting a tab posts work to the main looper, so it is drained before checking that
        // playback stopped.
        actionBar.selectTab(actionBar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Piano_Record_Adapter.play_song);
        // The END state shows that the old player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("ACCORDIAN", title(activity));

        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, actionBar.getSelectedNavigationIndex());
        assertEquals("HARMONIUM", title(activity));

        // Back on this screen finishes it straight away, because no ad is loaded.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
