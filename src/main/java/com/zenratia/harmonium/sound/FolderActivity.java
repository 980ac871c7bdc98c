/*
 * Two-page screen for the harmonium and accordion fragments, with action bar tabs kept in step
 * with a ViewPager, plus banner and interstitial ads gated by stored preferences. onCreate
 * inflates the layout, loads the font, builds the custom action bar and adds the tabs. Both the
 * page listener and the tab listener stop and release the player shared through
 * Piano_Record_Adapter.play_song, refresh the matching fragment's record list and set the title.
 * onResume reruns the ad decision each time. Back press shows a loaded interstitial, whose closing
 * leads to BackScreen, or goes to BackScreen directly.
 */
package com.zenratia.harmonium.sound;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.harmonium.sound.adapter.Piano_Record_Adapter;
import com.zenratia.harmonium.sound.adapter.ViewPagerAdapter;

public class FolderActivity extends AppCompatActivity{

    ActionBar actionBar;

    ActionBar.Tab tab;

    FragmentManager fragment_manager;

    ViewPagerAdapter viewpageradapter;

    ViewPager pager,mPager;

    String TAG = "HomeActivity ::";

    Typeface typeface;

    TextView txt_actionTitle;

    AdRequest interstitial_adRequest,banner_adRequest;

    PagerTabStrip pageTabStrip;

    /**
     * Index of the last selected tab: 0 is harmonium, 1 is accordion; also used as the page the
     * pager opens on.
     */
    int tab_position = 0;

    /**
     * Set in setview to this activity, giving other classes a static handle to it.
     */
    public static Activity main_activity;

    public static Typeface font_type;

    RelativeLayout rel_ad_layout;

