/*
 * Shows the news page named by the configuration in a WebView, with a Lottie loading animation
 * tinted in the secondary color over a background in the primary color. All setup runs in onStart,
 * so each time the fragment starts the settings are applied again and the page is loaded again.
 * The client installed last hides the animation and reveals the WebView once a page finishes.
 */
package br.com.telvolix.radiobahianafm.Controller.News

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.ColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import br.com.telvolix.radiobahianafm.Controller.Configuration.Configuration
import br.com.telvolix.radiobahianafm.R

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

class NewsFragment : Fragment() {

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }
    @SuppressLint("RestrictedApi")

    override fun onStart() {
        super.onStart()

        // activity!! throws if the fragment is not attached when onStart runs.
        val config = Configuration.getConfiguration(activity!!)

        requireView().findViewById<ConstraintLayout>(R.id.backgroundViewNews).setBackgroundColor(Color.parseColor(config.primaryColor))
        requireView().findViewById<LottieAnimationView>(R.id.loadAnimation).visibility = View.VISIBLE
        // KeyPath("**") matches every layer, so the whole animation is drawn in secondaryColor.
        requireView().findViewById<LottieAnimationView>(R.id.loadAnimation).addValueCallback(KeyPath("**"),
            LottieProperty.COLOR_FILTER, LottieValueCallback<ColorFilter>(SimpleColorFilter(Color.parseColor(config.secondaryColor))))

        val webSettings = requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        // An initial scale of 1 percent, together with overview mode and a wide viewport, starts
        // the page zoomed out to fit the view's width.
        requireView().findViewById<WebView>(R.id.webView).setInitialScale(1)
        requireView().findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(true)

        requireView().findViewById<WebView>(R.id.webView).getSettings().loadWithOverviewMode = true

        requireView().findViewById<WebView>(R.id.webView).getSettings().useWideViewPort = true

        requireView().findViewById<WebView>(R.id.webView).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

        requireView().findViewById<WebView>(R.id.webView).setWebViewClient(WebViewClient())
        // The load runs asynchronously, so the client set just below is already in place when
        // onPageFinished fires.
        config.urlNews?.let { requireView().findViewById<WebView>(R.id.webView).loadUrl(it) }

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            // Runs for each page that finishes, links followed inside the view included, because
            // the client keeps navigation within the WebView.
            override fun onPageFinished(view: WebView, url: String) {
                requireView().findViewById<LottieAnimationView>(R.id.loadAnimation).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            }
        }
    }
}
