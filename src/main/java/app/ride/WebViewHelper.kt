/*
 * Loads a page with JavaScript enabled and installs a client that keeps every link navigation
 * inside the same WebView.
 */
package app.ride

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewHelper {

    companion object {
        fun loadPage(webView: WebView, url: String) {
            webView.settings.javaScriptEnabled = true
            webView.loadUrl(url)
            webView.webViewClient = LoadUrlWebViewClient()
        }
    }

    private class LoadUrlWebViewClient : WebViewClient() {
        /**
         * Calling loadUrl and then returning true means the WebView handles each link itself
         * instead of passing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            view.loadUrl(url)
            return true
        }

        // 웹뷰에서 페이지 로딩을 시도하기 전에 호출되는 콜백 메소드
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }
}
