/*
 * Renders the home screen as a vertical list of sections, each drawn by a holder chosen from the
 * section's dimensions text. getItemViewType maps that text to a SectionType id,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the section to its
 * holder. Holders for vertical rectangles, squares and small rectangles build a nested adapter for
 * the section's elements and add a divider or grid decoration, while hero and horizontal-rectangle
 * holders show only the first element. Taps leave through the four constructor callbacks, and the
 * footer also opens fixed web pages.
 */
package com.zallanex.ladguide2.home

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometilesSection
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.zallanex.ladguide2.databinding.ItemHeroSectionBinding
import com.zallanex.ladguide2.databinding.ItemHomeFooterBinding
import com.zallanex.ladguide2.databinding.ItemHorizontalRectangleSectionBinding
import com.zallanex.ladguide2.databinding.ItemSmallRectanglesSectionBinding
import com.zallanex.ladguide2.databinding.ItemSquaresSectionBinding
import com.zallanex.ladguide2.databinding.ItemVerticalRectangleSectionBinding
import com.zallanex.ladguide2.home.adapters.SquaresTypeAdapter
import com.zallanex.ladguide2.new_home.adapters.SmallRectanglesTypeAdapter
import com.zallanex.ladguide2.new_home.adapters.VerticalRectangleTypeAdapter
import com.zallanex.ladguide2.settings.SettingsManager
import com.torrivio.ngcontentmanager.data.api.dto.newHome.HometileElement

/**
 * Each name must equal a section's dimensions text exactly; the id is used as the RecyclerView
 * view type.
 */
val heroType = SectionType("hero", 0)
val verticalRectangleType = SectionType("vertical-rectangle", 1)
val horizontalRectangleType = SectionType("horizontal-rectangle", 2)
val squaresType = SectionType("squares", 3)
val smallRectanglesType = SectionType("small", 4)
val footerType = SectionType("footer", 6)

/**
 * Example: numberLines null or 1 gives the custom divider decoration; exactly 2 gives
 * GridLayoutItemDecoration.
 */
internal fun Context.setItemDecoration(hometilesSection: HometilesSection, recyclerView: RecyclerView) {
    val numberLines = hometilesSection.numberLines
    if (numberLines == null || numberLines != 2) {
        recyclerView.setLinearItemDecoration(this)
    } else {
        recyclerView.setGridItemDecoration()
    }
}

fun RecyclerView.setLinearItemDecoration(context: Context) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
        AppCompatResources.getDrawable(
            context,
            R.drawable.home_section_recycle_view_divider
        )?.let { setDrawable(it) }
    }

    // A decoration is added only to a RecyclerView that has none, so rebinding a reused nested
    // list does not stack dividers; a list keeps the first decoration it received.
    if (itemDecorationCount == 0)
        ContextCompat.getDrawable(
            context,
            R.drawable.home_section_recycle_view_divider
        )?.let {
            // The divider side follows the language check inside CustomItemDecoration.
            addItemDecoration(CustomItemDecoration(it))
        }
}

fun RecyclerView.setGridItemDecoration() {
    // Same guard as the linear case, so grid spacing is added at most once per RecyclerView.
    if (itemDecorationCount == 0) addItemDecoration(GridLayoutItemDecoration())
}

