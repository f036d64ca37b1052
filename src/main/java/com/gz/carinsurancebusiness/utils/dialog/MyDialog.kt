/*
 * Wraps an AlertDialog.Builder as a chainable builder: each setter forwards to the builder and
 * returns this, and show() creates the AlertDialog once and reuses it. Button and dismiss
 * callbacks are adapted to OnDialogListener, which receives this wrapper instead of the
 * DialogInterface. Setters must run before the first show(), because the created dialog does not
 * pick up later builder changes.
 */
package com.gz.carinsurancebusiness.utils.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View

class MyDialog(context: Context) {
    /**
     * Stays null until the first show(), so dismiss() does nothing before then.
     */
    var dialog: AlertDialog? = null
    lateinit var mContext: Context
    lateinit var dialogBuilder: AlertDialog.Builder

    init {
        mContext = context
        dialogBuilder = AlertDialog.Builder(context)
    }

    fun setTitle(title: String): MyDialog {

        dialogBuilder.setTitle(title)
        return this

    }


    fun setMessage(message: String): MyDialog {

        dialogBuilder.setMessage(message)
        return this
    }


    fun setPositiveButton(text: String, onClickListener: OnDialogListener?, autoDismiss: Boolean = true): MyDialog {

        // A null listener is passed on as null, so the button only closes the dialog. A non-null
        // listener is wrapped so the callback receives this MyDialog.
        dialogBuilder.setPositiveButton(text, if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which -> onClickListener.onTrigger(this) })
        return this
    }


    fun setView(view: View, isShowOperation: Boolean = true): MyDialog {
        dialogBuilder.setView(view)
        return this
    }

    fun setNegativeButton(text: String, onClickListener: OnDialogListener?, autoDismiss: Boolean = true): MyDialog {

        dialogBuilder.setNegativeButton(text, if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which -> onClickListener.onTrigger(this) })
        return this
    }


    fun setNeutralButton(text: String, onClickListener: OnDialogListener?, autoDismiss: Boolean = true): MyDialog {

        dialogBuilder.setNeutralButton(text, if (onClickListener == null) null else DialogInterface.OnClickListener { dialog, which -> onClickListener.onTrigger(this) })
        return this
    }


    fun setOnDismissListener(listener: OnDialogListener): MyDialog {

        // Fires on every dismissal, including button taps, back presses and dismiss().
        dialogBuilder.setOnDismissListener({ onDismiss -> listener.onTrigger(this@MyDialog) })
        return this
    }


    /**
     * @param cancelable true 其他地方可取消 ，false 屏蔽back
     */
    fun setCancelable(cancelable: Boolean): MyDialog {
        dialogBuilder.setCancelable(cancelable)
        return this
    }

    fun show(): MyDialog {

        // The dialog is created lazily on the first call, and later calls show the same instance
        // again.
        if (dialog == null) dialog = dialogBuilder.create()
        dialog!!.show()
        return this

    }

    fun dismiss() {

        // Skips the call when the dialog was never shown or is already hidden.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    fun seIcon(any: Any): MyDialog {
        return this
    }



    /**
     * One callback type serves all buttons and dismissal, and it is handed the wrapper so it can
     * call dismiss() or show().
     */
    interface OnDialogListener {
        fun onTrigger(myDialog: MyDialog)

    }
}
