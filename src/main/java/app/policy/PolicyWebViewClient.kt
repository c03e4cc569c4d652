/*
 * Shows a spinner while the WebView loads a page and hides it when loading finishes.
 */
package app.policy

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.ttinyvideo.free.R

/**
 * view is the dialog's root layout. The spinner is looked up there, not in the WebView passed to
 * each callback.
 */
class PolicyWebViewClient(private val view: View): WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        this.view.findViewById<ProgressBar>(R.id.loadingProgress)
                .visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        this.view.findViewById<ProgressBar>(R.id.loadingProgress)
                .visibility = View.VISIBLE
    }

}
