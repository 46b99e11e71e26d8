/*
 * Stateless static helpers for the UI: a themed error dialog, email and text checks, hiding the
 * soft keyboard, a connectivity test, a loading dialog, wiring an EditText to filter a
 * FilterableListAdapter, and detecting large screens.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ca.jalvilia.hockeyquebec.R;

import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

public class UiUtils {


    public static void showError(Context context, String string) {
        // A null title falls back to the generic error title.
        showErrorWithTitle(context, string, null);
    }

    public static void showErrorWithTitle(final Context context,
                                          String errorString, String title) {
        // An answer that arrives after its screen was left has no context to show in.
        if (context == null) {
            return;
        }

        // Wrapping the context applies the AlertDialogCustom style to this dialog only.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        // An empty title is treated like a missing one.
        if (title != null && !title.equals("")) {

            alertDialog.setTitle(title);

        } else {
            alertDialog.setTitle(R.string.general_error);
        }

        alertDialog.setMessage(errorString).setCancelable(false)
                .setNeutralButton("OK", null);

        AlertDialog dialog = alertDialog.create();
        // An exception from show() is printed and ignored, and the divider lookup below still
        // runs.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The platform's "titleDivider" view is found by name; if the id is absent, getIdentifier
        // returns 0, findViewById gives null, and the recolouring is skipped.
        int alertTitleId = context.getResources().getIdentifier("titleDivider",
                "id", "android");
        View titleDivider = dialog.findViewById(alertTitleId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(context.getResources().getColor(
                    R.color.blue_option_button));
        }
    }

    /**
     * The local part allows word characters, dots and hyphens, followed by one or more dotted
     * domain labels. The last label must be at least two letters, matched case-insensitively, so a
     * one-letter or numeric final label fails.
     */
    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
                Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Null and "" give false, but whitespace-only text counts as not empty.
     */
    public static boolean isNotEmpty(String editTextText) {
        return editTextText != null && !editTextText.equals("");
    }

    public static boolean hasText(EditText editText) {

        // Whitespace counts as text here too; nothing is trimmed.
        String editTextText = editText.getText().toString();

        return editTextText != null && !editTextText.equals("");
    }

    /**
     * Returns quietly when there is no input manager or no focused view, because the window token
     * comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager == null) {
            return;
        }

        if (activity.getCurrentFocus() == null) {
            return;
        }

        Log.d("hockey", "where is null : " + activity + " ?? " + inputManager
                + "  ?? " + activity.getCurrentFocus());

        inputManager
                .hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public static boolean isNetworkAvailable(Context ctx) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; a connection that is
        // still being set up already counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog has no title and is shown at once; the caller must dismiss the returned instance.
     */
    public static ProgressDialog showProgress(Context context) {
        ProgressDialog round = ProgressDialog.show(context, null, context
                .getResources().getString(R.string.loading_view));

        return round;
    }

    private static final X500Principal debugCertificate = new X500Principal(
            "CN=Android Debug,O=Android,C=US");

    public static <T> void addFilterWatcher(EditText editText,
                                            final FilterableListAdapter<T> adapter) {
        // On every text change the filter is rerun and the selection is cleared: the highlighted
        // view is deselected and the position reset to -1, because filtering shifts positions.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                adapter.getFilter().filter(s);
                if (adapter.getSelectedView() != null) {
                    adapter.getSelectedView().setSelected(false);
                }
                adapter.setPosition(-1);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static boolean isTablet(Activity activity) {

        if (activity == null || activity.getResources() == null) {
            return false;
        }

        // screenLayout is masked down to its size bits, so LARGE and XLARGE count as tablets while
        // SMALL and NORMAL do not.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
