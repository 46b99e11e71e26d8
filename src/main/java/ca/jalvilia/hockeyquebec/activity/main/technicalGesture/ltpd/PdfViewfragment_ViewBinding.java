/*
 * Connects PdfViewfragment to its layout. The constructor looks up the required WebView and
 * ProgressBar in the source view and assigns them to the target's fields.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class PdfViewfragment_ViewBinding implements Unbinder {
    private PdfViewfragment target;

    public PdfViewfragment_ViewBinding(PdfViewfragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_fragment, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_web_pdf_fragment, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Clearing twice throws. Once progressBar is null, the fragment's progress callback stops
     * updating the bar.
     */
    @Override
    public void unbind() {
        PdfViewfragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;

        target.progressBar = null;
    }
}
