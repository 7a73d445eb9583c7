/*
 * Shows the app's about screen. onCreate loads a banner ad, prepares a progress dialog the user
 * cannot cancel and calls getAbout, which shows the dialog and starts AboutUsAsync. That task
 * fetches JSON from Appconfig.URL_ABOUT off the UI thread, then on the UI thread closes the dialog
 * and, when the status is "ok", puts the about_us description into the WebView as HTML and loads
 * the image into the ImageView.
 */
package com.elroza;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elroza.activity.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.excelsior.config.Appconfig;
import daily.excelsior.config.Appcontroller;
import daily.excelsior.config.Handle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About_us extends BaseActivity {
    WebView tv_about_us;
    ImageView about_img;
    /**
     * Shared between getAbout, which shows it, and AboutUsAsync.onPostExecute, which hides it.
     */
    private ProgressDialog pDialog;
    private AdView mAdview;

    @Override
    // All Widgets Initialize
    // call server for AboutUs
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mAdview = findViewById(R.id.sboutadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        tv_about_us = findViewById(R.id.tv_about);
        about_img = findViewById(R.id.iv_about);
        // With cancel turned off, back cannot close the dialog, so it stays up until hideDialog
        // runs when the task finishes.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // Must run after pDialog is created, because getAbout uses it at once.
        getAbout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Appcontroller.getInstance().trackScreenView("About us", this);
    }

    // back button clicked
    public void backButton(View v) {
        finish();
    }

    // call server for AboutUs
    public void getAbout() {
        pDialog.setMessage("Loading ...");
        showDialog();
        new AboutUsAsync().execute();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    // server call for AboutUs
    private class AboutUsAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... param) {
            try {
                // Any failure here is printed and turned into a null result, which onPostExecute
                // treats as no content.
                return Handle.HTTPGet(Appconfig.URL_ABOUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {

                // Hidden before any parsing, so the dialog also closes when the response is null,
                // not "ok", or throws JSONException.
                hideDialog();

                // Show the parsed description and image
                if (response != null && response.getString("status").equals("ok")) {
                    JSONArray about = response.getJSONArray("about_us");
                    if (about.length() > 0) {
                        // Each entry overwrites the same two views, so with two entries the second
                        // one's description and image are what remain on screen.
                        for (int j = 0; j < about.length(); j++) {
                            JSONObject entry = about.getJSONObject(j);
                            String description = entry.getString("description");
                            String imgURL = entry.getString("image");
                            // The WebView renders HTML, which collapses raw newlines, so "a\nb"
                            // becomes "a<br>b" to keep the line break.
                            description = description.replace("\n", "<br>");
                            tv_about_us.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                            ImageLoader.getInstance().displayImage(imgURL, about_img);

                        }

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
