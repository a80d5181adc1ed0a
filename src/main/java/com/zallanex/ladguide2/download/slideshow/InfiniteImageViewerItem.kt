/*
 * A linear layout that inflates the slideshow binding into itself and exposes setters for one
 * slide's image and caption. Images load through Picasso into the same image view, from either a
 * resource id or a Uri. The caption can be hidden or shown without clearing its text.
 */
package com.zallanex.ladguide2.download.slideshow

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zallanex.ladguide2.databinding.FragmentDownloadSlideshowBinding
import com.squareup.picasso.Picasso

class InfiniteImageViewerItem(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * item.
     */
    private val binding: FragmentDownloadSlideshowBinding =
        FragmentDownloadSlideshowBinding.inflate(LayoutInflater.from(context), this, true)

    fun setImageResource(imageResourceId: Int) {
        Picasso.get().load(imageResourceId).into(binding.imageviewDownloadSlideshow)
    }

    fun setImageUri(imageUri: Uri) {
        Picasso.get().load(imageUri).into(binding.imageviewDownloadSlideshow)
    }

    fun setText(text: String) {
        binding.textviewDownloadSlideshow.text = text
    }

    fun hideText() {
        // GONE also removes the caption's space from the layout, unlike INVISIBLE.
        binding.textviewDownloadSlideshow.visibility = GONE
    }

    fun showText() {
        binding.textviewDownloadSlideshow.visibility = VISIBLE
    }
}
