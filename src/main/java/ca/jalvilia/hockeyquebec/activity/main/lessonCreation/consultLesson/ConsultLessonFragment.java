/*
 * Displays one personal lesson (its name, category, description and ordered exercises) and lets
 * the user share, edit or delete it. The lesson id comes from the fragment arguments on first
 * creation and from saved state after recreation. onCreateView only sets up the views and an empty
 * adapter, while onResume reads the lesson from DataSyncManager and fills them in, so returning
 * from the editor shows fresh data. Share and delete call the server through RetrofitClient and
 * show a progress dialog until the callback arrives. Exercise taps are passed on to the activity
 * when it implements ExerciseSelectionListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.LessonCreationActivity;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.PersonalLesson;

public class ConsultLessonFragment extends BaseToolbarFragment implements ActionMenuView.OnMenuItemClickListener, ConsultLessonAdapter.ExerciseClickListener {
    /**
     * Set to -1 when neither the arguments nor the saved state hold an id.
     */
    private long lessonId;

    @BindView(R.id.textview_consult_lesson_fragment_lesson_name)
    TextView textViewName;
    @BindView(R.id.textview_consult_lesson_fragment_lesson_category)
    TextView textViewCategory;
    @BindView(R.id.textview_consult_lesson_fragment_lesson_description)
    TextView textViewDescription;
    @BindView(R.id.recyclerview_consult_lesson_fragment_exercises)
    RecyclerView recyclerViewExercises;
    private Unbinder unbinder;

    /**
     * The id is written under the argument key, which restoreState reads when isArg is true.
     */
    public static ConsultLessonFragment newInstance(long lessonId) {
        Bundle args = new Bundle();
        putLessonId(args, true, lessonId);
        ConsultLessonFragment fragment = new ConsultLessonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null once the views are unbound or if a different adapter type was installed, so
     * callers must check the result.
     */
    private ConsultLessonAdapter getAdapter() {
        if(recyclerViewExercises == null)
        {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerViewExercises.getAdapter();
        if(adapter instanceof ConsultLessonAdapter) {
            return (ConsultLessonAdapter)adapter;
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createToolbarView(inflater, R.layout.fragment_consult_lesson, savedInstanceState);

        // Saved state takes priority over arguments, so the id survives recreation. With neither
        // bundle, the id becomes -1.
        if(savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if(this.getArguments() != null){
            restoreState(this.getArguments(), true);
        } else {
            restoreState(null, true);
        }

        // Clears any binding left by an earlier onCreateView before binding the new root view.
        if(unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);

        Typeface regularTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo-regular.otf");
        this.textViewName.setTypeface(regularTf);
        this.textViewCategory.setTypeface(regularTf);
        this.textViewDescription.setTypeface(regularTf);

        this.recyclerViewExercises.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerViewExercises.setLayoutManager(layoutManager);

        // The fragment acts as the adapter's click listener, so taps arrive in onExerciseClick.
        ConsultLessonAdapter adapter = new ConsultLessonAdapter(this);
        this.recyclerViewExercises.setAdapter(adapter);

        // The divider follows the layout manager's vertical orientation and is drawn with the
        // simple_recyclerview_divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.recyclerViewExercises.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.simple_recyclerview_divider));
        this.recyclerViewExercises.addItemDecoration(dividerItemDecoration);

        setCollapseEnabled(true);
        // Taps on this menu arrive in onMenuItemClick.
        addRightMenu(R.menu.share_lesson, this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only once, so edits made in LessonCreationActivity
        // appear when the user returns.
        PersonalLesson personalLesson = DataSyncManager.getExerciseOrder(getContext(), lessonId);
        this.textViewName.setText(personalLesson.getNameOrEmpty());
        this.textViewCategory.setText(personalLesson.getCategoryName(getContext(), false));
        this.textViewDescription.setText(personalLesson.getDescriptionOrEmpty());

        // Notify adapter
        ConsultLessonAdapter adapter = getAdapter();
        if(adapter != null) {
            adapter.setExercises(personalLesson.getSortedExercises());
        }

        // The title matches the name shown in the body, or is empty when the lesson has no name.
        setTitle(personalLesson.getNameOrEmpty());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // This is written with the non-argument key, which restoreState reads when isArg is
        // false.
        putLessonId(bundle, false, lessonId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onExerciseClick(ExerciseInLesson exercise) {
        // The tap is passed on here so the activity decides what selecting an exercise does.
        notifyExerciseSelected(exercise);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_lesson:
                // The dialog is dismissed in both callbacks. On success it is dismissed before the
                // activity check, so it does not stay open when the fragment has detached.
                ProgressDialog progressDialog = UiUtils.showProgress(getActivity());
                ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.d("MAHG", "retrofitSuccess getUniqueLink");
                        // The response must contain a string "unique_link", which is sent as plain
                        // text through a share chooser.
                        String uniqueLink = jsonObject.get("unique_link").getAsString();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, uniqueLink);
                        progressDialog.dismiss();
                        // The fragment may be detached by the time the link arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getResources().getString(R.string.exercise_send_lesson_message)));
                    }

                    @Override
                    public void onError(String error, Integer code) {
                        UiUtils.showError(getContext(), error);
                        progressDialog.dismiss();
                    }
                };
                // enqueue runs the request asynchronously, so the handler returns true at once to
                // mark the item as handled.
                RetrofitClient.getApi().getUniqueLinkLesson(lessonId).enqueue(callback);
                return true;
        }
        // Any other menu item is left unhandled.
        return false;
    }

    /**
     * Null bundles are ignored.
     */
    private static void putLessonId(Bundle outState, boolean isArg, long lessonId) {
        if(outState == null) {
            return;
        }

        // buildKey gives the key for the chosen source, so the same isArg value must be used to
        // read the id back.
        outState.putLong(buildKey(isArg, "PERSONAL_LESSON_ID"), lessonId);
    }

    private void restoreState(Bundle savedInstanceState, boolean isArg) {
        // Reset first, so a missing bundle or key leaves -1 rather than an id kept from before.
        lessonId = -1;
        if(savedInstanceState != null) {
            lessonId = savedInstanceState.getLong(buildKey(isArg, "PERSONAL_LESSON_ID"), lessonId);
        }
    }

    @OnClick(R.id.textview_consult_lesson_fragment_modify)
    void onModifyLessonClick() {
        // Opens the editor for this lesson, passing the id under "EXTRA_MY_LESSON_ID".
        Intent intent = new Intent(getContext(), LessonCreationActivity.class);
        intent.putExtra("EXTRA_MY_LESSON_ID", lessonId);
        startActivity(intent);
    }

    @OnClick(R.id.textview_consult_lesson_fragment_delete)
    void onDeleteLessonClick() {
        // Deletion starts only after the user confirms.
        DialogUtils.showYesNoDialog(getContext(), R.string.consult_lesson_delete_lesson_title, R.string.consult_lesson_delete_lesson_confirm, new DialogUtils.YesNoListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which) {
                final ProgressDialog progress = UiUtils.showProgress(getActivity());
                ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The local copy is removed only after the server confirms the delete. On
                        // error, both copies are kept.
                        DataSyncManager.deleteExerciseOrder(getContext(), lessonId);
                        progress.dismiss();
                        FragmentActivity activity = getActivity();
                        if(activity != null) {
                            // Going back leaves the screen of the deleted lesson. This step is
                            // skipped if the fragment has already detached.
                            activity.onBackPressed();
                        }
                    }

                    @Override
                    public void onError(String error, Integer code) {
                        progress.dismiss();
                        UiUtils.showError(getContext(), error);
                    }
                };
                RetrofitClient.getApi().deletePersonalLesson(lessonId).enqueue(callback);
            }

            @Override
            public void onNegative(DialogInterface dialog, int which) {

            }
        });
    }

    private void notifyExerciseSelected(ExerciseInLesson exercise) {
        FragmentActivity activity = getActivity();
        // An activity that does not implement the interface gets no notice of the tap.
        if(activity instanceof ExerciseSelectionListener) {
            ((ExerciseSelectionListener)activity).onExerciseSelected(exercise);
        }
    }

    public interface ExerciseSelectionListener {
        void onExerciseSelected(ExerciseInLesson exercise);
    }
}
