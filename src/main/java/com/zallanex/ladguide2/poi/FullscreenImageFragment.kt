/*
 * Shows the image URLs from the navigation arguments as a swipeable full-screen pager, with a
 * close button that navigates up. onViewCreated copies the arguments into imagePathList and
 * position. It then gives the list to an ImageAdapter that loads each URL with Picasso and reports
 * it to the tracker, and schedules a delayed jump to the requested page.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.databinding.FragmentImageFullscreenBinding
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject

class FullscreenImageFragment : Fragment() {
    companion object{
        const val FULLSCREEN_IMAGE_URIS = "com.zallanex.ladguide2.poi.FULLSCREEN_IMAGE_URIS"
        const val FULLSCREEN_IMAGE_POSITION = "com.zallanex.ladguide2.poi.POSITION"
    }
    private var _binding: FragmentImageFullscreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null _binding.
     */
    private val binding get() = _binding!!
    private val tracker : ITrackingManager by inject()
    private var imagePathList = listOf<String>()
    val args: FullscreenImageFragmentArgs by navArgs()

    /**
     * -1 means no starting page was given; onViewCreated replaces it with the navigation argument.
     */
    var position : Int = -1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImageFullscreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments != null){
            imagePathList = args.imageUrls.toList()
            position = args.position

            binding.viewpagerImageFullscreen.adapter = ImageAdapter(imagePathList, tracker)

            if (position != -1) {
                // Delay the jump so the pager has laid out its pages first
                binding.viewpagerImageFullscreen.postDelayed(
                    {
                        // The safe calls skip the jump if the view was destroyed during the 200 ms
                        // delay, since onDestroyView clears _binding.
                        _binding?.viewpagerImageFullscreen?.setCurrentItem(position)
                    }, 200)
            }

            binding.imageFullscreenClose.setOnClickListener {
                findNavController().navigateUp()
            }
        }

    }

    class ImageAdapter(val items : List<String>, val tracker: ITrackingManager) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_fullscreen, parent, false)
            return ImageViewHolder(view)
        }

        override fun getItemCount(): Int = items.size
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Tracking runs on every bind, so a page that is scrolled away, recycled and then
            // bound again is reported again.
            tracker.fullScreenImage(items[position])
            // fit() waits until the ImageView is measured and scales to its size, and centerInside
            // keeps the whole image visible at its aspect ratio.
            Picasso.get()
                .load(items[position])
                .fit()
                .centerInside()
                .into(holder.itemView.findViewById<ImageView>(R.id.image_fullscreen))
        }
        class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
