package com.dalnovel.colorfulpartyligths.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalnovel.stroboflash.R;

/**
 * Asks the user to rate the app, and opens its store page from the Rate button.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * The activity.
     */
    final Activity activity;

    /**
     * Creates a new rate dialog.
     * @param activity the parent activity.
     */
    public RateDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.rate_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
        dismiss();
    }
}
