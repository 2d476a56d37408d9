package club.obvotec.antelopeNative.privacypolicy

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import club.obvotec.antelopeNative.R
import club.obvotec.antelopeNative.Util.TERMS_EXTRA
import club.obvotec.antelopeNative.Util.isOnline
import club.obvotec.antelopeNative.baseactivitys.BaseHomeAsUpActivity

/**
 * Shows either the terms and conditions or the privacy policy in one WebView, chosen by the
 * boolean "TERMS" extra.
 */
class PrivacyPolicy : BaseHomeAsUpActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        /* Whether the activity displays the Privacy Policy or the Terms and Conditions*/
        // A missing extra, or no extras at all, falls back to false, so the privacy policy is the
        // default.
        var isTerms = intent.extras?.getBoolean(TERMS_EXTRA)?:false

        if (isTerms) {
            findViewById<Toolbar>(R.id.toolbar).setTitle(getString(R.string.terms_and_conditions))
        }else{
            findViewById<Toolbar>(R.id.toolbar).setTitle(getString(R.string.title_privacy_policy))
        }


        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = getSupportActionBar()
        // Non-null here because setSupportActionBar was just called with the toolbar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)


        // enable javascript and enable zoom control
        findViewById<WebView>(R.id.wv_privacy_policy).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_privacy_policy).settings.builtInZoomControls = true

        // Configuring WebView caching
        val cacheDirPath = applicationContext.cacheDir.absolutePath
        @Suppress("DEPRECATION") // setAppCachePath() is deprecated
        findViewById<WebView>(R.id.wv_privacy_policy).settings.setAppCachePath(cacheDirPath)
        findViewById<WebView>(R.id.wv_privacy_policy).settings.allowFileAccess = true
        @Suppress("DEPRECATION") // setAppCacheEnabled() is deprecated
        findViewById<WebView>(R.id.wv_privacy_policy).settings.setAppCacheEnabled(true)

        // LOAD_DEFAULT - Use cache and make request to cloud, if server request is older then cache then use cache; or use cloud
        findViewById<WebView>(R.id.wv_privacy_policy).settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Show the page load progress in the toolbar progress bar
        if (isOnline(this)) {
            // The progress listener and the error toasts are only installed when online; offline
            // loads get neither.
            findViewById<WebView>(R.id.wv_privacy_policy).webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    findViewById<ProgressBar>(R.id.toolbarProgressBar).progress = newProgress
                    // Once loading reaches 100 the bar is hidden, and nothing here makes it
                    // visible again.
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.toolbarProgressBar).visibility = View.GONE
                    }
                }
            }

            // attaching client to WebView and showing load errors in a toast
            findViewById<WebView>(R.id.wv_privacy_policy).webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error:WebResourceError) {
                    // WebResourceError.getDescription needs API 23, so older devices get the toast
                    // without a description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(this@PrivacyPolicy, "Oh no! " + error.description, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@PrivacyPolicy, "Oh no! ", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Load the offline version when there is no internet
        if (!isOnline(this)) {
            Log.d(javaClass.simpleName,"Loding cached Web page: ")
            // Offline, cached content is used even if stale, and the network is tried only when
            // nothing is cached.
            findViewById<WebView>(R.id.wv_privacy_policy).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }


        // Same flag as the toolbar title, so the title and the loaded page always match.
        if (isTerms) {
            findViewById<WebView>(R.id.wv_privacy_policy).loadUrl(getString(R.string.terms_and_conditions_url))
        } else {
            findViewById<WebView>(R.id.wv_privacy_policy).loadUrl(getString(R.string.privacy_policy_url))
        }
    }

}
