/*
 * Builds and shows three kinds of modal dialog from a companion object: a plain OK/Cancel prompt
 * using the framework AlertDialog, a custom stop-tour layout on a transparent window, and an
 * HTML-formatted language warning styled with AlertDialogLang. Each method shows its dialog at
 * once and returns nothing, so callers react only through the listeners they pass in.
 */
package com.zallanex.ladguide2.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.DialogStopTourBinding

class DialogUtil {
    companion object {

        fun showDialog(
            context: Context?,
            title: String?,
            message: String?,
            onClickListenerAccept: DialogInterface.OnClickListener?,
            onClickListenerDismiss: DialogInterface.OnClickListener?
        ) {
            // Both listeners may be null, and the matching button then just closes the dialog.
            val builder = AlertDialog.Builder(context)
            builder.apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton("Ok", onClickListenerAccept)
                setNegativeButton("Cancel", onClickListenerDismiss)
            }
            builder.show()
        }

        fun showStopTourDialog(context: Context, layoutInflater: LayoutInflater, onClickListenerAccept: View.OnClickListener, onClickListenerDismiss: View.OnClickListener) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(context)
            val binding = DialogStopTourBinding.inflate(layoutInflater, null, false)
            builder.setView(binding.root)
            // The dialog is created but not shown yet, so the window feature and background can be
            // set before it appears.
            val dialog = builder.create()
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets the inflated layout's own shape show in place
            // of the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Both return controls call the dismiss listener, and only buttonPopupTourClose calls
            // the accept listener; the caller's listener always runs before the dialog is
            // dismissed.
            binding.imagePopupTourReturn.setOnClickListener { view ->
                onClickListenerDismiss.onClick(view)
                dialog.dismiss()
            }
            binding.buttonPopupTourClose.setOnClickListener { view ->
                onClickListenerAccept.onClick(view)
                dialog.dismiss()
            }
            binding.buttonPopupTourReturn.setOnClickListener { view ->
                onClickListenerDismiss.onClick(view)
                dialog.dismiss()
            }
            dialog.show()
        }

        fun showLanguageWarningDialog(context: Context, onClickListenerAccept: DialogInterface.OnClickListener) {
            val dialogTitle = context.resources.getString(R.string.tour_language_dialog_title)
            val dialogText = context.resources.getString(R.string.tour_language_dialog_text)
            // No separate title is set, so the title is wrapped in h4 and bold tags and rendered
            // by Html.fromHtml as part of the message.
            val dialogContent = "<h4><b>$dialogTitle</b></h4>$dialogText"

            androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogLang).apply {
                setMessage(
                    Html.fromHtml(dialogContent)
                )
                setPositiveButton(
                    R.string.tour_language_dialog_accept,
                    onClickListenerAccept
                )
                // Declining only dismisses the dialog and runs no caller callback.
                setNegativeButton(
                    R.string.tour_language_dialog_dismiss,
                    { dialogInterface, _ -> dialogInterface.dismiss() })
            }.show()
        }
    }
}
