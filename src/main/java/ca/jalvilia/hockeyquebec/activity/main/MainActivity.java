/*
 * Runs the app's main screen: a navigation drawer of section buttons beside one fragment container
 * that holds a SplitViewFragment with master and detail panes. A drawer button goes through
 * openSection, which swaps the container's content by replaceMainFragment and unwinds pushed
 * screens first. Deeper screens go through pushFragment, which adds a back-stack entry. Most
 * listener callbacks below look up the current split view with getMainFragment and add a master
 * fragment or set its detail fragment. onCreate can also start a background refresh through a
 * MainFragment task fragment, with its listener bound by a tag that survives recreation. Each
 * onResume looks for unsaved assessments.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.Assessment;
import ca.jalvilia.hockeyquebec.AssessmentDao;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.HQApplication;
import ca.jalvilia.hockeyquebec.PersonalLesson;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Skill;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.Article;
import ca.jalvilia.hockeyquebec.NewsArticle;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.SplitViewFragment;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.base.MainBaseActivity;
import ca.jalvilia.hockeyquebec.activity.main.about.AboutFragment;
import ca.jalvilia.hockeyquebec.activity.main.account.AccountFragment;
import ca.jalvilia.hockeyquebec.activity.main.account.CreateAccountFragment;
import ca.jalvilia.hockeyquebec.activity.main.account.LoginFragment;
import ca.jalvilia.hockeyquebec.activity.main.assessments.AssessmentListFragment;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SearchListFragment;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SupervisorDialog;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SupervisorFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.LessonListFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.ProgramSearchFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.SkillFragment;
import ca.jalvilia.hockeyquebec.activity.main.guides.GuideListFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesFragmentUnique;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesViewPagerFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ExerciseFrameFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.VideoExerciseFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ZoomExerciseFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.RatingFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson.ConsultLessonFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons.MyLessonsListFragment;
import ca.jalvilia.hockeyquebec.activity.main.news.WebNewsListFragment;
import ca.jalvilia.hockeyquebec.activity.main.news.WebPageFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.PlayerDevelopmentListFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture.TechnicalGestureSearchFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture.TechnicalGestureVideoFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd.LTPDListFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd.PdfViewfragment;
import ca.jalvilia.hockeyquebec.model.Document;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.model.Program;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing these listener interfaces makes this activity the target of every callback below,
 * and most of them end by changing a pane of the current split view.
 */
