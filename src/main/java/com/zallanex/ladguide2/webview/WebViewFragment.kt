/*
 * Shows a web page in a fragment. onCreateView inflates the binding, reads title and url from the
 * navigation arguments, enables JavaScript and scrollbars, loads the url, reports it to the
 * tracker, then sets up the header. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.zallanex.ladguide2.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentWebViewBinding
import com.zallanex.ladguide2.tracking.ITrackingManager
import org.koin.android.ext.android.inject

class WebViewFragment : Fragment() {
    private var _binding: FragmentWebViewBinding? = null
    /**
     * Throws if used outside that window.
     */
    private val binding get() = _binding!!

    private val tracker: ITrackingManager by inject()

    val tourStatusService by inject<TourStatusService>()

    var title: String? = null
    var url: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)

        arguments?.let {
            // A null title becomes an empty string, so with arguments present the header stays
            // visible, even if blank.
            title = WebViewFragmentArgs.fromBundle(it).title ?: ""
            url = WebViewFragmentArgs.fromBundle(it).url
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.isVerticalScrollBarEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = true
        binding.webView.loadUrl(url)
        tracker.webView(url)

        setupFakeBackButtonBehaviour()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held.
        _binding = null
    }

    private fun setupFakeBackButtonBehaviour() {
        // Without arguments title keeps its prior value, starting as null, which hides the header.
        title?.let {
            binding.textviewWebTitle.text = it
            binding.textviewWebTitle.visibility = View.VISIBLE
        } ?: run {
            binding.textviewWebTitle.visibility = View.GONE
        }
        binding.backBtn.setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
