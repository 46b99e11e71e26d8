/*
 * Lists web news articles fetched from the server and reports the chosen one to the host activity.
 * onCreateView restores the selected index from saved state or from the arguments, then hides the
 * search bar and the empty view. onActivityCreated builds the adapter, requests the news when the
 * network is available, and wires row taps. On tablets the stored index is highlighted and sent to
 * the activity as soon as the news arrive; on phones nothing is marked until a tap. The index is
 * saved in onSaveInstanceState under a key built by buildKey, so the same entry is chosen again
 * after a rotation.
 */
package ca.jalvilia.hockeyquebec.activity.main.news;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.NewsArticle;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WebNewsListFragment extends BaseToolbarFragment {
	private WebNewsListFragment.NewsAdapter adapter;
	private ListView listView;

	@BindView(R.id.linearlayout_search_search_list_elements)
	LinearLayout layoutElementsList;
	@BindView(R.id.linearlayout_search_search_list_fragment_empty_list)
	LinearLayout layoutEmptyList;
	@BindString(R.string.menu_news_button)
	String resourceNewsTitle;
	
	/**
	 * Index of the chosen article. restoreState sets it, it falls back to 0 when beyond the loaded
	 * list, and every tap updates it.
	 */
	private int selectedIndex;

	private NewsArticle selectedNews;
	private MainActivity mainActivity;

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the non-argument key, which restoreState reads when
		// savedInstanceState is present.
		saveSelection(outState, false, selectedIndex);
	}

	/**
	 * Implemented by the host activity to receive the article picked by a tap or by the tablet's
	 * automatic selection.
	 */
	public interface NewsSelectionListener {
		public void onNewsSelected(NewsArticle news);
	}

	public static WebNewsListFragment newInstance() {
		final Bundle args = new Bundle();
		// Arguments start at index 0, under the argument form of the key that restoreState
		// reads back with isArgument true.
		saveSelection(args, true, 0);
		final WebNewsListFragment instance = new WebNewsListFragment();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = createToolbarView(inflater, R.layout.fragment_search_list_with_separator, savedInstanceState);
		// Saved state wins over arguments: after a rotation the index from onSaveInstanceState is
		// used, otherwise the one from newInstance. With neither, restoreState leaves 0.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState, false);
		} else {
			if (getArguments() != null) {
				restoreState(getArguments(), true);
			} else {
				restoreState(null, true);
			}
		}
		// Bind all annotations
		ButterKnife.bind(this, view);
		
		// The empty view starts hidden and is shown only when the request returns no readable
		// article.
		layoutEmptyList.setVisibility(View.GONE);
		listView = view.findViewById(R.id.listView_search_list_fragment);
		View searchLayout = view.findViewById(R.id.linearlayout_search_search_list_fragment);
		// The layout includes a search bar, which this list hides.
		searchLayout.setVisibility(View.GONE);
		
		// Init collapse bar
		attachToolbar();
		setTitle(resourceNewsTitle);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Requires MainActivity as the host; under any other activity this cast throws
		// ClassCastException.
		this.mainActivity = (MainActivity)getActivity();
		
		// init list
		this.adapter = new WebNewsListFragment.NewsAdapter(getActivity(), R.layout.fragment_search_list, new ArrayList<NewsArticle>());
		this.listView.setAdapter(adapter);
		// On phones, -1 matches no position, so getView marks no row. On tablets the position
		// stays 0 until the news arrive.
		if(!UiUtils.isTablet(getActivity())) {
			adapter.setSelectedPosition(-1);
		}
		
		// Without a network the request is skipped. The list then stays empty, and the empty view
		// stays hidden.
		if(UiUtils.isNetworkAvailable(getActivity())) {
			RetrofitClient.getApi().getWebNews().enqueue(new ApiCallback<JsonArray>() {
				@Override
				public void onSuccess(JsonArray response) {
					if(response.size() <= 0) {
						layoutEmptyList.setVisibility(View.VISIBLE);
						layoutElementsList.setVisibility(View.GONE);
					} else {
						Log.d("MAHG", "retrofitSuccess getWebNews");
						ArrayList<NewsArticle> webNews = new ArrayList<>();
						// Each Gson element is turned into text and reparsed as an org.json object
						// for NewsArticle. Elements that fail to parse are logged and left out.
						for (JsonElement elem : response) {
							try {
								JSONObject jo = new JSONObject(elem.toString());
								webNews.add(new NewsArticle(jo));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// When no element could be read, the list is empty as for an empty answer.
						if (webNews.isEmpty()) {
							layoutEmptyList.setVisibility(View.VISIBLE);
							layoutElementsList.setVisibility(View.GONE);
							return;
						}

						// A saved index can outlast a shorter list. For example, index 7 with 5
						// articles falls back to 0, which keeps getItem and get below in range.
						if (selectedIndex >= webNews.size()) {
							selectedIndex = 0;
						}

						adapter.replaceItems(webNews);

						// On tablets the stored article is sent to the activity and highlighted
						// without waiting for a tap.
						if (UiUtils.isTablet(getActivity())) {
							notifyNewsSelected(adapter.getItem(selectedIndex));
							adapter.setSelectedPosition(selectedIndex);
						}
						
						selectedNews = webNews.get(selectedIndex);
					}
				}
	
				@Override
				public void onError(String errorMessage, Integer errorCode) {
					// Errors only show a message; the list keeps whatever rows it already had.
					UiUtils.showError(getActivity(), errorMessage);
				}
			});
		}
		
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
				// Stored so that onSaveInstanceState keeps the tapped article across a rotation.
				selectedIndex = position;
				notifyNewsSelected(adapter.getItem(position));
				
				// The previously marked selector is unmarked by hand, and the new one is marked.
				// setSelectedPosition followed by notifyDataSetChanged then lets getView mark the
				// right row on every redraw, including recycled rows.
				View preSelectedView = adapter.getSelectedView();
				if(preSelectedView != null) {
					preSelectedView.setSelected(false);
				}
				
				adapter.setSelectedView(selectedView.findViewById(R.id.web_news_selector));
				adapter.getSelectedView().setSelected(true);
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Writes the index under the argument or saved-state form of the key from buildKey. A null
	 * bundle is ignored.
	 */
	private static void saveSelection(final Bundle bundle, final boolean isArgument, final int currentSelection) {
		if (bundle == null) {
			return;
		}
		bundle.putInt(buildKey(isArgument, "SELECTED_NEWS_INDEX"), currentSelection);
	}
	
	/**
	 * Falls back to 0 when the bundle is null or lacks the key.
	 */
	private void restoreState(final Bundle bundle, final boolean isArgument) {
		selectedIndex = 0;
		if (bundle == null) {
			return;
		}
		selectedIndex = bundle.getInt(buildKey(isArgument, "SELECTED_NEWS_INDEX"), selectedIndex);
	}
	
	/**
	 * Nothing is sent when the fragment is detached or the host does not implement
	 * NewsSelectionListener.
	 */
	public void notifyNewsSelected(final NewsArticle news) {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof NewsSelectionListener) {
			((NewsSelectionListener) activity).onNewsSelected(news);
		}
	}
	
	/**
	 * An ArrayAdapter of articles that also tracks a selected position and a selected row view.
	 * getView compares positions, while the click handler toggles the view.
	 */
	private class NewsAdapter extends ArrayAdapter<NewsArticle> {
		
		private int selectedPosition;
		private View selectedView;
		private Activity activity;
		
		public NewsAdapter(final Activity activity, final int textViewResourceId, final ArrayList<NewsArticle> articles) {
			super(activity, textViewResourceId, articles);
			this.activity = activity;
		}
		
		public int getSelectedPosition() {
			return selectedPosition;
		}
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}
		
		public View getSelectedView() {
			return selectedView;
		}
		public void setSelectedView(View selectedView) {
			this.selectedView = selectedView;
		}
		
		/**
		 * Clears and refills the same adapter in place, so the ListView keeps its adapter and
		 * redraws with the new articles.
		 */
		public void replaceItems(final ArrayList<NewsArticle> newNews) {
			clear();
			addAll(newNews);
			notifyDataSetChanged();
		}
		
		private class NewsViewHolder {
			TextView 	title;
			public View selector;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			// A row is inflated and given a holder only when there is no view to reuse or the view
			// carries no holder tag. Otherwise the recycled row's holder is used.
			if((view == null) || (view.getTag() == null)) {
				//Link holder
				LayoutInflater inflater = this.activity.getLayoutInflater();
				view = inflater.inflate(R.layout.cell_news_list, null);
				NewsViewHolder holder = new NewsViewHolder();
				holder.title = view.findViewById(R.id.textview_news_title);
				// The font is loaded from assets once for each newly inflated row; reused rows
				// keep the typeface already set.
				Typeface typeFace = Typeface.createFromAsset(this.activity.getAssets(), "fonts/exo-regular.otf");
				holder.title.setTypeface(typeFace);
				
				holder.selector = view.findViewById(R.id.web_news_selector);
				
				view.setTag(holder);
			}
			
			NewsArticle news = this.getItem(position);
			NewsViewHolder holder = (NewsViewHolder) view.getTag();			
			holder.title.setText(news.getTitle());

            // The thumbnail and date views are looked up on every call because the holder does not
            // keep them.
            ImageView newsThumbnail = view.findViewById(R.id.news_thumbnail);

            // The article's image path is appended to the API host. The logo shows while Picasso
            // loads the image.
            String newsImgUrl = RetrofitClient.getHost() + news.getImage();
            Picasso.with(activity)
                .load(newsImgUrl)
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .into(newsThumbnail);

			TextView newsDate = view.findViewById(R.id.news_date);

			// Both branches are needed because a recycled row may still carry the selected state
			// of the row it showed before.
			if(position == this.getSelectedPosition()) {
				holder.selector.setSelected(true);
			} else {
				holder.selector.setSelected(false);
			}
			
			String dateStr = news.getPublicationDate();
			// Dates must start with year-month-day, a literal T, then hour:minute. Trailing text
			// such as seconds is ignored by parse, while a string that does not start that way
			// throws and leaves the date blank.
			SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
			Date date;
			try {
				date = srcFormat.parse(dateStr);
				Calendar cal = Calendar.getInstance();
				Calendar today = Calendar.getInstance();
				cal.setTime(date);
				today.setTimeInMillis(System.currentTimeMillis());
				
				// Format day
				String dayText;
				// Today and yesterday get fixed labels. Other dates, past or future, get the
				// locale's long date format. In every case ", HH:mm" is appended.
				if(isSameDay(cal, today)){
					// News from today
					dayText = getString(R.string.news_today);
				} else {
					// Check if same day -1 -> yesterday
					today.add(Calendar.DAY_OF_MONTH, -1);
					if(isSameDay(cal, today)) {
						dayText = getString(R.string.news_yesterday);
					} else {
						// After that, we just take the day from the date
						DateFormat frDate = DateFormat.getDateInstance(DateFormat.LONG);
						dayText = frDate.format(cal.getTime());
					}
				}
				
				// Format hour
				String hourText = ", " + formatHour.format(cal.getTime());
				newsDate.setText(dayText + hourText);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.d("NEWS_DEBUG", "invalid date format");
				newsDate.setText("");
			}

			return(view);
		}
		
		/**
		 * Compares day of year and year, so the first day of a year and the last day of the year
		 * before never match. Yesterday is found by moving today back one day first, and
		 * Calendar.add carries that across month and year boundaries.
		 */
		private boolean isSameDay(Calendar first, Calendar second) {
			return first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR) &&
					first.get(Calendar.YEAR) == second.get(Calendar.YEAR);
		}
	}
}
