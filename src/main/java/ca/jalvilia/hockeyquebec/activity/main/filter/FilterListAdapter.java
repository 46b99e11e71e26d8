/*
 * Builds a two-section checklist for a filter panel: a player-type section (an "all" row, goalie,
 * player) and a category section (an "all" row plus one row per root category from
 * DataSyncManager). Rows are kept as FilterItem entries in display order, and getView binds each
 * one, taking its checked state from the group's "all" flag and its selected list. Checkbox
 * changes go through applyFilterChange, which updates that state and passes the group's whole
 * current list to the FilterChangeListener. Until setListener is called, applyFilterChange returns
 * without changing any state.
 */
package ca.jalvilia.hockeyquebec.activity.main.filter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.Exercise.ExerciseType;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.model.Category;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.util.ArrayList;

public class FilterListAdapter extends BaseAdapter {
	private Activity activity;	
	/**
	 * Rows in display order; a list position indexes this directly, so getItemId returns the
	 * position and getItemViewType reads each entry's viewType.
	 */
	private ArrayList<FilterItem> items = new ArrayList<FilterItem>();
	
	/**
	 * Each group keeps an "all" flag beside its selected list. While a flag is true, getView draws
	 * every row of that group checked, even when a value is missing from the list.
	 */
	private boolean playerTypeAllSelected;
	private ArrayList<ExerciseType> selectedPlayerTypes = new ArrayList<ExerciseType>();
	private boolean categoryAllSelected;
	private ArrayList<Category> selectedCategories = new ArrayList<Category>();
	
	private FilterChangeListener listener;
	
	public interface FilterChangeListener {
		void onCategoriesChanged(ArrayList<Category> selectedCategories);
		void onPlayerTypesChanged(ArrayList<ExerciseType> selectedPlayerTypes);
	}
	
	public FilterListAdapter(Activity activity) {
		this.activity = activity;
		
		// The "all" rows and headers carry a String value, which is how later code tells them
		// apart from real values with instanceof String.
		items.add(new FilterItem(0, 10, activity.getResources().getString(R.string.exercise_list_filter_player_type_title)));
		items.add(new FilterItem(1, 10, activity.getResources().getString(R.string.exercise_list_filter_player_type_all)));
		items.add(new FilterItem(1, 10, ExerciseType.TYPE_GOALER));
		items.add(new FilterItem(1, 10, ExerciseType.TYPE_PLAYER));
		items.add(new FilterItem(0, 11, activity.getResources().getString(R.string.exercise_list_filter_categorie_title)));
		items.add(new FilterItem(1, 11, activity.getResources().getString(R.string.exercise_list_filter_categorie_all)));
		
		// One checkable row per root category, in the order returned; an empty result leaves only
		// the category header and its "all" row.
		for (Category root : DataSyncManager.getRootCategories(activity)) {
			items.add(new FilterItem(1, 11, root));
		}
		
		// Both groups start with the "all" flag on and every value selected.
		playerTypeAllSelected = true;
		categoryAllSelected = true;
		// These fill both lists while the listener is still unset, so nothing is reported during
		// construction.
		selectAllPlayerTypes();
		selectAllCategories();
	}
	
