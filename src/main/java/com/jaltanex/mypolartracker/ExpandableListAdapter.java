/*
 * Supplies workouts grouped by date to an expandable list. Each group is a WorkoutHelper from
 * list_data_header that carries the date and the day's totals. Its children are looked up in
 * list_data_child by that header's date_regular, so every header date must be a key in the map.
 * Group rows show the date, the distance total rounded to two places and the calorie total. Child
 * rows show the date from epoch milliseconds, the activity, distance, calories, duration and a
 * temperature with a superscript 'o'. Ids are plain positions.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<WorkoutHelper> list_data_header;
	/**
	 * Keyed by the date_regular of each header in list_data_header; each value lists that date's
	 * workouts.
	 */
	private HashMap<String, List<WorkoutHelper>> list_data_child;

	/**
	 * Constructor.
	 */
	public ExpandableListAdapter(Context context,
			List<WorkoutHelper> listDataHeader,
			HashMap<String, List<WorkoutHelper>> listChildData) {
		super();
		this.context = context;
		this.list_data_header = listDataHeader;
		this.list_data_child = listChildData;
	}

	/**
	 *	Get child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Copies the group's list into an ArrayList and returns the element at childPosititon.
		String group_header = list_data_header.get(groupPosition).date_regular;
		ArrayList<WorkoutHelper> temp = new ArrayList<WorkoutHelper>(
				list_data_child.get(group_header));
		return temp.get(childPosititon);
	}

	
	/**
	 * Get child ID.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which matches hasStableIds returning false.
		return childPosition;
	}

	/** 
	 * Get Child view.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		final WorkoutHelper child = (WorkoutHelper) getChild(groupPosition,
				childPosition);
		// A recycled row is reused as is, and only a new row is inflated, without a parent.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_single_row, null);
		}

		TextView date = (TextView) convertView.findViewById(R.id.list_date_textView);
		TextView activity_name = (TextView) convertView.findViewById(R.id.list_activity_name_textView);
		TextView distance = (TextView) convertView.findViewById(R.id.list_distance_textView);
		TextView calories = (TextView) convertView.findViewById(R.id.list_calories_textView);
		TextView duration = (TextView) convertView.findViewById(R.id.list_duration_textView);
		TextView temperature = (TextView) convertView.findViewById(R.id.list_temperature_textView);

		// The date is formatted from date_epoch rather than taken from date_regular.
		date.setText(epoch_time_to_calender_date(child.date_epoch));
		activity_name.setText(child.activity);
		distance.setText(String.valueOf(child.distance));
		calories.setText(String.valueOf(child.calories));		
		duration.setText(String.valueOf(child.duration));
		
		// For "21" the text is "21 oC" and the first 'o' is at index 3; that single character is
		// superscripted and set to 18 px so it looks like a degree sign. When the temperature is a
		// number, the first 'o' is the unit letter.
		if(!child.temperature.equalsIgnoreCase("")){
			String str = child.temperature + " oC";
			int index = str.indexOf('o');
			SpannableStringBuilder cs = new SpannableStringBuilder(str);
			cs.setSpan(new SuperscriptSpan(), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			cs.setSpan(new AbsoluteSizeSpan(18), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			temperature.setText(cs);
		}
		else
			temperature.setText("");
		
		return convertView;
	}

	
	/**
	 * Get children count.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A header whose date_regular is not a key in list_data_child makes get return null, so
		// size() throws.
		return list_data_child.get(list_data_header.get(groupPosition).date_regular).size();
	}

	
	/**
	 * Get group.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return list_data_header.get(groupPosition);
	}

	/**
	 * Get group count.
	 */
	@Override
	public int getGroupCount() {
		return this.list_data_header.size();
	}

	/**
	 * Get group ID.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Get Group view.
	 */
	@SuppressWarnings("static-access")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group_header,
					null);
		}

		TextView label_list_header = (TextView) convertView
				.findViewById(R.id.list_group_header);
		label_list_header.setTypeface(null, Typeface.BOLD);
		WorkoutHelper wh = (WorkoutHelper) getGroup(groupPosition);
		label_list_header.setText(wh.date_regular);

		TextView label_total_distance = (TextView) convertView
				.findViewById(R.id.list_group_total_distance);		
		// The rounded value is written back into the header object, so the shared list keeps the
		// rounded total.
		wh.total_distance = round(wh.total_distance, 2);
		label_total_distance.setText(String.valueOf(wh.total_distance));

		TextView label_total_calories = (TextView) convertView
				.findViewById(R.id.list_group_total_calories);
		label_total_calories.setText(String.valueOf(wh.total_calories));

		return convertView;
	}

	/**
	 * Round a double to the given number of decimal places.
	 */
	public static double round(double value, int places) {
		// new BigDecimal(double) keeps the exact binary value, so halfway cases follow it: 3.14159
		// becomes 3.14, but 2.675 becomes 2.67 because it is stored just below 2.675.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
	
	/**
	 * Returns true if this instance and all group ids are stable.
	 */
	@Override
	public boolean hasStableIds() {
		// False because group and child ids are list positions, which change when the data
		// changes.
		return false;
	}

	/**
	 * Returns true if the passed child can be selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * This method converts the date in epoch format (milliseconds since 1970) to calender date format (MM-dd-yyyy).
	 * @param date (Date in epoch time)
	 * @return (Date in calender date format)
	 */
	@SuppressLint("SimpleDateFormat")
	private String epoch_time_to_calender_date(String date){
		// Output is zero-padded, for example 03-07-2015, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");	
		return sdf.format(new Date(Long.parseLong(date)));
	}
	
}
