/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry does not serve: only the members
 * this app calls. Entry point of the picker, and the reader of its result.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Result extra: the picked items as a ParcelableArrayList of Uris. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /** Result extra: the picked items as a StringArrayList of file paths. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<Activity>(activity);
        this.fragment = new WeakReference<Fragment>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** Starts a pick limited to these types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked Uris from the result intent (empty when there is none). */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<Uri>() : result;
    }

    /** The picked file paths from the result intent (empty when there is none). */
    public static List<String> obtainPathResult(Intent data) {
        List<String> result = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return result == null ? new ArrayList<String>() : result;
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