	public void setListener(FilterChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public FilterItem getFilterItem(int i) {
		return items.get(i);
	}
	
	public long getItemId(int i) {
		return i;
	}
	
	public Object getItem(int i) {
		return getFilterItem(i);
	}

	/**
	 * Must cover the viewType values 0 and 1, since ListView uses them to keep separate recycling
	 * pools.
	 */
	public int getViewTypeCount() {
		return 2;
	}
	
	public int getItemViewType(int position) {
		return items.get(position).viewType;
	}
	
	
	// viewType: 0 = section header, 1 = checkable row; groupId: 10 = player types, 11 = categories
	static class FilterItem<T> {
	    private final int viewType;
	    private final int groupId;
	    private final T value;
	    
	    public FilterItem(int viewType, int groupId, T value) {
	        this.viewType = viewType;
	        this.groupId = groupId;
	        this.value = value;
	    }

	    public T getValue() {
	        return value;
	    }
	}
	
	@SuppressWarnings("rawtypes")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate cells
		final FilterItem item = this.getFilterItem(position);
		
		// Headers are inflated fresh on every call and never reuse convertView; their holder has
		// only the label set.
		if (getFilterItem(position).viewType == 0) {
			// Section item
			convertView = this.activity.getLayoutInflater().inflate(R.layout.cell_section_list, null);
			 
			ViewHolder holder = new ViewHolder();
	        holder.label = (TextView) convertView.findViewById(R.id.textView_section_text);
	        convertView.setTag(holder);
		} else if (convertView == null || convertView.getTag() == null || convertView.findViewById(R.id.textView_section_text) != null) {
			// Simple item, setup view holder
			convertView = this.activity.getLayoutInflater().inflate(R.layout.cell_simple_list_check, null);
			
			final ViewHolder holder = new ViewHolder();
	        holder.label = (TextView) convertView.findViewById(R.id.textView_simple_list_cell);
	        Typeface typeface= Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
	        holder.label.setTypeface(typeface);
	        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_filter_cell);
	        
	        // Clicks on the row background toggle the checkbox, so the whole row acts as the touch
	        // target.
	        holder.background = convertView.findViewById(R.id.background_simple_cell);			        
	        holder.background.setOnClickListener(new View.OnClickListener() {
				
				// Toggling the checkbox here fires the OnCheckedChangeListener attached during
				// binding, which runs applyFilterChange. Unchecking then also clears the group's
				// "all" flag, so the All row redraws unchecked. The row's current item is read from
				// the tag set at each bind, because the row may be recycled for another item.
				public void onClick(View v) {
					FilterItem current = (FilterItem) v.getTag();
					holder.checkBox.setChecked(!holder.checkBox.isChecked());
					if (!holder.checkBox.isChecked()) {
						if (current.groupId == 10) {
							playerTypeAllSelected = false;
							listener.onPlayerTypesChanged(selectedPlayerTypes);
							notifyDataSetChanged();
						} else if (current.groupId == 11) {
							categoryAllSelected = false;
							listener.onCategoriesChanged(selectedCategories);
							notifyDataSetChanged();
						}
					}
				}
			});
	        
	        convertView.setTag(holder);
		}
		
