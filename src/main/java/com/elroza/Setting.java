/*
 * Settings screen with one notification switch. The switch starts from the stored "notification"
 * flag. Each toggle subscribes to or unsubscribes from the Firebase Messaging topic "news", shows
 * a toast and saves the new state, so the next visit restores it. It also loads a banner ad.
 */
package com.elroza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.elroza.activity.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import daily.excelsior.config.Appcontroller;

public class Setting extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    ProgressDialog dialog;
    String fcm_id;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        adView = findViewById(R.id.setting_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Switch sw = findViewById(R.id.sw_notification);
        // Reads the saved flag through the inherited store, passing true as the second argument.
        boolean switch_value = store.getBoolean("notification", true);
        sw.setChecked(switch_value);
        // The listener is attached after setChecked, so restoring the saved state does not itself
        // trigger a subscribe call or a toast.
        sw.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The subscribe and unsubscribe results are not awaited, so the toast and the saved
            // flag below follow the switch, not the outcome of the call.
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
        }
        showToast("Succesfully updated");
        store.setBoolean("notification", isChecked);

    }

    public void backButton(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Appcontroller.getInstance().trackScreenView("Setting", this);
    }

}
