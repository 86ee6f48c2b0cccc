package com.dalnovel.colorfulpartyligths;

import android.hardware.Camera;

/**
 * Controls the changing of the blinking lights.
 */
class FlashBlinkTask implements Runnable {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * Set by StrobeFragment.updateFlashing and checked only at the top of each cycle.
     */
    volatile boolean stopRequested;

    /**
     * Creates a new flash blink task.
     * @param strobeFragment the parent fragment.
     */
    FlashBlinkTask(StrobeFragment strobeFragment) {
        this.strobeFragment = strobeFragment;
        this.stopRequested = false;
    }
    /**
     * Calculates the interval for a given frequency.
     * @param frequency the given frequency.
     * @return the interval for a given frequency.
     */
    int intervalFor(int frequency) {
        // Returns whole milliseconds: 5 Hz gives 200 and 3 Hz gives 333. A frequency of 0 throws
        // ArithmeticException.
        return 1000 / frequency;
    }
    @Override
    public void run() {
        // Any exception, including an interrupt or a camera that could not be opened, ends the loop
        // without logging.
        try {
            Camera.Parameters on = this.strobeFragment.camera.getParameters();
            // This is the fragment's saved parameters object, so setting flash off here also
            // changes it for updateFlashing.
            Camera.Parameters off = this.strobeFragment.cameraParameters;

            on.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            off.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            while (!this.stopRequested) {

                this.strobeFragment.camera.setParameters(on);
                this.strobeFragment.camera.startPreview();

                if (this.strobeFragment.screenMode) {
                    this.strobeFragment.setScreenColor(this.strobeFragment.whiteColor);
                }
                // Make it flash!
                Thread.sleep(10);
                // The torch stays on for a fixed 10 ms each cycle before switching off here.
                this.strobeFragment.camera.setParameters(off);
                this.strobeFragment.camera.startPreview();

                if (this.strobeFragment.screenMode) {
                    this.strobeFragment.setScreenColor(this.strobeFragment.blackColor);

                }
                // The off time is the full interval, so one cycle lasts about interval + 10 ms. At
                // 5 Hz that is 210 ms.
                Thread.sleep(this.intervalFor(this.strobeFragment.frequency + 1));

            }
        }catch (Throwable fail) {}

    }
}
