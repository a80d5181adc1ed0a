/*
 * Builds the detail views for a station. Each render method inflates a view-binding layout, fills
 * it from NGStation fields and inserts its root at index 0 of the given container, so the view
 * from the latest call ends up first. Body text goes through custom superscript resolution and
 * then Markwon with HTML support. Metadata lines are joined from the generic fields through
 * stringWithNewLineOrEmpty, and a see-more control switches the body between 10 lines and an
 * expanded limit. The comparison variant adds one meta block per compared station inside its own
 * root, and video thumbnails load through Picasso and report clicks to a VideoClickListener.
 */
package com.zallanex.ladguide2.poi.ui

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.LayoutPoiComparisonTextCompleteBinding
import com.zallanex.ladguide2.databinding.LayoutPoiComparisonTextMetaBinding
import com.zallanex.ladguide2.databinding.LayoutPoiTextCompleteBinding
import com.zallanex.ladguide2.databinding.LayoutPoiTitleBinding
import com.zallanex.ladguide2.databinding.LayoutPoiVideoBinding
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.StringUtils
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.data.db.entities.NGFile
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.squareup.picasso.Picasso
import io.noties.markwon.Markwon
import io.noties.markwon.html.HtmlPlugin
import timber.log.Timber

class PoiRenderer(
    val context: Context,
    val resources: Resources,
    val settingsManager: SettingsManager
) {

    /**
     * Created once from context and shared by every render method; each inflate passes
     * attachToRoot false so that addView decides where the root goes.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * The layout root is added even when the title is blank (null, empty or whitespace only); only
     * its text view is hidden in that case.
     */
    fun renderTitle(station: NGStation, container: ViewGroup) {
        val binding = LayoutPoiTitleBinding.inflate(inflater, container, false)
        if (!station.title.isNullOrBlank()) {
            binding.textLayoutPoiTitle.text = station.title
        } else {
            binding.textLayoutPoiTitle.visibility = View.GONE
        }
        container.addView(binding.root, 0)
    }

    fun renderTextBody(
        color: Int?,
        station: NGStation,
        container: ViewGroup,
        seeMore: String,
        seeLess: String,
        scrollToTheBottom: () -> Unit
    ) {
        // seeMore is nullable on the binding, so its label, colour and click handler are all
        // skipped when it is null.
        val binding = LayoutPoiTextCompleteBinding.inflate(inflater, container, false)
        binding.seeMore?.text = seeMore

        // A new Markwon instance is built on every call; HtmlPlugin lets inline HTML tags in
        // longText render after the custom superscript markup has been resolved.
        if (!station.longText.isNullOrBlank()) {

            Markwon.builder(context)
                .usePlugin(HtmlPlugin.create())
                .build()
                .setMarkdown(
                    binding.textLayoutPoiBody, StringUtils.resolveCustomSuperScript(station.longText!!)
                )

        } else {
            // With no body there is nothing to expand, so the see-more row is hidden along with
            // the text.
            binding.textLayoutPoiBody.visibility = View.GONE
            binding.seeMoreFullLayout2?.visibility = View.GONE
        }

        // anyText checks nine fields but the text below uses only the six generic ones, so a
        // station with only creatorName, creationPlace or creationDate keeps the meta view visible
        // with empty text; whitespace-only values also pass anyText, because it tests for empty
        // rather than blank.
        if (anyText(
                station.creatorName,
                station.creationPlace,
                station.creationDate,
                station.genericMultiLangField1,
                station.genericMultiLangField2,
                station.genericMultiLangField3,
                station.genericMultiLangField4,
                station.genericMultiLangField5,
                station.genericMultiLangField6
            )
        ) {
            // The order is 5, 6, 4, 1, 2, 3, and blank fields are skipped; for example field5 "Oil
            // on canvas" and field1 " 1890 " give "Oil on canvas\n1890\n".
            val meta =
                station.genericMultiLangField5.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField6.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField4.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField1.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField2.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField3.stringWithNewLineOrEmpty()

            // Drops only the trailing newline of the last line, so "Oil on canvas\n1890\n" becomes
            // "Oil on canvas\n1890"; an empty string stays empty.
            binding.textLayoutPoiMeta.text = meta.dropLast(1)

        } else {
            binding.textLayoutPoiMeta.visibility = View.GONE
        }

        if (!station.longText.isNullOrBlank()) {
            binding.textLayoutPoiCredits.text =
                station.copyrightText.stringWithNewLineOrEmpty()
        } else {
            binding.textLayoutPoiBody.visibility = View.GONE
        }

        // lineCount is only reliable after layout, so it is read at once if the view is already
        // laid out with no pending request, and otherwise on the next layout pass.
        binding.textLayoutPoiBody.apply {
            if (isLaidOut && !isLayoutRequested) {
                val lineCount: Int = lineCount
                Log.e("LineCount", lineCount.toString())
                // More than 10 wrapped lines shows the see-more row; 10 is also the collapsed
                // value the click handler compares against.
                binding.seeMoreFullLayout2?.visibility =
                    if (lineCount > 10) View.VISIBLE else View.GONE
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself on its first call, so later relayouts, such
                        // as after expanding, do not change the row's visibility again.
                        v?.removeOnLayoutChangeListener(this)
                        val lineCount: Int = lineCount
                        Log.e("LineCount", lineCount.toString())
                        binding.seeMoreFullLayout2?.visibility =
                            if (lineCount > 10) View.VISIBLE else View.GONE
                    }
                })
            }
        }

        binding.seeMore?.setOnClickListener {
            // The toggle depends on the current maxLines. Exactly 10 expands the text by using the
            // character count of longText as the line limit (850 characters give maxLines 850) and
            // then calls scrollToTheBottom. Any other value collapses it to 10.
            if (binding.textLayoutPoiBody.maxLines == 10) {
                binding.textLayoutPoiBody.maxLines =
                    station.longText?.length ?: 0
                binding.seeMore?.text = seeLess
                scrollToTheBottom()
            } else {
                binding.textLayoutPoiBody.maxLines = 10
                binding.seeMore?.text = seeMore
            }
        }
        // A null color leaves the colours from the layout unchanged.
        color?.let { col ->
            binding.textLayoutPoiMeta?.setTextColor(col)
            binding.textLayoutPoiBody?.setTextColor(col)
            binding.textLayoutPoiCredits?.setTextColor(col)
            binding.seeMore?.setTextColor(col)
        }
        container.addView(binding.root, 0)
    }

    /**
     * Renders the main station's body with its see-more toggle and adds a meta block for every
     * station in stations inside the same root.
     */
    fun renderComparisonTextBody(
        color: Int?,
        mainStation: NGStation,
        stations: List<NGStation>,
        container: ViewGroup,
        seeMore: String,
        seeLess: String,
        scrollToTheBottom: () -> Unit
    ) {
        val binding = LayoutPoiComparisonTextCompleteBinding.inflate(inflater, container, false)
        binding.comparisonSeeMore?.text = seeMore
        if (!mainStation.longText.isNullOrBlank()) {

            Markwon.builder(context)
                .usePlugin(HtmlPlugin.create())
                .build()
                .setMarkdown(
                    binding.textLayoutPoiBody, StringUtils.resolveCustomSuperScript(mainStation.longText!!)
                )

        } else {
            binding.textLayoutPoiBody.visibility = View.GONE
            binding.seeMoreFullLayout?.visibility = View.GONE
        }

        // This uses the same deferred line-count check as renderTextBody, here driving
        // seeMoreFullLayout.
        binding.textLayoutPoiBody.apply {
            if (isLaidOut && !isLayoutRequested) {
                val lineCount: Int = lineCount
                Log.e("LineCount", lineCount.toString())
                binding.seeMoreFullLayout?.visibility =
                    if (lineCount > 10) View.VISIBLE else View.GONE
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        val lineCount: Int = lineCount
                        Log.e("LineCount", lineCount.toString())
                        binding.seeMoreFullLayout?.visibility =
                            if (lineCount > 10) View.VISIBLE else View.GONE
                    }
                })
            }
        }

        var comparedCredits = ""
        val x: Set<String> = mutableSetOf()
        // The stations are sorted by id descending and each block is inserted at index 0, so the
        // final order is ascending. For example, ids 3, 7, 5 are sorted to 7, 5, 3 and end up
        // displayed as 3, 5, 7 above the root's existing children.
        for (station in stations.sortedByDescending { it.id }) {
            Timber.d("Current station: ${station.title}")

            // container is passed only as the parent for layout params; the block is added to
            // binding.root, not to container.
            val comparisonBinding =
                LayoutPoiComparisonTextMetaBinding.inflate(inflater, container, false)

            comparisonBinding.textLayoutComparisonPoiSubtitle.text =
                station.title


            if (anyText(
                    station.creatorName,
                    station.creationPlace,
                    station.creationDate,
                    station.genericMultiLangField1,
                    station.genericMultiLangField2,
                    station.genericMultiLangField3,
                    station.genericMultiLangField4,
                    station.genericMultiLangField5,
                    station.genericMultiLangField6
                )
            ) {
                val meta = station.genericMultiLangField5.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField6.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField4.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField1.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField2.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField3.stringWithNewLineOrEmpty() +
                        station.copyrightText.stringWithNewLineOrEmpty()

                val metaWithoutCredits = station.genericMultiLangField5.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField6.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField4.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField1.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField2.stringWithNewLineOrEmpty() +
                        station.genericMultiLangField3.stringWithNewLineOrEmpty()

                val spannable = SpannableString(meta)
                // Shrink the credits part; bounds clamped for texts without fields or credits
                spannable.setSpan(
                    RelativeSizeSpan(0.7f),
                    (metaWithoutCredits.length - 1).coerceAtLeast(0),
                    (meta.length - 1).coerceAtLeast(0),
                    0
                )
                comparisonBinding.textLayoutComparisonPoiMeta.text = spannable


            } else {
                comparisonBinding.textLayoutComparisonPoiMeta.visibility = View.GONE
            }
            // comparisonSeeMore and linView are coloured only inside this loop, so with an empty
            // stations list they keep their layout colours.
            color?.let { col ->
                comparisonBinding.textLayoutComparisonPoiMeta?.setTextColor(col)
                comparisonBinding.textLayoutComparisonPoiSubtitle?.setTextColor(col)
                binding.comparisonSeeMore?.setTextColor(col)
                binding.linView?.setBackgroundColor(col)
            }
            // The blocks are added only when the root is a ViewGroup; otherwise the safe cast
            // yields null and each block is dropped.
            val newLayout: ViewGroup? = binding.root as? ViewGroup
            newLayout?.addView(comparisonBinding.root, 0)
        }
        // Same toggle as in renderTextBody, keyed on maxLines 10 and mainStation's text length.
        binding.comparisonSeeMore?.setOnClickListener {
            if (binding.textLayoutPoiBody.maxLines == 10) {
                binding.textLayoutPoiBody.maxLines =
                    mainStation.longText?.length ?: 0
                binding.comparisonSeeMore?.text = seeLess
                scrollToTheBottom()
            } else {
                binding.textLayoutPoiBody.maxLines = 10
                binding.comparisonSeeMore?.text = seeMore
            }
        }

        for (c in x) {
            comparedCredits += c.stringWithNewLineOrEmpty()
        }
        // The body and credits are coloured whether or not any stations were given.
        color?.let { col ->
            binding.textLayoutPoiBody?.setTextColor(col)
            binding.textLayoutPoiCredits?.setTextColor(col)
        }
        container.addView(binding.root, 0)
    }

    /**
     * The thumbnail image comes from the station's mainImagePath, not from the file; both URLs are
     * resolved through Util.getFullPathUrl with the current download mode.
     */
    fun renderVideoThumbnails(
        station: NGStation,
        file: NGFile,
        container: ViewGroup,
        videoClickListener: VideoClickListener
    ) {
        val binding = LayoutPoiVideoBinding.inflate(inflater, container, false)
        binding.textLayoutPoiVideo.text = file.title.stringOrEmpty()
        Picasso.get()
            .load(Util.getFullPathUrl(station.mainImagePath, settingsManager.downloadMode))
            .placeholder(R.drawable.image_thumbnail_placeholder)
            .into(binding.imageThumbnailLayoutPoiVideo)
        binding.imageThumbnailLayoutPoiVideo.setOnClickListener {
            Timber.d("Clicked on video thumbnail!")
            // The id is passed as a string, a missing language becomes "no_lang", and the title is
            // always the station's English title or an empty string.
            videoClickListener.onVideoThumbnailClicked(
                station.id.toString(),
                file.language ?: "no_lang",
                Util.getFullPathUrl(file.href, settingsManager.downloadMode),
                station.getTitleByLanguage("en").orEmpty()
            )
        }
        container.addView(binding.root, 0)
    }

    /**
     * Null or blank gives ""; otherwise the text is trimmed and ends with exactly one newline, so
     * joined results form one value per line.
     */
    private fun String?.stringWithNewLineOrEmpty(): String =
        if (this.isNullOrBlank()) "" else "${this.trim()}\n"

    /**
     * Null or blank gives ""; any other value is returned untrimmed.
     */
    private fun String?.stringOrEmpty(): String =
        if (this.isNullOrBlank()) "" else "${this}"

    /**
     * Returns true at the first value that is not null or empty (whitespace counts as text); no
     * arguments or all null or empty values give false.
     */
    private fun anyText(vararg strings: String?): Boolean {
        for (s in strings) {
            if (!s.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Implemented by the host to open playback for the thumbnail that was tapped; it receives the
     * station id, the language, the resolved video URL and the title.
     */
    interface VideoClickListener {
        fun onVideoThumbnailClicked(
            stationId: String,
            language: String,
            videoUri: String,
            videoTitle: String
        )
    }

    companion object {
        /**
         * Layout resource ids that match the bindings inflated above, exposed as constants for
         * callers.
         */
        const val LAYOUT_POI_TEXT_COMPLETE = R.layout.layout_poi_text_complete
        const val LAYOUT_POI_VIDEO = R.layout.layout_poi_video
        const val LAYOUT_POI_TEXT_TITLE = R.layout.layout_poi_title
        const val LAYOUT_POI_ARTWORK_COMPARISON = R.layout.layout_poi_comparison_text_complete
        const val LAYOUT_POI_ARTWORK_COMPARISON_META = R.layout.layout_poi_comparison_text_meta

    }
}
