/*
 * Shows a two-page swiper, a technical-gesture search page and an LTPD list, with a multi-state
 * toggle above it that is kept in step both ways. Changing the toggle moves the pager, and
 * selecting a page sets the toggle and records the page in selectedPage. The nested
 * TechnicalSkillPagerAdapter creates the pages on demand through the child fragment manager, so
 * they live inside this fragment. The class is marked deprecated.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.MainActivityFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.AbstractValueToggle;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.MultiStateToggleButton;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture.TechnicalGestureSearchFragment;
import ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd.LTPDListFragment;

@Deprecated
public class TecnicalSkillViewPagerFragment extends MainActivityFragment {

    @BindView(R.id.viewpager_tecnical_skill)
    ViewPager mViewPager;

    @BindView(R.id.multistatebutton_tecnical_skill)
    MultiStateToggleButton multiStateToggleButton;

    private TechnicalSkillPagerAdapter pagerAdapter;

    /**
     * The last page reached by swiping. It is kept only in this fragment instance, not in any
     * bundle, and is fed back to the toggle the next time the view is created.
     */
    private int selectedPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_technical_skill_view_pager, null);
        boolean[] array = {true, false};

        ButterKnife.bind(this, contentView);
        Log.d("test", "createLoginView TecnicalSkillViewPagerFragment");

        multiStateToggleButton.initialize();
        // Toggle-to-pager direction: the toggle's value is used directly as the page index.
        multiStateToggleButton.setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                mViewPager.setCurrentItem(value);
            }
        });
        multiStateToggleButton.setValue(selectedPage);

        // getChildFragmentManager makes the page fragments children of this one, so they are
        // removed along with it.
        pagerAdapter = new TechnicalSkillPagerAdapter(getActivity(), getChildFragmentManager(), this);
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of one keeps both page fragments alive whichever one is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching getCount. Any other position would leave
                // the toggle and selectedPage unchanged.
                switch (position) {
                    case 0:
                        multiStateToggleButton.setValue(0);
                        selectedPage = 0;
                        break;
                    case 1:
                        multiStateToggleButton.setValue(1);
                        selectedPage = 1;
                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager always opens on the first page here, whatever value the toggle was given
        // above.
        mViewPager.setCurrentItem(0);



        return contentView;
    }

    public static class TechnicalSkillPagerAdapter extends FragmentPagerAdapter {

        /**
         * Only the fragment manager is used; the context and fragment arguments are not kept.
         */
        public TechnicalSkillPagerAdapter(Context context, FragmentManager fragmentManager, TecnicalSkillViewPagerFragment fragment) {
            super(fragmentManager);
        }


        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Any
         * position other than 0 yields an LTPD list.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = TechnicalGestureSearchFragment.newInstance(10000);
                    break;

                case 1:
                    fragment = LTPDListFragment.newInstance();
                    break;

                default:
                    fragment = LTPDListFragment.newInstance();
                    break;
            }


            return fragment;
        }


        @Override
        public int getCount() {
            return 2;
        }

    }
}
