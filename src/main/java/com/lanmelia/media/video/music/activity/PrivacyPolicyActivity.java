/*
 * Shows the privacy policy page in a WebView, with a loading overlay shown while a page loads.
 * Without a network connection it shows an error toast and returns before the WebView is
 * configured, leaving it empty. PolicyWebViewClient shows and hides the overlay on page start and
 * finish and keeps link navigation inside the WebView.
 */
package com.lanmelia.media.video.music.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.selvenia.libs.NetworkUtils;
import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.webViewPolicy)
    public  WebView webViewPolicy;
    @BindView(R.id.layoutLoading)
    public LinearLayout layoutLoading;

    /**
     * The same object as this, typed as a plain activity for the utility calls.
     */
    private final AppCompatActivity activityContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_policy);
        setToolbarTitle(getString(R.string.privacy_policy));

        // Stops here when offline, so no clients are set and no URL is loaded.
        if (!NetworkUtils.isNetworkConnected(activityContext)) {
            ToastUtils.showError(activityContext, getString(R.string.msg_network_not_connected));
            return;
        }

        webViewPolicy.setWebChromeClient(new WebChromeClient());
        webViewPolicy.setWebViewClient(new PolicyWebViewClient());
        webViewPolicy.loadUrl("https://site.example/privacy");
        // The transparent background lets the activity's own background show through the page.
        webViewPolicy.setBackgroundColor(Color.TRANSPARENT);
        webViewPolicy.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    final class PolicyWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favico) {
            // Runs for every page the WebView starts, including links followed inside it.
            layoutLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            layoutLoading.setVisibility(View.GONE);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false; // let the WebView load the URL itself
        }
    }
}