		// Setup cell state and values
		ViewHolder holder = (ViewHolder)convertView.getTag();		
		if (item.viewType == 0) {
			holder.label.setText((String)item.value);
		} else if (item.viewType == 1) {
			// Setup label
			if (item.value.getClass().equals(String.class)) {
				holder.label.setText((String)item.value);
			} else if (item.value.getClass().equals(Category.class)) {
				holder.label.setText(((Category)item.value).getName());
			} else if (item.value.getClass().equals(ExerciseType.class)) {
				ExerciseType type = (ExerciseType)item.getValue();
				if (type == ExerciseType.TYPE_GOALER) {
					holder.label.setText(R.string.exercise_player_type_goarler);
				} else {
					holder.label.setText(R.string.exercise_player_type_player);
				}
			}
			
			// Make sure not to resubmit event to the listener when setting checked state
			holder.checkBox.setOnCheckedChangeListener(null);
			// The shared click listener reads this tag to find the item this row currently shows.
			holder.background.setTag(item);
			
			// Setup checked state per group
			if (item.groupId == 11) {
				// The "all" row mirrors the flag, and a value row is checked if it is selected or
				// the flag is on. For example, unchecking "all" clears the flag and empties
				// selectedCategories, so every category row then draws unchecked.
				if (item.getValue() instanceof String) {
					holder.checkBox.setChecked(this.categoryAllSelected);
				} else {
					if (this.selectedCategories.contains(item.getValue())
							|| this.categoryAllSelected) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				}
			} else if (item.groupId == 10) {
				if (item.getValue() instanceof String) {
					holder.checkBox.setChecked(this.playerTypeAllSelected);
				} else {
					if (this.selectedPlayerTypes.contains(item.getValue())
							|| this.playerTypeAllSelected) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				}
			}
			
			// Attached only after setChecked so binding does not call applyFilterChange; the item
			// captured here is the one this bind shows.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {						
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					applyFilterChange(item, isChecked);
				}
			});
		}
				
		return convertView;
	}
	
	/**
	 * A String value means the "all" row, which sets or clears the flag and fills or empties the
	 * list. Otherwise a checked value is added only if absent, so the list holds no duplicates,
	 * and an unchecked value is removed. Unchecking a value here leaves the "all" flag as it is.
	 * Example: with goalie and player selected, unchecking player leaves [goalie], which is what
	 * the listener receives.
	 */
	private void applyFilterChange(FilterItem item, boolean isChecked) {
		if (this.listener == null || item == null) {
			return;
		}
		
		if (item.groupId == 10) {
			if (isChecked && item.getValue() instanceof String) {
				playerTypeAllSelected = true;
				selectAllPlayerTypes();
			} else if (!isChecked && item.getValue() instanceof String) {
				playerTypeAllSelected = false;
				deselectAllPlayerTypes();
			} else if (isChecked && !selectedPlayerTypes.contains(item.getValue())) {
				selectedPlayerTypes.add((ExerciseType) item.getValue());
			} else {
				if (!isChecked) {
					selectedPlayerTypes.remove(item.getValue());
				}
			}
			
			this.listener.onPlayerTypesChanged(selectedPlayerTypes);
		} else if (item.groupId == 11) {
			if (isChecked && item.getValue() instanceof String) {
				categoryAllSelected = true;
				selectAllCategories();
			} else if (!isChecked && item.getValue() instanceof String) {
				categoryAllSelected = false;
				deselectAllCategories();
			} else if (isChecked && !selectedCategories.contains(item.getValue())) {
				selectedCategories.add((Category) item.getValue());
			} else {
				if (!isChecked) {
					selectedCategories.remove(item.getValue());
				}
			}
			
			this.listener.onCategoriesChanged(selectedCategories);
		}
	}
	
	/**
	 * Adds each group-10 value not yet in the list and skips the String rows; notifyDataSetChanged
	 * runs once per addition, so a list that is already complete causes no redraw.
	 */
	private void selectAllPlayerTypes() {
		for (FilterItem item : items) {
			if (item.groupId == 10) {
				if (!selectedPlayerTypes.contains(item.getValue()) && !(item.getValue() instanceof String)) {
					selectedPlayerTypes.add((ExerciseType) item.getValue());
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Same as selectAllPlayerTypes, for group 11 and Category values.
	 */
	private void selectAllCategories() {
		for (FilterItem item : items) {
			if (item.groupId == 11) {
				if (!selectedCategories.contains(item.getValue()) && !(item.getValue() instanceof String)) {
					selectedCategories.add((Category) item.getValue());
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Removes each group-10 value that is present and skips the String rows; it redraws once per
	 * removal and not at all if the list is already empty.
	 */
	private void deselectAllPlayerTypes() {
		for (FilterItem item : items) {
			if (item.groupId == 10) {
				if (selectedPlayerTypes.contains(item.getValue()) && !(item.getValue() instanceof String)) {
					selectedPlayerTypes.remove(item.getValue());
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Same as deselectAllPlayerTypes, for group 11 and Category values.
	 */
	private void deselectAllCategories() {
		for (FilterItem item : items) {
			if (item.groupId == 11) {
				if (selectedCategories.contains(item.getValue()) && !(item.getValue() instanceof String)) {
					selectedCategories.remove(item.getValue());
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Cached child views of a row, kept in the row view's tag; header rows set only label.
	 */
	private class ViewHolder {
		public TextView label;
		public View background;
		public CheckBox checkBox;
	}
}
