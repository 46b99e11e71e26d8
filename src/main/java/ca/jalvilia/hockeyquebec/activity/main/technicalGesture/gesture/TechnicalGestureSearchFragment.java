/*
 * A searchable list of skills for one category, whose code arrives in the fragment arguments or in
 * the saved state. When the screen starts with network access and an empty list, it fetches all
 * skills from the API, parses each JSON element into a Skill, hands them to DataSyncManager, and
 * then loads the adapter from DataSyncManager's stored list. Without network, or when the request
 * fails, it loads that stored list directly. The adapter drops skills whose category does not
 * match the restored code, and it keeps the tapped row highlighted through a stored position and
 * view. Each new tap is passed to the host activity through TechnicalGestureSelectionListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Skill;
import ca.jalvilia.hockeyquebec.Util.FilterableListAdapter;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalGestureSearchFragment extends BaseToolbarFragment {

    private ListView listView;
    private EditText searchEditText;

    /**
     * Base name for the category entry. buildKey turns it into the real key, so newInstance and
     * onSaveInstanceState can each use their own key.
     */
    private static final String TECHNICAL_GESTURE_TYPE = "TECHNICAL_GESTURE_TYPE";

    private TechnicalGestureAdapter adapter;
    /**
     * Category code. It is -1 until restoreState reads a value. onCreateView uses it to choose the
     * title, and setGestures uses it to filter skills.
     */
    private int gestureType;
    private MainActivity activity;

    /**
     * Stores the code with isArgument true, so the first onCreateView reads it back from
     * getArguments().
     */
    public static TechnicalGestureSearchFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        saveGestureType(arguments, true, type);

        TechnicalGestureSearchFragment fragment = new TechnicalGestureSearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses isArgument false, which matches the saved-state branch of onCreateView.
        saveGestureType(outState, false, gestureType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createToolbarView(inflater, R.layout.fragment_search_list, savedInstanceState);
        // A saved state takes priority over the original arguments. With neither bundle present,
        // restoreState(null, ...) leaves the code at -1.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        listView = view.findViewById(R.id.listView_search_list_fragment);
        view.findViewById(R.id.filter_button).setVisibility(View.GONE);
        searchEditText = view.findViewById(R.id.editText_search_search_list_fragment);
        searchEditText.getBackground().setColorFilter(getResources().getColor(R.color.mahg_blue), PorterDuff.Mode.SRC_IN);


        setBackButtonVisible(true);
        String title = "";
        // Title depends on the gesture type code
        switch (gestureType){
            case 10000 : {
                title = getString(R.string.player_development_technical_gesture);
            }
            break;
            case 20000 : {
                title = getString(R.string.player_development_individual_tactics);
            }
            break;
            case 30000 : {
                title = getString(R.string.player_development_collective_tactics);
            }
            break;
        }

        // Any code other than the three cases, including the -1 default, leaves the title as the
        // empty string.
        setTitle(title);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MainActivity) getActivity();

        adapter = new TechnicalGestureAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        UiUtils.addFilterWatcher(searchEditText, adapter);

        if(!UiUtils.isTablet(getActivity())){
            // No current selection on phones
            adapter.setPosition(-1);
        }

        // The API call happens only when the device reports network access and the adapter holds
        // no items. Otherwise the list comes straight from DataSyncManager.
        if (UiUtils.isNetworkAvailable(getActivity()) && adapter.getItems().size()<=0) {
            RetrofitClient.getApi().getTechnicalGesture().enqueue(new ApiCallback<JsonArray>() {
                @Override
                public void onSuccess(JsonArray result) {
                    Log.d("MAHG", "retrofitSuccess getDataBaseAllTechnicalGestures");

                    ArrayList<Skill> tempSkills = new ArrayList<>();
                    // An element that fails to parse as a JSONObject is logged and skipped, so one
                    // bad entry does not drop the rest. For example, with 5 elements and 1 bad
                    // one, 4 skills are saved.
                    for (JsonElement element : result) {
                        try {
                            JSONObject overviewObject = new JSONObject(element.toString());
                            Skill tempSkill = new Skill(overviewObject);
                            tempSkills.add(tempSkill);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is refilled only after the save reports completion, and it reads
                    // DataSyncManager's stored list rather than tempSkills.
                    DataSyncManager.saveTechnicalGestures(tempSkills, new DataSyncManager.DoneCallback() {
                        @Override
                        public void onComplete() {
                            adapter.setGestures(DataSyncManager.getTechnicalGestures());
                        }
                    });
                    searchEditText.setText("");
                }

                @Override
                public void onError(String errorMessage, Integer errorCode) {
                    // A failed request falls back to whatever skills DataSyncManager already
                    // holds.
                    adapter.setGestures(DataSyncManager.getTechnicalGestures());
                }
            });
        } else {
            adapter.setGestures(DataSyncManager.getTechnicalGestures());
        }

        // This is the click listener to be triggered when an item is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing. On phones the position
                // starts at -1, so the first tap on any row always gets past this check.
                if (adapter.getPosition() == position) {
                    return;
                }

                // The activity is notified before the highlight moves. This uses the adapter's
                // current item at that position, which respects the active filter.
                notifyGestureSelected((Skill) adapter.getItem(position));

                //remove the background of the current selection
                View selectedView = adapter.getSelectedView();
                if(selectedView != null)
                    selectedView.setSelected(false);

                //store the holder for the future recycle and set the background
                adapter.setSelectedView(view.findViewById(R.id.background_simple_cell));
                // The previous row was unhighlighted above. The new cell background is stored and
                // marked, so the next tap can clear it.
                adapter.getSelectedView().setSelected(true);
                adapter.setPosition(position);

                // Redraws the rows so getView applies the new position to recycled views as well.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * A null bundle is ignored. The category code is stored under a key built from the isArgument
     * flag.
     */
    private static void saveGestureType(Bundle arguments, boolean isArgument, int type) {
        if (arguments == null) {
            return;
        }

        arguments.putInt(buildKey(isArgument, TECHNICAL_GESTURE_TYPE), type);
    }

    /**
     * Resets the code to -1 first, so a missing bundle or a missing key both end at -1. The
     * isArgument flag must match the one used when saving, or the key will not be found.
     */
    private void restoreState(Bundle savedState, boolean isArgument) {
        gestureType = -1;
        if (savedState == null) {
            return;
        }

        gestureType = savedState.getInt(buildKey(isArgument, TECHNICAL_GESTURE_TYPE), gestureType);
    }

    /**
     * Does nothing when the fragment is detached or the activity does not implement the listener.
     */
    public void notifyGestureSelected(Skill gesture) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof TechnicalGestureSelectionListener) {
            ((TechnicalGestureSelectionListener) activity).onItemSelected(gesture);
        }
    }

    /**
     * ADAPTER
     */
    private class TechnicalGestureAdapter extends FilterableListAdapter<Skill> {

        private class ViewHolder {
            public TextView title;
            public View background;
        }

        private Activity activity;

        public TechnicalGestureAdapter(Activity activity) {
            super(activity, R.layout.cell_techincal_skill_list, new ArrayList<Skill>());
            this.activity = activity;
        }

        /**
         * Removes non-matching skills in place from the list it is given. It walks from the end so
         * that a removal never shifts an index still to be visited. For example, with [A(match),
         * B(no), C(match)] it checks C, then removes B, then checks A, and the adapter receives
         * [A, C].
         */
        public void setGestures(ArrayList<Skill> gestures) {
            for(int position = gestures.size()-1; position>=0; position--){
                Skill tempGesture = gestures.get(position);
                if(!tempGesture.matchesCategory(gestureType)){
                    gestures.remove(position);
                }
            }
            setAllItems(gestures);
        }

        @Override
        protected String getItemText(Skill item) {
            return item.getName();
        }

        @Override
        protected Skill prepareItem(Skill item) {
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A view without a tag is inflated again, and it gets a fresh holder and a font loaded
            // from the assets. Views that already have a tag reuse their holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.cell_techincal_skill_list, null);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.textView_simple_list_cell);
                Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/exo-regular.otf");
                viewHolder.title.setTypeface(font);
                viewHolder.background = convertView.findViewById(R.id.background_simple_cell);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The highlight is set on every bind, so a recycled row never keeps the selection
            // state of the item it showed before.
            if (position == getPosition()) {
                viewHolder.background.setSelected(true);
            } else {
                viewHolder.background.setSelected(false);
            }

            Skill item = (Skill) getItem(position);
            viewHolder.title.setText(item.getName());

            return convertView;
        }
    }

    /**
     * Event interface
     */
    public interface TechnicalGestureSelectionListener {
        public void onItemSelected(Skill skill);
    }


}
