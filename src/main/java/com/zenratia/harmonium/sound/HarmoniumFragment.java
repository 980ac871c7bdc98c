/*
 * Lists the recordings in the external recordings folder, newest first. onCreateView builds the
 * folder path, fills data through getData and hands it to an adapter kept in a static field, which
 * onDestroyView clears.
 */
package com.zenratia.harmonium.sound;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenratia.harmonium.sound.adapter.Piano_Record_Adapter;
import com.zenratia.harmonium.sound.adapter.RecordClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class HarmoniumFragment extends Fragment {
    /**
     * Static and set to null in onDestroyView, so it is non-null only while this fragment's view
     * exists.
     */
    public static Piano_Record_Adapter record_item_adapter;
    View rootView;
    private List<RecordClass> data;
    private ListView listView;
    TextView waterText;
    File destination;
    File[] arrayOfFile = null;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folder, container, false);
        listView = rootView.findViewById(R.id.lvitem);
        waterText = rootView.findViewById(R.id.txt_data);
        // Same external folder the activity records into; its private fallback directory is not
        // listed here.
        destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name1));
        data = new ArrayList<>();
        getData();

        record_item_adapter = new Piano_Record_Adapter(context, data);
        listView.setAdapter(record_item_adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        record_item_adapter = null;
    }

    private void getData() {
        try {
            arrayOfFile = null;
            if (destination.exists()) {
                arrayOfFile = destination.listFiles();
            }
            // listFiles returns null when the folder is not a directory or cannot be read, so an
            // empty array stands in.
            if (arrayOfFile == null) {
                arrayOfFile = new File[0];
            }

            // newest recordings first
            Arrays.sort(arrayOfFile, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    if (((File) obj1).lastModified() > ((File) obj2).lastModified()) {
                        return -1;
                    } else if (((File) obj1).lastModified() < ((File) obj2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            // The placeholder text is only made visible here, never hidden.
            if (arrayOfFile.length == 0) {
                waterText.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < arrayOfFile.length; i++) {
                String path = arrayOfFile[i].getAbsolutePath();
                RecordClass record = new RecordClass();
                record.setCaption(path);
                // Display names count down by position: with 3 files the newest is Harmonium3.mp3
                // and the oldest Harmonium1.mp3, so a name shifts whenever files are added or
                // removed.
                record.setCaption_name("Harmonium" + (arrayOfFile.length - i) + ".mp3");
                data.add(record);
            }

        } catch (Exception ex) {
            ex.toString();
        }

    }
}