class HomeSectionAdapter(
    val onSquareItemClicked: (HometilesSection, HometileElement) -> Unit,
    val onNormalItemClicked: (HometilesSection, HometileElement) -> Unit,
    val onPlayButtonClicked: (HometilesSection, HometileElement) -> Unit,
    val onContactClicked: () -> Unit,
    private val settingsManager: SettingsManager
) :
    ListAdapter<HometilesSection, RecyclerView.ViewHolder>(diffCallBack) {

    companion object {
        val diffCallBack = object : DiffUtil.ItemCallback<HometilesSection>() {
            override fun areItemsTheSame(
                oldItem: HometilesSection,
                newItem: HometilesSection
            ): Boolean {
                // Sections are matched by id, so a section whose content changes under the same id
                // is rebound in place.
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(
                oldItem: HometilesSection,
                newItem: HometilesSection
            ): Boolean {
                // Any difference seen by HometilesSection's equals makes the matched section
                // rebind.
                return oldItem == newItem
            }

        }
    }

    /**
     * Example: dimensions "squares" gives 3, and text matching no SectionType name gives -1.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).dimensions.let {
            when (it) {
                heroType.name -> heroType.id
                verticalRectangleType.name -> verticalRectangleType.id
                horizontalRectangleType.name -> horizontalRectangleType.id
                squaresType.name -> squaresType.id
                smallRectanglesType.name -> smallRectanglesType.id
                footerType.name -> footerType.id
                else -> -1
            }
        }
    }


    /**
     * Unknown view types, -1 among them, fall back to the hero layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).run {
            when (viewType) {
                heroType.id -> HeroViewHolder(ItemHeroSectionBinding.inflate(this, parent, false))
                verticalRectangleType.id -> VerticalRectangleViewHolder(
                    ItemVerticalRectangleSectionBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                horizontalRectangleType.id -> HorizontalRectangleViewHolder(
                    ItemHorizontalRectangleSectionBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                squaresType.id -> SquaresViewHolder(
                    ItemSquaresSectionBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                smallRectanglesType.id -> SmallRectanglesViewHolder(
                    ItemSmallRectanglesSectionBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
                footerType.id -> FooterViewHolder(
                    ItemHomeFooterBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )

                else -> HeroViewHolder(
                    ItemHeroSectionBinding.inflate(
                        this,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Every holder built in onCreateViewHolder extends SectionTypeViewHolder, so the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).let { item ->
            (holder as SectionTypeViewHolder).bind(item)
        }
    }

    /**
     * Lets onBindViewHolder bind any section layout through one call without knowing its concrete
     * holder.
     */
    abstract class SectionTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: HometilesSection)
    }

    inner class HeroViewHolder(private val binding: ItemHeroSectionBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {
            with(binding) {
                // The tap always reports the first element; with a null or empty element list it
                // does nothing.
                root.setOnClickListener {
                    if (!item.hometileElements.isNullOrEmpty())
                        onNormalItemClicked.invoke(item, item.hometileElements!!.first())
                }
                val normalItemElement = item.hometileElements?.firstOrNull()
                // The image is set only when the first element has a first file with an href;
                // otherwise setImage is not called for this bind.
                normalItemElement?.files?.firstOrNull()?.href?.let {
                    setImage(it, heroImage)
                }
                // Element texts come from the first element, while the section title and subtitle
                // come from the section itself.
                normalItemElement?.title.getLocalizedText().setTextView(heroTitle)
                normalItemElement?.subtitle.getLocalizedText().setTextView(heroDescription)
                normalItemElement?.tag.getLocalizedText().setTextView(heroTag)
                item.title.getLocalizedText().setTextView(heroSectionTitle)
                item.subtitle.getLocalizedText().setTextView(heroSectionSubtitle)

                // Hide the tag badge only when the localized tag is an empty string
                if (normalItemElement?.tag.getLocalizedText()?.isEmpty() == true) {
                    heroTagLayout.visibility = View.GONE
                } else {
                    heroTagLayout.visibility = View.VISIBLE
                }

            }
        }
    }

    inner class VerticalRectangleViewHolder(private val binding: ItemVerticalRectangleSectionBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {

            with(binding) {
                item.title.getLocalizedText().setTextView(verticalRectangleTitle)
                item.subtitle.getLocalizedText().setTextView(verticalRectangleSubtitle)
                // A new nested adapter is made on each bind and holds the section, so its clicks
                // report the section together with the tapped element.
                val listAdapter = VerticalRectangleTypeAdapter(
                    onNormalItemClicked,
                    item,
                    settingsManager
                )
                verticalRectangleRecycleView.adapter = listAdapter
                listAdapter.submitList(item.hometileElements)
                // Decoration choice depends on numberLines; because of the guard in the setters, a
                // reused list keeps its first decoration.
                itemView.context.setItemDecoration(item, verticalRectangleRecycleView)
            }
        }
    }

    inner class HorizontalRectangleViewHolder(private val binding: ItemHorizontalRectangleSectionBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {
            with(binding) {
                // Same first-element click rule as the hero section.
                root.setOnClickListener {
                    if (!item.hometileElements.isNullOrEmpty())
                        onNormalItemClicked.invoke(item, item.hometileElements!!.first())
                }
                val normalItemElement = item.hometileElements?.firstOrNull()
                normalItemElement?.files?.firstOrNull()?.href?.let {
                    setImage(it, horizontalRectangleImage)
                }
                item.title.getLocalizedText().setTextView(horizontalRectangleTitle)
                item.subtitle.getLocalizedText().setTextView(horizontalRectangleSubtitle)
                normalItemElement?.title.getLocalizedText().setTextView(horizontalRectangleElementTitle)
                normalItemElement?.subtitle.getLocalizedText().setTextView(horizontalRectangleElementSubtitle)

            }
        }
    }

    inner class SquaresViewHolder(private val binding: ItemSquaresSectionBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {
            with (binding) {
                item.title.getLocalizedText().setTextView(squaresSectionTitle)
                item.subtitle.getLocalizedText().setTextView(squaresSectionSubtitle)
                // The nested adapter receives both the square and the play-button callbacks.
                val listAdapter = SquaresTypeAdapter( onSquareItemClicked, onPlayButtonClicked, settingsManager, item)
                squaresSectionRecycleView.adapter = listAdapter
                listAdapter.submitList(item.hometileElements)
                // Sets a single-row horizontal layout after the adapter is attached.
                squaresSectionRecycleView.layoutManager =
                    LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

                itemView.context.setItemDecoration(item, squaresSectionRecycleView)
            }
        }
    }

    inner class SmallRectanglesViewHolder(private val binding: ItemSmallRectanglesSectionBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {
            with(binding) {
                item.title.getLocalizedText().setTextView(smallRectanglesTitle)
                item.subtitle.getLocalizedText().setTextView(smallRectanglesSubtitle)
                val listAdapter =
                    SmallRectanglesTypeAdapter(onNormalItemClicked, item, settingsManager)
                // A two-row horizontal grid lays the elements out in columns of two.
                smallRectanglesRecycleView.layoutManager =
                    GridLayoutManager(itemView.context, 2, RecyclerView.HORIZONTAL, false)
                smallRectanglesRecycleView.adapter = listAdapter
                listAdapter.submitList(item.hometileElements)
                // Forces numberLines to 2 on the section object before choosing a decoration, so
                // this layout always gets the grid decoration whatever value the section carried.
                item.numberLines = 2
                itemView.context.setItemDecoration(item, smallRectanglesRecycleView)
            }
        }
    }

    inner class FooterViewHolder(private val binding: ItemHomeFooterBinding) :
        SectionTypeViewHolder(binding.root) {
        override fun bind(item: HometilesSection) {
            with(binding) {
                // The footer shows no section data; binding only wires its buttons.
                itemView.addFooterItemsClickListener(this)
            }
        }



        /**
         * Three buttons start ACTION_VIEW intents for fixed web pages from the view's context; the
         * contact button goes through onContactClicked.
         */
        private fun View.addFooterItemsClickListener(binding: ItemHomeFooterBinding) {
            with(binding) {
                visitUsOnline.setOnClickListener {
                    context.startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.museum.example")))
                }
                contactUs.setOnClickListener {
                    onContactClicked.invoke()
                }
                privacyPolicy.setOnClickListener {
                    context.startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.museum.example/en/privacy-policy")))
                }
                termsAndConditions.setOnClickListener {
                    context.startActivity(Intent("android.intent.action.VIEW",
                        Uri.parse("https://www.museum.example/en/terms-conditions")))
                }
            }
        }
    }

}
