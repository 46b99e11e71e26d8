/*
 * A screen that requests a list of documents from the API each time its activity is created. It
 * sorts them by their index and shows them by name in a list. The same sorted list is kept in
 * items, so a tap can look up the document and pass it to a host activity that implements
 * LTPDSelectionListener. Views and the title string are bound through ButterKnife in onCreateView,
 * which must run before onActivityCreated uses mListView.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.ltpd;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.FilterableListAdapter;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.model.Document;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LTPDListFragment extends BaseToolbarFragment {

    @BindView(R.id.listview_ltpd_list_fragment) ListView mListView;
    @BindString(R.string.player_development_ltpd) String resourceTitle;

    private LTPDAdapter adapter;
    /**
     * The same list object that is handed to the adapter. It stays null until the request
     * succeeds, and taps use it to find the chosen document.
     */
    private ArrayList<Document> items;

    public static LTPDListFragment newInstance() {
        Bundle bundle = new Bundle();
        LTPDListFragment fragment = new LTPDListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createToolbarView(inflater, R.layout.fragment_list_ltpd, savedInstanceState);
        ButterKnife.bind(this, view);

        setBackButtonVisible(true);
        setTitle(resourceTitle);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new LTPDAdapter(getActivity());
        mListView.setAdapter(adapter);

        // The request runs on every onActivityCreated, with no cache and no network check. Until
        // it succeeds, the list shows the adapter's empty starting list.
        RetrofitClient.getApi().getLTPD().enqueue(new ApiCallback<ArrayList<Document>>() {
            @Override
            public void onSuccess(ArrayList<Document> documents) {
                Log.d("test", "LtpdModel : " +  new Gson().toJson(documents) );
                items = documents;


// Sort by doc index
                Collections.sort(items, new Comparator<Document>() {
                            public int compare(Document c1, Document c2) {
                                return compareByIndex(c1, c2);
                            }

                            // Orders documents by ascending index, and equal indexes compare as 0.
                            // For example, indexes 3, 1, 2 sort into 1, 2, 3.
                            public int compareByIndex(Document c1, Document c2) {
                                if (c1.getIndex() < c2.getIndex()) {
                                    return -1;
                                }
                                return c1.getIndex() > c2.getIndex() ? 1 : 0;
                            }

                        }
                );


                // documents and items are the same object, so the adapter receives the list
                // already sorted.
                adapter.setItems(documents);
            }

            @Override
            public void onError(String errorMessage, Integer errorCode) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row position is used directly as an index into items.
                notifyItemSelected(items.get(i));
            }
        });
    }

    /**
     * Notify the activity of the selected document
     */
    public void notifyItemSelected(Document video) {
        Activity activity = getActivity();
        // instanceof is false for a null activity, so a detached fragment notifies no one.
        if (activity instanceof LTPDSelectionListener) {
            ((LTPDSelectionListener) activity).onItemSelected(video);
        }
    }


    /**
     * Item selection listener
     */
    public interface LTPDSelectionListener {
        public void onItemSelected(Document item);
    }

    /**
     * A list adapter that shows each document's name. It has no selection highlight, unlike the
     * skill list adapter.
     */
    private class LTPDAdapter extends FilterableListAdapter<Document> {

        private Activity activity;

        private class ViewHolder {
            public TextView title;
            public View background;
        }

        public LTPDAdapter(Activity activity) {
            super(activity, R.layout.cell_techincal_skill_list, new ArrayList<Document>());
            this.activity = activity;
        }

        /**
         * Replaces every item in the adapter's list through FilterableListAdapter.setAllItems.
         */
        public void setItems(ArrayList<Document> items) {
            setAllItems(items);
        }

        @Override
        protected String getItemText(Document item) {
            return item.getName();
        }

        @Override
        protected Document prepareItem(Document item) {
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views without a tag are inflated with the shared skill-cell layout and a font loaded
            // from the assets. Otherwise the holder is reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = this.activity.getLayoutInflater().inflate(R.layout.cell_techincal_skill_list, null);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.textView_simple_list_cell);
                android.graphics.Typeface font = android.graphics.Typeface.createFromAsset(this.activity.getAssets(), "fonts/exo-regular.otf");
                viewHolder.title.setTypeface(font);
                viewHolder.background = convertView.findViewById(R.id.background_simple_cell);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Document item = (Document) getItem(position);
            viewHolder.title.setText(item.getName());

            return convertView;
        }
    }


}
