/*
 * Shows the game layout as a full-screen, transparent, untitled dialog and links it to other
 * screens through LiveData shared in the companion object. A show() call is ignored while the
 * dialog is already up, and dismissing it resets that guard and sets showGame to false. The
 * autoplay flag read when the view is created is posted back through autoPlayActiveListener when
 * the fragment is destroyed. If enableInteractiveMode turns false while the view exists, an alert
 * lets the user close both the alert and the game.
 */
package com.zallanex.ladguide2.games

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.poi.PoiFragment
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

class GameDialogHostFragment : DialogFragment() {

    /**
     * Set only after super.show succeeds and cleared in onDismiss, so one instance opens at most
     * one dialog at a time.
     */
    private var isShown = false
    private var wasAutoPlayActive: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Saved here so onDestroy can report the autoplay state as it was when the game opened.
        wasAutoPlayActive = PoiFragment.isAutPlay
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_game_dialog_host, container, false)
    }
    override fun show(manager: FragmentManager, tag: String?) {
        if (isShown) return
        super.show(manager, tag)
        this.isShown = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared on dismiss so the next show() call goes through, and a new MainActivity does not
        // open the game again.
        this.isShown = false
        showGame.value = false
        super.onDismiss(dialog)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.run {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT))
        }

        // The LiveData starts as true, so only a later change to false brings up the popup, and
        // only while this view's lifecycle is active.
        enableInteractiveMode.observe(viewLifecycleOwner) {
            if (!it) showConfirmationPopUp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses postValue, so observers receive the saved flag on the main thread after destruction
        // rather than in this call.
        autoPlayActiveListener.postValue(wasAutoPlayActive)
    }

    private fun showConfirmationPopUp() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogLang).setMessage(R.string.games_disabled_message).setPositiveButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
                (activity as MainActivity).dismissGame()
            }.show()
    }

    /**
     * These fields live at class level, so every instance and every screen shares them, and they
     * keep their values after this dialog closes.
     */
    companion object {
        var enableInteractiveMode:MutableLiveData<Boolean> = MutableLiveData(true)
        val stationLiveData = MutableLiveData<NGStation>()
        var playPauseAudio = MutableLiveData<Boolean>()
        var isPlaying = MutableLiveData<Unit>()
        var autoPlayActiveListener = MutableLiveData<Boolean>()
        var showGame = MutableLiveData(false)
    }
}
