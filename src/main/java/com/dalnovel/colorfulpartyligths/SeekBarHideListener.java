package com.dalnovel.colorfulpartyligths;

import android.view.View;
import android.widget.SeekBar;

/**
 * Hides the seek bar.
 */
class SeekBarHideListener implements View.OnClickListener {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * The seek bar.
     */
    final SeekBar seekBar;
    /**
     * Creates a new seek bar hide listener.
     * @param strobeFragment the parent fragment.
     * @param seekBar the seek bar.
     */
    SeekBarHideListener(StrobeFragment strobeFragment, SeekBar seekBar) {
        this.strobeFragment = strobeFragment;
        this.seekBar = seekBar;
    }
    @Override
    public void onClick(View view) {
        // Sets INVISIBLE rather than GONE, so the bar keeps its layout space. Clearing the flag lets
        // the next SeekBarVisibilityListener press show the bar again.
        this.seekBar.setVisibility(View.INVISIBLE);
        this.strobeFragment.seekBarVisible = false;
    }
}
