/*
 * Shows a list of Station rows with a thumbnail, a title and a play/pause control, fed by
 * submitted lists that DiffUtil compares. Each bind reads the Station's isPlaying and isLoading
 * flags to pick the play or pause icon and to choose whether the spinner or the button shows. It
 * then wires two clicks: the play area goes to the optional play listener, and the whole row goes
 * to onPoiClicked with isFavourite set to true. The fixed mode decides whether the favourite icon
 * is hidden.
 */
package com.zallanex.ladguide2.profile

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
import com.zallanex.ladguide2.databinding.ItemProfileFavouriteArtworkBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.tour.OnPlayButtonClickedListener
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.utils.Util
import com.squareup.picasso.Picasso

class FavouritesAdapter(
    val context: Context,
    val onPoiClickedListener: OnPoiClickedListener,
    val mode: ProfileItemMode,
    val downloadMode: DownloadMode,
    private val onPlayButtonClickedListener: OnPlayButtonClickedListener? = null
) :
    ListAdapter<Station, RecyclerView.ViewHolder>(diffCallBack) {

    companion object {
        /**
         * Rows match by id. When the id is equal but Station's equals reports any difference, the
         * row is rebound, which is how new play or loading flags reach the screen.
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

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FavouritesViewHolder {
        val holder = FavouritesViewHolder(
            ItemProfileFavouriteArtworkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrappedStation = getItem(position)
        // The cast holds because onCreateViewHolder builds only FavouritesViewHolder, whatever the
        // viewType.
        val binding = (holder as FavouritesViewHolder).binding
        setPlayPauseUiState(wrappedStation, binding)
        setLoadingVisibility(wrappedStation, binding)


        binding.playPauseLayout.setOnClickListener {
            // With no play listener given, tapping the play area does nothing.
            onPlayButtonClickedListener?.onPlayButtonClicked(wrappedStation)
        }

        // A blank URL is turned into null, since Picasso rejects an empty path but treats null as
        // no request and shows the placeholder.
        Picasso.get()
            .load(Util.getFullPathUrl(wrappedStation.dataBaseNGStation.getStationThumbnailPath(false), downloadMode)?.takeIf { it.isNotBlank() })
            .fit()
            .centerCrop()
            .placeholder(R.drawable.image_thumbnail_placeholder)
            .into(binding.image)

        binding.root.setOnClickListener(object : DelayedAnimationClickListener() {
            override fun delayedOnClick(v: View?) {
                onPoiClickedListener.onPoiClicked(wrappedStation.dataBaseNGStation, true)
            }
        })
        binding.stationTitle.text = wrappedStation.dataBaseNGStation.title
        // Mode is fixed for the adapter, so every row in it gets the same visibility and no branch
        // sets the icon back to visible.
        if (mode == ProfileItemMode.LASTVISITED) {
            binding.favouriteIcon.visibility = View.GONE
        }
    }

    private fun setLoadingVisibility(
        wrappedStation: Station,
        holder: ItemProfileFavouriteArtworkBinding
    ) {
        // INVISIBLE rather than GONE keeps each view's space, so the spinner and button swap in
        // place without shifting the layout.
        if (wrappedStation.isLoading) {
            holder.favouritePlayingLoading.visibility = View.VISIBLE
            holder.favouritePlayPauseButton.visibility = View.INVISIBLE
        } else {
            holder.favouritePlayingLoading.visibility = View.INVISIBLE
            holder.favouritePlayPauseButton.visibility = View.VISIBLE
        }
    }

    private fun setPlayPauseUiState(
        wrappedStation: Station,
        holder: ItemProfileFavouriteArtworkBinding
    ) {
        if (wrappedStation.isPlaying) {
            holder.favouritePlayPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_pause
                )
            )
        } else {
            holder.favouritePlayPauseButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_play
                )
            )
        }
    }


    inner class FavouritesViewHolder(val binding: ItemProfileFavouriteArtworkBinding) :
        RecyclerView.ViewHolder(binding.root)
}
