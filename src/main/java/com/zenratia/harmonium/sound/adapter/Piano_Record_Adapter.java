/*
 * Shows a list of recorded audio files, one row per RecordClass, each with delete, share and
 * play/pause controls. Rows are recycled, and each row's child views are cached in a ViewHolder
 * stored as the row's tag. Playback goes through one static MediaPlayer shared by every row. The
 * field path holds the file from the last play tap, and previousPlayer holds the play button that
 * last started playback, so tapping another row's button stops the current track and resets the
 * old icon first. Each play button's tag string, "play" or "stop", decides what its next tap does.
 * Deleting a row stops the player first if its file is the last one chosen for playback, then
 * removes the file from disk and from the list.
 */
package com.zenratia.harmonium.sound.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenratia.harmonium.sound.PPNHelper;
import com.zenratia.harmonium.sound.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Piano_Record_Adapter extends BaseAdapter {
    /**
     * The constructor replaces this default with the caller's list, so removing a row on delete
     * also removes it from the caller's list object.
     */
    List<RecordClass> records = new ArrayList<>();
    public LayoutInflater mInflater;
    /**
     * Static, so only one recording plays at a time across all rows; it is null while nothing is
     * loaded or after a stop.
     */
    public static MediaPlayer play_song;
    private Context context;
    Typeface typeface;
    /**
     * Set on every play tap before playback starts; the delete handler compares it with the row's
     * file to decide whether to stop the player.
     */
    String path;
    ImageView previousPlayer = null;

    /**
     * Any exception here is only printed, and the adapter keeps whatever fields were assigned
     * before it.
     */
    public Piano_Record_Adapter(Context context, List<RecordClass> records) {
        try {
            this.context = context;
            this.records = records;
            mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n", "NonConstantResourceId"})
    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null recycled view means a fresh row is inflated and its children are looked up once;
        // otherwise the cached holder is reused.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.item_row, null);
            holder.rel_main_layout = itemView.findViewById(R.id.item_row_main_layout);
            holder.txt_item_name = itemView.findViewById(R.id.item_row_txt_name);
            holder.Delete = itemView.findViewById(R.id.btn_delete);
            holder.share = itemView.findViewById(R.id.share);
            holder.play = itemView.findViewById(R.id.play);
            itemView.setTag(holder);
        } else {

            holder = (ViewHolder) itemView.getTag();
        }
        final RecordClass record = records.get(position);
        holder.txt_item_name.setText(record.getCaption_name());
        // Every bind resets the button to play, so a recycled row never keeps the pause icon or
        // "stop" tag from the record it showed before.
        holder.play.setImageResource(R.drawable.ic_play);
        holder.play.setTag("play");


        // Listeners are set again on each bind, so they capture this bind's position and holder.
        holder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView textView = dialog.findViewById(R.id.title);
                Button btn_done = dialog.findViewById(R.id.done);
                Button btn_reject = dialog.findViewById(R.id.reject);
                typeface = Typeface.createFromAsset(context.getAssets(), PPNHelper.renee_font_path);
                textView.setTypeface(typeface);

                btn_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caption is used as the file path here, for the file delete and, in
                        // the other handlers, for sharing and playback.
                        String name = records.get(position).getCaption();
                        if (play_song != null && name.equals(path)) {
                            play_song.stop();
                            play_song.release();
                            play_song = null;
                        }
                        new File(name).delete();
                        // Removing the item shifts every later row up by one; notifyDataSetChanged
                        // rebinds the rows so their listeners capture the new positions.
                        records.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
                btn_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = records.get(position).getCaption();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/mp3");
                // The authority is the package name plus ".fileprovider", so it must match a
                // FileProvider declared with that authority; the read-grant flag lets the
                // receiving app open the content URI.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(name)));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                view.getContext().startActivity(shareIntent);
            }
        });

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before choosing a branch so that StartPlayback reads this row's file.
                path = records.get(position).getCaption();
                // There are three cases: with no earlier button, start; on the same button, the
                // tag toggles start or stop; on a different button, stop the player, reset the old
                // button's icon, then start this row.
                if (previousPlayer != null) {
                    if (holder.play == previousPlayer) {
                        if (holder.play.getTag().toString().equals("play")) {
                            previousPlayer = holder.play;
                            StartPlayback();
                            holder.play.setTag("stop");
                            holder.play.setImageResource(R.drawable.ic_pause);
                        } else {

                            StopPlayback();
                            holder.play.setTag("play");
                            holder.play.setImageResource(R.drawable.ic_play);
                        }
                    } else {

                        StopPlayback();
                        holder.play.setTag("play");
                        previousPlayer.setImageResource(R.drawable.ic_play);
                        previousPlayer = holder.play;
                        StartPlayback();
                        holder.play.setTag("stop");
                        holder.play.setImageResource(R.drawable.ic_pause);
                    }
                } else {
                    previousPlayer = holder.play;
                    StartPlayback();
                    holder.play.setTag("stop");
                    holder.play.setImageResource(R.drawable.ic_pause);
                }
            }

            private void StopPlayback() {

                if (play_song != null) {
                    play_song.stop();
                    play_song.release();
                    play_song = null;
                }
            }

            // The old player is released but not nulled, because it is replaced at once; prepare()
            // is synchronous, so start() runs only after the file is ready. If setDataSource or
            // prepare throws, the error is only printed, and the caller still switches the button
            // to pause.
            private void StartPlayback() {
                if (play_song != null) {
                    play_song.stop();
                    play_song.release();
                }

                play_song = new MediaPlayer();
                try {
                    play_song.setDataSource(path);
                    play_song.prepare();
                    play_song.start();

                    // On natural end the button goes back to play, so the next tap on the same row
                    // starts the file again instead of trying to stop it.
                    play_song.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            holder.play.setImageResource(R.drawable.ic_play);
                            holder.play.setTag("play");
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return itemView;
    }

    public class ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_item_name;
        ImageView Delete, share, play;
    }

    /**
     * Returns the last 19 characters; for a 25-character name it is substring(6, 25). A name
     * shorter than 19 characters gives a negative start index, and substring then throws.
     */
    private String getFileName(String name) {
        int i = name.length() - 19;
        int j = name.length();
        return name.substring(i, j);
    }

}
