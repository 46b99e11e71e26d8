/*
 * Gives subclasses a toolbar frame around their own layout: createToolbarView inflates the frame,
 * restores title, visibility, activity sync and collapse state, puts the body layout in a holder
 * and applies that state to the views. Each setter stores its value in a field and updates the
 * view only once the view exists, but restoreToolbarState overwrites these fields, so values set
 * before createToolbarView are replaced. The fields are written by onSaveInstanceState and read
 * back from the saved bundle or, for a new fragment, from its arguments under EXTRA_ keys. When
 * the toolbar was attached to MainActivity, onDestroy asks the activity to release it.
 */
package ca.jalvilia.hockeyquebec.activity.main.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;

public class BaseToolbarFragment extends MainActivityFragment {

    /**
     * Callback interface implemented by the activity to handle a "collapse"
     * event.
     */
    public interface CollapseListener {
        /**
         * Callback called when the fragment needs to collapse/expand.
         */
        void onCollapseChanged();
    }

    /**
     * Before the view exists the title is only stored; createToolbarView applies it later through
     * this same method.
     */
    protected void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    /**
     * GONE removes the toolbar from layout entirely, so the body takes its space.
     */
    protected void setToolbarVisible(boolean isVisible) {
        toolbarVisible = isVisible;

        if (toolbarContainer != null) {
            toolbarContainer.setVisibility(toolbarVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On tablets, enabling collapse adds the splitter items to the left menu and shows the one
     * matching the collapsed flag; on phones it shows a back button instead. Passing false adds
     * and removes nothing.
     */
    protected void setCollapseEnabled(boolean enable) {
        collapseEnabled = enable;

        if (UiUtils.isTablet(getActivity())) {
            if (leftMenu != null && collapseEnabled) {
                addLeftMenu(R.menu.spliter_left, new ActionMenuView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        toggleCollapse();
                        return true;
                    }
                });
                updateCollapseItems();
            }
        }
        else {
            if (collapseEnabled) {
                setBackButtonVisible(true);
            }
        }
    }

    protected void setBackButtonVisible(boolean isBackButtonVisible) {
        // Hiding removes every view in the left menu, splitter items included, not only the back
        // item.
        if (!isBackButtonVisible) {
            if (leftMenu != null) {
                leftMenu.removeAllViews();
            }
        }
        else {
            addLeftMenu(R.menu.base_toolbar_back, new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    UiUtils.hideKeyboard(getActivity());

                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }

                    // Returns false after triggering the back press; the activity's own back
                    // handling does the navigation.
                    return false;
                }
            });
        }
    }

    protected void setRightMenuVisible(boolean isVisible) {
        if (rightMenu == null) {
            return;
        }

        // INVISIBLE keeps the right menu's space in the layout, unlike GONE.
        rightMenu.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys get the SAVED_ prefix, for example "SAVED_BASE_TOOLBAR_TITLE", matching the restore
        // with isExtra false.
        saveToolbarState(outState, false, title, toolbarVisible, syncActivity, collapseEnabled, collapsed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a fragment that attached the toolbar asks MainActivity to release it.
        if (syncActivity) {
            detachToolbar();
        }
    }

    private void saveToolbarState(Bundle outState, boolean isExtra, String title, boolean isToolbarVisible, boolean syncActivity, boolean collapseEnabled, boolean collapsed) {
        if (outState == null) {
            return;
        }

        outState.putString(buildKey(isExtra, "BASE_TOOLBAR_TITLE"), title);
        outState.putBoolean(buildKey(isExtra, "BASE_TOOLBAR_VISIBILITY"), isToolbarVisible);
        outState.putBoolean(buildKey(isExtra, "BASE_TOOLBAR_SYNC_ACTIVITY"), syncActivity);
        outState.putBoolean(buildKey(isExtra, "BASE_TOOLBAR_COLLAPSE_ENABLED"), collapseEnabled);
        outState.putBoolean(buildKey(isExtra, "BASE_TOOLBAR_IS_COLLAPSED"), collapsed);
    }

    private void restoreToolbarState(Bundle savedInstance, boolean isExtra) {
        // Defaults apply first, so a missing bundle or key gives a visible toolbar, empty title,
        // no sync and collapse off rather than values left over from earlier.
        toolbarVisible = true;
        title = "";
        syncActivity = false;
        collapseEnabled = false;
        collapsed = false;

        if (savedInstance == null) {
            return;
        }

        title = savedInstance.getString(buildKey(isExtra, "BASE_TOOLBAR_TITLE"), "");
        toolbarVisible = savedInstance.getBoolean(buildKey(isExtra, "BASE_TOOLBAR_VISIBILITY"), true);
        syncActivity = savedInstance.getBoolean(buildKey(isExtra, "BASE_TOOLBAR_SYNC_ACTIVITY"), false);
        collapseEnabled = savedInstance.getBoolean(buildKey(isExtra, "BASE_TOOLBAR_COLLAPSE_ENABLED"), false);
        // The default is collapsed, which was just set to false, so a missing key also gives
        // false.
        collapsed = savedInstance.getBoolean(buildKey(isExtra, "BASE_TOOLBAR_IS_COLLAPSED"), collapsed);
    }

    protected View createToolbarView(LayoutInflater inflater, int bodyLayout, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_base_toolbar, null);

        // Saved state wins over arguments; arguments are read with EXTRA_ keys, for example
        // "EXTRA_BASE_TOOLBAR_VISIBILITY", so a caller can preset the toolbar before first
        // display.
        if (savedInstanceState != null) {
            restoreToolbarState(savedInstanceState, false);
        }
        else if (getArguments() != null) {
            restoreToolbarState(getArguments(), true);
        }
        else {
            restoreToolbarState(null, true);
        }

        toolbarContainer = (FrameLayout)layout.findViewById(R.id.framelayout_base_toolbar_fragment_toolbar_container);
        toolbar = (Toolbar)layout.findViewById(R.id.toolbar_base_toolbar_fragment);
        // Clears the toolbar's built-in title; the text is shown in titleView instead, with the
        // font loaded below.
        toolbar.setTitle("");

        titleView = (TextView)layout.findViewById(R.id.textview_base_toolbar_fragment_title);
        leftMenu = (ActionMenuView)layout.findViewById(R.id.actionmenuview_base_toolbar_fragment_left_menu);
        rightMenu = (ActionMenuView)layout.findViewById(R.id.actionmenuview_base_toolbar_fragment_right_menu);

        Typeface exoFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo-regular.otf");
        titleView.setTypeface(exoFont);

        // Inflate the base content in the holder.
        FrameLayout holder = (FrameLayout)layout.findViewById(R.id.framelayout_base_toolbar_fragment_fragment_holder);
        holder.addView(inflater.inflate(bodyLayout, null));

        // These calls come after the view fields are set, so each applies the restored value to
        // its view.
        setTitle(title);
        setToolbarVisible(toolbarVisible);
        setCollapseEnabled(collapseEnabled);

        // A fragment whose restored state says synced reattaches on recreation without the
        // subclass calling attachToolbar again.
        if (syncActivity) {
            attachToolbar();
        }

        return layout;
    }

    protected void addLeftMenu(int resource, ActionMenuView.OnMenuItemClickListener listener) {
        addMenu(true, resource, listener);
    }

    protected void addRightMenu(int resource, ActionMenuView.OnMenuItemClickListener listener) {
        addMenu(false, resource, listener);
    }

    /**
     * Items inflate into the menu's existing contents, so repeated calls add more items, while the
     * new listener replaces the previous one for that whole side.
     */
    private void addMenu(boolean left, int resource, ActionMenuView.OnMenuItemClickListener listener) {
        ActionMenuView menuView = left ? leftMenu : rightMenu;

        if (menuView == null) {
            return;
        }

        menuView.setOnMenuItemClickListener(listener);
        MenuBuilder menu = (MenuBuilder)menuView.getMenu();

        // Needs an attached activity for its menu inflater.
        getActivity().getMenuInflater().inflate(resource, menu);
    }

    /**
     * Marks the toolbar as synced and hands it to the MainActivity.
     */
    protected void attachToolbar() {
        // The flag is set even when the activity is not a MainActivity, so onDestroy still calls
        // detachToolbar, which then does nothing.
        syncActivity = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).setupDrawer(toolbar);
        }
    }

    /**
     * Tells the MainActivity to release the toolbar.
     */
    protected void detachToolbar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).detachDrawerToggle();
        }
    }

    /**
     * Notifies the activity, flips the collapse state and updates the menu items.
     */
    private void toggleCollapse() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CollapseListener) {
            ((CollapseListener)activity).onCollapseChanged();
            // The flag flips only when the activity implements CollapseListener, keeping the icons
            // in step with the activity's state.
            collapsed = !collapsed;
            updateCollapseItems();
        }
    }

    /**
     * Update which item should be visible based on the collapse state.
     */
    private void updateCollapseItems() {
        if (leftMenu == null) {
            return;
        }

        // Either item can be absent from the left menu, for example when only the back menu was
        // inflated, so each is checked for null.
        MenuItem collapse = leftMenu.getMenu().findItem(R.id.action_spliter_collapse);
        MenuItem expand = leftMenu.getMenu().findItem(R.id.action_spliter_expand);

        if (collapse != null) {
            // Collapse shows while expanded and expand shows while collapsed, so exactly one of
            // the two found items is visible.
            collapse.setVisible(!collapsed);
        }

        if (expand != null) {
            expand.setVisible(collapsed);
        }
    }

    private FrameLayout toolbarContainer;
    private Toolbar toolbar;
    private TextView titleView;
    private ActionMenuView leftMenu;
    private ActionMenuView rightMenu;
    private String title;
    private boolean toolbarVisible;
    /**
     * True once attachToolbar has run or when restored as true; onDestroy reads it to decide
     * whether to detach.
     */
    private boolean syncActivity;
    private boolean collapseEnabled;
    private boolean collapsed;
}
