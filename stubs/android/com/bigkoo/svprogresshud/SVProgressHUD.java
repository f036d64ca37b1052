/*
 * Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), which the registry does not serve: only
 * the members this app calls. A small dialog with a spinner and the status text; the mask type
 * decides whether the screen behind is dimmed and whether a tap outside or back dismisses it.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel
    }

    private final Context context;
    private Dialog dialog;
    private TextView statusView;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /** Shows (or updates) the dialog with the status text. */
    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            build();
        }
        statusView.setText(status);
        SVProgressHUDMaskType type = maskType == null ? SVProgressHUDMaskType.None : maskType;
        boolean cancelable = type == SVProgressHUDMaskType.None || type.name().endsWith("Cancel");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            boolean dark = type == SVProgressHUDMaskType.Black || type == SVProgressHUDMaskType.BlackCancel
                    || type == SVProgressHUDMaskType.Gradient || type == SVProgressHUDMaskType.GradientCancel;
            window.setDimAmount(dark ? 0.5f : 0f);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void build() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(0, pad / 2, 0, 0);
        box.addView(statusView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Closes the dialog at once. */
    public void dismissImmediately() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
        }
    }

    public void dismiss() {
        dismissImmediately();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The text last shown, or null before the first show. */
    public String getStatus() {
        return statusView == null ? null : statusView.getText().toString();
    }
}