public class MainActivity extends MainBaseActivity implements SplitViewFragment.PaneHost,
        MainFragment.Callback2, BaseToolbarFragment.CollapseListener,
        AccountFragment.AboutListener, AccountFragment.TrainerTypesListener, CreateAccountFragment.ActivityCallback,
        LoginFragment.RegisterListener, ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment.OnLessonSelectedListener, ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment.OnExerciseSelectedListener, LessonListFragment.OnGuideClickListener, LessonListFragment.OnMiniGuideClickListener, LessonListFragment.OnLessonSelectedListener, GuideListFragment.OnGuideSelectedListener, ProgramSearchFragment.OnProgramSelectedListener, SkillFragment.OnSkillSelectedListener, AssessmentListFragment.OnAssessmentSelectedListener, SearchListFragment.OnItemPickedListener, SupervisorFragment.SupervisorHost, ExercicesFragmentUnique.BackListener, ExercicesFragmentUnique.ExerciseSelectionListener, ExercicesViewPagerFragment.OnPageChangedListener, ExercicesViewPagerFragment.OnExerciseChosenListener, ConsultLessonFragment.ExerciseSelectionListener, MyLessonsListFragment.MyLessonsListener, WebNewsListFragment.NewsSelectionListener, PlayerDevelopmentListFragment.Callbacks, TechnicalGestureSearchFragment.TechnicalGestureSelectionListener, LTPDListFragment.LTPDSelectionListener {

    @BindView(R.id.drawerlayout_main_activity)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigationview_main_activity)
    NavigationView mMenu;
    @BindView(R.id.menutiemview_button_account)
    MenuItemView btnAccount;
    @BindView(R.id.menutiemview_button_news)
    MenuItemView btnNews;
    @BindView(R.id.menutiemview_button_program)
    MenuItemView btnPrograms;
    @BindView(R.id.menutiemview_button_exercises)
    MenuItemView btnExercises;
    @BindView(R.id.menutiemview_button_technical_gesture)
    MenuItemView btnTechnicalGesture;
    /**
     * Bound to the my-lessons menu entry. onBtnMyLessonsClick highlights it, and so does a
     * restored toolbar title equal to resourceAboutTitle.
     */
    @BindView(R.id.menutiemview_button_my_lessons)
    MenuItemView btnAbout;

    private long ratingExerciseId;

    /**
     * Stays -1 until onExerciseSelected(ArrayList, int) stores the chosen list's lesson id here.
     * getExerciseId exposes it.
     */
    private long exerciseId = -1;

    /**
     * Holds the last value passed to onExerciseChosen, which is the id the RatingFragment was
     * built with.
     */
    public long getRatingExerciseId() {
        return ratingExerciseId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    /**
     * Stacks an assessment list for the picked trainer on the master side. If no split view can be
     * found, the pick is dropped.
     */
    @Override
    public void onItemPicked(long trainerId, boolean isAdmin) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.addMasterFragment(AssessmentListFragment.newInstance(isAdmin, trainerId));
    }

    /**
     * Shows the chosen assessment and its trainer in a SupervisorFragment in the detail pane.
     * onLayoutChanged then lets the split view rearrange its panes for the new detail.
     */
    @Override
    public void onAssessmentSelected(Assessment assessment, Trainer trainer) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.setDetailFragment(SupervisorFragment.newInstance(true, false, trainer, assessment));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onLessonSelected(long lessonId) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.setDetailFragment(ExercicesFragmentUnique.newInstance(lessonId, -1, false, false));
        mainFragment.onLayoutChanged();
    }

    /**
     * Unlike the id-based overload, a personal lesson opens as a new master fragment rather than
     * as a detail.
     */
    @Override
    public void onLessonSelected(PersonalLesson lesson) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.addMasterFragment(ConsultLessonFragment.newInstance(lesson.getId()));
    }

    /**
     * DataSyncManager.getProgramModule is called with this activity before the program's lesson
     * list is stacked on the master side.
     */
    @Override
    public void onProgramSelected(long programId) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        DataSyncManager.getProgramModule(this, programId);
        mainFragment.addMasterFragment(LessonListFragment.newInstance(programId));
    }

    @Override
    public void onLessonSelected(ArrayList<Exercise> exercises, Lesson lesson, Program program) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment searchListFragment =
                ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment.newInstance(lesson, program, false);
        mainFragment.addMasterFragment(searchListFragment);
        // Without stored credentials, the new list is asked whether its lesson is free access; the
        // answer is not used.
        if (!sessionManager.hasCredentials()) {
            searchListFragment.isLessonFreeAccess();
        }
    }

    /**
     * findChildFragment returns null when mainFragment is null, so the single null check here
     * covers both a missing split view and a missing filter list. The list supplies the lesson and
     * program ids that the pager needs.
     */
    @Override
    public void onExerciseSelected(ArrayList<Exercise> exercises, int position) {
        SplitViewFragment mainFragment = getMainFragment();
        ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment list = findChildFragment(mainFragment, ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment.class);
        if (list == null) {
            return;
        }
        mainFragment.setDetailFragment(ExercicesViewPagerFragment.newInstance(list.getLesson().getId(), list.getProgram().getId(), position));
        mainFragment.onLayoutChanged();
        // Records the list's lesson id, not an exercise id, in the field returned by
        // getExerciseId.
        exerciseId = list.getLesson().getId();
    }

    @Override
    public void onExerciseSelected(ExerciseInLesson exerciseInLesson) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.setDetailFragment(ExercicesFragmentUnique.newInstance(exerciseInLesson.getId(), -1, true, false));
        mainFragment.onLayoutChanged();
    }

    /**
     * The guide requires a network. When no network is available, only an informational dialog is
     * shown, and its accept callback does nothing.
     */
    @Override
    public void onGuideClick(int guideId) {
        if (UiUtils.isNetworkAvailable(this)){
            // A fresh split view is pushed instead of replacing the section, so the back button
            // returns to the lesson list.
            SplitViewFragment mainFragment = SplitViewFragment.newInstance(false, false);
            mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
                @Override
                public void onDetailReady() {
                    // The pushed split view is tagged with the back-stack suffix. getMainFragment
                    // finds it here only while it is the single back-stack entry.
                    SplitViewFragment mainFragment = getMainFragment();
                    if (mainFragment == null) {
                        return;
                    }

                    // The listener is cleared before adding the master fragment, so a later
                    // detail-ready event does not add a second SkillFragment.
                    mainFragment.setDetailListener(null);
                    mainFragment.addMasterFragment(SkillFragment.newInstance(guideId));
                }
            });

            // pushFragment commits asynchronously, so the split view does not exist in the manager
            // yet. The work waits for onDetailReady instead.
            pushFragment(mainFragment);
        }else {
            DialogUtils.showResourceDialogWithCallback(this, R.string.internet_no_available, R.string.internet_not_connected_message, new DialogUtils.Callback2() {
                @Override
                public void onAccepted() {
                }
            });
        }

    }

    /**
     * Same push and wait pattern as onGuideClick, with a GuideListFragment as the master and the
     * same no-network dialog.
     */
    @Override
    public void onMiniGuideClick() {
        if (UiUtils.isNetworkAvailable(this)) {
            SplitViewFragment mainFragment = SplitViewFragment.newInstance(false, false);
            mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
                @Override
                public void onDetailReady() {
                    SplitViewFragment mainFragment = getMainFragment();
                    if (mainFragment == null) {
                        return;
                    }

                    mainFragment.setDetailListener(null);
                    mainFragment.addMasterFragment(new GuideListFragment());
                }
            });

            pushFragment(mainFragment);
        } else {
            DialogUtils.showResourceDialogWithCallback(this, R.string.internet_no_available, R.string.internet_not_connected_message, new DialogUtils.Callback2() {
                @Override
                public void onAccepted() {
                }
            });
        }
    }

    /**
     * The split view gets the first chance at back, for example to pop its own master stack. Only
     * when it declines does the activity pop the back stack or finish.
     */
    @Override
    public void onBackPressed() {
        SplitViewFragment mainFragment = getMainFragment();
        // handleBackPressed is not called when there is no split view.
        if (mainFragment != null && mainFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onAboutRequested() {
        pushFragment(new AboutFragment());
    }


    /**
     * Section launch methods go here
     */

    @OnClick(R.id.menutiemview_button_my_lessons)
    public void onBtnMyLessonsClick(View view) {
        // Uses the same deferred-master pattern as the other sections. The first argument to
        // newInstance is true here, while every other split view in this class gets false.
        SplitViewFragment mainFragment = SplitViewFragment.newInstance(true, false);
        mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
            @Override
            public void onDetailReady() {
                // Sections are installed by replaceMainFragment under the plain simple name, so
                // findFragment, rather than getMainFragment, locates them.
                SplitViewFragment mainFragment = findFragment(SplitViewFragment.class);
                if (mainFragment == null) {
                    return;
                }
                mainFragment.setDetailListener(null);
                mainFragment.addMasterFragment(MyLessonsListFragment.newInstance());
            }
        });
        // The my-lessons section uses the about title and the btnAbout button, so onCreate
        // restores it through the resourceAboutTitle branch.
        openSection(btnAbout, resourceAboutTitle, mainFragment);
    }

    @OnClick(R.id.menutiemview_button_account)
    public void onBtnAccountClick(View view) {
        openSection(btnAccount, resourceAccountTitle, new AccountFragment());
    }

    @OnClick(R.id.menutiemview_button_news)
    public void onBtnNewsClick(View view) {
        showNewsList();
    }

    @OnClick(R.id.menutiemview_button_program)
    public void onBtnProgeramClick(View view) {
        showProgramList();
    }

    @OnClick(R.id.menutiemview_button_exercises)
    public void onBtnExercisesClick(View view) {
        // The exercises section starts with a filter list that has no lesson or program, and its
        // third flag is true. onLessonSelected(ArrayList, ...) passes false for that flag.
        SplitViewFragment mainFragment = SplitViewFragment.newInstance(false, false);
        mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
            @Override
            public void onDetailReady() {
                SplitViewFragment mainFragment = findFragment(SplitViewFragment.class);
                if (mainFragment == null) {
                    return;
                }
                mainFragment.setDetailListener(null);
                mainFragment.addMasterFragment(ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment.newInstance(null, null, true));
            }
        });
        openSection(btnExercises, resourceExercicesTitle, mainFragment);
    }

    @OnClick(R.id.menutiemview_button_technical_gesture)
    public void onBtnTechnicalGestureClick(View view) {
        SplitViewFragment mainFragment = SplitViewFragment.newInstance(false, false);
        mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
            @Override
            public void onDetailReady() {
                SplitViewFragment mainFragment = findFragment(SplitViewFragment.class);
                if (mainFragment == null) {
                    return;
                }
                mainFragment.setDetailListener(null);
                mainFragment.addMasterFragment(PlayerDevelopmentListFragment.newInstance());
            }
        });
        openSection(btnTechnicalGesture, resourceTechnicalGesturesTitle, mainFragment);
    }

    /**
     * Every section switch highlights its menu item, sets the title, which is also saved for
     * restore, replaces the content and then calls drawerLayout.closeDrawers().
     */
    public void openSection(View sectionButton, String resourceTitle, Fragment sectionContent) {
        highlightMenuItem(sectionButton);
        setToolbarTitle(resourceTitle);
        replaceMainFragment(sectionContent);
        drawerLayout.closeDrawers();
    }

    /**
     * Looks up by the class's simple name, the tag that replaceMainFragment uses. Returns null
     * when no fragment has that tag. The cast is unchecked, so a fragment of another type under
     * that tag fails only where the result is assigned.
     */
    public <T extends Fragment> T findFragment(Class<T> fragmentType) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentType.getSimpleName());
    }

    /**
     * Matches the tag that pushFragment builds. For example, CreateAccountFragment is found under
     * "CreateAccountFragmentTAG_START_BACKSTACK".
     */
    public <T extends Fragment> T findBackStackFragment(Class<T> fragmentType) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentType.getSimpleName() + FRAGMENT_START_BACKSTACK_TAG);
    }

    /**
     * Searches only the parent's child manager, under the plain simple name. Both a null parent
     * and a null child manager yield null.
     */
    public <T extends Fragment> T findChildFragment(Fragment parent, Class<T> fragmentType) {
        if (parent == null) {
            return null;
        }
        android.support.v4.app.FragmentManager fragments = parent.getChildFragmentManager();
        if (fragments == null) {
            return null;
        }
        return (T) fragments.findFragmentByTag(fragmentType.getSimpleName());
    }

    @BindString(R.string.menu_about_button)
    String resourceAboutTitle;

    @BindString(R.string.menu_account_button)
    String resourceAccountTitle;
    @BindString(R.string.menu_exercises_button)
    String resourceExercicesTitle;

    @BindString(R.string.menu_news_button)
    String resourceNewsTitle;

    @BindString(R.string.menu_program_button)
    String resourceProgramTitle;

    @BindString(R.string.menu_technical_gestures_button)
    String resourceTechnicalGesturesTitle;

    /**
     * Used both as the name of every back-stack entry and as the tag suffix for pushed fragments.
     * This lets replaceMainFragment pop them by name and findBackStackFragment find them by tag.
     */
    private final static String FRAGMENT_START_BACKSTACK_TAG = "TAG_START_BACKSTACK";

    private ProgressDialog progressDialog;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private String toolbarTitle;

    private AppPrefs sessionManager;

    /**
     * When getSupportFragmentManager().getBackStackEntryCount() returns 1, the split view is looked up under the tag pushFragment gives it
     * (simple name plus FRAGMENT_START_BACKSTACK_TAG). Otherwise the plain simple name set by
     * replaceMainFragment is used. Any split view created under another tag is never found here.
     */
    private SplitViewFragment getMainFragment() {
        // Example: after one pushFragment, the count is 1 and the tag
        // "SplitViewFragmentTAG_START_BACKSTACK" is searched. With an empty stack, the count is 0
        // and "SplitViewFragment" is searched.
        return (SplitViewFragment) (getSupportFragmentManager().getBackStackEntryCount() == 1 ? findBackStackFragment(SplitViewFragment.class) : findFragment(SplitViewFragment.class));
    }

    /**
     * Set once an account is created. It is kept across recreation through the saved state and
     * read once through consumeLoginOnRestore.
     */
    private boolean loginOnRestore;

    /**
     * Async data retrieval functionality
     */

    private MainFragment.Callback2 taskListener;
    /**
     * An empty string means no task is tracked. attachTaskListener sets the tag, onFinished resets
     * it, and it is saved and restored so that setTaskListener can rebind after recreation.
     */
    private String taskListenerTag = "";

    /**
     * The task fragment is registered under MainFragment's simple name by attachTaskListener. The
     * instanceof check covers any other fragment stored under that tag.
     */
    public MainFragment findTaskFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
        if (f != null && f instanceof MainFragment)
            return (MainFragment) f;
        else
            return null;
    }

    /**
     * Rebinds only when the caller's tag equals the tracked one. Example: "MainActivity" restored
     * from the saved state matches, but "" after onFinished does not, so a stale caller gets false
     * and the listener is left unchanged.
     */
    public boolean setTaskListener(MainFragment.Callback2 listener, String tag) {
        if (!taskListenerTag.equals(tag))
            return false;
        taskListenerTag = tag;
        taskListener = listener;
        return true;
    }

    /**
     * The tag and listener are stored before the early return, so a caller that finds a running
     * task still replaces the listener.
     */
    public void attachTaskListener(MainFragment.Callback2 listener, String tag) {
        this.taskListenerTag = tag;
        taskListener = listener;
        if (findTaskFragment() != null)
            return;

        // commitNow adds the task fragment synchronously, so findTaskFragment sees it as soon as
        // this returns.
        getSupportFragmentManager().beginTransaction().add(MainFragment.newInstance(), MainFragment.class.getSimpleName()).commitNow();
    }

    /**
     * MainFragment.Callback2 implementation.
     */

    @Override
    public void onFinished() {
        // Completion first removes the task fragment. Allowing state loss keeps the removal from
        // throwing if it happens after onSaveInstanceState.
        MainFragment taskFragment = findTaskFragment();

        if (taskFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(taskFragment).commitNowAllowingStateLoss();
        }

        // Resetting the tag makes any later setTaskListener call fail, so a recreated activity
        // does not wait on a task that is already finished.
        taskListenerTag = "";

        // The listener is cleared after it is notified, so each attached listener runs at most
        // once.
        if (taskListener != null) {
            taskListener.onFinished();
            taskListener = null;
        }
    }

    /**
     * BaseToolBarFragment.CollapseListener implementation.
     */

    @Override
    public void onCollapseChanged() {
        // Flips the split view's collapsed state each time the toolbar reports a collapse change.
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.toggleCollapsed();
    }

    /**
     * AccountFragment.TrainerTypesListener implementation.
     */

    @Override
    public void onTrainerTypesReady(ArrayList<Integer> selectedTypes) {
        // The assessment section is pushed as a new split view. Which master it receives depends
        // on the selected trainer types once the detail pane is ready.
        SplitViewFragment mainFragment = SplitViewFragment.newInstance(false, false);
        mainFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
            @Override
            public void onDetailReady() {

                SplitViewFragment mainFragment = getMainFragment();
                if (mainFragment == null) {
                    return;
                }

                mainFragment.setDetailListener(null);

                // A non-null list containing none of 200, 300 or 400 opens the first stored
                // trainer's assessments directly, not as admin. Example: [100] goes there, while
                // [100, 300] or null goes to the trainer search list.
                if (selectedTypes != null && !selectedTypes.contains(200) && !selectedTypes.contains(300) && !selectedTypes.contains(400)) {
                    // An empty or null trainer list shows an error in place of a master fragment.
                    ArrayList<Trainer> trainers = DataSyncManager.getTrainers(MainActivity.this);
                    if (trainers != null && trainers.size() > 0) {
                        mainFragment.addMasterFragment(AssessmentListFragment.newInstance(false, trainers.get(0).getId()));
                    } else {
                        UiUtils.showError(MainActivity.this, getString(R.string.assessment_no_trainers_error));
                    }
                } else {
                    mainFragment.addMasterFragment(SearchListFragment.newInstance(selectedTypes));
                }
            }
        });
        pushFragment(mainFragment);
    }

    /**
     * LoginFragment.RegisterListener implementation.
     */

    @Override
    public void onRegisterRequested() {
        pushFragment(new CreateAccountFragment());
    }

    /**
     * CreateAccountFragment.ActivityCallback implementation.
     */

    @Override
    public void onAccountCreated() {
        // The flag is set before the lookup, so it holds even when the create-account screen is
        // not found.
        loginOnRestore = true;
        CreateAccountFragment fragment = findBackStackFragment(CreateAccountFragment.class);
        if (fragment == null) {
            return;
        }
        // Pops the pushed CreateAccountFragment entry, which returns to the screen that opened it.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onConfidentialityRequested() {
        // The boolean extra is read by WebviewActivity.
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("EXTRA_PRIVACY", true);
        startActivity(intent);
    }

    public void replaceMainFragment(Fragment fragment) {
        // The 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry itself is popped
        // along with those above it. Screens added by pushFragment are unwound before the section
        // is swapped in.
        getSupportFragmentManager().popBackStackImmediate(FRAGMENT_START_BACKSTACK_TAG, 1);
        // commitNow runs the replacement synchronously, which is why detail-ready listeners can
        // find the new split view with findFragment. Allowing state loss lets a section switch
        // after onSaveInstanceState proceed without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_main_fragment_container, fragment, fragment.getClass().getSimpleName()).commitNowAllowingStateLoss();
    }


    /**
     * FRAGMENT NAVIGATION METHODS GO HERE
     */

    public void pushFragment(Fragment fragment) {
        // Replaces the container's content instead of adding to it, and records the change under
        // the shared name so that back restores the previous fragment. The commit is asynchronous.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_main_fragment_container, fragment, fragment.getClass().getSimpleName() + FRAGMENT_START_BACKSTACK_TAG).addToBackStack(FRAGMENT_START_BACKSTACK_TAG).commitAllowingStateLoss();
    }


    /**
     * The toolbar becomes the action bar, and a drawer toggle is attached so the home button opens
     * and closes the drawer. syncState matches the toggle icon to the drawer's current open state.
     */
    public void setupDrawer(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        invalidateOptionsMenu();
    }

    /**
     * Removes the listener added by setupDrawer, so it expects drawerToggle to have been set
     * there.
     */
    public void detachDrawerToggle() {
        drawerLayout.removeDrawerListener(drawerToggle);
    }

    /**
     * Read-once flag: returns the stored value and clears it, so only the first caller after an
     * account creation sees true.
     */
    public boolean consumeLoginOnRestore() {
        boolean r = loginOnRestore;
        loginOnRestore = false;
        return r;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are read back in onCreate's restore branch.
        outState.putString("SAVED_TOOLBAR_TITLE", toolbarTitle);
        outState.putBoolean("SAVED_LOGIN_ON_RESTORE", loginOnRestore);
        outState.putString("TASK_LISTENER_TAG", taskListenerTag);
    }

    /**
     * The title is kept in toolbarTitle even without an action bar, so onSaveInstanceState can
     * save it.
     */
    private void setToolbarTitle(String title) {
        toolbarTitle = title;
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void highlightMenuItem(View highlightedButton) {
        // Every entry is reset to the dark color, and only the chosen one gets the lighter color,
        // so exactly one entry stands out. A null argument leaves all of them dark.
        btnAbout.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));
        btnAccount.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));
        btnNews.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));
        btnPrograms.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));
        btnExercises.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));
        btnTechnicalGesture.setBackgroundColor(getResources().getColor(R.color.mahg_blue_dark));

        if (highlightedButton != null) {
            highlightedButton.setBackgroundColor(getResources().getColor(R.color.mahg_blue));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The zoomed image view starts hidden on each creation.
        findViewById(R.id.fragment_main_zoomed_image).setVisibility(View.GONE);

        // Created before the launch branch below, which reads its credentials.
        sessionManager = new AppPrefs();

        if (savedInstanceState == null) {
            // On first launch, the program list opens when credentials exist or the device is
            // offline. The news section opens only when the device is online and there are no
            // credentials, since news needs a network.
            if (sessionManager.hasCredentials() || !UiUtils.isNetworkAvailable(this)) {
                showProgramList();
            } else {
                showNewsList();
            }
            loginOnRestore = false;
        } else {
            // Restores the task tag so that the setTaskListener call below can rebind to a task
            // that survived recreation.
            taskListenerTag = savedInstanceState.getString("TASK_LISTENER_TAG", "");
            loginOnRestore = savedInstanceState.getBoolean("SAVED_LOGIN_ON_RESTORE", false);
            if (savedInstanceState.containsKey("SAVED_TOOLBAR_TITLE")) {
                toolbarTitle = savedInstanceState.getString("SAVED_TOOLBAR_TITLE", "");
                setToolbarTitle(toolbarTitle);
                // The drawer highlight is restored by comparing the saved title with each
                // section's string. A title matching none of them leaves every entry
                // unhighlighted.
                if (toolbarTitle.equals(resourceAboutTitle)) {
                    highlightMenuItem(btnAbout);
                } else if (toolbarTitle.equals(resourceAccountTitle)) {
                    highlightMenuItem(btnAccount);
                } else if (toolbarTitle.equals(resourceNewsTitle)) {
                    highlightMenuItem(btnNews);
                } else if (toolbarTitle.equals(resourceProgramTitle)) {
                    highlightMenuItem(btnPrograms);
                } else if (toolbarTitle.equals(resourceExercicesTitle)) {
                    highlightMenuItem(btnExercises);
                } else if (toolbarTitle.equals(resourceTechnicalGesturesTitle)) {
                    highlightMenuItem(btnTechnicalGesture);
                }
            }
        }

        // Whenever a refresh is due, a progress dialog is shown and a completion callback is bound
        // to the task fragment.
        if (sessionManager.isRefreshDue()) {
            progressDialog = UiUtils.showProgress(this);

            MainFragment.Callback2 taskFinishedCallback = new MainFragment.Callback2() {
                @Override
                public void onFinished() {
                    // The callback can outlive the activity that created it. It does nothing when
                    // that activity's dialog field was never set.
                    if (progressDialog == null) {
                        return;
                    }

                    progressDialog.dismiss();
                    SplitViewFragment mainFragment = getMainFragment();
                    if (mainFragment == null) {
                        return;
                    }

                    // After the refresh, the program list is rebuilt, but only if it is the
                    // visible master. Its use here and in onPanesCleared shows that
                    // updateCollapseItems returns the master fragment.
                    Fragment masterFragment = mainFragment.updateCollapseItems();
                    if (masterFragment != null && masterFragment instanceof ProgramSearchFragment && masterFragment.isResumed()) {
                        showProgramList();
                    }
                }
            };

            // With no task fragment, a new one is attached under this class's simple name.
            // Otherwise setTaskListener rebinds only if the restored tag still matches, that is,
            // only if the earlier task has not finished.
            if (findTaskFragment() == null) {
                attachTaskListener(taskFinishedCallback, getClass().getSimpleName());
            } else {
                setTaskListener(taskFinishedCallback, getClass().getSimpleName());
            }
        }
    }

    public void showNewsList() {
        // Unlike showProgramList, this checks for a network first and otherwise shows only the
        // informational dialog.
        if (UiUtils.isNetworkAvailable(this)) {
            SplitViewFragment newsFragment = SplitViewFragment.newInstance(false, false);
            newsFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
                @Override
                public void onDetailReady() {
                    SplitViewFragment mainFragment = findFragment(SplitViewFragment.class);
                    if (mainFragment == null) {
                        return;
                    }

                    mainFragment.setDetailListener(null);
                    mainFragment.addMasterFragment(WebNewsListFragment.newInstance());
                }
            });
            openSection(btnNews, resourceNewsTitle, newsFragment);
        } else {

            DialogUtils.showResourceDialogWithCallback(this, R.string.internet_no_available, R.string.internet_not_connected_message, new DialogUtils.Callback2() {
                @Override
                public void onAccepted() {
                }
            });
        }
    }

    /**
     * Shown on launch and after a refresh. It uses the same deferred-master pattern as the other
     * sections.
     */
    public void showProgramList() {
        SplitViewFragment programFragment = SplitViewFragment.newInstance(false, false);
        programFragment.setDetailListener(new SplitViewFragment.DetailReadyListener() {
            @Override
            public void onDetailReady() {
                SplitViewFragment mainFragment = findFragment(SplitViewFragment.class);
                if (mainFragment == null) {
                    return;
                }

                mainFragment.setDetailListener(null);
                mainFragment.addMasterFragment(ProgramSearchFragment.newInstance());
            }
        });
        openSection(btnPrograms, resourceProgramTitle, programFragment);
    }

    /**
     * Shows the supervisor dialog for the first unsaved assessment unless one is already displayed.
     */

    private boolean checkPendingAssessments() {
        // Selects assessments whose isSaved is false and whose isDirty is true. The first one
        // found drives the dialog below.
        List<Assessment> asessmentList = ((HQApplication) getApplicationContext()).getDaoSession().getAssessmentDao().queryBuilder()
                .where(AssessmentDao.Properties.isSaved.eq(false), AssessmentDao.Properties.isDirty.eq(true)).list();
        if (asessmentList.size() > 0) {
            boolean adminShown = false;
            SplitViewFragment mainFragment = getMainFragment();
            boolean detailShown = false;

            if (mainFragment != null) {
                // A SupervisorDialog already open inside the assessment list's child manager
                // counts as shown.
                Fragment masterFragment = mainFragment.updateCollapseItems();
                if (masterFragment != null && masterFragment instanceof AssessmentListFragment) {
                    Fragment adminFragment = masterFragment.getChildFragmentManager().findFragmentByTag(SupervisorDialog.class.getSimpleName());
                    if (adminFragment != null && adminFragment instanceof SupervisorDialog) {
                        adminShown = true;
                    }
                }
            }

            // A SupervisorDialog attached directly to the activity's manager also counts.
            Fragment supervisiorFragment = getSupportFragmentManager().findFragmentByTag(SupervisorDialog.class.getSimpleName());
            if (supervisiorFragment != null && supervisiorFragment instanceof SupervisorDialog) {
                detailShown = true;
            }

            // Returns true without opening another dialog, so repeated resumes never stack
            // dialogs.
            if (adminShown || detailShown) {
                return true;
            }

            // The dialog receives the first pending assessment and its trainer, loaded by trainer
            // id. It is tagged so the checks above find it on the next resume.
            Assessment assessment = asessmentList.get(0);
            SupervisorDialog adminDialog = SupervisorDialog.newInstance(false, true, (Trainer) ((HQApplication) getApplicationContext()).getDaoSession().getTrainerDao().load(assessment.getTrainerId()), assessment);
            adminDialog.show(getSupportFragmentManager(), SupervisorDialog.class.getSimpleName());
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The result is ignored. The check runs on every resume so that pending assessments
        // reappear.
        checkPendingAssessments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The refresh's progress dialog belongs to this window; a recreated activity shows its own.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Focus is captured before dispatch, so the keyboard logic runs only when an EditText held
        // focus as the touch began. w is the focus after dispatch.
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w == null) {
                return ret;
            }
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into w's parent coordinates so it can be compared
            // with the getLeft, getRight, getTop and getBottom bounds. Example: field at screen x
            // 100 with left 20 and a touch at raw 150 gives x = 70, which is inside the field.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Hide the keyboard when a touch ends outside the focused text field
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * EXERCISE HOST CALLBACKS POST SPLITVIEW GO HERE
     */

    @Override
    public void onSkillSelected(Article article) {
        SplitViewFragment mainFragment = getMainFragment();
        Log.wtf("mahg", "SHIT DES DE MARDES");
        if (mainFragment == null) {
            return;
        }

        // The article opens from the API host joined with its mobile link. Unlike news and guides,
        // the same page is rebuilt even if it is already displayed.
        mainFragment.setDetailFragment(WebPageFragment.newInstance(RetrofitClient.getHost() + article.getMobileLink()));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onBackRequested() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        // Both flags passed to setLoginAndBackState are true.
        mainFragment.setLoginAndBackState(true, true);
    }

    @Override
    public void onLessonsChanged() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }

        // Only an ExercicesFragmentUnique detail is checked. Any other detail is left alone.
        Fragment detailFragment = mainFragment.getDetailFragment();
        if (!(detailFragment instanceof ExercicesFragmentUnique)) {
            return;
        }
        // When DataSyncManager no longer has an order item for the displayed exercise id, the
        // detail pane is emptied instead of showing a removed exercise.
        if (DataSyncManager.getExerciseOrderItem(this, ((ExercicesFragmentUnique) detailFragment).getExerciseId()) == null) {
            mainFragment.setDetailFragment(null);
        }
    }

    @Override
    public void onExerciseSelected(Exercise exercise, boolean isVideo) {
        // Both viewers are pushed over the whole split view, so back returns to it with its panes
        // intact.
        if (isVideo) {
            pushFragment(VideoExerciseFragment.newInstance(exercise));
        } else {
            pushFragment(ZoomExerciseFragment.newInstance(exercise));
        }
    }


    @Override
    public void showTechnicalGestures() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        // The three search entries below differ only in the number passed to newInstance.
        mainFragment.addMasterFragment(TechnicalGestureSearchFragment.newInstance(10000));
    }

    @Override
    public void showLTPD() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.addMasterFragment(LTPDListFragment.newInstance());
    }

    @Override
    public void showCollectiveTactics() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.addMasterFragment(TechnicalGestureSearchFragment.newInstance(30000));
    }

    @Override
    public void showIndividualTactics() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        mainFragment.addMasterFragment(TechnicalGestureSearchFragment.newInstance(20000));
    }

    @Override
    public void onNewsSelected(NewsArticle newsArticle) {
        if (newsArticle == null) {
            return;
        }

        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }

        //REFRESHING THE SAME PAGE

        Fragment subFragment = mainFragment.getDetailFragment();
        // If the detail already shows this article's URL, the page is not recreated, which would
        // reload it.
        if (subFragment != null && subFragment instanceof WebPageFragment) {
            WebPageFragment webPageFragment = (WebPageFragment) subFragment;
            // The URL compared is built the same way as the one opened below:
            // RetrofitClient.getHost() followed by the mobile link.
            if (webPageFragment.getUrl().equals(RetrofitClient.getHost() + newsArticle.getMobileLink())) {
                return;
            }
        }

        mainFragment.setDetailFragment(WebPageFragment.newInstance(RetrofitClient.getHost() + newsArticle.getMobileLink()));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onGuideSelected(Article article) {
        // A null article is ignored. Otherwise this follows the same rule as onNewsSelected: an
        // already displayed URL is not reloaded.
        if (article == null) {
            return;
        }

        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }

        //REFRESHING THE SAME PAGE

        Fragment subFragment = mainFragment.getDetailFragment();
        if (subFragment != null && subFragment instanceof WebPageFragment) {
            WebPageFragment webPageFragment = (WebPageFragment) subFragment;
            if (webPageFragment.getUrl().equals(RetrofitClient.getHost() + article.getMobileLink())) {
                return;
            }
        }

        mainFragment.setDetailFragment(WebPageFragment.newInstance(RetrofitClient.getHost() + article.getMobileLink()));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onItemSelected(Skill skill) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }

        Fragment detailFragment = mainFragment.getDetailFragment();

        // Reselecting the gesture whose id is already playing keeps the current video. A null
        // skill or null current gesture falls through and creates a new fragment.
        if (detailFragment != null && detailFragment instanceof TechnicalGestureVideoFragment) {

            TechnicalGestureVideoFragment technicalGestureVideoFragment = (TechnicalGestureVideoFragment) detailFragment;
            Skill currentGesture = technicalGestureVideoFragment.getTechnicalGesture();

            if (currentGesture != null && skill != null && currentGesture.getId().equals(skill.getId())) {
                return;
            }
        }

        mainFragment.setDetailFragment(TechnicalGestureVideoFragment.newInstance(skill));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onItemSelected(Document document) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {

            return;
        }

        // The document's pdf and name go to the viewer, which is installed as the detail pane.
        mainFragment.setDetailFragment(PdfViewfragment.newInstance(document.getPdf(), document.getName()));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onExerciseChosen(long exerciseId) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        // Stored before building the detail, so getRatingExerciseId matches the RatingFragment
        // being shown.
        ratingExerciseId = exerciseId;
        mainFragment.setDetailFragment(RatingFragment.newInstance(ratingExerciseId, true));
        mainFragment.onLayoutChanged();
    }

    @Override
    public void onPageChanged(int pageIndex) {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        // The frame is found by its simple-name tag among the split view's children. Without it
        // the page change is dropped.
        ExerciseFrameFragment detail = findChildFragment(mainFragment, ExerciseFrameFragment.class);
        if (detail == null) {
            return;
        }
        detail.selectExercise(pageIndex);
    }

    @Override
    public void onFormDismissed() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }
        // After a supervisor form closes, the assessment list child reloads so it reflects any
        // saved changes.
        AssessmentListFragment listFragment = findChildFragment(mainFragment, AssessmentListFragment.class);
        if (listFragment == null) {
            return;
        }
        listFragment.reloadAssessments();
    }

    private long pendingExerciseId = -1;

    @Override
    public void onPanesCleared() {
        SplitViewFragment mainFragment = getMainFragment();
        if (mainFragment == null) {
            return;
        }

        // Only used to identify the master. A MyLessonsListFragment master resyncs its lessons.
        Fragment masterFragment = mainFragment.updateCollapseItems();
        // When the my-lessons list is the master, it fetches the account's lessons again.
        if (masterFragment != null && masterFragment instanceof MyLessonsListFragment) {
            MyLessonsListFragment myLessonsListFragment = (MyLessonsListFragment) masterFragment;
            myLessonsListFragment.syncLessons();
        }

        Fragment detailFragment = mainFragment.getDetailFragment();
        if (detailFragment != null) {
            // A single exercise detail reloads in place.
            if (detailFragment instanceof ExercicesFragmentUnique) {
                ((ExercicesFragmentUnique) detailFragment).loadExercise();
            } else if (detailFragment instanceof ExercicesViewPagerFragment) {
                ExercicesViewPagerFragment exerciseFragment = (ExercicesViewPagerFragment) detailFragment;
                // Holds the pager's program id in a local named exerciseId. It goes back into
                // newInstance in the program position, matching onExerciseSelected(ArrayList,
                // int).
                long exerciseId = exerciseFragment.getProgramId();
                long lessonId = exerciseFragment.getLessonId();
                int exercisePosition = exerciseFragment.getSelectedIndex();

                // On non-tablet layouts, the back action runs before the pager is recreated.
                if (!UiUtils.isTablet(this)) {
                    onBackPressed();
                }

                // Rebuilds the pager with the same lesson, program and selected index, so the user
                // stays on the same exercise.
                mainFragment.setDetailFragment(ExercicesViewPagerFragment.newInstance(lessonId, exerciseId, exercisePosition));
            }
        }
    }
}
