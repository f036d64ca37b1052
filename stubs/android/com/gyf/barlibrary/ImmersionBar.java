/*
 * Stand-in for the ImmersionBar library (com.gyf.barlibrary), which the registry does not serve:
 * only the members this app calls. A fluent builder whose init() applies the settings to the
 * status bar of the Activity's window (or of a DialogFragment's dialog window):
 * - titleBar(view): the status bar becomes transparent, the content is laid out under it, and the
 *   view gets the status-bar height added to its top padding (once per view);
 * - statusBarColor(colorRes): the status-bar colour when no title-bar view is set;
 * - statusBarDarkFont(dark, alpha): dark status-bar icons on API 23+; below 23, where icons cannot
 *   be darkened, the bar colour is darkened by alpha instead;
 * - keyboardEnable(true): the window resizes for the soft keyboard.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** Views whose top padding already holds the status-bar height. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    private Activity mActivity;
    private Fragment mFragment;
    private boolean mDarkFont;
    private float mDarkAlpha;
    private int mStatusBarColorRes;
    private View mTitleBar;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity, null);
    }

    /** For a DialogFragment the dialog's window is used once the dialog exists. */
    public static ImmersionBar with(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment is null");
        }
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        mDarkFont = darkFont;
        mDarkAlpha = alpha;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        mTitleBar = view;
        return this;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = window();
        if (window == null) {
            return;
        }
        Context context = window.getContext();
        if (mKeyboardEnable) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int color;
        if (mTitleBar != null) {
            color = Color.TRANSPARENT;
        } else if (mStatusBarColorRes != 0) {
            color = ContextCompat.getColor(context, mStatusBarColorRes);
        } else {
            color = window.getStatusBarColor();
        }
        boolean lightIcons = Build.VERSION.SDK_INT >= 23;
        if (mDarkFont && !lightIcons) {
            color = blendWithBlack(color, mDarkAlpha);
        }
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (mTitleBar != null) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            padTitleBar(mTitleBar, statusBarHeight(context));
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (lightIcons) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Drops the references to the Activity, Fragment and views. */
    public void destroy() {
        mActivity = null;
        mFragment = null;
        mTitleBar = null;
    }

    private Window window() {
        if (mFragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) mFragment).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                return dialog.getWindow();
            }
        }
        Activity activity = mActivity;
        if (activity == null && mFragment != null) {
            activity = mFragment.getActivity();
        }
        return activity == null ? null : activity.getWindow();
    }

    private static void padTitleBar(View view, int height) {
        if (PADDED.containsKey(view)) {
            return;
        }
        PADDED.put(view, Boolean.TRUE);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            int h = context.getResources().getDimensionPixelSize(id);
            if (h > 0) {
                return h;
            }
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1f - Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * alpha) : Color.alpha(color),
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
