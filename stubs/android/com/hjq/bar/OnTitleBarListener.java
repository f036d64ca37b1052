/*
 * Stand-in for the TitleBar library (com.hjq:titlebar), which the registry does not serve: only the
 * members this app calls. Listener for clicks on the parts of a TitleBar.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    /** The left view was clicked. */
    void onLeftClick(View v);

    /** The title was clicked. */
    void onTitleClick(View v);

    /** The outermost right view was clicked. */
    void onRightClick(View v);

    /** The second right view (left of the outermost one) was clicked. */
    void onRight1Click(View v);

    /** The third right view (left of the second one) was clicked. */
    void onRight2Click(View v);
}
