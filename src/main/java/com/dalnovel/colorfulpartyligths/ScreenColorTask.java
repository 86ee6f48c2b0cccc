package com.dalnovel.colorfulpartyligths;

/**
 * Changes the screen color.
 */
class ScreenColorTask implements Runnable {

    /**
     * The strobe fragment.
     */
    final StrobeFragment strobeFragment;

    /**
     * The color the screen should have.
     */
    final int color;

    /**
     * Creates a new screen color task.
     * @param strobeFragment the parent strobe fragment.
     * @param color the color the screen should have.
     */
    ScreenColorTask(StrobeFragment strobeFragment, int color) {
        this.strobeFragment = strobeFragment;
        this.color = color;

    }
    @Override
    public void run() {
        // Must run on the UI thread. StrobeFragment.setScreenColor posts this task there from the
        // blink thread.
        strobeFragment.screenView.setBackgroundColor(this.color);
    }
}
