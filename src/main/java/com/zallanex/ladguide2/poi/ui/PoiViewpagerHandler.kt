package com.zallanex.ladguide2.poi.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.ItemImageGaleryBinding
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.station_details.getRelevantImageUris
import com.torrivio.ngcontentmanager.data.db.entities.NGContent
import com.squareup.picasso.Picasso
import me.relex.circleindicator.CircleIndicator3

/**
 * Fills a station's image gallery: the image URIs added by the caller, followed by the slideshow
 * images of imagesMap (the station's contents) that are not among them. The page indicator shows
 * only when there is more than one image. A tap on an image calls onImageClicked with all the
 * gallery's URIs and the tapped position. controlLayout, the controls beside the gallery, is left
 * as the layout has it.
 */
class PoiViewpagerHandler(
    private val poiViewPager: ViewPager2,
    private val poiViewPagerIndicatorParent: CircleIndicator3,
    controlLayout: View,
    private val imagesMap: List<NGContent>?,
    private val downloadMode: DownloadMode,
    private val onImageClicked: (imageUris: List<String>, position: Int) -> Unit
) {
    private val imageUris = mutableListOf<String>()

    fun addImageUri(imageUri: String) {
        imageUris.add(imageUri)
    }

    /**
     * Does nothing without a context, e.g. when the fragment is already detached.
     */
    fun fillViewPager(context: Context?) {
        if (context == null) return
        val slideUris = getRelevantImageUris(imagesMap.orEmpty(), downloadMode)
        val galleryUris = imageUris + slideUris.filterNot { it in imageUris }

        poiViewPager.adapter = GalleryAdapter(galleryUris)
        poiViewPagerIndicatorParent.setViewPager(poiViewPager)
        poiViewPagerIndicatorParent.visibility = if (galleryUris.size > 1) View.VISIBLE else View.GONE
    }

    private inner class GalleryAdapter(val items: List<String>) :
        RecyclerView.Adapter<GalleryAdapter.ImageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
            ImageViewHolder(ItemImageGaleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            Picasso.get()
                .load(items[position])
                .fit()
                .centerCrop()
                .placeholder(R.drawable.image_thumbnail_placeholder)
                .into(holder.binding.itemImageContent)
            holder.binding.root.setOnClickListener {
                onImageClicked(items, holder.bindingAdapterPosition)
            }
        }

        inner class ImageViewHolder(val binding: ItemImageGaleryBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
