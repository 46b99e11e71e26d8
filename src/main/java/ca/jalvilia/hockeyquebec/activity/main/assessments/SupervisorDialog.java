/*
 * Shows a SupervisorFragment inside a titleless dialog that cannot be cancelled and controls how
 * it closes. The send button closes it only when the child reports a successful save. The back
 * button, and any other dismiss() call, instead asks for confirmation and discards the child's
 * assessment when the user says yes. The splitter and edit flags and the trainer and assessment
 * ids are written to the arguments on creation and to the saved-state bundle on recreation. The
 * trainer and assessment are loaded again from DataSyncManager by id.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ca.jalvilia.hockeyquebec.Assessment;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseKeyFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

public class SupervisorDialog extends BaseKeyFragment
{
	private SupervisorFragment childFragment;

	/**
	 * Set to true only after a successful save; while it is false, dismiss() shows the
	 * confirmation prompt instead of closing.
	 */
	private boolean dismissAllowed = false;

	private boolean inSplitter;
	private boolean editMode;
	private Trainer trainer;
	private Assessment assessment;

	public static SupervisorDialog newInstance(boolean inSpliter, boolean editMode, Trainer trainer, Assessment assessment)
	{
		Bundle args = new Bundle();
		// The keys are built with isArgument true, matching the read from getArguments() in
		// onCreateView.
		putArguments(args, true, inSpliter, editMode, trainer, assessment);

		SupervisorDialog fragment = new SupervisorDialog();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(0, R.style.MY_DIALOG);
		// With cancelable off, back presses and outside touches do not close the dialog; only the
		// action-bar buttons lead to dismiss().
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_supervisor, null);

		// A window feature must be requested before the dialog's content is set, which is why this
		// is done while the view is being created.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Saved state takes priority over arguments, so a recreated dialog reads the keys written
		// with isArgument false; with neither bundle, all fields fall back to defaults.
		if (savedInstanceState != null)
		{
			restoreArguments(savedInstanceState, false);
		}
		else if (getArguments() != null)
		{
			restoreArguments(getArguments(), true);
		}
		else
		{
			restoreArguments(null, true);
		}

		view.findViewById(R.id.relativelayout_supervisor_action_bar_sending)
			.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Clicks are ignored until the child fragment reference below has been set.
					if (childFragment == null)
						return;

					hideKeyboard();

					// Closes without a prompt only when the child's saveAssessment() returns true;
					// otherwise the dialog stays open.
					if (childFragment.saveAssessment())
					{
						dismissAllowed = true;
						dismiss();
					}
				}
			});

		view.findViewById(R.id.relativelayout_supervisor_action_bar_back)
			.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					hideKeyboard();
					dismiss();
				}
			});

		// After recreation the child fragment manager has already restored the child under its
		// tag, so it is reused rather than duplicated. A new child is built only on first
		// creation, from the fields restored above, which is why restoring must come first.
		childFragment = (SupervisorFragment) getChildFragmentManager().findFragmentByTag(SupervisorFragment.class.getSimpleName());

		if (childFragment == null)
		{
			childFragment = SupervisorFragment.newInstance(inSplitter, editMode, trainer, assessment);
			// attach the child fragment to its container
			getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.framelayout_supervisor_dialog, childFragment, SupervisorFragment.class.getSimpleName())
				.commitAllowingStateLoss();
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written with isArgument false, matching the saved-state branch of onCreateView.
		putArguments(outState, false, inSplitter, editMode, trainer, assessment);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void dismiss()
	{
		if (dismissAllowed)
		{
			super.dismiss();
		}
		else
		{
			DialogUtils.showYesNoDialog(getActivity(), R.string.save_confirm_title, R.string.save_confirm_text,
			                            new DialogUtils.YesNoListener()
			                            {
				                            @Override
				                            public void onPositive(DialogInterface dialogInterface, int i)
				                            {
					                            if (childFragment == null)
						                            return;

					                            childFragment.discardAssessment();

					                            // Calls the base dismiss directly so this override
					                            // does not show the prompt again; if there is no
					                            // child, answering yes leaves the dialog open.
					                            SupervisorDialog.super.dismiss();
				                            }

				                            @Override
				                            public void onNegative(DialogInterface dialogInterface, int i)
				                            {

				                            }
			                            });
		}
	}

	/**
	 * A null bundle is ignored, and a null trainer or assessment is stored as id -1.
	 */
	private static void putArguments(Bundle args, boolean isArgument, boolean inSpliter, boolean editMode, Trainer trainer, Assessment assessment)
	{
		if (args == null)
			return;

		args.putBoolean(buildKey(isArgument, "KEY_IN_SPLITER"), inSpliter);
		args.putBoolean(buildKey(isArgument, "KEY_EDIT_MODE"), editMode);
		args.putLong(buildKey(isArgument, "KEY_TRAINER_ID"), (trainer != null) ? trainer.getId() : -1);
		args.putLong(buildKey(isArgument, "KEY_ASSESSMENT_ID"), (assessment != null) ? assessment.getId() : -1);
	}

	private void restoreArguments(Bundle args, boolean isArgument)
	{
		// The fields are reset first, so a null bundle or a missing key leaves false or null
		// behind.
		this.inSplitter = false;
		this.editMode = false;
		this.trainer = null;
		this.assessment = null;

		if (args == null)
			return;

		inSplitter = args.getBoolean(buildKey(isArgument, "KEY_IN_SPLITER"), false);
		editMode = args.getBoolean(buildKey(isArgument, "KEY_EDIT_MODE"), false);

		long trainerId = args.getLong(buildKey(isArgument, "KEY_TRAINER_ID"), -1);
		long assessmentId = args.getLong(buildKey(isArgument, "KEY_ASSESSMENT_ID"), -1);

		// An id of -1 means none was given; a real id can still load null if the lookup finds
		// nothing.
		if (trainerId != -1)
		{
			trainer = DataSyncManager.getTrainer(getContext(), trainerId);
		}

		if (assessmentId != -1)
		{
			assessment = DataSyncManager.getAssessment(getContext(), assessmentId);
		}
	}

	private void hideKeyboard()
	{
		FragmentActivity activity = getActivity();

		if (activity != null)
		{
			UiUtils.hideKeyboard(activity);
		}
	}
}
