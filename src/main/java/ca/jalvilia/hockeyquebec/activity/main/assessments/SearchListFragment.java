/*
 * Lists the trainers from DataSyncManager with a search box and reports the tapped trainer to the
 * hosting activity. A list of integer types travels through the fragment arguments and through
 * saved state under separate keys. onCreateView restores that list before it sets up the views.
 * onStart builds a fresh adapter on each start and links the search box to its filter. Taps go
 * through notifyItemSelected, which reaches the activity only if the activity implements
 * OnItemPickedListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.app.Activity;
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
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.Util.FilterableListAdapter;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.util.ArrayList;

public class SearchListFragment extends BaseToolbarFragment {

    private ListView listView;
    private EditText searchBox;
    private SearchAdapter adapter;
    /**
     * Restored in onCreateView from saved state first, otherwise from the arguments, otherwise set
     * to an empty list. It can be null when the bundle has no entry under the key, which is why
     * onStart checks for null.
     */
    ArrayList<Integer> types;

    /**
     * Stores types under the argument key, which onCreateView reads back with isFromArgs true when
     * there is no saved state.
     */
    public static SearchListFragment newInstance(ArrayList<Integer> types){
        Bundle arg = new Bundle();
        putTypes(arg, true, types);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(arg);

        return fragment;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the saved-state key, which restoreState uses when savedInstanceState is
        // present.
        putTypes(outState, false, types);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so data arrives
     * through newInstance's arguments instead of constructor parameters.
     */
    public SearchListFragment(){
    }

    public interface OnItemPickedListener{
        void onItemPicked(long ItemId, boolean isNew);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView =  createToolbarView(inflater, R.layout.fragment_search_list, savedInstanceState);

        myFragmentView.bringToFront();

        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        listView = (ListView) myFragmentView.findViewById(R.id.listView_search_list_fragment);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap always reports isNew as true; position indexes the adapter's current
                // items.
                notifyItemSelected(adapter.getTrainer(position).getId(), true);
            }
        });

        searchBox = (EditText) myFragmentView.findViewById(R.id.editText_search_search_list_fragment);

        //Filter
        myFragmentView.findViewById(R.id.filter_button).setVisibility(View.GONE);
        attachToolbar();
        setTitle(getString(R.string.supervisor_list_title));

        return myFragmentView;
    }
    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is created on every start, so the trainer list is reloaded each time the
        // fragment becomes visible.
        adapter = new SearchAdapter(getActivity(), DataSyncManager.getTrainers(getActivity()));
        listView.setAdapter(adapter);

        if (types != null && types.size() > 0) {
            for (int i: types) {
                Log.d("test", "types : " + i);
            }
        }
        // The box is emptied on each start, together with the new unfiltered adapter.
        UiUtils.addFilterWatcher(searchBox, adapter);
        searchBox.setText("");
    }

    /**
     * Keys come from buildKey with the flag, so argument entries and saved-state entries stay
     * separate; a null bundle is skipped.
     */
    private static void putTypes(Bundle bundle, boolean isFromArgs, ArrayList<Integer> itemTypes) {
        if (bundle == null) {
            return;
        }
        bundle.putIntegerArrayList(buildKey(isFromArgs, "KEY_TYPES"), itemTypes);
    }

    /**
     * types is first set to a new empty list, so a null bundle leaves it empty rather than holding
     * an older value.
     */
    private void restoreState(Bundle savedInstanceState, boolean isFromArgs) {
        this.types = new ArrayList<Integer>();
        if (savedInstanceState == null) {
            return;
        }
        this.types = savedInstanceState.getIntegerArrayList(buildKey(isFromArgs, "KEY_TYPES"));
    }

    /**
     * Delivers only when the fragment is attached to an activity that implements
     * OnItemPickedListener; otherwise the pick is dropped.
     */
    public void notifyItemSelected(long trainerId, boolean isNew) {
        Activity activity = getActivity();
        if (activity == null || !(activity instanceof OnItemPickedListener))
            return;
        ((OnItemPickedListener) activity).onItemPicked(trainerId, isNew);
    }

    /**
     * Adapts trainers for FilterableListAdapter: each raw item is the trainer itself, and its
     * filter text is the trainer's name.
     */
    private static class SearchAdapter extends FilterableListAdapter {
        @Override
        protected Object prepareItem(Object rawItem) {
            return asItem((Trainer) rawItem);
        }

        @Override
        protected String getItemText(Object rawItemType) {
            return labelOf((Trainer) rawItemType);
        }

        private Activity activity;

        /**
         * The list that getCount, getView and getTrainer all read, so positions agree across all
         * three.
         */
        private ArrayList<Trainer> items;

        public Trainer getTrainer(int position) {
            return items.get(position);
        }

        public SearchAdapter(Activity activity, ArrayList<Trainer> items) {
            super(activity, R.layout.cell_techincal_skill_list, items);
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        private static class ViewHolder {
            public TextView label;
        }

        protected Trainer asItem(Trainer trainer) {
            return trainer;
        }

        protected String labelOf(Trainer trainer) {
            return trainer.getName();
        }

        @Override
        public void setAllItems(ArrayList items) {
            clear();
            this.items.clear();
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A view that has no ViewHolder tag is inflated anew, so only rows this adapter built
            // are reused.
            if (convertView == null || convertView.getTag() == null) {

                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.cell_techincal_skill_list, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.textView_simple_list_cell);

                // The font is loaded from assets only for newly inflated rows, not for reused
                // ones.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                        "fonts/exo-regular.otf");
                holder.label.setTypeface(typeface);

                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }



            holder.label.setText(items.get(position).getName());

            return convertView;
        }


    }
}
