/*
 * Checks MainActivity after a full Robolectric start: the first page, the rate dialog, the share
 * chooser and the ad cycle. Each test gets a fresh activity from start(), presses views by id and
 * reads the resulting dialogs or started intents back through Robolectric's shadows. The ad test
 * swaps the static interstitial ad for a Mockito spy so it can check the order in which the app
 * calls it.
 */
package com.dalnovel.colorfulpartyligths;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.dalnovel.colorfulpartyligths.dialog.RateDialog;
import com.dalnovel.stroboflash.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start and the jobs of its app bar and ads, run from a started MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Matches the address RateDialog builds only when the app's package name is the id at its end.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.dalnovel.stroboflash";

    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks still queued on the main looper after setup, so posted work is finished
        // before any test asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsWithTheStrobePage() {
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        assertEquals(1, viewPager.getAdapter().getCount());
        assertTrue(((ModePagerAdapter) viewPager.getAdapter()).getItem(0).isAdded());
        assertEquals("Frecuency: 5 Hz", text(R.id.textView_velocity));
    }

    @Test
    public void rateShowsDialogThatOpensTheStorePage() {
        activity.findViewById(R.id.rate).performClick();
        // getLatestDialog gives the last dialog Robolectric saw; if the click opened nothing, this
        // is null or an older dialog and the instanceof check fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.rate_button).performClick();
        // getNextStartedActivity pops the next intent the activity started, so the rate button's
        // startActivity call is caught here without launching anything.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE_PAGE), view.getData());
        // Holds only because RateDialog.onClick dismisses itself after starting the view intent.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingSharesTheStoreLink() {
        activity.findViewById(R.id.setting).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.chose_share), chooser.getStringExtra(Intent.EXTRA_TITLE));

        // The chooser wraps the real share intent as its EXTRA_INTENT, so the send details are
        // read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.subject_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.text_share) + STORE_PAGE + "\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adsLoadAtStartAndInterstitialReloadsAfterShowing() throws InterruptedException {
        // The document's AdView sets the text "Ad" only in loadAd, so this proves the banner was
        // loaded during start.
        assertEquals("Ad", text(R.id.adView));
        assertTrue(MainActivity.interstitialAd.isLoaded());

        // A Mockito spy starts from the state of the wrapped ad, so it is still loaded; putting it
        // back in the static field routes the app's later calls through it.
        InterstitialAd interstitialAd = spy(MainActivity.interstitialAd);
        MainActivity.interstitialAd = interstitialAd;
        StrobeFragment fragment = (StrobeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Up to 100 play and stop rounds, stopping early once the spy has recorded any call. Each
        // round joins the blink thread so the next round starts with no loop running.
        for (int i = 0; i < 100 && mockingDetails(interstitialAd).getInvocations().isEmpty(); i++) {
            fragment.toggleFab.performClick();
            // Read between the two clicks, because the stop click leaves the field null.
            Thread blinkThread = fragment.blinkThread;
            fragment.toggleFab.performClick();
            blinkThread.join();
        }
        // show() on the document's InterstitialAd clears its loaded flag and calls onAdClosed, so
        // a loadAd that follows show() must come from the app's reaction to the close.
        InOrder closed = inOrder(interstitialAd);
        closed.verify(interstitialAd).show();
        closed.verify(interstitialAd).loadAd(any());
        // True again only because the reload came after show() had cleared the flag.
        assertTrue(interstitialAd.isLoaded());
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
