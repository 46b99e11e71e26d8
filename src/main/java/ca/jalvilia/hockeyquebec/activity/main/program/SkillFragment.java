/*
 * Shows a list of guide articles fetched from the web, filtered by a two-position toggle, and
 * tells the hosting activity which article was chosen. The toggle position is kept in the
 * arguments or the saved state and restored in onCreateView. onActivityCreated then attaches an
 * empty adapter and, when the network is available, requests the guides through RetrofitClient. On
 * success the articles are parsed, the toggle listener is attached and the stored position is
 * applied. On tablets the first row is highlighted and sent to the activity; on phones nothing is
 * selected until a row is tapped.
 */
package ca.jalvilia.hockeyquebec.activity.main.program;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.Article;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.AbstractValueToggle;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.MultiStateToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillFragment extends BaseToolbarFragment {

    private MainActivity activity;
    private SkillAdapter adapter;
    private ListView list;
    /**
     * Position 0 shows articles of category 200 and position 1 shows category 100; it starts at 0
     * when nothing is stored.
     */
    private int selectedToggle = 0;
    /**
     * The full unfiltered response; it stays null until a request succeeds.
     */
    private ArrayList<Article> skills;
    private MultiStateToggleButton toggle;
    private static final String KEY_SELECTED_TOGGLE_BUTTON = "KEY_SELECTED_TOGGLE_BUTTON";

    /**
     * Stored with the argument flag, which restoreState(getArguments(), true) reads back.
     */
    public static SkillFragment newInstance(int selectedToggle) {
        Bundle bundle = new Bundle();
        saveToggle(bundle, true, selectedToggle);
        SkillFragment fragment = new SkillFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written with the saved-state flag, which matches restoreState(savedInstanceState,
        // false).
        saveToggle(outState, false, selectedToggle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = createToolbarView(inflater, R.layout.fragment_search_list_toggle, savedInstanceState);

        // retrieve saved state
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments, so a rotation keeps the last toggle
            // position rather than the initial one.
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }
        // initialize the list

        list = (ListView) rootView.findViewById(R.id.listView_search_list_fragment);
        // The toggle gets no listener here; one is attached only after the guides arrive.
        toggle = (MultiStateToggleButton) rootView.findViewById(R.id.mstb_toggle_category);




        setBackButtonVisible(true);
        setTitle(getString(R.string.menu_program_button));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        // The adapter starts with an empty list; replaceSkills fills it once the response arrives.
        adapter = new SkillAdapter(getActivity(), R.layout.fragment_search_list_toggle, new ArrayList<Article>());



        list.setAdapter(adapter);
        // On phones -1 matches no row, so nothing is highlighted. On tablets selectedPosition
        // keeps its default of 0, so the first row is highlighted.
        if (!UiUtils.isTablet(getActivity())){
            adapter.setSelectedPosition(-1);
        }

        // Without a network no request is made, so the list stays empty and the toggle has no
        // listener.
        if (UiUtils.isNetworkAvailable(getActivity()))
            // get web guide list
            RetrofitClient.getApi().getWebGuide().enqueue(new ApiCallback<JsonArray>() {
                @Override
                public void onSuccess(JsonArray response) {
                    Log.d("MAHG", "retrofitSuccess getWebGuide");
                    // A new list for each response, so filtering always reads this response's
                    // articles.
                    skills = new ArrayList<>();
                    for (JsonElement jsonElement : response) {
                        try {
                            // Each element is converted to an org.json object for the Article
                            // constructor. An element that fails to parse is logged and skipped,
                            // and the rest are still added.
                            JSONObject obj = new JSONObject(jsonElement.toString());
                            skills.add(new Article(obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // add skills to adapter
                    adapter.replaceSkills(skills);
                    // The listener is attached only after skills has been filled, so the filter
                    // below never reads a null list.
                    toggle.setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
                        @Override
                        public void onValueChanged(int position) {
                            selectedToggle = position;
                            ArrayList<Article> temp = new ArrayList<Article>();
                            for (Article article : skills) {
                                // Any position other than 0 or 1 matches no article and leaves the
                                // list empty.
                                if (position == 1) {
                                    if (article.getCategory() == 100)
                                        temp.add(article);
                                } else if(position == 0) {
                                    if (article.getCategory() == 200)
                                        temp.add(article);
                                }
                            }
                            // The adapter now shows only the filtered list; skills keeps the full
                            // set for later toggles.
                            adapter.replaceSkills(temp);
                            adapter.notifyDataSetChanged();
                            // On tablets the first filtered row is highlighted and shown right
                            // away; an empty filter leaves the selection unchanged.
                            if (temp.size() > 0 && UiUtils.isTablet(getActivity()))
                                adapter.setSelectedPosition(0);
                            // show first guide
                            if (temp.size() > 0 && UiUtils.isTablet(getActivity()))
                                notifySkillSelected(adapter.getItem(0));
                        }
                    });
                    // Applies the restored position from onCreateView to the toggle.
                    toggle.setValue(selectedToggle);
                    // show first guide
                    if (adapter.getCount() > 0 && UiUtils.isTablet(getActivity()))
                        notifySkillSelected(adapter.getItem(0));

                }

                @Override
                public void onError(String message, Integer code) {
                    // A failed request is only logged, and the list stays as it was.
                    Log.d("WEBNEWS_LIST", "web news list failure:" + message);
                }
            });

        // set on click on listitem
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {

                // The activity is told first, then the highlight moves from the old row view to
                // the tapped one.
                notifySkillSelected(adapter.getItem(position));

                View oldSelectedView = adapter.getSelectedView();
                if (oldSelectedView != null)
                    oldSelectedView.setSelected(false);

                // Stores the tapped row's background view, so the next tap can clear its selected
                // state.
                adapter.setSelectedView(view.findViewById(R.id.background_simple_cell));
                adapter.getSelectedView().setSelected(true); // change the background of selected view
                adapter.setSelectedPosition(position);
                // Rows are rebound so getView applies the highlight by position, which still holds
                // after views are recycled.
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * A null bundle is ignored. The flag goes into buildKey so that write and read build the same
     * key.
     */
    private static void saveToggle(
            Bundle outState, boolean isArgument, int toggle) {
        if (outState == null) {
            return;
        }
        String key = buildKey(isArgument, KEY_SELECTED_TOGGLE_BUTTON);
        outState.putInt(key, toggle);

    }

    private void restoreState(
            Bundle savedInstanceState, boolean isArgument) {
        // Reset first, so a missing bundle or key gives position 0.
        this.selectedToggle = 0;
        if (savedInstanceState == null) {
            return;
        }

        String key = buildKey(isArgument, KEY_SELECTED_TOGGLE_BUTTON);
        this.selectedToggle = savedInstanceState.getInt(key, 0);

    }

    private class SkillAdapter extends ArrayAdapter<Article> {

        /**
         * Compared with each row's position in getView; it starts at 0, and -1 matches no row.
         */
        private int selectedPosition;
        /**
         * The background of the last tapped row, kept so its selected state can be cleared on the
         * next tap.
         */
        private View selectedView;
        private Activity activity;

        public SkillAdapter(Activity activity, int resource, ArrayList<Article> news) {
            super(activity, resource, news);
            this.activity = activity;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {

            selectedPosition = position;
        }

        public View getSelectedView() {
            return selectedView;
        }

        public void setSelectedView(View selectedView) {
            this.selectedView = selectedView;
        }

        /**
         * Replaces the whole contents of the adapter and redraws; passing an empty list empties
         * the screen.
         */
        public void replaceSkills(ArrayList<Article> arrayList) {
            this.clear();
            this.addAll(arrayList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A view is reused only if it carries a holder; otherwise a skill cell is inflated and
            // its title and background are stored once.
            if (convertView == null || convertView.getTag() == null) {

                convertView = activity.getLayoutInflater().inflate(R.layout.cell_techincal_skill_list, null);

                SkillViewHolder holder = new SkillViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.textView_simple_list_cell);

                Typeface exo_font = Typeface.createFromAsset(activity.getAssets(),
                        "fonts/exo-regular.otf");
                holder.title.setTypeface(exo_font);

                holder.background = convertView.findViewById(R.id.background_simple_cell);

                convertView.setTag(holder);
            }

            Article news = getItem(position);
            SkillViewHolder holder = (SkillViewHolder) convertView.getTag();

            holder.title.setText(news.getTitle());

            // The selected state is set on every bind, so a recycled row never keeps the highlight
            // of the row it showed before.
            if (position == getSelectedPosition()) {
                holder.background.setSelected(true);
            } else {
                holder.background.setSelected(false);
            }
            return convertView;
        }

        private class SkillViewHolder {
            public TextView title;
            public View background;
        }
    }

    public interface OnSkillSelectedListener {
        void onSkillSelected(final Article article);
    }

    public void notifySkillSelected(final Article article) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnSkillSelectedListener) {
            ((OnSkillSelectedListener) activity).onSkillSelected(article);
        }
    }
}
