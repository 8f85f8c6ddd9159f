/*
 * Builds modal AppCompat alert dialogs with either one confirm button or a confirm/cancel pair,
 * from plain strings or string resource IDs. Each show method passes its arguments to the matching
 * create overload and calls show on the dialog it gets back, so every dialog is configured in the
 * create methods. Every dialog is non-cancelable, so the user can leave it only through a button.
 * One listener serves both buttons. A non-null context is required by every call.
 */
package com.cynonex.lib_common.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogUtils {

    /**
     * Companion functions let callers write DialogUtils.showSingleDialog(...) with no instance,
     * and no state is kept between calls.
     */
    companion object {
        fun showSingleDialog(
            context: Context?,
            title: String?,
            msg: String?,
            positive: String?,
            listener: DialogInterface.OnClickListener?
        ) {
            // The dialog is created and shown in one step and is not returned, so the caller
            // cannot keep it to dismiss it later.
            createSingleDialog(context, title, msg, positive, listener).show()
        }

        fun showSingleDialog(
            context: Context?,
            title: Int,
            msg: Int,
            positive: Int,
            listener: DialogInterface.OnClickListener?
        ) {
            createSingleDialog(context, title, msg, positive, listener).show()
        }

        /**
         * This overload takes a resource ID for the title and button but a runtime string for the
         * message.
         */
        fun showSingleDialog(
            context: Context?,
            title: Int,
            msg: String?,
            positive: Int,
            listener: DialogInterface.OnClickListener?
        ) {
            createSingleDialog(context, title, msg, positive, listener).show()
        }

        fun showDoubleDialog(
            context: Context?,
            title: String?,
            msg: String?,
            positive: String?,
            negative: String?,
            listener: DialogInterface.OnClickListener?
        ) {
            createDoubleDialog(context, title, msg, positive, negative, listener).show()
        }


        fun showDoubleDialog(
            context: Context?,
            title: Int,
            msg: Int,
            positive: Int,
            negative: Int,
            listener: DialogInterface.OnClickListener?
        ) {
            createDoubleDialog(context, title, msg, positive, negative, listener).show()
        }

        /**
         * The create methods return the dialog without showing it, so a caller can adjust it first
         * and must call show itself.
         */
        fun createSingleDialog(
            context: Context?,
            title: String?,
            msg: String?,
            positive: String?,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog {
            // context!! throws NullPointerException for a null context before any dialog is built.
            return AlertDialog.Builder(context!!).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setCancelable(false).create()
        }

        fun createDoubleDialog(
            context: Context?,
            title: String?,
            msg: String?,
            positive: String?,
            negative: String?,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog {
            // Both buttons share one listener, which tells them apart by its which argument:
            // DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
            return AlertDialog.Builder(context!!).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener).setCancelable(false).create()

        }

        fun createSingleDialog(
            context: Context?,
            title: Int,
            msg: Int,
            positive: Int,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog {
            // The Int arguments are read as string resource IDs and resolved through the context's
            // resources.
            return AlertDialog.Builder(context!!).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setCancelable(false).create()
        }

        fun createDoubleDialog(
            context: Context?,
            title: Int,
            msg: Int,
            positive: Int,
            negative: Int,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog {
            return AlertDialog.Builder(context!!).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener).setCancelable(false).create()
        }

        fun createSingleDialog(
            context: Context?,
            title: Int,
            msg: String?,
            positive: Int,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog {
            val dialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setCancelable(false).create()
            return dialog
        }
    }


}
