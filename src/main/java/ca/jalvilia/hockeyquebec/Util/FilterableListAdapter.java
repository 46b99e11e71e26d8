/*
 * An ArrayAdapter that keeps two lists. items is the list shown and the same object handed to
 * ArrayAdapter; allItems is the full source that filtering and refreshing read from. Subclasses
 * supply prepareItem, which is applied when entries are copied from allItems into items. They also
 * supply matchesFilter or getItemText to decide which entries a filter keeps. notifyDataSetChanged
 * rebuilds items from allItems and so undoes any active filter, while publishResults calls the
 * parent's notify directly to keep the filtered rows. A selected position and view are stored for
 * callers.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import ca.jalvilia.hockeyquebec.R;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public abstract class FilterableListAdapter<T> extends ArrayAdapter<T> implements Filterable {
		
	private ArrayList<T> items;
	private ArrayList<T> allItems;
	private ItemFilter itemFilter;
	private int position;
	private View selectedView;
    
    public FilterableListAdapter(Activity activity, int textViewResourceId, ArrayList<T> items) {
		super(activity, textViewResourceId, items);
		
		this.items = items;
		
		// allItems starts as a prepared copy of the given entries with nulls dropped, while items
		// keeps the caller's own list.
		allItems = new ArrayList<T>();
        if(this.items != null) {
            for (T item : this.items) {
                if (item != null) {
                    allItems.add(prepareItem(item));
                }
            }
        }
	}

    protected abstract T prepareItem(T item);
	
	public int getPosition() {
		return this.position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public View getSelectedView() {
		return this.selectedView;
	}
	
	public void setSelectedView(View view) {
		this.selectedView = view;
	}

	/**
	 * Empties both lists before the parent's clear; an exception from super.clear() is logged to
	 * Crashlytics rather than thrown.
	 */
	@Override
	public void clear() {
        if(allItems != null) {
            allItems.clear();
        }
        if(items != null) {
            items.clear();
        }

        try {
        super.clear();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
	}
	
    @Override
    public void notifyDataSetChanged() {
        refreshItems();
        super.notifyDataSetChanged();
    }
    
    private void notifyDataSetChangedSuper() {
    	super.notifyDataSetChanged();
    }
    
    /**
     * items must be non-null here. Each entry of allItems, already prepared once, runs through
     * prepareItem again on every refresh.
     */
    private void refreshItems() {
        
    	items.clear();

        for(T item : allItems) {
            items.add(prepareItem(item));
        }
    }
    
    public ArrayList<T> getItems() {
    	return items;
    }

    /**
     * clear() first empties the current allItems list, so passing that same list back leaves the
     * adapter empty. The new list is then copied into items through notifyDataSetChanged.
     */
    public void setAllItems(ArrayList<T> allItems) {
        this.clear();
        this.allItems = allItems;
        this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		if(items == null) return 0;
		return items.size();
	}
	
	@Override
	public Filter getFilter() {
		if(itemFilter == null) {
			itemFilter = new ItemFilter();
		}
		
		return itemFilter;
	}

    /**
     * A position past the end shows a warning dialog and returns null instead of throwing.
     */
    @Override
    public T getItem(int position) {
        if(items != null && position < items.size()) {
            return items.get(position);
        } else {
            DialogUtils.showResourceDialog(getContext(), R.string.exercise_category, R.string.exercise_popup_warning_not_exercise);
            return null;
        }
    }

    /**
     * Throwing by default lets the filter detect an un-overridden method and fall back to
     * getItemText.
     */
    protected boolean matchesFilter(T item, String constraint) {
        throw new UnsupportedOperationException("method not overridden");
    }
    
    protected String getItemText(T item) {
        throw new UnsupportedOperationException("method not overridden");
    }
	
	@SuppressLint("DefaultLocale") 
	private class ItemFilter extends Filter {
		
        /**
         * Runs on Filter's worker thread and reads allItems directly. The constraint is
         * lower-cased once. For each entry matchesFilter is tried first; if it throws
         * UnsupportedOperationException, the entry's lower-cased text is checked with contains.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            ArrayList<T> filteredItems = new ArrayList<T>();

            String filter = constraint.toString().toLowerCase();
            for (int i = 0; i < allItems.size(); i++) {

                try {
                    if(matchesFilter(allItems.get(i), filter.toString())){
                        filteredItems.add(allItems.get(i));
                    }
                } catch (UnsupportedOperationException e) {

                    // Fall back to matching on the item's text
                    try {
                        String v = getItemText(allItems.get(i)).toLowerCase();

                        if (v.contains(filter.toString())) {
                            filteredItems.add(allItems.get(i));
                        }

                        // On the text path an empty filter replaces the result with every entry
                        // passed through prepareItem. This happens on each pass, so 3 entries give
                        // 3 results. Entries kept by matchesFilter are not prepared.
                        if (filter.length() <= 0) {
                            filteredItems = new ArrayList<>(allItems.size());
                            for (T item : allItems) {
                                filteredItems.add(prepareItem(item));
                            }
                        }
                    } catch (UnsupportedOperationException e2) {
                        throw new UnsupportedOperationException("method not overridden");
                    }

                }
            }

            results.count = filteredItems.size();
            results.values = filteredItems;

            return results;
        }

        /**
         * Runs on the UI thread and refills items in place. It calls ArrayAdapter's notify
         * directly, because this class's notifyDataSetChanged would rebuild items from allItems
         * and drop the filter.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (items == null) return;

            items.clear();
            items.addAll((ArrayList<T>) results.values);
            notifyDataSetChangedSuper();
        }
    }

}
