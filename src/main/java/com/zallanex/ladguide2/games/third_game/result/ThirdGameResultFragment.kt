/*
 * Shows the third game's results. It colors the background and fills the title and description
 * from the game in the navigation arguments, then lists the per-answer statistics with a divider
 * between rows. The binding exists only between onCreateView and onDestroyView. Both the close
 * button and the continue button end the game through MainActivity.dismissGame.
 */
package com.zallanex.ladguide2.games.third_game.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentFirstGameResultBinding
import com.zallanex.ladguide2.home.getColor
import com.zallanex.ladguide2.settings.SettingsManager
import org.koin.android.ext.android.inject

class ThirdGameResultFragment : Fragment() {
    private var _binding: FragmentFirstGameResultBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView, so only use it
     * while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * These are read lazily from the fragment's arguments, such as the bundle built by
     * actionThirdGameFragmentToThirdGameResultFragment.
     */
    private val args: ThirdGameResultFragmentArgs by navArgs()

    /**
     * Koin resolves this lazily, on first access.
     */
    private val settingsManager: SettingsManager by inject()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentFirstGameResultBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be released while the fragment instance itself can
        // stay alive, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no color, the layout keeps its default background.
        if (args.game.backgroundColor != null) {
            binding.resultGameBackgroundColor.setBackgroundColor(args.game.backgroundColor!!.getColor())
        }

        binding.title.text = args.game.title
        binding.content.text = args.game.description


        val adapter =
            ThirdGameResultAdapter(
                onItemClicked =  {  },
                settingsManager = settingsManager
            )

        binding.resultRecycleView.adapter = adapter
        // The array is copied into a List because submitList needs one; the first submission diffs
        // against an empty list, so every row is inserted.
        adapter.submitList(args.resultStatisticsItems.toList())
        addItemDecoration(binding.resultRecycleView)



        binding.continueButton.setOnClickListener{
            findNavController()
                .navigate(ThirdGameResultFragmentDirections.actionThirdGameResultFragmentToGameEndFragment(
                    args.game
                ))
        }

        // The cast needs the host activity to be MainActivity, otherwise the click throws
        // ClassCastException.
        binding.close.setOnClickListener{
            (activity as MainActivity).dismissGame()
        }

        // Replaces the navigation listener set above on the same button
        binding.continueButton.setOnClickListener{
            (activity as MainActivity).dismissGame()
        }

    }

    /**
     * Adds a vertical divider between rows. If the custom drawable cannot be loaded, the
     * decoration keeps its default divider from the theme's listDivider.
     */
    private fun addItemDecoration(recyclerView: RecyclerView) {
        val decoration = DividerItemDecoration(
            recyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        // AppCompatResources is used so that vector drawables also load on older API levels.
        val drawable = AppCompatResources.getDrawable(
            recyclerView.context,
            R.drawable.answer_recycle_view_divider
        )
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(decoration)
    }


}
