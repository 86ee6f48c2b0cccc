package com.dalnovel.colorfulpartyligths;

import android.view.View;
import android.widget.SeekBar;

/**
 * Toggles the visiblity of the seek bar.
 */
class SeekBarVisibilityListener implements View.OnClickListener {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * The seek bar.
     */
    final SeekBar seekBar;

    /**
     * Creates a new seek bar visibility listener.
     * @param strobeFragment the parent fragment.
     * @param seekBar the seek bar.
     */
    SeekBarVisibilityListener(StrobeFragment strobeFragment, SeekBar seekBar) {
        this.strobeFragment = strobeFragment;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {

        // Flips between VISIBLE and INVISIBLE. The state is tracked in the fragment's
        // seekBarVisible flag rather than read from the view.
        if (!strobeFragment.seekBarVisible) {
            this.seekBar.setVisibility(View.VISIBLE);
            strobeFragment.seekBarVisible = true;
        } else {
            this.seekBar.setVisibility(View.INVISIBLE);
            strobeFragment.seekBarVisible = false;
        }
    }
}
