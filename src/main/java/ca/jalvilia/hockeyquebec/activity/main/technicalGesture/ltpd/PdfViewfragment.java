/*
 * Shows a PDF inside a WebView. The address it loads is an online document viewer page, built from
 * the API host followed by a relative path. The path and title come from the fragment arguments,
 * or from the saved state after a recreation, under keys built by buildKey. onCreateView restores
 * them and sets the title. onActivityCreated then sets up caching and a progress bar that hides at
 * 100 percent before starting the load.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

public class PdfViewfragment extends BaseToolbarFragment {

    @BindView(R.id.webview_fragment) WebView webView;
    @BindView(R.id.progressbar_web_pdf_fragment) ProgressBar progressBar;


    /**
     * Base names for the two bundle entries. buildKey combines each one with the isArgument flag
     * to form the key actually stored.
     */
    private static final String KEY_PDF_URL = "KEY_PDF_URL";
    private static final String TITLE = "TITLE";

    private String url;
    private String title;


    public static PdfViewfragment newInstance(String url, String title) {
        Bundle bundle = new Bundle();
        saveArguments(bundle, true,url, title);
        PdfViewfragment fragment = new PdfViewfragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses isArgument false, which matches the saved-state branch of onCreateView.
        saveArguments(outState, false, url,  title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createToolbarView(inflater, R.layout.fragment_pdf_view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Saved state wins over arguments. With neither bundle, url and title stay empty strings.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        setCollapseEnabled(true);
        setTitle(title);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webView.setWebViewClient(new WebViewClient());
        // The cache directory comes from the fragment's context. LOAD_CACHE_ELSE_NETWORK, set
        // below, serves a cached copy when one exists before going to the network.
        webView.getSettings().setAppCachePath( getContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess( true );
        webView.getSettings().setAppCacheEnabled( true );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The binding's unbind sets progressBar to null, so progress events that arrive
                // after that return early.
                if(progressBar == null) return;
                progressBar.setProgress(newProgress);
                // The bar is shown for every value below 100, so it reappears if a later load
                // starts.
                if(newProgress >= 100) progressBar.setVisibility(View.GONE);
                else progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (url != null){
            // The host and the relative url are joined with nothing added in between, so the url
            // must supply any separator it needs.
            webView.loadUrl("https://docs.google.com/viewer?url="+RetrofitClient.getHost()+url);
        }else {
            webView.loadUrl("https://docs.google.com/viewer?url="+RetrofitClient.getHost());
        }
    }

    /**
     * A null bundle is ignored. Both strings are written under keys built from the isArgument
     * flag.
     */
    private static void saveArguments(Bundle arguments, boolean isArgument, String pdfUrl, String title) {
        if (arguments == null) {
            return;
        }

        arguments.putString(buildKey(isArgument, KEY_PDF_URL), pdfUrl);
        arguments.putString(buildKey(isArgument, TITLE), title);
    }

    /**
     * Both fields are reset before reading, so a missing bundle or missing keys leave the
     * defaults. The isArgument flag must match the one used in saveArguments.
     */
    private void restoreState(Bundle savedState, boolean isArgument) {
        url = "";
        title = "";
        if (savedState == null) {
            return;
        }

        url = savedState.getString(buildKey(isArgument, KEY_PDF_URL), url);
        title = savedState.getString(buildKey(isArgument, TITLE), title);
    }
}
