package com.dalnovel.colorfulpartyligths;

import android.widget.SeekBar;

/**
 * Listener for the frequency seek bar.
 */
class FrequencyChangeListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * Creates a new frequency change listener.
     * @param strobeFragment the parent fragment.
     */
    FrequencyChangeListener(StrobeFragment strobeFragment) {
        this.strobeFragment = strobeFragment;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is stored as is. The blink loop reads it on its next cycle, so changes
        // apply while flashing without a restart.
        strobeFragment.frequency = progress;
        strobeFragment.frequencyLabel.setText("Frecuency: " + (strobeFragment.frequency + 1) + " Hz");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
