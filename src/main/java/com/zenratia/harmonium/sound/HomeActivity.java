/*
 * Shows a menu screen where one click listener routes seven buttons either to other activities or
 * to PPNClass helpers. On creation it asks for audio recording and external storage permissions
 * and, unless the stored REMOVE_ADS_KEY flag is true, starts PPNClass.DoConsentProcess.
 */
package com.zenratia.harmonium.sound;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appizona.yehiahd.fastsave.FastSave;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tags the permission request, so the result callback gets back the same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_harmonium).setOnClickListener(this);
        findViewById(R.id.btn_accordian).setOnClickListener(this);
        findViewById(R.id.btn_recordings).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);

        // Runs on every onCreate, so the prompt can return after the activity is recreated while a
        // permission is still not granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        // FastSave falls back to false when the key was never stored, so the consent process runs
        // until the flag is saved as true.
        if (!FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY, false)) {
            PPNClass.DoConsentProcess(HomeActivity.this, HomeActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_harmonium:
                startActivity(new Intent(HomeActivity.this, HarmoniumActivity.class));
                break;
            case R.id.btn_accordian:
                startActivity(new Intent(HomeActivity.this, AccordianHarmoniumActivity.class));
                break;
            case R.id.btn_recordings:
                startActivity(new Intent(HomeActivity.this, FolderActivity.class));
                break;
            case R.id.btn_rate:
                PPNClass.RateApp(HomeActivity.this);
                break;
            case R.id.btn_share:
                PPNClass.ShareApp(HomeActivity.this);
                break;
            case R.id.btn_more:
                PPNClass.MoreApps(HomeActivity.this);
                break;
            case R.id.btn_privacy:
                // Reopens the consent settings whatever the stored ads flag holds.
                PPNClass.DoConsentProcessSetting(HomeActivity.this, HomeActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves out super.onBackPressed, so Back does not finish the activity by itself;
        // PPNClass.ExitDialog handles it.
        PPNClass.ExitDialog(HomeActivity.this, HomeActivity.this);
    }
}
