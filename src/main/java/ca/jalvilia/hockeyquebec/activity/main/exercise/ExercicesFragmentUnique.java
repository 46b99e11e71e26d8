/*
 * Shows the details of one exercise in a toolbar fragment, reading it from local storage by id and
 * refreshing it from the server on each resume. The stored id is either an exercise id or, when
 * isPersonal is set, an ExerciseInLesson item id that resolveExerciseId turns into the exercise
 * id. updateViews fills the title, a subtitle of module-lesson pairs, categories, duration, the
 * stick or keeper icon, the image, the video button, the text sections and up to six
 * category-group icons. Image and video taps and back requests go to the hosting activity only if
 * it implements the matching listener. The share menu fetches a unique link and opens a chooser.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.CategoriesGroup;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.Lesson;
import ca.jalvilia.hockeyquebec.Program;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.HQDetailTextView;
import ca.jalvilia.hockeyquebec.Util.ScaleImageView;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.model.Category;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercicesFragmentUnique extends BaseToolbarFragment
{

	//region Class Members & Nested Classes
	@BindView(R.id.hqdetailview_category) HQDetailTextView categoryView;
	@BindView(R.id.hqdetailview_keypoint) HQDetailTextView keyPointView;
	@BindView(R.id.hqdetailview_description) HQDetailTextView descriptionView;
	@BindView(R.id.hqdetailview_variante1) HQDetailTextView varianteOneView;
	@BindView(R.id.hqdetailview_variante2) HQDetailTextView varianteTwoView;
	@BindView(R.id.hqdetailview_cpc) HQDetailTextView cpcView;
	@BindView(R.id.hqdetailview_common_mistake) HQDetailTextView mistakeView;
	@BindView(R.id.hqdetailview_material) HQDetailTextView materialView;
	@BindView(R.id.textView_exercise_title) TextView titleView;
	@BindView(R.id.textview_exercise_subtitle) TextView subtitleView;
	@BindView(R.id.imageView_exercise) ScaleImageView mScaleImageView;
	@BindView(R.id.imageView_exercise_video_button) ImageView imageViewVideoButton;
	@BindView(R.id.imageView_exercise_stick) ImageView imageViewStick;
	@BindView(R.id.framelayout_excercise_fragment_empty) RelativeLayout frameLayoutEmpty;
	@BindView(R.id.textView_exercise_time) TextView textViewTime;
	@BindView(R.id.linearlayout_exercice_unique_fragment_category_group_image) LinearLayout layoutImageCategoryGroup;

	private static int instanceCount = 0;

	/**
	 * Set by updateViews; it is null until a lookup succeeds, and loadExercise stops early while
	 * it is null.
	 */
	private Exercise exercise;
	/**
	 * The value -1 means none. When isPersonal is true this holds an ExerciseInLesson item id, not
	 * an exercise id.
	 */
	private long exerciseId = -1;
	/**
	 * When it is not -1, the toolbar is hidden and the lesson's position number prefixes the
	 * title.
	 */
	private long lessonId = -1;
	private boolean isPersonal;
	/**
	 * When true the back button is shown; otherwise toolbar collapse is enabled.
	 */
	private boolean forceBackMenu;

	public interface BackListener
	{
		void onBackRequested();
	}

	public interface ExerciseSelectionListener
	{
		void onExerciseSelected(Exercise exercise, boolean playVideo);

	}

	/**
	 * Cleared on every resume; no other code shown here sets it.
	 */
	public boolean needsRefresh;

	// endregion

	public void openExercise(Exercise exercice, boolean playVideo)
	{
		FragmentActivity activity = getActivity();

		if (activity != null && activity instanceof ExerciseSelectionListener)
		{
			((ExerciseSelectionListener) activity).onExerciseSelected(exercice, playVideo);
		}
	}

	private void notifyBackRequested()
	{
		FragmentActivity activity = getActivity();

		if (activity instanceof BackListener)
		{
			((BackListener) activity).onBackRequested();
		}
	}

	/**
	 * How id is read depends on isPersonal: it is an ExerciseInLesson item id when true and an
	 * exercise id otherwise.
	 */
	public static ExercicesFragmentUnique newInstance(long id, long lessonId, boolean isPersonal, boolean forceBackMenu)
	{
		Bundle args = new Bundle();
		putArguments(args, true, id, lessonId, isPersonal, forceBackMenu);

		ExercicesFragmentUnique fragment = new ExercicesFragmentUnique();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = createToolbarView(inflater, R.layout.fragment_exercises_unique, savedInstanceState);
		ButterKnife.bind(this, view);

		// The state must be restored before the toolbar and menu setup below, which reads
		// forceBackMenu and lessonId. Saved state takes priority over arguments.
		if (savedInstanceState != null)
		{
			restoreState(savedInstanceState, false);
		}
		else if (getArguments() != null)
		{
			restoreState(getArguments(), true);
		}
		else
		{
			restoreState(null, true);
		}

		mScaleImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openExercise(exercise, false);
			}
		});

		if (forceBackMenu)
		{
			setBackButtonVisible(true);
		}
		else
		{
			setCollapseEnabled(true);
		}

		setTitle(getString(R.string.exercise_page_title));

		addRightMenu(R.menu.share_exercise, new ActionMenuView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem menuItem)
			{
				final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());

				// resolveExerciseId sends the real exercise id; a personal item that cannot be
				// found sends -1.
				RetrofitClient.getApi()
				              .getUniqueLink(resolveExerciseId())
				              .enqueue(new ApiCallback<JsonObject>()
				              {
					              @Override
					              public void onSuccess(JsonObject response)
					              {
						              Log.d("MAHG", "retrofitSuccess getUniqueLink");

						              String link = response.get("unique_link")
						                                     .getAsString();

						              Intent shareIntent = new Intent();
						              shareIntent.setAction(Intent.ACTION_SEND);
						              shareIntent.setType("text/plain");
						              shareIntent.putExtra(Intent.EXTRA_TEXT, link);

						              // The progress dialog is closed before the detach check, so
						              // it never stays on screen.
						              progressDialog.dismiss();
						              // The fragment may be detached by the time the link arrives.
						              if (getActivity() == null)
						              {
							              return;
						              }

						              getActivity().startActivity(Intent.createChooser(shareIntent, getActivity().getResources()
						                                                                                          .getString(R.string.exercise_send_message)));
					              }

					              @Override
					              public void onError(String error, Integer code)
					              {
						              progressDialog.dismiss();
						              UiUtils.showError(getContext(), error);
					              }
				              });

				// Returning true marks the menu click as handled.
				return true;
			}
		});

		if (lessonId != -1)
		{
			setToolbarVisible(false);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		putArguments(outState, false, exerciseId, lessonId, isPersonal, forceBackMenu);
	}

	// methods
	@Override
	public void onDestroy()
	{
		// Cancels any pending image load into mScaleImageView, so Picasso does not deliver a
		// bitmap after the fragment is gone.
		super.onDestroy();
		Context context = getContext();
		if (context != null)
		{
			Picasso.with(context)
			 .cancelRequest(mScaleImageView);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		needsRefresh = false;

		// The local copy is shown at once, then the server is asked for a newer one.
		loadExercise();
	}

	@OnClick(R.id.imageView_exercise_video_button)
	public void imageViewExerciceVideoButtonClick()
	{
		openExercise(exercise, true);
	}

	/**
	 * Returns the item id only for personal exercises and -1 otherwise; updateViews uses it for
	 * the ExerciseInLesson lookup.
	 */
	public long getExerciseId()
	{
		return isPersonal ? exerciseId : -1;
	}

	/**
	 * For a personal entry the item is looked up and its exercise id returned, so item 12 pointing
	 * at exercise 40 yields 40, and a missing item yields -1. Otherwise exerciseId is already the
	 * exercise id.
	 */
	public long resolveExerciseId()
	{
		if (isPersonal)
		{
			ExerciseInLesson eI = DataSyncManager.getExerciseOrderItem(getContext(), exerciseId);

			return (eI != null) ? eI.getExerciseId() : -1;
		}

		return exerciseId;
	}

	private static void putArguments(Bundle args, boolean isArgument, long id, long lessonId, boolean isPersonal, boolean forceBackMenu)
	{
		if (args == null)
			return;

		args.putLong(buildKey(isArgument, "KEY_EXERCICE_ID"), id);
		args.putLong(buildKey(isArgument, "KEY_LESSON_ID"), lessonId);
		args.putBoolean(buildKey(isArgument, "KEY_IS_PERSONAL_EXERCISE"), isPersonal);
		args.putBoolean(buildKey(isArgument, "FORCE_BACK_MENU"), forceBackMenu);
	}

	/**
	 * Clearing exercise forces updateViews to reload it from storage. A missing key keeps the
	 * reset default of -1 or false.
	 */
	private void restoreState(Bundle args, boolean isArgument)
	{
		this.exercise = null;
		this.exerciseId = -1;
		this.lessonId = -1;
		this.isPersonal = false;
		this.forceBackMenu = false;

		if (args == null)
			return;

		exerciseId = args.getLong(buildKey(isArgument, "KEY_EXERCICE_ID"), -1);
		lessonId = args.getLong(buildKey(isArgument, "KEY_LESSON_ID"), -1);
		isPersonal = args.getBoolean(buildKey(isArgument, "KEY_IS_PERSONAL_EXERCISE"), isPersonal);
		forceBackMenu = args.getBoolean(buildKey(isArgument, "FORCE_BACK_MENU"), forceBackMenu);
	}

	/**
	 * updateViews runs first so the stored copy is shown and exercise is set. The request then
	 * carries its last-update value so the server can reply up_to_date instead of sending the full
	 * exercise.
	 */
	public void loadExercise()
	{
		updateViews();

		// if no exercise, return
		if (exercise == null)
			return;

		Log.d(getClass().getSimpleName(), "load exercise: " + exercise.getName());
		RetrofitClient.getApi()
		              .getExercice(resolveExerciseId(), exercise.getLastUpdate())
		              .enqueue(new ApiCallback<JsonObject>()
		              {
			              @Override
			              public void onSuccess(JsonObject response)
			              {
				              // The reply can arrive after the fragment is detached, and
				              // getContext() would then be null.
				              if (!isAdded() || getContext() == null)
					              return;

				              // A missing or false up_to_date means the body holds a full exercise
				              // to store.
				              if (response.get("up_to_date") == null || !response.get("up_to_date")
				                                                               .getAsBoolean())
				              {
					              Log.d("MAHG", "retrofitSuccess getExercice");

					              try
					              {
						              JSONObject test = new JSONObject(response.toString());
						              // The exercise is stored only when isComplete() is true; the
						              // parsed JSON is turned into an Exercise twice, once for the
						              // check and once for saving.
						              if (new Exercise(test).isComplete())
						                  DataSyncManager.saveExercise(getContext(), new Exercise(test));
					              }
					              catch (JSONException e)
					              {
						              e.printStackTrace();
					              }
				              }
				              // Runs even when the reply was up_to_date, reloading from storage so
				              // any newly saved copy is shown.
				              updateViews();
			              }

			              @Override
			              public void onError(String error, Integer code)
			              {
			              }
		              });
	}

	private void updateViews()
	{

		// if no activity, return
		if (getActivity() == null)
			return;

		// get exercise
		if (exerciseId != -1)
		{
			// A personal entry needs its ExerciseInLesson item to exist. The item's duration, or
			// zero, then replaces the exercise's own duration. If the item is missing, exercise
			// keeps whatever value it already had.
			if (isPersonal)
			{
				ExerciseInLesson eI = DataSyncManager.getExerciseOrderItem(getContext(), getExerciseId());
				if (eI != null)
				{
					exercise = DataSyncManager.getExercise(getContext(), resolveExerciseId());

					if (exercise != null)
					{
						exercise.setDuration(eI.getDurationOrZero());
					}
				}
			}
			else
			{
				exercise = DataSyncManager.getExercise(getContext(), resolveExerciseId());
			}
		}

		if (exercise == null)
		{
			// No exercise: the empty layout is raised over the content and no fields are filled.
			frameLayoutEmpty.bringToFront();
		}
		else if (!((new AppPrefs()).hasCredentials()) && !exercise.isFreeAccess())
		{
			// Without stored credentials only free-access exercises are shown; for any other
			// exercise the activity is asked to go back and nothing is filled.
			notifyBackRequested();
		}
		else
		{
			frameLayoutEmpty.setVisibility(View.GONE);

			categoryView.setTitle(getResources().getString(R.string.str_categorie_exercice));
			keyPointView.setTitle(getResources().getString(R.string.exercise_key_title));
			descriptionView.setTitle(getResources().getString(R.string.exercise_description_title));
			varianteOneView.setTitle(getResources().getString(R.string.exercise_variante1_title));
			varianteTwoView.setTitle(getResources().getString(R.string.exercise_variante2_title));
			cpcView.setTitle(getResources().getString(R.string.exercise_cpc_title));
			mistakeView.setTitle(getResources().getString(R.string.exercise_mistake_title));
			materialView.setTitle(getResources().getString(R.string.exercise_material_title));

			ca.jalvilia.hockeyquebec.model.Lesson lesson = DataSyncManager.getLesson(getActivity(), lessonId);
			// A number of 0 or more means the exercise is in this lesson; a number of 3 gives the
			// title "3- Name".
			if (lesson != null && lesson.getExerciseNumber(exercise) >= 0)
			{
				titleView.setText(String.valueOf(lesson.getExerciseNumber(exercise)) + "- " + exercise.getName());
			}
			else
			{
				titleView.setText(exercise.getName());
			}

			//set le subtitle à l'aide de la loop
			subtitleView.setText("");
			ArrayList<Lesson> lessons = (ArrayList<Lesson>) DataSyncManager.getLessonsForExercise(getActivity(), exercise.getId());
			for (Lesson exerciseLesson : lessons)
			{
				ArrayList<Program> modules = (ArrayList<Program>) DataSyncManager.getModulesOfLesson(getActivity(), exerciseLesson.getId());
				for (int i = 0; i < modules.size(); i++)
				{
					Program mod = modules.get(i);
					subtitleView.setText(subtitleView.getText() + mod.getName() + "-" + exerciseLesson.getTitle() + ", ");
				}
			}
			// strip the trailing separator, if any
			if (subtitleView.getText().length() >= 2)
			{
				subtitleView.setText(subtitleView.getText()
				                                 .subSequence(0, subtitleView.getText()
				                                                             .length() - 2));
			}

			// init categoryView
			String allCategories = "";
			List<Category> cats = DataSyncManager.getExerciseCategories(getActivity()
			                                                                .getApplicationContext(), exercise.getId());
			for (Category cat : cats)
			{
				if (allCategories.equals(""))
				{
					allCategories = cat.getName();
				}
				else
				{
					allCategories += ", " + cat.getName();
				}
			}

			categoryView.setSubitle(allCategories);

			// A null duration shows an empty field.
			textViewTime.setText((exercise.getDuration() != null) ? String.valueOf(exercise.getDuration()) : "");

			// Goalie exercises show the enabled keeper icon. Otherwise the stick icon is disabled
			// and is hidden, keeping its space, when getStick() is true.
			if (exercise.getGoaler())
			{
				imageViewStick.setImageDrawable(getActivity().getResources()
				                                             .getDrawable(R.drawable.keeper));
				imageViewStick.setEnabled(true);
				imageViewStick.setVisibility(View.VISIBLE);
			}
			else
			{
				imageViewStick.setImageDrawable(getActivity().getResources()
				                                             .getDrawable(R.drawable.stick));
				imageViewStick.setEnabled(false);
				if (exercise.getStick())
				{
					imageViewStick.setVisibility(View.INVISIBLE);
				}
				else
				{
					imageViewStick.setVisibility(View.VISIBLE);
				}
			}

			// init image
			String url = RetrofitClient.getHost() + exercise.getImage();
			Picasso.with(getContext())
			 .cancelRequest(mScaleImageView);
			Picasso.with(getContext())
			 .load(url)
			 .placeholder(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.logo))
			 .into(mScaleImageView);
			mScaleImageView.setVisibility(View.VISIBLE);
			mScaleImageView.setClickable(true);

			// init video button
			if (exercise.getVideo() == null || exercise.getVideo()
			                                           .equals("") || exercise.getVideo()
			                                                                  .equals("null"))
			{
				imageViewVideoButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				imageViewVideoButton.setVisibility(View.VISIBLE);
			}

			// init text views
			if (UiUtils.isNotEmpty(exercise.getKeyPoint()))
			{
				keyPointView.setSubitle(exercise.getKeyPoint());
			}
			else
			{
				keyPointView.setVisibility(View.INVISIBLE);
			}

			if (UiUtils.isNotEmpty(exercise.getDescription()))
			{
				descriptionView.setSubitle(exercise.getDescription());
			}
			else
			{
				descriptionView.setVisibility(View.GONE);
			}

			if (UiUtils.isNotEmpty(exercise.getVariante1()))
			{
				varianteOneView.setSubitle(exercise.getVariante1());
			}
			else
			{
				varianteOneView.setVisibility(View.GONE);
			}

			if (UiUtils.isNotEmpty(exercise.getVariante2()))
			{
				varianteTwoView.setSubitle(exercise.getVariante2());
			}
			else
			{
				varianteTwoView.setVisibility(View.GONE);
			}

			if (UiUtils.isNotEmpty(exercise.getMaterial()))
			{
				materialView.setSubitle(exercise.getMaterial());
			}
			else
			{
				materialView.setVisibility(View.GONE);
			}

			if (UiUtils.isNotEmpty(exercise.getCpc()))
			{
				cpcView.setSubitle(exercise.getCpc());
			}
			else
			{
				cpcView.setVisibility(View.GONE);
			}

			if (UiUtils.isNotEmpty(exercise.getCommonMistake()))
			{
				mistakeView.setSubitle(exercise.getCommonMistake());
			}
			else
			{
				mistakeView.setVisibility(View.GONE);
			}

			// Collects distinct icon codes in category-group order; a repeated code is added only
			// once.
			List<Integer> listIcone = new ArrayList();
			ArrayList<CategoriesGroup> categoryGroups = DataSyncManager.getExerciseCategoryGroups(getContext(), exercise.getId());
			for (CategoriesGroup catGroup : categoryGroups)
			{
				Log.d("test", "category name : " + categoryGroups.get(0)
				                                                 .getName());
				Log.d("test", "category name : " + catGroup.getName());

				if (!listIcone.contains(catGroup.getIconCode()))
				{
					listIcone.add(catGroup.getIconCode());
				}
			}

			// Clears earlier icons, since updateViews runs again on each resume and after each
			// server reply.
			layoutImageCategoryGroup.removeAllViews();
			// At most six icons are shown, and a null code stops the loop before the switch
			// unboxes it.
			for (int z = 0; z < Math.min(6, listIcone.size()); z++)
			{
				ImageView imageView = new ImageView(getContext());

				Log.d("test", "affichageLesson " + z + " - " + listIcone.get(z));

				if (listIcone.get(z) == null)
				{
					break;
				}
				// Codes 100 through 1000, in steps of 100, each select a drawable. Any other code
				// still adds an ImageView with no image that takes up space.
				switch (listIcone.get(z))
				{
					case 100:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_position_base_tenue_baton));
						break;
					case 200:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_patinage));
						break;
					case 300:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_tir));
						break;
					case 400:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_passe));
						break;
					case 500:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_maniement));
						break;
					case 600:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_jeu_espace_restreint));
						break;
					case 700:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_minifestival));
						break;
					case 800:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_tactique_ind_offensive));
						break;
					case 900:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_tactique_ind_defensive));
						break;
					case 1000:
						imageView.setImageDrawable(getContext().getResources()
						                                       .getDrawable(R.drawable.icone_tactique_collective));
						break;
				}
				// Each icon is 100 pixels wide, fills the row height and has 10 pixels of right
				// padding.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setPadding(0, 0, 10, 0);
				imageView.setLayoutParams(layoutParams);
				layoutImageCategoryGroup.addView(imageView);
			}
		}

	}

}
