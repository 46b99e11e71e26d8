/*
 * Screen for rating an exercise on three criteria plus a free-text comment, then posting it to the
 * server. onCreateView restores the exercise id and the back-arrow flag from saved state or from
 * the arguments. onActivityCreated completes the Evaluation, wires the action bar and the three
 * toggles, and applies fonts. The send tap shows a progress dialog and sendReview posts the
 * review. Success toasts and reports true to the dismiss listener, while failure only toasts.
 * State keys pass through buildKey with a flag that tells arguments from saved state.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise.rating;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.MAHGApi;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.model.Evaluation;
import ca.jalvilia.hockeyquebec.model.Evaluation.Rating;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.MainActivityFragment;

import com.google.gson.JsonObject;

public class RatingFragment extends MainActivityFragment {

	private View rootView;

	/**
	 * Set in onActivityCreated; the click handlers, applyFonts and the network callbacks all rely
	 * on it.
	 */
	private MainActivity activity;
	private MainActivity hostActivity;
	private EditText commentInput;

	/**
	 * restoreState resets this to true before reading it, so a missing key keeps the back arrow.
	 */
	private boolean showBackButton = true;

	/**
	 * Receives true after a successful send, or on a tap of the back area while the cancel label
	 * is shown.
	 */
	private ResultListener dismissListener;

	public static RatingFragment newInstance(long exerciseId, boolean showBackButton) {
		Bundle bundle = new Bundle();
		// true selects the argument keys, which onCreateView reads back with
		// restoreState(getArguments(), true).
		putState(bundle, true, exerciseId, showBackButton);

		RatingFragment fragment = new RatingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private ProgressDialog progressDialog;

	/**
	 * Built in restoreState from a stored exercise id, or in onActivityCreated from the activity's
	 * rating exercise id when none was stored.
	 */
	private Evaluation review;

	public void setDismissListener(ResultListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * The flag is kept even before the view exists; applyFonts calls this again once rootView is
	 * set, so the visibility catches up.
	 */
	public void setShowBackButton(boolean showBackButton) {
		this.showBackButton = showBackButton;
		if (rootView != null) {
			// Exactly one of the back arrow and the cancel label is visible at a time.
			if (showBackButton) {
				rootView.findViewById(R.id.imageview_rating_fragment_back_button).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.textview_rating_fragment_cancel).setVisibility(View.GONE);
			}
			else {
				rootView.findViewById(R.id.imageview_rating_fragment_back_button).setVisibility(View.GONE);
				rootView.findViewById(R.id.textview_rating_fragment_cancel).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads four typefaces from assets on each call and sets them on the action bar, section
	 * titles and rating texts. It ends by applying showBackButton, which needs rootView.
	 */
	private void applyFonts(View view) {

		Typeface exoMedium = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-medium.otf");
		Typeface exoRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
		Typeface nunitoRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/NunitoSans-Regular.ttf");
		Typeface nunitoSSemiBold = Typeface.createFromAsset(activity.getAssets(), "fonts/NunitoSans-SemiBold.ttf");

		((TextView) view.findViewById(R.id.textview_actionbar_option)).setTypeface(exoMedium);
		((TextView) view.findViewById(R.id.textview_actionbar_title)).setTypeface(exoMedium);

		((TextView) view.findViewById(R.id.textView_rating_organisation_title)).setTypeface(exoRegular);
		((TextView) view.findViewById(R.id.textView_rating_organisation_text1)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_organisation_text2)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_organisation_text3)).setTypeface(nunitoRegular);

		((TextView) view.findViewById(R.id.textView_rating_progress_title)).setTypeface(exoRegular);
		((TextView) view.findViewById(R.id.textView_rating_progress_text1)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_progress_text2)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_progress_text3)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_progress_text4)).setTypeface(nunitoRegular);

		((TextView) view.findViewById(R.id.textView_rating_execution_title)).setTypeface(exoRegular);
		((TextView) view.findViewById(R.id.textView_rating_execution_text1)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_execution_text2)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_execution_text3)).setTypeface(nunitoRegular);
		((TextView) view.findViewById(R.id.textView_rating_execution_text4)).setTypeface(nunitoRegular);

		((TextView) view.findViewById(R.id.textView_rating_comment_title)).setTypeface(exoRegular);
		setShowBackButton(showBackButton);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the saved-state keys (false) that restoreState(savedInstanceState, false)
		// reads. Only the exercise id and the flag are kept, not the chosen ratings or the
		// comment.
		if (review != null)
			putState(outState, false, review.exerciseId, showBackButton);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rating, null);
		view.bringToFront();

		// Saved state is checked before the arguments. With neither, restoreState(null, true) only
		// resets review to null and showBackButton to true.
		if (savedInstanceState != null)
			restoreState(savedInstanceState, false);
		else if (getArguments() != null)
			restoreState(getArguments(), true);
		else
			restoreState(null, true);

		hostActivity = (MainActivity) getActivity();
		commentInput = (EditText) view.findViewById(R.id.editText_rating_comment_text);

		ScrollView scroll = (ScrollView)view.findViewById(R.id.scrollview_rating_scroll);
		scroll.pageScroll(ScrollView.FOCUS_UP);

		// onActivityCreated and setShowBackButton read rootView later.
		rootView = view;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity) getActivity();

		// The review is still null when no exercise id was stored, or when the stored id was -1.
		if (review == null) {
			review = new Evaluation(activity.getRatingExerciseId());
		}
		// lessonId always comes from the activity, even for a restored review, because putState
		// keeps only the exercise id.
		review.lessonId = activity.getExerciseId();

		rootView.findViewById(R.id.relativelayout_rating_action_bar_sending).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so that both callbacks in sendReview can dismiss it.
				progressDialog = UiUtils.showProgress(activity);
				sendReview();
			}
		});

		rootView.findViewById(R.id.relativelayout_rating_action_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the back arrow, the press goes to the activity. With the cancel label, it
				// reports true to the dismiss listener, which RatingDialogFragment uses to close
				// itself.
				if (showBackButton)
					activity.onBackPressed();
				else if (dismissListener != null)
					dismissListener.onResult(true);
			}
		});

		((MultiStateToggleButton) rootView.findViewById(R.id.mstb_rating_organisation)).setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				// Toggle index 0, 1 and 2 maps to EXCELLENT, GOOD and IMPROVE. Any other value
				// leaves organisation unchanged.
				switch (value) {
				case 0:
					review.organisation = Rating.EXCELLENT;
					break;
				case 1:
					review.organisation = Rating.GOOD;
					break;
				case 2:
					review.organisation = Rating.IMPROVE;
					break;
				}
			}
		});

		((MultiStateToggleButton) rootView.findViewById(R.id.mstb_rating_deroulement)).setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				Log.d("hockey", "Value: "+value);
				// Same 0/1/2 mapping as above, applied to progress.
				switch (value) {
				case 0:
					review.progress = Rating.EXCELLENT;
					break;
				case 1:
					review.progress = Rating.GOOD;
					break;
				case 2:
					review.progress = Rating.IMPROVE;
					break;
				}
			}
		});

		((MultiStateToggleButton) rootView.findViewById(R.id.mstb_rating_execution)).setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				Log.d("hockey", "Value: "+value);
				// Same 0/1/2 mapping, applied to execution.
				switch (value) {
				case 0:
					review.execution = Rating.EXCELLENT;
					break;
				case 1:
					review.execution = Rating.GOOD;
					break;
				case 2:
					review.execution = Rating.IMPROVE;
					break;
				}
			}
		});

		// Besides the fonts, this applies showBackButton to the arrow and the cancel label, now
		// that rootView exists.
		applyFonts(rootView);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private static void putState(Bundle bundle, boolean fromArguments, long exerciseId, boolean showBackImage) {
		// A null bundle is ignored, with nothing written.
		if (bundle == null)	return;
		bundle.putLong(buildKey(fromArguments, "KEY_EXERCICE_ID"), exerciseId);
		bundle.putBoolean(buildKey(fromArguments, "KEY_IS_BACK_IMAGE"), showBackImage);
	}

	private void restoreState(Bundle bundle, boolean fromArguments) {
		// Both fields are reset first, so a null bundle or a missing key leaves review null and
		// the back arrow showing.
		review = null;
		showBackButton = true;
		if (bundle == null)	return;
		long exerciseId = bundle.getLong(buildKey(fromArguments, "KEY_EXERCICE_ID"), -1);
		// -1 is the default for a missing id, so no Evaluation is made here and onActivityCreated
		// creates one later.
		if (exerciseId != -1) {
			review = new Evaluation(exerciseId);
		}
		showBackButton = bundle.getBoolean(buildKey(fromArguments, "KEY_IS_BACK_IMAGE"), true);
	}

	public interface ResultListener {
		public void onResult(boolean isSuccess);
	}

	private void sendReview() {
		// The comment is read from the input only at send time.
		review.comment = commentInput.getText().toString();

		MAHGApi api = RetrofitClient.getApi();
		// Each criterion's getScore string is parsed with Integer.parseInt, which throws
		// NumberFormatException on text that is not numeric.
		MAHGApi.ReviewBody reviewBody = new MAHGApi.ReviewBody(
				review.exerciseId,
				review.comment,
				Integer.parseInt(review.progress.getScore()),
				Integer.parseInt(review.execution.getScore()),
				review.lessonId,
				Integer.parseInt(review.organisation.getScore()));
		// The request is queued, and its outcome arrives in one of the two callbacks, each of
		// which dismisses the progress dialog opened by the send tap.
		api.postReview(reviewBody).enqueue(new ApiCallback<JsonObject>() {
			@Override
			public void onSuccess(JsonObject response) {
				Log.d("MAHG","retrofitSuccess postReview");
				progressDialog.dismiss();
				Toast.makeText(activity,R.string.rating_send_toast_sucess,Toast.LENGTH_LONG).show();
				// Only success notifies the listener, so a hosting dialog closes only after a
				// review is sent. On error the screen stays open.
				if (dismissListener != null)
					dismissListener.onResult(true);
			}

			@Override
			public void onError(String errorMessage, Integer errorCode) {
				progressDialog.dismiss();
				Toast.makeText(activity,R.string.rating_send_toast_fail,Toast.LENGTH_LONG).show();
			}
		});

	}
}
