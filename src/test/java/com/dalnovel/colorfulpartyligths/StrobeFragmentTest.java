/*
 * Drives StrobeFragment through clicks on its views inside a started MainActivity and checks the
 * flash, the screen colour and the frequency control. The DeviceCamera shadow logs every flash
 * mode the fragment sets, with its time, into a shared list. The fragment's blink thread writes to
 * that list while the test thread polls it. click() joins the blink thread whenever a click stops
 * it, and the @After method stops any loop a test leaves running, so no thread outlives its test.
 * Timing checks compare logged times instead of sleeping for fixed spans.
 */
package com.dalnovel.colorfulpartyligths;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnovel.stroboflash.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The strobe page's jobs, pressed through the views of a started MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StrobeFragmentTest.DeviceCamera.class)
public class StrobeFragmentTest {

    /**
     * Stands in for a device's camera: getParameters() hands out a fresh copy, and each flash mode
     * set is recorded with its time.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * One setParameters call: the flash mode it set and the wall-clock time in milliseconds.
         */
        record Flash(String mode, long time) {}

        /**
         * Copy-on-write because the blink thread appends while the test thread reads and iterates.
         * It is static, so it must be cleared before each test.
         */
        static final List<Flash> flashes = new CopyOnWriteArrayList<>();

        @RealObject
        Camera camera;

