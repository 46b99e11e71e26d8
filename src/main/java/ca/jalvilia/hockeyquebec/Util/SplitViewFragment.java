/*
 * A container fragment that lays out child fragments in two panes (master and detail) or in one
 * pane. The mode depends on which frames the inflated layout contains. When login is required and
 * no password is stored, it shows login content instead of the base content. Its three flags,
 * collapsed, requiresLogin and hasBackMenu, travel through the arguments set by newInstance and
 * through the saved-instance bundle, under separate keys built by buildKey. refreshPanes reapplies
 * the flags on every resume and every state change, and a host activity implementing PaneHost is
 * told when a login completes.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseLoginFragment;

import com.crashlytics.android.Crashlytics;

public class SplitViewFragment extends BaseLoginFragment {

	/**
	 * These frames are null when the inflated layout lacks them; isSplit reads the mode from the
	 * master and detail frames, and singleFrame is looked up only in single-pane mode.
	 */
	private FrameLayout masterFrame;
	private FrameLayout detailFrame;
	private FrameLayout singleFrame;

	private static final String KEY_IS_COLLAPSED = "KEY_IS_COLLAPSED";
	private static final String REQUIRES_LOGIN = "REQUIRES_LOGIN";
	private static final String HAS_BACK_MENU = "HAS_BACK_MENU";



	/**
	 * When true, the master pane is hidden, leaving the detail pane alone on screen.
	 */
	private boolean collapsed;
	private FrameLayout loginCoverFrame;
	private boolean requiresLogin;
	private boolean hasBackMenu;

	/**
	 * Fired from onActivityCreated, so the listener has to be set before the fragment reaches that
	 * stage.
	 */
	public interface DetailReadyListener {
		public void onDetailReady();
	}


	// ……………………………………………………
	// Factories
	// ……………………………………………………

	/**
	 * 
	 * @param requiresLogin
	 *            if true, the login frame will be displayed, false otherwise.
	 * @param hasBackMenu
	 *            True if the menu should containt the back button. Only applies if
	 *            requiresLogin is true.
	 */
	public static SplitViewFragment newInstance(boolean requiresLogin,
			boolean hasBackMenu) {

		Bundle b = new Bundle();

		// Arguments always start uncollapsed and are written with the argument key set, which
		// keeps them apart from the keys written by onSaveInstanceState.
		saveState(b, true, false, requiresLogin, hasBackMenu);
		SplitViewFragment f = new SplitViewFragment();

		f.setArguments(b);
		return f;
	}
	
	// ……………………………………………………
	// Public methods
	// ……………………………………………………

	public boolean isSplit() {
		// Meaningful only after onCreateView; before that both frames are null and this returns
		// false.
		return masterFrame != null && detailFrame != null;
	}

	/**
	 * Returns the fragment currently in the master pane, or in the single pane when not split,
	 * without changing anything.
	 */
	public Fragment updateCollapseItems() {
		int spliterviewId = R.id.framelayout_spliterview;

		if (isSplit()) {
			spliterviewId = R.id.framelayout_master_spliterview;
		}

		return getChildFragmentManager().findFragmentById(spliterviewId);
	}

	/**
	 * In single-pane mode the one pane may hold master content, so the returned fragment is not
	 * necessarily a detail.
	 */
	public Fragment getDetailFragment() {
		int spliterviewId = R.id.framelayout_spliterview;

		if (isSplit()) {
			spliterviewId = R.id.framelayout_detail_spliterview;
		}

		return getChildFragmentManager().findFragmentById(spliterviewId);
	}

	public void setLoginAndBackState(boolean requiresLogin, boolean hasBackMenu) {

		this.requiresLogin = requiresLogin;
		this.hasBackMenu = hasBackMenu;


		refreshPanes();
	}

	private DetailReadyListener detailListener;

	public void setDetailListener(DetailReadyListener detailListener) {
		this.detailListener = detailListener;
	}

	/**
	 * A null detail removes whatever occupies the detail pane, or the single pane when not split.
	 * commitAllowingStateLoss lets this run even after state has been saved, at the cost of the
	 * change not being restored.
	 */
	public void setDetailFragment(final Fragment detail) {
		if (io.fabric.sdk.android.Fabric.isInitialized()) {

			Crashlytics
					.log("set detail fragment : "
							+ (detail == null ? "null" : detail.getClass()
									.getSimpleName()));
		}

		int spliterviewId = R.id.framelayout_spliterview;

		if (detail == null) {

			if (isSplit()) {
				spliterviewId = R.id.framelayout_detail_spliterview;
			}

			Fragment f = getChildFragmentManager().findFragmentById(spliterviewId);

			if (f != null) {
				getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
			}

		} else {

			if (isSplit()) {

				// In split mode the detail replaces the previous one without a back-stack entry,
				// so back does not step through earlier details.
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.framelayout_detail_spliterview, detail,
								detail.getClass().getSimpleName()).commitAllowingStateLoss();

			} else {

				// in the single-pane layout the detail replaces the current fragment

				getChildFragmentManager().beginTransaction()
						.replace(R.id.framelayout_spliterview, detail, detail.getClass().getSimpleName())
						.addToBackStack(null).commitAllowingStateLoss();

			}

		}

	}

	/**
	 * The flag is stored even when there is no master frame, so it is still saved and applied on a
	 * later view creation.
	 */
	private void setCollapsed(boolean collapsed) {

		this.collapsed = collapsed;

		if (masterFrame != null) {
			masterFrame.setVisibility(collapsed ? View.GONE : View.VISIBLE);
		}

	}



	// ……………………………………………………
	// Overrides
	// ……………………………………………………

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = this.createView(inflater,
				R.layout.fragment_spliterview, savedInstanceState);

		// Saved state takes precedence over arguments; with neither, all three flags default to
		// false.
		if (savedInstanceState != null) {
			restoreToolbarState(savedInstanceState, false);

		} else if (getArguments() != null) {
			restoreToolbarState(getArguments(), true);
		} else {
			restoreToolbarState(null, true);
		}


		masterFrame = (FrameLayout) view
				.findViewById(R.id.framelayout_master_spliterview);
		detailFrame = (FrameLayout) view
				.findViewById(R.id.framelayout_detail_spliterview);

		loginCoverFrame = (FrameLayout) view
				.findViewById(R.id.framelayout_login_cover);

		// The single-pane frame is looked up only when either split frame is missing.
		if (masterFrame == null || detailFrame == null) {
			singleFrame = (FrameLayout) view
					.findViewById(R.id.framelayout_spliterview);
		}

		// Only a true value is applied; otherwise the master frame keeps the visibility it was
		// inflated with.
		if (collapsed) {
			setCollapsed(collapsed);
		}

		this.setTitle(getString(R.string.login_page_title));
		// The toolbar starts hidden; refreshPanes in onResume decides its final visibility.
		setToolbarVisible(false);

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
        // Credentials are checked again on every resume, so a login saved while this fragment was
        // paused takes effect here.
        refreshPanes();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved with saveAsArgument false, so the keys match the ones onCreateView reads with
		// fromArgumentSrc false.
		saveState(outState, false, collapsed, requiresLogin, hasBackMenu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (detailListener != null) {
			detailListener.onDetailReady();
		}
	}

	@Override
	public void onLoginSuccess() {
		// Clearing both flags lets refreshPanes switch to the base content before the host is
		// notified.
		setLoginAndBackState(false, false);
		notifyHostPanesCleared();
	}

	
	// ……………………………………………………
	// Private methods
	// ……………………………………………………
	private static void saveState(Bundle bundle, boolean saveAsArgument,
			boolean collapsed, boolean requiresLogin, boolean hasBackMenu) {
		if (bundle == null) {
			return;
		}
		bundle.putBoolean(
				buildKey(saveAsArgument, KEY_IS_COLLAPSED),
				collapsed);

		bundle.putBoolean(buildKey(saveAsArgument, REQUIRES_LOGIN),
				requiresLogin);

		bundle.putBoolean(buildKey(saveAsArgument, HAS_BACK_MENU),
				hasBackMenu);

	}

	/**
	 * The flags are reset first, so a null bundle or missing keys leave them false, because each
	 * getBoolean default is the value just reset.
	 */
	private void restoreToolbarState(Bundle bundle, boolean fromArgumentSrc) {
		collapsed = false;
		requiresLogin = false;
		hasBackMenu = false;

		if (bundle == null) {
			return;
		}

		this.collapsed = bundle.getBoolean(
				buildKey(fromArgumentSrc, KEY_IS_COLLAPSED),
				collapsed);

		this.requiresLogin = bundle.getBoolean(
				buildKey(fromArgumentSrc, REQUIRES_LOGIN),
				requiresLogin);

		this.hasBackMenu = bundle.getBoolean(buildKey(fromArgumentSrc, HAS_BACK_MENU),
				hasBackMenu);

	}

	public void onLayoutChanged() {
	}

	/**
	 * Both modes add the change to the back stack, which handleBackPressed relies on to decide
	 * when back is consumed.
	 */
	public void addMasterFragment(Fragment f) {

		if (f == null) {
			return;
		}

		if (io.fabric.sdk.android.Fabric.isInitialized()) {
			Crashlytics.log("add master fragment : "
					+ f.getClass().getSimpleName());
		}

		if (isSplit()) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.framelayout_master_spliterview, f, f.getClass().getSimpleName())
					.addToBackStack(null).commitAllowingStateLoss();

		} else {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.framelayout_spliterview, f, f.getClass().getSimpleName())
					.addToBackStack(null).commitAllowingStateLoss();

		}
	}

	/**
	 * The checks run in this order. If no login is required, the base content is shown. If login
	 * is required but a password is stored, the base content is also shown. Otherwise the login
	 * content is shown with the toolbar, and hasBackMenu chooses between a detached toolbar with a
	 * back button and an attached one without it.
	 */
	private void refreshPanes() {

        if (!requiresLogin) {
            setToolbarVisible(false);
            showBaseContent();
            return;
        }

        if (new AppPrefs().hasCredentials()) {
            setToolbarVisible(false);
            showBaseContent();
            return;
        }

		if (hasBackMenu) {
			detachToolbar();
			setBackButtonVisible(true);

		} else {
			setBackButtonVisible(false);
			attachToolbar();
		}

        setToolbarVisible(true);
		showLoginContent();
	}

	/**
	 * Returns true when the press was consumed here and false when the host should handle it.
	 * Crash-report breadcrumbs are written only if Fabric is initialized.
	 */
	public boolean handleBackPressed() {



		if (io.fabric.sdk.android.Fabric.isInitialized()) {
			Crashlytics.log("SpliterViewFragment handleBackPressed()");

			Fragment F1 = getChildFragmentManager().findFragmentById(
					R.id.framelayout_spliterview);
			String f1Name = F1 == null ? "null" : F1.getClass()
					.getSimpleName();

			Fragment F2 = getChildFragmentManager().findFragmentById(
					R.id.framelayout_detail_spliterview);
			String f2Name = F2 == null ? "null" : F2.getClass()
					.getSimpleName();

			Crashlytics.setInt("Curent backstack entry count",
					getChildFragmentManager().getBackStackEntryCount());
			Crashlytics.setString("spliterview", f1Name);
			Crashlytics.setString("detail_spliterview", f2Name);

		}

		// With the login shown under a back menu, back drops the detail and clears the login
		// flags. In split mode the detail is removed at once; in single mode the pop undoes the
		// back-stack entry it was added with.
		if (requiresLogin && hasBackMenu) {
			Fragment detail = getDetailFragment();

			if (detail != null) {
				if (isSplit()) {
					getChildFragmentManager().beginTransaction().remove(detail).commitNowAllowingStateLoss();

				} else {
					getChildFragmentManager().popBackStack();
				}
			}
			setLoginAndBackState(false, false);
			return true;
		}

		// One entry is the first fragment placed by addMasterFragment; popping it would empty the
		// pane, so the host handles back instead. With two entries the pop leaves one and true is
		// returned.
		if (getChildFragmentManager().getBackStackEntryCount() == 1) {
			return false;
		}

		getChildFragmentManager().popBackStack();
		return true;
	}

	public void toggleCollapsed() {
		setCollapsed(!collapsed);

	}

	/**
	 * Activities that do not implement PaneHost are not notified.
	 */
	private void notifyHostPanesCleared() {
		FragmentActivity activity = getActivity();
		if (activity instanceof PaneHost) {
			((PaneHost) activity).onPanesCleared();
		}
	}

	public interface PaneHost {
		public void onPanesCleared();
	}

}
