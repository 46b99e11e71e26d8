/*
 * Static helpers that build and show AlertDialogs. Each helper posts the building to a Handler on
 * the context's main looper, so it can be called from a background thread. Titles and messages
 * come either from resource ids or from strings. showDialogWithText and the two resource variants
 * all resolve their text and then delegate to showTextDialogWithCallback. showDialog is a separate
 * non-cancelable form, and showYesNoDialog sends both buttons and cancellation to a YesNoListener.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ca.jalvilia.hockeyquebec.R;

public class DialogUtils {

	/**
	 * The dialog is not cancelable, so only the Ok button closes it, and the button does nothing
	 * beyond dismissing.
	 */
	public static void showDialog(final Context context, final int titleResId,
			final int msgtextResId) {
		android.os.Handler handler = new android.os.Handler(
				context.getMainLooper());
		// Views must be created on the main thread, so the builder runs inside the posted Runnable
		// rather than on the caller's thread.
		handler.post(new Runnable() {
			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void run() {


				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setInverseBackgroundForced(true);
				builder.setTitle(titleResId);
				builder.setMessage(msgtextResId);
				builder.setCancelable(false);
 
           
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog dialog = builder.create();

				dialog.show();

			}
		});

	}

	/**
	 * Called only when Ok is pressed in showTextDialogWithCallback; dismissing with back does not
	 * call it, since that dialog keeps the builder's default cancelable setting.
	 */
	public interface Callback2 {
		public void onAccepted();
	}

	public static void showDialogWithText(Context context, int titleResId,
			String msg) {
		// Resources are resolved on the caller's thread; the message string is used exactly as
		// given.
		String title = context.getResources().getString(titleResId);
		showTextDialogWithCallback(context, title, msg, null);
	}

	public static void showResourceDialog(Context context, int titleResId,
			int msgtextResId) {
		String title = context.getResources().getString(titleResId);
		String msg = context.getResources().getString(msgtextResId);
		showTextDialogWithCallback(context, title, msg, null);
	}

	public static void showResourceDialogWithCallback(Context context,
			int titleResId, int msgtextResId, Callback2 clbak) {
		String title = context.getResources().getString(titleResId);
		String msg = context.getResources().getString(msgtextResId);
		showTextDialogWithCallback(context, title, msg, clbak);
	}

	public static void showTextDialogWithCallback(
			final Context context,
			final String title,
			final String message,
			final Callback2 callback) {
		// The try covers only creating the Handler and posting, so an exception thrown later
		// inside run() is not caught here.
		try {
			android.os.Handler handler = new android.os.Handler(
					context.getMainLooper());
			handler.post(new Runnable() {
				@SuppressLint({ "InlinedApi", "NewApi" })
				@Override
				public void run() {


					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setInverseBackgroundForced(true);

					builder.setTitle(title);
					builder.setMessage(message);

					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The wrapper methods pass null, so a null callback means Ok
									// just dismisses.
									if (callback != null) {
										callback.onAccepted();
									}

								}
							});

					AlertDialog dialog = builder.create();

					dialog.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onNegative receives the negative button's id when No is pressed, and -1 when the dialog is
	 * cancelled.
	 */
	public interface YesNoListener {
		public void onPositive(DialogInterface dialog, int id);

		public void onNegative(DialogInterface dialog, int id);
	}

	/**
	 * The listener is called without a null check, so callers must supply one.
	 */
	public static void showYesNoDialog(final Context context, final int titleResId,
			final int messageResId, final YesNoListener listener) {

		android.os.Handler handler = new android.os.Handler(
				context.getMainLooper());

		handler.post(new Runnable() {

			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void run() {

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setInverseBackgroundForced(true);
				builder.setTitle(context.getResources().getString(titleResId));
				builder.setMessage(context.getResources().getString(
						messageResId));

				builder.setPositiveButton(
						context.getString(R.string.general_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								listener.onPositive(dialog, which);

							}
						});

				builder.setNegativeButton(
						context.getString(R.string.general_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								listener.onNegative(dialog, which);

							}
						});

				// Cancelling with back or an outside touch is reported through onNegative with id
				// -1 instead of a button id.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onNegative(dialog, -1);

					}
				});

				AlertDialog dialog = builder.create();

				dialog.show();

			}

		});
	}

}
