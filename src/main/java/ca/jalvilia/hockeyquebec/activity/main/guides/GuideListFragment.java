/*
 * Toolbar screen listing guide articles fetched from the web API through Retrofit.
 * onActivityCreated attaches an empty adapter and click handling, then, only when the network is
 * available, requests the articles, keeps those of the matching category and hands them to the
 * adapter. Tapping a row passes its Article to the host activity when it implements
 * OnGuideSelectedListener and marks that row as selected. The adapter remembers the selected
 * position so recycled rows redraw their highlight correctly.
 */
package ca.jalvilia.hockeyquebec.activity.main.guides;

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
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideListFragment extends BaseToolbarFragment {

    private ListView listView;
    private GuideAdapter adapter;
    private ArrayList<Article> guides;

    public interface OnGuideSelectedListener {
        void onGuideSelected(Article article);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createToolbarView(inflater, R.layout.fragment_search_list, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.listView_search_list_fragment);

        view.findViewById(R.id.linearlayout_search_search_list_fragment).setVisibility(View.GONE);

        setBackButtonVisible(true);
        setTitle(getString(R.string.text_guides_mini_mahg));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts empty so the list can be shown before the response arrives; getView
        // inflates its own cell layout rather than the resource passed here.
        adapter = new GuideAdapter(getActivity(), R.layout.fragment_search_list, new ArrayList<Article>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article guide = adapter.getItem(position);

                notifyGuideSelected(guide);

                // The previous view is unselected and the tapped cell selected at once. The
                // position is stored and the list redrawn so getView reapplies the highlight by
                // position, since cell views are recycled.
                View previousSelected = adapter.getSelectedView();
                if (previousSelected != null) {
                    previousSelected.setSelected(false);
                }
                adapter.setSelectedView(view.findViewById(R.id.background_simple_cell));
                adapter.getSelectedView().setSelected(true);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        // Without network the method returns before the request, and the list stays empty with no
        // retry.
        if (!UiUtils.isNetworkAvailable(getActivity())) return;

        RetrofitClient.getApi().getWebGuide().enqueue(new ApiCallback<JsonArray>() {
            @Override
            public void onSuccess(JsonArray response) {
                Log.d("MAHG", "retrofitSuccess getWebGuide");
                // Each successful response builds a new list that fully replaces the adapter's
                // contents.
                guides = new ArrayList<>();
                for (JsonElement jo : response) {
                    try {
                        // Each Gson element is converted through its JSON text into an org.json
                        // object for the Article constructor. A malformed element throws
                        // JSONException, is logged and skipped, and the loop goes on.
                        JSONObject json = new JSONObject(jo.toString());
                        Article news = new Article(json);
                        // Only articles of the guide category are listed
                        if (news.getCategory() == 30000) {
                            guides.add(new Article(json));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.replaceGuides(guides);
            }

            @Override
            public void onError(String error, Integer status) {
                // Errors are only logged; the list keeps whatever it showed before.
                Log.d("WEBNEWS_LIST", "web news list failure:" + error);
            }
        });
    }

    /**
     * instanceof is false for a null activity, so a detached fragment reports nothing.
     */
    private void notifyGuideSelected(Article guide) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnGuideSelectedListener) {
            Log.wtf("mahg", "SHIT DES DE MARDES 3");
            ((OnGuideSelectedListener) activity).onGuideSelected(guide);
        }
    }

    private class GuideAdapter extends ArrayAdapter<Article> {

        private Activity activity;

        /**
         * Starts at 0, so the first row is drawn as selected before any tap.
         */
        private int selectedPosition;
        private View selectedView;

        public GuideAdapter(Activity activity, int resource, ArrayList<Article> objects) {
            super(activity, resource, objects);
            this.activity = activity;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public View getSelectedView() {
            return this.selectedView;
        }

        public void setSelectedView(View selectedView) {
            this.selectedView = selectedView;
        }

        private class GuideCellHolder {
            public TextView titleView;
            public View background;
        }

        public void replaceGuides(ArrayList<Article> guides) {
            clear();
            addAll(guides);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it carries a holder tag. Otherwise a new cell is
            // inflated and the font asset is loaded again for it.
            if (convertView == null || convertView.getTag() == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.cell_techincal_skill_list, null);
                GuideCellHolder holder = new GuideCellHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.textView_simple_list_cell);
                Typeface tfr = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
                holder.titleView.setTypeface(tfr);

                holder.background = convertView.findViewById(R.id.background_simple_cell);

                convertView.setTag(holder);
            }

            Article article = getItem(position);
            GuideCellHolder holder = (GuideCellHolder) convertView.getTag();
            holder.titleView.setText(article.getTitle());

            // Both branches set the flag, so a recycled cell never keeps the highlight of the row
            // it showed before.
            if (position == getSelectedPosition()) {
                holder.background.setSelected(true);
            } else {
                holder.background.setSelected(false);
            }

            return convertView;
        }
    }
}
