/*
 * Shows the user's personal lessons in a vertical RecyclerView whose rows always come from the
 * local store that DataSyncManager keeps. When the view is built, the list is bound and a toolbar
 * menu is added that opens LessonCreationActivity. syncLessons then asks the server for the
 * account's lessons, saves them locally and redraws the list, and onResume redraws from the local
 * store again. Removing a lesson asks for confirmation, deletes it on the server, then deletes the
 * local copy and tells the host activity. Taps and changes reach the activity only when it
 * implements MyLessonsListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ca.jalvilia.hockeyquebec.PersonalLesson;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.LessonCreationActivity;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener, so row taps and remove requests from
 * MyLessonsAdapter come back to this fragment.
 */
public class MyLessonsListFragment extends BaseToolbarFragment implements MyLessonsAdapter.LessonClickListener {

	@BindDrawable(R.drawable.simple_recyclerview_divider)
	Drawable					drawableSimplerDivider;

	@BindView(R.id.recyclerview_my_lessons_list_fragment)
	RecyclerView				recyclerViewMyLessons;

	@BindString(R.string.menu_my_lessons_button)
	String						resourceTitle;

	private Unbinder			unbinder;

	public static MyLessonsListFragment newInstance() {
		final Bundle args = new Bundle();
		final MyLessonsListFragment fragment = new MyLessonsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = createToolbarView(inflater, R.layout.fragment_my_lessons_list, savedInstanceState);

		if (savedInstanceState != null) {
			restoreState(savedInstanceState, false);
		} else {
			if (getArguments() != null) {
				restoreState(getArguments(), true);
			} else {
				restoreState(null, true);
			}
		}

		// Bind all annotations
		unbinder = ButterKnife.bind(this, view);

		// Init recycler view
		MyLessonsAdapter adapter = new MyLessonsAdapter();
		// The adapter starts with no rows. Rows arrive only through refreshLessonList, which runs
		// after a successful sync and on every resume.
		adapter.setOnLessonClickListener(this);
		recyclerViewMyLessons.setAdapter(adapter);
		LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerViewMyLessons.setLayoutManager(manager);

		// Init collapse bar
		attachToolbar();
		setTitle(resourceTitle);
		// The handler opens LessonCreationActivity for whichever menu item is clicked. Returning
		// false reports the click as not consumed.
		addRightMenu(R.menu.my_lessons, new ActionMenuView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(getContext(), LessonCreationActivity.class);
				startActivity(i);
				return false;
			}
		});
		// Runs after the adapter is attached, so a successful sync can refill the list through
		// getLessonsAdapter.
		syncLessons();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setRightMenuVisible(true);
		// Reloads from the local store each time the fragment comes back, so changes written there
		// while it was away show without a network call.
		refreshLessonList();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the recycler view reference. From then on getLessonsAdapter returns null, so a
		// late refreshLessonList call does nothing.
		unbinder.unbind();
	}

	@Override
	public void onLessonClicked(PersonalLesson lesson) {
		notifyLessonSelected(lesson);
	}

	/**
	 * Gets the adapter position and the lesson of the row the user asked to remove. Both cancel
	 * paths call notifyItemChanged(position) so the adapter draws that row again as it is.
	 */
	@Override
	public void onLessonRemoveRequested(final int position, final PersonalLesson lesson) {
		// With a null lesson (a category header) no dialog is shown, and the row is put back.
		if (lesson == null) {
			MyLessonsAdapter adapter = getLessonsAdapter();
			if (adapter != null) {
				adapter.notifyItemChanged(position);
			}
			return;
		}

		DialogUtils.showYesNoDialog(getContext(), R.string.consult_lesson_delete_lesson_title, R.string.consult_lesson_delete_lesson_confirm,
				new DialogUtils.YesNoListener() {
					@Override
					public void onPositive(DialogInterface dialog, int which) {
						// The progress dialog stays up from confirmation until the server answers,
						// and both callback paths dismiss it.
						final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());
						ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
							@Override
							public void onSuccess(JsonObject response) {
								// The local copy is deleted only after the server confirms. A
								// failed request therefore leaves the lesson stored locally and
								// listed.
								DataSyncManager.deleteExerciseOrder(getContext(), lesson.getId());
								progressDialog.dismiss();

								// The host is told first, then the list is rebuilt from the local
								// store, which no longer holds the lesson.
								notifyLessonsChanged();
								refreshLessonList();
							}

							@Override
							public void onError(String errorMessage, Integer errorCode) {
								// On failure nothing local changes; only the error message is
								// shown.
								progressDialog.dismiss();
								UiUtils.showError(getContext(), errorMessage);
							}
						};

						RetrofitClient.getApi().deletePersonalLesson(lesson.getId()).enqueue(callback);
					}

					@Override
					public void onNegative(DialogInterface dialog, int which) {
						MyLessonsAdapter adapter = getLessonsAdapter();
						if (adapter != null) {
							adapter.notifyItemChanged(position);
						}
					}
				});
	}

	/**
	 * Forwards the tapped lesson to the host activity. Nothing is sent when the fragment is
	 * detached or the activity is not a MyLessonsListener, because instanceof is false for null.
	 */
	private void notifyLessonSelected(final PersonalLesson lesson) {
		FragmentActivity activity = getActivity();
		if (activity instanceof MyLessonsListener) {
			((MyLessonsListener) activity).onLessonSelected(lesson);
		}
	}

	final void notifyLessonsChanged() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MyLessonsListener) {
			((MyLessonsListener) activity).onLessonsChanged();
		}
	}

	/**
	 * Returns whether AppPrefs holds credentials. syncLessons uses this as its only gate before
	 * sending the request.
	 */
	private boolean isNetworkAvailable() {
		AppPrefs mAppPref = new AppPrefs();
		return mAppPref.hasCredentials();
	}

	public void syncLessons() {
		if (!isNetworkAvailable()) {
			return;
		}

		List<PersonalLesson> personalLessons = DataSyncManager.getExerciseOrders(getContext());
		// Only show a progress dialog when there are no lessons stored yet
		final ProgressDialog progressDialog = personalLessons.size() == 0 ? UiUtils.showProgress(getActivity()) : null;

		ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
			@Override
			public void onSuccess(JsonObject response) {
				// Lessons are read from the response's "lessons" array. When the store reports
				// they were not saved, the list keeps its current rows.
				boolean saved = DataSyncManager.saveExerciseOrders(getContext(), response.getAsJsonArray("lessons"));

				// The dialog exists only when the local store was empty at request time, hence the
				// null checks on both paths.
				if(progressDialog != null) {
					progressDialog.dismiss();
				}

				if (!saved) {
					return;
				}

				refreshLessonList();
				Log.d("MAHG", "success");
			}

			@Override
			public void onError(String errorMessage, Integer errorCode) {
				Log.d("MAHG", "failure");
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};

		RetrofitClient.getApi().getAccountLessons().enqueue(callback);
	}

	/**
	 * Returns the adapter only while the view is bound and the recycler holds a MyLessonsAdapter.
	 * Otherwise it returns null, which callers treat as "no list to update".
	 */
	final MyLessonsAdapter getLessonsAdapter() {
		if (recyclerViewMyLessons == null) {
			return null;
		}

		final RecyclerView.Adapter adapter = recyclerViewMyLessons.getAdapter();
		if (adapter instanceof MyLessonsAdapter) {
			return (MyLessonsAdapter) adapter;
		}

		return null;
	}

	/**
	 * Replaces every row with the full list read from the local store, rather than changing single
	 * rows.
	 */
	final void refreshLessonList() {
		final MyLessonsAdapter adapter = getLessonsAdapter();
		if (adapter != null) {
			ArrayList<PersonalLesson> lessons = DataSyncManager.getExerciseOrders(getContext());
			adapter.setLessons(lessons);
		}
	}

	private static void saveState(final Bundle bundle, final boolean isArguments) {
		if (bundle == null) {
			return;
		}
	}

	private void restoreState(final Bundle bundle, final boolean isArguments) {
		if (bundle == null) {
			return;
		}
	}

	/**
	 * Interface that must be implemented by the calling element in order to receive callbacks
	 */
	public interface MyLessonsListener {
		/**
		 * Receives the lesson the user tapped.
		 */
		void onLessonSelected(PersonalLesson lesson);

		/**
		 * Called after a lesson was deleted on the server and then locally.
		 */
		void onLessonsChanged();
	}
}