        @Implementation
        protected Camera.Parameters getParameters() {
            // The Parameters constructor is not public, so it is called reflectively. unflatten
            // then copies every setting, so edits to the returned object reach the camera only
            // through setParameters.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, camera));
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Logged before the parameters are stored, so the entry order follows the order of the
            // calls.
            flashes.add(new Flash(parameters.getFlashMode(), System.currentTimeMillis()));
            super.setParameters(parameters);
        }
    }

    /**
     * A camera that cannot be opened.
     */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Every open() fails under this shadow, so a test can check that the page copes
            // without a camera.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    ActivityController<MainActivity> controller;
    MainActivity activity;
    StrobeFragment fragment;

    @Before
    public void start() {
        // Cleared before the activity is built, so the list holds only this test's calls.
        DeviceCamera.flashes.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        fragment = (StrobeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void stopFlashing() throws InterruptedException {
        // Only when a loop is still running and the view still exists; after the activity is
        // destroyed, getView() is null and the click would fail.
        if (fragment.blinkThread != null && fragment.getView() != null) {
            click(R.id.fab1);
        }
    }

    @Test
    public void toggleStartsTheBlinkLoopAndStopsItAfterItsCycle() throws Exception {
        click(R.id.fab1);
        assertShows(R.id.fab1, R.drawable.stop);
        assertTrue(keepsScreenOn());
        // Four entries are two full torch and off cycles.
        waitFor(() -> DeviceCamera.flashes.size() >= 4);

        click(R.id.fab1);
        assertShows(R.id.fab1, R.drawable.play);
        assertFalse(keepsScreenOn());
        assertTrue(fragment.screenView.getBackground() instanceof GradientDrawable);
        List<DeviceCamera.Flash> flashes = DeviceCamera.flashes;
        // The stopping click joins the thread, so each cycle has finished and the log ends on an
        // off entry, giving an even count that alternates from torch.
        assertTrue(flashes.size() % 2 == 0);
        for (int i = 0; i < flashes.size(); i++) {
            assertEquals(i % 2 == 0 ? "torch" : "off", flashes.get(i).mode());
        }
    }

    @Test
    public void leavingWhileFlashingReleasesTheCameraAndEndsTheLoop() throws Exception {
        // The static camera is read before the activity is destroyed, so the same object can be
        // checked for release afterwards.
        Camera camera = StrobeFragment.camera;
        click(R.id.fab1);
        waitFor(() -> DeviceCamera.flashes.size() >= 2);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        // A bounded join, so a loop that never ends fails the next assert instead of hanging the
        // run.
        fragment.blinkThread.join(5000);
        assertFalse(fragment.blinkThread.isAlive());
    }

    @Test
    public void frequencyChangesLabelAndRunningLoopWithoutRestart() throws Exception {
        click(R.id.fab1);
        Thread blinkThread = fragment.blinkThread;
        waitFor(() -> DeviceCamera.flashes.size() >= 3);
        ((SeekBar) view(R.id.seekBar)).setProgress(0);
        // Timestamp taken just after the change; cycles that switch off after it should run at 1
        // Hz.
        long changed = System.currentTimeMillis();
        assertEquals("Frecuency: 1 Hz", fragment.frequencyLabel.getText().toString());

        // offTimeAfter stays -1 until an off entry logged after the change is followed by a torch
        // entry.
        waitFor(() -> offTimeAfter(changed) > 0);
        // Still the same thread object, so the new frequency reached the running loop without a
        // restart.
        assertSame(blinkThread, fragment.blinkThread);
        List<DeviceCamera.Flash> flashes = DeviceCamera.flashes;
        // Entries 1 and 2 are the first off and the next torch, both logged before the change
        // because three entries were awaited first, so their gap is a 5 Hz off time.
        assertTrue("5 Hz before the change", flashes.get(2).time() - flashes.get(1).time() < 1000);
        // For example, an off logged at 1200 ms and the next torch at 2250 ms give 1050, which
        // passes.
        assertTrue("1 Hz after it", offTimeAfter(changed) >= 1000);
    }

    @Test
    public void seekBarShowsAndHides() throws Exception {
        View seekBar = view(R.id.seekBar);
        click(R.id.fab2);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        click(R.id.my_view);
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
        click(R.id.fab2);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        click(R.id.fab2);
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
    }

    @Test
    public void screenModeFlashesTheScreenWhiteThenBlack() throws Exception {
        click(R.id.fab3);
        assertShows(R.id.fab3, R.drawable.screen2);
        click(R.id.fab1);
        waitFor(() -> DeviceCamera.flashes.size() >= 4);
        click(R.id.fab1);

        List<Integer> colours = new ArrayList<>();
        ShadowLooper looper = shadowOf(activity.getMainLooper());
        // Runs main-looper tasks one at a time and samples the background after each, so every
        // colour the loop posts is seen even when a later task replaces it. Non-ColorDrawable
        // backgrounds count as 0 and are skipped, as are repeats.
        while (!looper.isIdle()) {
            looper.runOneTask();
            Drawable background = fragment.screenView.getBackground();
            int colour = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
            if (colour != 0 && (colours.isEmpty() || colours.get(colours.size() - 1) != colour)) {
                colours.add(colour);
            }
        }
        // At least two white and black pairs, alternating and starting with white.
        assertTrue(colours.size() >= 4);
        for (int i = 0; i < colours.size(); i++) {
            assertEquals(i % 2 == 0 ? Color.WHITE : Color.BLACK, (int) colours.get(i));
        }

        click(R.id.fab3);
        assertShows(R.id.fab3, R.drawable.screen);
        assertTrue(fragment.screenView.getBackground() instanceof GradientDrawable);
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void pageOpensWithoutCameraAndPlayDoesNotCrash() throws Exception {
        assertFalse(fragment.hasCamera);
        assertEquals("Frecuency: 5 Hz", fragment.frequencyLabel.getText().toString());

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads are collected instead of printed. The old handler is
        // restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            click(R.id.fab1);
            // An unbounded join: without a camera the loop must end by itself, or the test hangs
            // here.
            fragment.blinkThread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
    }

    View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Clicks a view; a click that stops the blink thread waits for it to end.
     */
    void click(int id) throws InterruptedException {
        // Captured before the click, because a click that stops the loop leaves the field null.
        Thread running = fragment.blinkThread;
        view(id).performClick();
        // A thread running before the click and a null field after it mean this click stopped the
        // loop. Joining lets its last flash entries land before anything is asserted.
        if (running != null && fragment.blinkThread == null) {
            running.join();
        }
    }

    void assertShows(int id, int drawable) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which shows
        // which icon the button carries.
        assertEquals(drawable, shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId());
    }

    boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The off time of the first cycle that switched the torch off after the given time, or -1.
     */
    static long offTimeAfter(long time) {
        List<DeviceCamera.Flash> flashes = DeviceCamera.flashes;
        // Odd indices hold off entries in the alternating log. For example, with times 0, 100,
        // 200, 1300 and 2300 and a time of 150, index 1 (100) is skipped and index 3 (1300)
        // returns 2300 - 1300 = 1000.
        for (int i = 1; i + 1 < flashes.size(); i += 2) {
            if (flashes.get(i).time() > time) {
                return flashes.get(i + 1).time() - flashes.get(i).time();
            }
        }
        return -1;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 polls of 10 ms, about 5 seconds. The final assert checks again, so a timeout
        // fails instead of passing silently.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
