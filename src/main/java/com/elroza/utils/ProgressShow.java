/*
 * Keeps a single app-wide progress dialog in static fields. init must run first: it inflates the
 * progress_dialog layout into a title-less, transparent, non-cancelable dialog. Start and stop
 * then show or dismiss that same instance. Before init they do nothing, and each later init
 * replaces the dialog.
 */
package com.elroza.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elroza.R;

public class ProgressShow {
    /**
     * Bound to the context given to the most recent init call.
     */
    private static Dialog progressDialog;
    private static TextView txtMsgTV;

    public static void init(Context context) {
        progressDialog(context);
    }

    private static void progressDialog(Context context) {
        progressDialog = new Dialog(context);
        View view = View.inflate(context,
                R.layout.progress_dialog, null);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        txtMsgTV = view.findViewById(R.id.txtMsgTV);
        // Back press and outside taps cannot close it, so only stopProgressDialog hides it.
        progressDialog.setCancelable(false);

    }

    public static void startProgressDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                try {
                    // Failures such as a window that is no longer valid are printed and swallowed.
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
