/*
 * Shows one web page in a WebView, chosen by intent extras, with a progress bar that tracks
 * loading. onCreate binds the views, installs the clients and cache settings, and then loads the
 * page for the first matching extra.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;

public class WebviewActivity extends AppCompatActivity {

    @BindView(R.id.progressbar_web_fragment)
    ProgressBar progressBar;

    @BindView(R.id.webview_subview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_webview);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Guards against the bound field being null when a progress callback arrives.
                if(progressBar == null) {
                    return;
                }
                progressBar.setProgress(progress);
                // At 100 the page is done and the bar is hidden. Any lower value, such as a new
                // page starting, shows the bar again.
                if(progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );

        Log.d("Test", RetrofitClient.getHost() + intent.getStringExtra("EXTRA_WEB_URL"));
        // The order of these checks sets priority: a web-URL extra wins over the other two, and
        // with none of the three extras nothing is loaded. The path is appended to the API host,
        // and the whole URL is encoded so it survives as a single query parameter of the document
        // viewer.
        if (intent.hasExtra("EXTRA_WEB_URL")) {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(RetrofitClient.getHost() + intent.getStringExtra("EXTRA_WEB_URL")));
        } else if(intent.hasExtra("EXTRA_FORGOT_PASSWORD")) {
            webView.loadUrl(RetrofitClient.getHost()+"/forgot/");
        }else if (intent.hasExtra("EXTRA_PRIVACY")) {
            webView.loadUrl("http://app.example/en/privacy/");
        }
    }
}
