/*
 * Hosts the strobe page in a ViewPager and runs ads: onCreate initializes the Mobile Ads SDK,
 * loads a banner and creates one interstitial whose close listener calls loadInterstitial, so
 * another is fetched after each one is shown. Several fields are static so other classes can reach
 * them without a reference; FlashToggleListener shows interstitialAd and StrobeFragment clears
 * strobeActive. The two public methods that take a View open a rating dialog and a share chooser.
 */
package com.dalnovel.colorfulpartyligths;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovel.colorfulpartyligths.dialog.RateDialog;
import com.dalnovel.stroboflash.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to the running instance in onCreate and kept until another instance replaces it.
     */
    public static AppCompatActivity activity ;
    public static ImageView rateView;
    public static ImageView settingView;
    public static int screenWidth;
    public static int screenHeight;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    public static InterstitialAd interstitialAd;
    static boolean strobeActive = false;
    String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

    private void setupViewPager(ViewPager viewPager) {
        ModePagerAdapter adapter = new ModePagerAdapter(this,getSupportFragmentManager());
        adapter.addFragment(new StrobeFragment(), "Strobe");
        // ViewPager raises an offscreen limit below 1 to 1, so this leaves the default.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
    }

    /**
     * Requests a fresh interstitial; called once from onCreate and again from
     * InterstitialCloseListener after each close.
     */
    final void loadInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The listener is attached before the first load, so every closed ad triggers the next
        // request.
        interstitialAd.setAdListener(new InterstitialCloseListener (this));
        loadInterstitial();


        // Display metrics
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel sizes, read once per onCreate into static fields.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.activity=this;

        rateView = findViewById(R.id.rate);
        settingView  = findViewById(R.id.setting);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TextView chic = findViewById(R.id.chic);
        chic.setTypeface(Typeface.createFromAsset(this.getAssets(),"Magnolia Script.otf"));

        appBarLayout = findViewById(R.id.barlayout);
    }


    /**
     * Shows the rating dialog; gravity and outside-touch cancel are set after show, on the
     * dialog's existing window.
     */
    public void rate(View view){
        RateDialog rateDialog;
        rateDialog=new RateDialog(this);
        rateDialog.show();
        rateDialog.setCanceledOnTouchOutside(true);
        rateDialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Despite its name, opens a share chooser with a text ending in the store link for this app's
     * package; any exception is silently dropped.
     */
    public void setting(View view){
        try{
            final String targetPkg = getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_share));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share)+
                    "https://play.google.com/store/apps/details?id=" + targetPkg +
                    "\n\n");
            startActivity(Intent.createChooser(share, getString(R.string.chose_share)));
        } catch (Exception e) {
        }
    }
}
