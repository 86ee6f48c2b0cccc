/*
 * Starts or stops the strobe on each tap of the play/stop button by calling
 * StrobeFragment.updateFlashing, keeps the screen awake while strobing, swaps the icon and flips
 * the fragment's running flag, where true means idle.
 */
package com.dalnovel.colorfulpartyligths;

import android.view.View;
import android.view.WindowManager;

import com.dalnovel.stroboflash.R;

/**
 * Listener for toggling the flash.
 */
class FlashToggleListener implements View.OnClickListener {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * Creates a new flash toggle listener.
     * @param strobeFragment the parent fragment.
     */
    FlashToggleListener(StrobeFragment strobeFragment) {
        this.strobeFragment = strobeFragment;
    }

    @Override
    public void onClick(View view) {
        // Passes the flag before it is flipped: true starts a new blink thread, false asks the
        // current one to stop.
        this.strobeFragment.updateFlashing(strobeFragment.running);

        if (this.strobeFragment.running) {

            this.strobeFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.strobeFragment.toggleFab.setImageResource(R.drawable.stop);
            this.strobeFragment.running = false;

            // randomInt(1, 100) <= 30 holds for 30 of 100 values, so a loaded interstitial shows
            // on about 30% of starts.
            if (this.strobeFragment.randomInt(1, 100) <= 30 && MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
            }


        } else {
            this.strobeFragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.strobeFragment.toggleFab.setImageResource(R.drawable.play);
            this.strobeFragment.running = true;
        }

        strobeFragment.applyGradient(700, this.strobeFragment.screenView);

    }
}
