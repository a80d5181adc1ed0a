/*
 * Shows a two-choice question taken from the navigation arguments and lets the user mark a point
 * on a seek bar between the two choices. The seek bar listener keeps seekBarPosition current, and
 * the confirm button reads it once. Confirming shows one of two most-common-answer labels,
 * depending on which half the position falls in, and animates the "you" and "others" markers
 * sideways to pixel offsets computed from the measured widths. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.zallanex.ladguide2.games.second_game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentSecondGameResultBinding
import com.zallanex.ladguide2.games.models.Decision
import com.zallanex.ladguide2.games.models.SecondTypeQuestion
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject

class SecondGameResultFragment : Fragment() {
    private var _binding: FragmentSecondGameResultBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    private lateinit var secondTypeQuestion: SecondTypeQuestion
    var widthesRasio = 0
        private set
    private val args: SecondGameFragmentArgs by navArgs()
    /**
     * Last progress value from the listener, or 0 if none has come in yet; the listener ignores
     * fromUser, so changes made in code update it too.
     */
    var seekBarPosition = 0
    private val settingsManager: SettingsManager by inject()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSecondGameResultBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses selections at indices 0 and 2 and skips index 1; getOrNull gives a null title
        // instead of throwing when the list is shorter.
        secondTypeQuestion =
                SecondTypeQuestion(
                        args.game.title,
                        args.game.description,
                        Decision(args.game.selections.getOrNull(0)?.title),
                        Decision(args.game.selections.getOrNull(2)?.title),
                        80,
                        false
                )

        binding.close.setOnClickListener {
            (activity as MainActivity).dismissGame()
        }

        binding.decisionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                seekBarPosition = p
                // Switches the thumb to the active drawable on every progress change, so the thumb
                // looks active from the first move.
                binding.decisionSeekBar.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.interactive_screen_short_text_seek_thumb_active)
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // Must run after secondTypeQuestion is assigned, because initView reads it and it is
        // lateinit.
        initView()

        binding.confirm.setOnClickListener {
            // Guards against a second tap: once isConfirmed is set, the button, now labelled
            // "okay", does nothing here.
            if (!secondTypeQuestion.isConfirmed) {
                // Position 50 still counts as the first half and shows the first label, while 51
                // shows the second.
                if (seekBarPosition > 50) {
                    binding.mostCommonFirstAnswer.visibility = View.GONE
                    binding.mostCommonSecondAnswer.visibility = View.VISIBLE
                } else {
                    binding.mostCommonFirstAnswer.visibility = View.VISIBLE
                    binding.mostCommonSecondAnswer.visibility = View.GONE
                }
                submitQuestion()
                secondTypeQuestion.isConfirmed = true
            }
        }
    }

    private fun submitQuestion() {
        // Positions are measured and the views are moved to them
        val startPosition = getSeekbarLayoutStartPosition()
        // Integer division drops the remainder. For a 1080 px seek bar the unit is 10, so position
        // 100 lands 1000 px from the start, not 1080.
        val moveUnit = getMovableUnitAcrossSeekbarWidth()
        moveViewsToSpecifiedPositions(moveUnit, startPosition)
        binding.confirm.text = getString(R.string.okay)
    }

    private fun moveViewsToSpecifiedPositions(moveUnit: Int, startPosition: Int) {
        moveYouViewToSpecifiedPosition(moveUnit, startPosition)
        moveOthersViewToSpecifiedPosition(moveUnit, startPosition)
    }

    private fun moveOthersViewToSpecifiedPosition(moveUnit: Int, startPosition: Int) {
        // translationX is an offset from the view's layout position, so the result assumes the
        // marker is laid out at the parent's left edge.
        binding.others.animate().translationX((moveUnit * secondTypeQuestion.othersPosition + startPosition).toFloat())
    }

    private fun moveYouViewToSpecifiedPosition(moveUnit: Int, startPosition: Int) {
        binding.you.animate().translationX((moveUnit * seekBarPosition + startPosition).toFloat())
    }

    /**
     * Gives 0 if the seek bar is narrower than 100 px or not yet measured, and then both markers
     * stop at the start position.
     */
    private fun getMovableUnitAcrossSeekbarWidth(): Int = binding.decisionSeekBar.measuredWidth / 100

    private fun getSeekbarLayoutStartPosition(): Int {
        val seekbarWidth = binding.decisionSeekBar.measuredWidth
        val parentWidth = binding.secondGameBackgroundColor.measuredWidth
        // For example, a 1080 px parent and a 1000 px seek bar give (1080 - 1000) / 2 = 40, which
        // treats the seek bar as centred in the parent.
        return (parentWidth - seekbarWidth) / 2
    }

    private fun initView() {
        if (args.game.backgroundColor != null) {
            binding.secondGameBackgroundColor.setBackgroundColor(args.game.backgroundColor!!.getColor())
        }
        if (args.game.backgroundImageUrl != null) {
            // The image URL is completed using the current download mode, and the placeholder
            // shows until Picasso finishes loading.
            Picasso.get().load(Util.getFullPathUrl(args.game.backgroundImageUrl!!, settingsManager.downloadMode)).fit().centerCrop().placeholder(R.drawable.image_thumbnail_placeholder).into(binding.secondGameBackground)
        }
        binding.title.text = secondTypeQuestion.title
        binding.content.text = secondTypeQuestion.content
        // A missing decision, or one without a title, sets null text, which shows as empty.
        binding.firstDecision.text = secondTypeQuestion.firstDecision?.content
        binding.secondDecision.text = secondTypeQuestion.secondDecision?.content
    }
}
