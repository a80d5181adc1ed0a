/*
 * Shows a list of stations in a RecyclerView, using a sticky header row or a normal station row
 * depending on each item's stickyType. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder fills it in. Station rows show play/pause and loading state from the Station
 * flags, a Picasso thumbnail, the title and an active-tour marker, and they pass clicks to the
 * listeners. Header rows show a gallery label and the station title. New lists go through
 * ListAdapter, which diffs them with diffCallBack.
 */
package com.zallanex.ladguide2.tour

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.DelayedAnimationClickListener
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.ItemStickyStationBinding
import com.zallanex.ladguide2.databinding.ItemTourStationBinding
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.hasAudio
import com.torrivio.ngcontentmanager.Statics
import com.squareup.picasso.Picasso

/**
 * If onPlayButtonClickedListener is null, taps on play do nothing. If tourStatusService is null,
 * the active tour id read in onBindViewHolder is also null.
 */
class TourStationAdapter(
    val context: Context,
    val onStationClickedListener: OnStationClickedListener,
    private val onPlayButtonClickedListener: OnPlayButtonClickedListener? = null,
    val tourStatusService: TourStatusService? = null,
    val settingsManager: SettingsManager
) :
    ListAdapter<Station, RecyclerView.ViewHolder>(diffCallBack) {

    companion object {
        /**
         * Two items count as the same row when their ids match. A row is redrawn only when
         * Station's equals reports a difference between the old and new item.
         */
        val diffCallBack = object : DiffUtil.ItemCallback<Station>() {
            override fun areItemsTheSame(oldItem: Station, newItem: Station): Boolean {
                return newItem.id == oldItem.id
            }

            override fun areContentsTheSame(oldItem: Station, newItem: Station): Boolean {
                return oldItem == newItem
            }

        }
    }

    inner class StationViewHolder(val binding: ItemTourStationBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class HeaderViewHolder(val binding: ItemStickyStationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        /**
         * Any viewType other than STATION_TYPE_STICKY gets the regular station layout, so unknown
         * types fall through to StationViewHolder.
         */
        return if (viewType == StationWrapper.STATION_TYPE_STICKY) {
            val binding = ItemStickyStationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            HeaderViewHolder(binding)
        } else {
            val binding = ItemTourStationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            StationViewHolder(binding)
        }
    }

    /**
     * The view type comes straight from the item's stickyType, and onCreateViewHolder compares it
     * against StationWrapper.STATION_TYPE_STICKY.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).stickyType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StationViewHolder -> {
                val item = getItem(position)
                with(holder) {
                    // The icon is set first and the spinner or button visibility second. The
                    // visibility of the surrounding playPauseLayout is set separately below.
                    setPlayPauseUiState(item, this)
                    setLoadingVisibility(item, this)
                    // The content list is loaded here, before the hasAudio check below.
                    item.dataBaseNGStation.loadContentList()
                    if (hasAudio(item.dataBaseNGStation)) {
                        binding.playPauseLayout.visibility = View.VISIBLE
                        binding.playPauseLayout.setOnClickListener {
                            onPlayButtonClickedListener?.onPlayButtonClicked(item)
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the layout's space, so rows with and
                        // without audio line up.
                        binding.playPauseLayout.visibility = View.INVISIBLE
                    }

                    // Station rows load their title in Statics.CURRENT_LANGUAGE, while header rows
                    // use settingsManager.languageLifeData.
                    item.dataBaseNGStation.loadTitle(Statics.CURRENT_LANGUAGE)
                    // If there is no thumbnail path, the elvis branch sets the placeholder
                    // directly, so a recycled view shows the placeholder instead of the previous
                    // station's image.
                    item.dataBaseNGStation
                        .getStationThumbnailPath(false)?.let { thumbnail ->
                            Picasso.get()
                                .load(Util.getFullPathUrl(thumbnail, settingsManager.downloadMode))
                                .fit()
                                .centerCrop()
                                .placeholder(
                                    R.drawable.image_thumbnail_placeholder
                                )
                                .into(binding.imageStationItem)
                        } ?: binding.imageStationItem.setImageResource(R.drawable.image_thumbnail_placeholder)
                    binding.textTitleStationItem.text = item.dataBaseNGStation.getTitle()

                    // highlight station icon to show it is part of active tour
                    val currentTourId = tourStatusService?.activeTourID?.value
                    if (item.dataBaseNGStation.loadParentTours()
                            .map { tour -> tour.getId() }.contains(currentTourId)
                    ) {
                        binding.imageStationInActiveTour.visibility = View.VISIBLE
                    } else {
                        binding.imageStationInActiveTour.visibility = View.GONE
                    }
                    binding.root.setOnClickListener(object : DelayedAnimationClickListener() {
                        override fun delayedOnClick(v: View?) {
                            // The position is read when the click happens, not captured at bind
                            // time. A click after the list changes therefore reports the station
                            // now in that row, and clicks on a row being removed (NO_POSITION) are
                            // ignored.
                            val clickedPosition = holder.adapterPosition
                            if (clickedPosition != RecyclerView.NO_POSITION) {
                                onStationClickedListener.onStationClicked(getItem(clickedPosition))
                            }
                        }

                    })
                }
            }
            is HeaderViewHolder -> {
                val item = getItem(position)
                // For example, a Gallery station numbered 5 gets the galery string followed by "
                // 5". A number of 100 or more, or any other station type, gets an empty label.
                val title =
                    if (item.dataBaseNGStation.getType() == StationType.Gallery.value &&
                        item.dataBaseNGStation.getNumber() < 100)
                    {
                        holder.itemView.context.resources.getString(R.string.galery) + " " + item.dataBaseNGStation.getNumber()
                    } else {
                        ""
                    }
                with(holder) {
                    // The !! throws if languageLifeData has no value yet when a header is bound.
                    item.dataBaseNGStation.loadTitle(settingsManager.languageLifeData.value!!)
                    binding.itemStickyStationActualTitle.text = title
                    binding.itemStickyStationActualTitle2.text = item.dataBaseNGStation.getTitle()
                }
            }
        }
    }




    /**
     * While loading, the spinner shows and the play button is hidden. Otherwise the reverse
     * applies.
     */
    private fun setLoadingVisibility(
        wrappedStation: Station,
        holder: StationViewHolder
    ) {
        if (wrappedStation.isLoading) {
            holder.binding.playingLoading.visibility = View.VISIBLE
            holder.binding.playPauseButton.visibility = View.INVISIBLE
        } else {
            holder.binding.playingLoading.visibility = View.INVISIBLE
            holder.binding.playPauseButton.visibility = View.VISIBLE
        }
    }

    /**
     * The icon is chosen from isPlaying: pause while playing, play otherwise. The drawable is
     * resolved through the adapter's context.
     */
    private fun setPlayPauseUiState(
        station: Station,
        holder: StationViewHolder
    ) {
        if (station.isPlaying) {
            holder.binding.playPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_pause
                )
            )
        } else {
            holder.binding.playPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_play
                )
            )
        }
    }
}
