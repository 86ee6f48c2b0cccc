package com.dalnovel.colorfulpartyligths;

import android.view.View;

import com.dalnovel.stroboflash.R;

/**
 * Toggles which screen mode is used.
 */
class ScreenToggleListener implements View.OnClickListener {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * Creates a new screen toggle listener.
     * @param strobeFragment the parent strobe fragment.
     */
    ScreenToggleListener(StrobeFragment strobeFragment) {
        this.strobeFragment = strobeFragment;
    }

    @Override
    public void onClick(View view) {

        // Leaving screen mode restores the gradient, because the blink loop leaves a solid colour.
        // Entering screen mode changes nothing until the next blink.
        if (strobeFragment.screenMode) {
            strobeFragment.screenMode = false;
            this.strobeFragment.screenFab.setImageResource(R.drawable.screen);
            strobeFragment.applyGradient(700,this.strobeFragment.screenView);
        } else {
            this.strobeFragment.screenFab.setImageResource(R.drawable.screen2);
            strobeFragment.screenMode = true;
        }
    }
}
