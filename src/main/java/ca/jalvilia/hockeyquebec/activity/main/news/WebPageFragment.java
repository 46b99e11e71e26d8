/*
 * Shows one web page in a WebView under a collapsible toolbar. The starting address comes from
 * newInstance's arguments or, after a rotation, from saved state, and it is loaded once the
 * activity exists. Links the user follows inside the page are passed to another app through an
 * ACTION_VIEW intent instead of loading in place. A progress bar shows while each page loads and
 * is hidden when loading finishes.
 */
package ca.jalvilia.hockeyquebec.activity.main.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

public class WebPageFragment extends BaseToolbarFragment {
	
	private String url;
	private WebView webView;
	private ProgressBar progressBar;
	
	public static WebPageFragment newInstance(final String webUrl) {
		final Bundle args = new Bundle();
		saveUrl(args, true, webUrl);
		WebPageFragment fragment = new WebPageFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public String getUrl() {
		// Callers get an empty string rather than null before restoreState has run.
		return this.url != null ? this.url : "";
	}

	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = createToolbarView(inflater, R.layout.web_relative_layout, savedInstanceState);
		// State saved by onSaveInstanceState comes first, then the arguments. With neither, the
		// address stays empty.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState, false);
		} else {
			if (getArguments() != null) {
				restoreState(getArguments(), true);
			} else {
				restoreState(null, true);
			}
		}
		
		this.webView = view.findViewById(R.id.webview_web_relative_layout);
		this.progressBar = view.findViewById(R.id.progressbar_web_relative_layout);
		setCollapseEnabled(true);
		setTitle(getString(R.string.app_name));

		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveUrl(outState, false, url);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String newUrl) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(newUrl));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app opens this kind of link; the page stays as it is.
					Log.d("NEWS_EROR", "No app for " + newUrl);
				}
				// Returning true stops the WebView from loading the link itself, whether or not an
				// app opened it.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("NEWS_EROR", "Error while loading web page, Code: " + errorCode);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.setBackgroundColor(getResources().getColor(R.color.exercise_background));
		// Runs after onCreateView, so url has already been restored. A direct loadUrl call does
		// not pass through shouldOverrideUrlLoading, so the first page shows inside the WebView.
		this.webView.loadUrl(this.url);
	}

	private static void saveUrl(final Bundle bundle, final boolean isArgument, final String url) {
		if (bundle == null) {
			return;
		}
		bundle.putString(buildKey(isArgument, "KEY_FIRST_URL"), url);
	}
	
	/**
	 * Resets to an empty string first, so a missing bundle or key never leaves an earlier address
	 * behind.
	 */
	private void restoreState(final Bundle bundle, final boolean isArgument) {
		this.url = "";
		if (bundle == null) {
			return;
		}
		this.url = bundle.getString(buildKey(isArgument, "KEY_FIRST_URL"), this.url);
	}
	
}
