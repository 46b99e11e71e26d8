/*
 * Builds an alert dialog that lists filter choices from a FilterListAdapter and ties them to a
 * SearchListFragment. The constructor sets up the builder once, with a custom title and an ok
 * button whose empty listener only lets the dialog close. create() then turns the builder into a
 * Dialog; each call builds a new one from the same builder and adapter.
 */
package ca.jalvilia.hockeyquebec.activity.main.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.model.Category;

import java.util.ArrayList;

public class FilterDialog {

    private AlertDialog.Builder builder;
    private FilterListAdapter adapter;
    private Activity activity;

    public FilterDialog(Activity activity, final SearchListFragment fragment) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity, R.style.DialogStyle).setCustomTitle(activity.getLayoutInflater().inflate(R.layout.custom_title_search_module, null));

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do Nothing
            }
        });

        adapter = new FilterListAdapter(this.activity);

        // Each change in the adapter goes straight to the fragment, whose setters rebuild its list
        // at once. The list therefore updates while the dialog is still open.
        adapter.setListener(new FilterListAdapter.FilterChangeListener() {
            @Override
            public void onCategoriesChanged(ArrayList<Category> categories) {
                fragment.setSections(categories);
            }

            @Override
            public void onPlayerTypesChanged(ArrayList<Exercise.ExerciseType> exerciseTypes) {
                fragment.setExerciseTypes(exerciseTypes);
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public Dialog create() {
        return builder.create();
    }

}
