/*
 * Builds the strobe screen and holds the state its helper classes share. onActivityCreated opens
 * the camera, finds the views and attaches listeners. The play button calls updateFlashing, which
 * runs a FlashBlinkTask on its own thread that switches the torch and, in screen mode, posts white
 * and black through setScreenColor. onDestroy releases the camera.
 */
package com.dalnovel.colorfulpartyligths;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnovel.stroboflash.R;

import java.util.Random;

public class StrobeFragment extends Fragment {

    /**
     * Static, so all instances share it until onDestroy releases it; the blink thread reads it
     * too.
     */
    public static Camera camera = null;
    /**
     * Read once after opening; FlashBlinkTask sets this object's flash mode to off and reuses it
     * for each dark phase.
     */
    Camera.Parameters cameraParameters = null;

    static View screenView = null;
    TextView frequencyLabel;
    FloatingActionButton toggleFab;
    FloatingActionButton seekBarFab;
    FloatingActionButton screenFab;


    Boolean hasCamera = false;
    /**
     * Seek bar progress, 0-based: the label shows frequency + 1 Hz, and the blink loop sleeps 1000
     * / (frequency + 1) ms after each 10 ms flash, so 4 gives a 200 ms pause.
     */
    int frequency = 4; // Default at 5 Hz

    /**
     * True while idle; FlashToggleListener starts the strobe when it sees true and then sets it
     * false.
     */
    Boolean running = true;

    FlashBlinkTask blinkTask = null;
    Thread blinkThread = null;

    boolean screenMode = false;

    int blackColor = Color.BLACK;
    int whiteColor = Color.WHITE;

    boolean seekBarVisible = false;


    //----------------------------------------------------------------------------------------------
    public static int randomInt(int min, int max) {
        // Returns a value in min..max inclusive: for (1, 100), nextInt(100) gives 0..99 and adding
        // 1 gives 1..100; max below min makes the bound non-positive and nextInt throws.
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    //----------------------------------------------------------------------------------------------
    void setScreenColor(int color) {
        // Views may only change on the UI thread and this is called from the blink thread, so the
        // change is posted as a ScreenColorTask.
        getActivity().runOnUiThread(new ScreenColorTask(this, color));

    }

    //----------------------------------------------------------------------------------------------
    void updateFlashing(boolean start) {


        if (start) {
            this.blinkTask = new FlashBlinkTask(this);
            this.blinkThread = new Thread(this.blinkTask);
            this.blinkThread.start();
        } else if (!start && this.blinkThread != null) {
            // Only raises the flag, so the loop exits after its current flash and pause; the
            // thread is not joined.
            this.blinkTask.stopRequested = true;
            this.blinkThread = null;
        }else
        {
            // Stop flashing
            this.camera.setParameters(this.cameraParameters);
            // Reached when stopping with no blink thread; it reapplies the stored parameters and
            // restarts the preview, as the blink loop does after each setParameters.
            this.camera.startPreview();
        }

    }

    public void resetActiveFlag() {
        MainActivity.strobeActive = false;
    }

    public void applyGradient(float fRadius, View view) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor("#232365"), Color.BLACK});
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setGradientRadius(fRadius);
        gd.setGradientCenter(0.5f, 0.5f);
        view.setBackgroundDrawable(gd);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // See if we have a flash..
        try{
            Log.d("TORCH","Check cam");
            // If any step here fails, the stack trace is printed, hasCamera stays false and view
            // setup still continues.
            this.camera = Camera.open();
            this.cameraParameters = camera.getParameters();
            this.camera.startPreview();
            this.hasCamera = true;

            Log.d("TORCH","HAS CAM [" + this.hasCamera + "]");

        } catch (Throwable fail)
        {
            fail.printStackTrace();

        }

        this.screenView = getView().findViewById(R.id.my_view);
        this.frequencyLabel = getView().findViewById(R.id.textView_velocity);
        this.frequencyLabel.setText("Frecuency: " + (this.frequency + 1) + " Hz");
        final SeekBar seekBar = getView().findViewById(R.id.seekBar);
        ImageView imageView = getView().findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.strobe);

        View.OnClickListener seekBarHideListener = new SeekBarHideListener(this,seekBar);

        this.screenView.setOnClickListener(seekBarHideListener);

        seekBar.setOnSeekBarChangeListener(new FrequencyChangeListener(this));
        // Setup action button
        this.toggleFab = getView().findViewById(R.id.fab1);
        this.toggleFab.setOnClickListener(new FlashToggleListener(this));

        // Set seekBar fab
        this.seekBarFab = getView().findViewById(R.id.fab2);
        this.seekBarFab.setOnClickListener(new SeekBarVisibilityListener(this,seekBar));

        // Set screen mode fab
        this.screenFab = getView().findViewById(R.id.fab3);
        this.screenFab.setOnClickListener(new ScreenToggleListener(this));

    applyGradient(700, this.screenView);

    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mode, container, false);
    }

    @Override
    public void onDestroy() {
        // Clears the static MainActivity.strobeActive flag when this fragment is destroyed, and
        // releases the camera, which also ends a running blink loop at its next camera call.
        resetActiveFlag();
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        super.onDestroy();

    }
}
