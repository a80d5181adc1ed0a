/*
 * Shows the result screen of the first game: it fills a list with the per-answer statistics passed
 * as navigation arguments, shows the game's title and description, and puts the share of visitors
 * who chose the same answer on the continue button. The arguments are read lazily through navArgs,
 * while the view binding exists only from onCreateView until onDestroyView, so all view work is
 * done in onViewCreated. Continue moves to the game end screen with the same game. Close hands
 * control to the hosting activity.
 */
package com.zallanex.ladguide2.games.first_game.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentFirstGameResultBinding
import com.zallanex.ladguide2.home.getColor

class FirstGameResultFragment : Fragment() {

    private val args: FirstGameResultFragmentArgs by navArgs()

    private var _binding: FragmentFirstGameResultBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so it must
     * not be used from callbacks that can outlive the view.
     */
    private val binding get() = _binding!!
    private lateinit var firstGameBackGroundColor: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFirstGameResultBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance stays on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupBackground calls requireView, which works here only because onCreateView has
        // already returned the root view.
        setupBackground()

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        binding.close.setOnClickListener {
            (activity as MainActivity).dismissGame()
        }

        // The item callback is empty, so tapping a result row does nothing on this screen.
        val resultAdapter = ResultAdapter { }
        binding.resultRecycleView.adapter = resultAdapter
        // toList copies the argument array into the List that submitList expects.
        resultAdapter.submitList(args.resultStatisticsitems.toList())

        addItemDecoration(binding.resultRecycleView)

        binding.title.text = args.game.title
        binding.content.text = args.game.description
        setFeedbackText()

        binding.continueButton.setOnClickListener {
            findNavController().navigate(
                FirstGameResultFragmentDirections
                    .actionFirstGameResultFragmentToGameEndFragment(args.game)
            )
        }
    }

    private fun setFeedbackText() {
        // If no statistics item has the selected answer's id, selectedResult is null and the
        // percentage below becomes an empty string.
        val selectedResult = args.resultStatisticsitems.firstOrNull { it.id == args.selectedAnswerId }
        // Formats to one decimal with the default locale, so 37.25 becomes "37.3", or "37,3" where
        // the locale uses a decimal comma.
        val percentage = if (selectedResult != null) String.format("%.1f", selectedResult.percentage) else ""
        // The formatted share goes into the continue button's own text through a format string
        // resource.
        binding.continueButton.text = getString(R.string.visitors_voted_like_you, percentage)

        binding.firstGameContinue.visibility = View.VISIBLE
    }

    private fun setupBackground() {
        // Looked up by id on the root view instead of through the binding; the view must exist in
        // this layout or the later call fails.
        firstGameBackGroundColor =
            requireView().findViewById(R.id.result_game_background_color)
        // When the game has no background colour, the layout's own background is left unchanged.
        args.game.backgroundColor?.let {
            firstGameBackGroundColor.setBackgroundColor(it.getColor())
        }
    }

    private fun addItemDecoration(recyclerView: RecyclerView) {
        val decorator = DividerItemDecoration(
            recyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        val drawable = AppCompatResources.getDrawable(
            recyclerView.context,
            R.drawable.answer_recycle_view_divider
        )
        // If the divider drawable cannot be loaded, the decoration keeps its default divider taken
        // from the theme.
        if (drawable != null) {
            decorator.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(decorator)
    }
}
