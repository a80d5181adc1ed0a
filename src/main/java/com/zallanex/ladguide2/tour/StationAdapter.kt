/*
 * Feeds a RecyclerView with wrapped stations in two layouts: sticky header rows with a
 * gallery-style title, and ordinary rows with a thumbnail, a title and a marker when the station
 * belongs to the active tour. Every row lookup goes through itemsFiltered, which starts as the
 * full list and is replaced by the text filter, so item count, view type and binding all agree on
 * the current subset. Tapping an ordinary row hands the wrapped station to the supplied listener.
 */
package com.zallanex.ladguide2.tour

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.zallanex.ladguide2.DelayedAnimationClickListener
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.ItemStationBinding
import com.zallanex.ladguide2.databinding.ItemStickyStationBinding
import com.zallanex.ladguide2.map.OnStationClickedListener
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.Util
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.data.db.entities.NGTour
import com.squareup.picasso.Picasso

class StationAdapter(val context: Context, val items: List<StationWrapper>, val onStationClickedListener: OnStationClickedListener, val tourStatusService: TourStatusService? = null, val settingsManager: SettingsManager): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Current visible subset; it is the same list instance as items until a non-blank filter runs.
     */
    var itemsFiltered = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than sticky, not just the non-sticky constant, gets the ordinary station
        // layout.
        return when (viewType) {
            StationWrapper.STATION_TYPE_STICKY ->
                HeaderViewHolder(ItemStickyStationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else ->
                StationViewHolder(ItemStationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemCount(): Int {
        return itemsFiltered.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemsFiltered[position].stationType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is StationViewHolder -> {
                val station = itemsFiltered[position].wrappedStation
                station.loadTitle(Statics.CURRENT_LANGUAGE)
                val thumbnailPath = station.getStationThumbnailPath(false)

                // Without a thumbnail the placeholder is set explicitly, so a recycled view does
                // not keep the previous row's image.
                if (thumbnailPath!=null) {
                    Picasso.get().load(Util.getFullPathUrl(thumbnailPath, settingsManager.downloadMode)).fit().centerCrop().placeholder(R.drawable.image_thumbnail_placeholder).into(holder.binding.imageStationItem)
                } else {
                    holder.binding.imageStationItem.setImageResource(R.drawable.image_thumbnail_placeholder)
                }

                holder.binding.textTitleStationItem.text = station.title

                //check if the station is in an active tour
                var mActiveTourID = tourStatusService?.activeTourID?.value
                // The marker shows only when one of the station's parent tour ids equals the
                // active tour id from the status service; with no service that id is null.
                val stationParentTourIds = station.loadParentTours().map { it.id }
                if (stationParentTourIds.contains(mActiveTourID)){
                    holder.binding.imageStationInActiveTour.visibility = View.VISIBLE
                } else {
                    holder.binding.imageStationInActiveTour.visibility = View.GONE
                }


                holder.binding.root.setOnClickListener(object : DelayedAnimationClickListener() {
                    override fun delayedOnClick(v: View?) {
                        onStationClickedListener.onStationClicked(itemsFiltered[position].wrappedStation)
                    }
                })
            }
            is HeaderViewHolder ->{
                val station = itemsFiltered[position].wrappedStation
                // Header titles load in the language held by the settings manager, and the
                // non-null assertion throws if that value is not set yet.
                station.loadTitle(settingsManager.languageLifeData.value!!)

                // Combine galery number and station title in one TextView
                var stationTitle = ""

                // Gallery stations numbered below 100 get the gallery label and number as a
                // prefix, so number 5 gives the label, 5, a space, then the title, while other
                // headers get just a leading space and the title.
                if(station.type == StationType.Gallery.value && station.number.toInt() < 100) stationTitle = holder.itemView.context.resources.getString(
                    R.string.galery)+station.number

                stationTitle += " "+station.title

                holder.binding.itemStickyStationActualTitle.text = stationTitle

            }
        }
    }

    class StationViewHolder(val binding: ItemStationBinding) : RecyclerView.ViewHolder(binding.root)
    class HeaderViewHolder(val binding: ItemStickyStationBinding): RecyclerView.ViewHolder(binding.root)

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // A blank constraint restores the full list; otherwise a case-sensitive substring
                // test runs on the title, and stations without a title are dropped.
                itemsFiltered = if (constraint.isBlank()) {
                    items
                } else {
                    items.filter { wrappedStation -> wrappedStation.wrappedStation.title?.contains(constraint)?:false }
                }

                val filterResults = FilterResults()
                filterResults.values = itemsFiltered
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                itemsFiltered = results.values as List<StationWrapper>
                // The whole list is redrawn because the subset may differ at any position.
                notifyDataSetChanged()
            }

        }
    }

}