    InterstitialAd admob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setview();
    }

    private void setview()
    {
        // Any exception from inflation, font loading or action bar setup is printed and swallowed,
        // so the activity stays open without the later steps done.
        try
        {
            setContentView(R.layout.activity_folder);

            main_activity = FolderActivity.this;

            // Must be loaded before setupActionbar, which applies it to the title view.
            typeface = Typeface.createFromAsset(getAssets(),
                    PPNHelper.renee_font_path);

            setupActionbar();

            setActionbarTab();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupActionbar()
    {
        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // NullPointerException is caught in setview.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view replaces the built-in title, and txt_actionTitle is the view both
        // listeners write the page name into.
        actionBar.setCustomView(R.layout.actionbar_view);
        txt_actionTitle = actionBar.getCustomView().findViewById(R.id.action_title);
        txt_actionTitle.setTypeface(typeface);
    }

    private void setActionbarTab()
    {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mPager = findViewById(R.id.pager);

        fragment_manager = getSupportFragmentManager();

        // A swipe calls setSelectedNavigationItem, which in turn fires the tab listener for a
        // newly selected tab, so the stop and refresh steps can run twice for one page change.
        final ViewPager.SimpleOnPageChangeListener myOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                actionBar.setSelectedNavigationItem(position);
                if(position == 0)
                {
                    // Releasing and nulling the shared player ends playback started on the other
                    // page; notifyDataSetChanged then redraws that fragment's record rows.
                    if (Piano_Record_Adapter.play_song != null) {
                        Piano_Record_Adapter.play_song.stop();
                        Piano_Record_Adapter.play_song.release();
                        Piano_Record_Adapter.play_song = null;
                    }
                    if (HarmoniumFragment.record_item_adapter != null) {
                        HarmoniumFragment.record_item_adapter.notifyDataSetChanged();
                    }
                    txt_actionTitle.setText("HARMONIUM");
                }
                else if(position == 1)
                {
                    // Only this branch catches IllegalStateException from these calls; the page 0
                    // branch lets it propagate.
                    try
                    {
                        if (Piano_Record_Adapter.play_song != null) {
                            Piano_Record_Adapter.play_song.stop();
                            Piano_Record_Adapter.play_song.release();
                            Piano_Record_Adapter.play_song = null;
                        }
                        if (AccordianHarmoniumFragment.record_item_adapter != null) {
                            AccordianHarmoniumFragment.record_item_adapter.notifyDataSetChanged();
                        }
                        txt_actionTitle.setText("ACCORDIAN");
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        };
        mPager.setOnPageChangeListener(myOnPageChangeListener);

        // The adapter is given the support fragment manager, so the fragments it supplies are
        // owned by this activity.
        viewpageradapter = new ViewPagerAdapter(fragment_manager);

        mPager.setAdapter(viewpageradapter);

        // Moves the pager to the tab's position and repeats the same per-page cleanup; positions
        // other than 0 and 1 only move the pager.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            mPager.setCurrentItem(tab.getPosition());

            tab_position = tab.getPosition();

            if(tab_position == 0)
            {
                if (Piano_Record_Adapter.play_song != null)
                {
                    Piano_Record_Adapter.play_song.stop();
                    Piano_Record_Adapter.play_song.release();
                    Piano_Record_Adapter.play_song = null;
                }
                if (HarmoniumFragment.record_item_adapter != null)
                {
                    HarmoniumFragment.record_item_adapter.notifyDataSetChanged();
                }
                txt_actionTitle.setText("HARMONIUM");
            }
            else if(tab_position == 1)
            {
                if (Piano_Record_Adapter.play_song != null)
                {
                    Piano_Record_Adapter.play_song.stop();
                    Piano_Record_Adapter.play_song.release();
                    Piano_Record_Adapter.play_song = null;
                }
                if (AccordianHarmoniumFragment.record_item_adapter != null)
                {
                    AccordianHarmoniumFragment.record_item_adapter.notifyDataSetChanged();
                }
                txt_actionTitle.setText("ACCORDIAN");
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
        };

        // Adding the first tab selects it, so onTabSelected runs for position 0 and sets the title
        // before the second tab exists.
        tab= actionBar.newTab().setText("HARMONIUM").setTabListener(tabListener);
        actionBar.addTab(tab);
        tab= actionBar.newTab().setText("ACCORDIAN").setTabListener(tabListener);
        actionBar.addTab(tab);
        // tab_position is 0 here, so the pager opens on the harmonium page.
        mPager.setCurrentItem(tab_position);
    }

    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            // onResume already runs on the UI thread, so runOnUiThread executes the Runnable
            // immediately rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        }
        catch(Exception e)
        {
            // Exceptions here are discarded without logging.
            e.toString();
        }
    }

    /**
     * Decision order, each stored flag defaulting to false when missing: removed ads hides the
     * layout; offline hides it; an EEA user without a consent record goes to
     * PPNClass.DoConsentProcess and no ad is loaded now. Otherwise ads load only when the
     * accepted-installer flag saved at startup is true, else the layout is hidden.
     */
    private void AdMobConsent()
    {
        boolean bRet= FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY,false);
        if(bRet==true)
        {
            Hide_Ad_Layout();
        }
        else
        {
            boolean is_network_connect = PPNClass.isOnline(this);
            if (is_network_connect) {
                bRet= FastSave.getInstance().getBoolean(PPNHelper.EEA_USER_KEY,false);
                if(bRet==true)
                {
                    bRet= FastSave.getInstance().getBoolean(PPNHelper.ADS_CONSENT_SET_KEY,false);
                    if(bRet==true)
                    {
                        bRet= FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY,false);
                        if(bRet==true)
                        {
                            LoadAd();
                        }
                        else
                        {
                            Hide_Ad_Layout();
                        }
                    }
                    else
                    {
                        PPNClass.DoConsentProcess(this,this);
                    }
                }
                else
                {
                    bRet= FastSave.getInstance().getBoolean(PPNHelper.GOOGLE_PLAY_STORE_USER_KEY,false);
                    if(bRet==true)
                    {
                        LoadAd();
                    }
                    else
                    {
                        Hide_Ad_Layout();
                    }
                }
            }
            else
            {
                Hide_Ad_Layout();
            }
        }
    }

    private void Hide_Ad_Layout() {
        // Looked up here because rel_ad_layout may not yet have been assigned by LoadAd.
        rel_ad_layout=findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd()
    {
        try
        {
            // The "npa" = "1" extras ask the AdMob adapter for non-personalized ads; they are
            // attached to both requests only when the stored flag is true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean bRet= FastSave.getInstance().getBoolean(PPNHelper.SHOW_NON_PERSONALIZE_ADS_KEY,false);
            if(bRet==true)
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // The banner is built in code with an adaptive size instead of being declared in the
            // layout.
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(PPNHelper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout=findViewById(R.id.ad_layout);
            // LoadAd runs on every resume, so old banners are removed first to keep only one in
            // the container.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);

            // Each call replaces the previous interstitial; it is shown only from onBackPressed,
            // and closing it calls BackScreen so dismissing the ad also leaves the screen.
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
                    BackScreen();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to density-independent units, e.g. 1080 px at density 3.0
        // gives 360, which sizes the anchored adaptive banner.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Without the remove-ads flag, back tries the interstitial first; with it, the screen closes
     * at once.
     */
    @Override
    public void onBackPressed() {
        boolean bRet= FastSave.getInstance().getBoolean(PPNHelper.REMOVE_ADS_KEY,false);
        if(bRet==false)
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // Null when LoadAd never ran, as when ads are hidden, offline or consent is pending, so
        // back closes the screen without an ad.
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
     * The shared player is stopped before finish so audio does not continue after this screen
     * closes; overridePendingTransition(0,0) turns off the exit animation.
     */
    protected void BackScreen() {
        if (Piano_Record_Adapter.play_song != null) {
            Piano_Record_Adapter.play_song.stop();
            Piano_Record_Adapter.play_song.release();
            Piano_Record_Adapter.play_song = null;
        }
        finish();
        overridePendingTransition(0,0);
    }
}
