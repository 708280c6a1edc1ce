/*
 * Lists every stored workout in an expandable list grouped by calendar month, and shows the summed
 * distance of all workouts. Each onResume starts FetchDatabase, which queries off the main thread.
 * Back on the main thread, it turns the rows into month headers that carry distance and calorie
 * totals, plus a map from each month label to that month's workouts, and sorts both by epoch time.
 * It then posts show_list, which binds the adapter and closes the progress dialog. Tapping a
 * workout opens FullWorkoutDetailActivity with that workout's id.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends Activity {
	
	private ExpandableListView expListView;
	private ExpandableListAdapter list_adapter;
	private List<WorkoutHelper> list_data_header;
	private HashMap<String, List<WorkoutHelper>> list_data_child;
	private TextView total_distance;
	
	private Cursor my_cursor;
	private DatabaseAdapter db_adapter;

	private double total_distance_value;
	private ProgressDialog progress_dailog;
	private Handler my_handler = new Handler();
	private Runnable show_list;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_layout);
		
		expListView = (ExpandableListView) findViewById(R.id.activity_expandableListView);
		
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int group_position, 
					int child_position, long id) {
				
				// Children are looked up by the header's month label, so group_position must match
				// the sorted list_data_header that the adapter was built from.
				String group_header = list_data_header.get(group_position).date_regular;
				
				ArrayList<WorkoutHelper> temp = new ArrayList<WorkoutHelper>(list_data_child.get(group_header));
				WorkoutHelper wh = temp.get(child_position);
				
				Intent my_intent = new Intent(view.getContext(), FullWorkoutDetailActivity.class);
				my_intent.putExtra("_id", String.valueOf(wh.id));
				startActivity(my_intent);
				
				return false;
			}
		});
		
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		
		total_distance = (TextView) findViewById(R.id.total_distance_textView);
		total_distance.setText("");
		
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();
		db_adapter = new DatabaseAdapter(this);
		
		progress_dailog = ProgressDialog.show(this, "", "Please wait while fetching data ...", true);
		list_data_header = new ArrayList<WorkoutHelper>();
		list_data_child = new HashMap<String, List<WorkoutHelper>>();
		
		FetchDatabase task = new FetchDatabase();
		task.execute("");
		
		context = this;
		
		// The adapter is bound once onPostExecute has filled the list and map objects it receives.
		show_list = new Runnable() {
			
		    public void run() {
		    	
		    	list_adapter = new ExpandableListAdapter(context, list_data_header, list_data_child);
				expListView.setAdapter(list_adapter);
				// total_distance_value is a double, so a sum of 4.7 shows as "4.7 mi" and a whole
				// 5 shows as "5.0 mi".
				total_distance.setText(total_distance_value+" mi");
				progress_dailog.dismiss();
		    }
		};
		
	}
	
	public void onBackPressed() {

		super.onBackPressed();
		Intent my_intent = new Intent(this, MainActivity.class);
		startActivity(my_intent);

	}

	protected void onStop() {

		super.onStop();
		// Closed with the screen, so the list shown later does not close it on a gone window
		if (progress_dailog != null){
			progress_dailog.dismiss();
		}
		// The screen is finished whenever it is hidden, so coming back always goes through
		// onCreate and a fresh load.
		finish();
	}
	
	private class FetchDatabase extends AsyncTask<String, Void, Cursor>{
		
		@Override
		protected Cursor doInBackground(String... params) {
			
			my_cursor = db_adapter.fetch_all();
			return my_cursor;
		}
		 
		@Override
		 protected void onPostExecute(Cursor result) {
			
			startManagingCursor(my_cursor);
			my_cursor.moveToFirst();

			if(my_cursor.isAfterLast() == true){

				Toast toast_empty_list = Toast.makeText(getApplicationContext(), "Your activity list is empty!", Toast.LENGTH_LONG);
				toast_empty_list.show();
			}

			while (my_cursor.isAfterLast() == false) {
				
				int index;
				WorkoutHelper ad = new WorkoutHelper();
				ad.id = Integer.parseInt(my_cursor.getString(0));
				ad.date_epoch = my_cursor.getString(1);
				ad.activity = my_cursor.getString(5);
				ad.distance = my_cursor.getString(6);
				ad.duration = my_cursor.getString(7);
				ad.calories = my_cursor.getString(8);
				
				if(my_cursor.getString(12).isEmpty()){
					
					ad.temperature = "";
				}else{
					
					ad.temperature = my_cursor.getString(12);
				}
				
				// The "MMMM yyyy" label of the epoch milliseconds is the grouping key. Workouts in
				// the same month, in the default locale and time zone, share one header.
				String temp = epoch_time_to_calender_date(ad.date_epoch);
				
				if(my_contains(list_data_header, temp) == false){
					
					// A new month header starts its totals from this first workout. Values that do
					// not parse as numbers, such as "-", are left out, and the total stays 0.
					WorkoutHelper wh = new WorkoutHelper();
					wh.date_regular = temp;
					wh.date_epoch = ad.date_epoch;
					
					if(is_numeric(ad.distance))
						wh.total_distance = Double.parseDouble(ad.distance);
					
					if(is_numeric(ad.calories))
						wh.total_calories = Integer.parseInt(ad.calories);
					
					list_data_header.add(wh);
					index = my_indexOf(list_data_header, temp);
					
					ArrayList<WorkoutHelper> temp_list = new ArrayList<WorkoutHelper>();
					temp_list.add(ad);
					
					list_data_child.put(list_data_header.get(index).date_regular, temp_list);
					
				}else{
					
					// For an existing month, the child list is copied, extended and put back under
					// the same key, and the totals grow; for example, "3.2" and "1.5" give 4.7.
					// date_epoch is overwritten on each row, so the header keeps the epoch of the
					// last row read for that month.
					index = my_indexOf(list_data_header, temp);
					
					ArrayList<WorkoutHelper> temp_list = new ArrayList<WorkoutHelper>(list_data_child.get(temp));
					temp_list.add(ad);
					
					WorkoutHelper wh = list_data_header.get(index);
					wh.date_epoch = ad.date_epoch;
					
					if(is_numeric(ad.distance))
						wh.total_distance += Double.parseDouble(ad.distance);
					
					if(is_numeric(ad.calories))
						wh.total_calories += Integer.parseInt(ad.calories);
					
					list_data_child.put(list_data_header.get(index).date_regular, temp_list);
				}
				
				my_cursor.moveToNext();
			}
			
			// Sorting waits until after the loop. Headers ascend by the date_epoch left on each
			// one, and each month's workouts ascend by their own epoch. get_total_distance also
			// replaces my_cursor with the distance cursor.
			get_total_distance();			
			sort_array_list(list_data_header);
			
			for(int i = 0; i < list_data_header.size(); i++){
				
				sort_array_list(list_data_child.get(list_data_header.get(i).date_regular));
			}
			// my_handler was created on the main thread, so show_list runs there after this method
			// returns.
			my_handler.post(show_list);
		  }
		}
	
	private boolean my_contains(List<WorkoutHelper> list, String s) {
		
		for (int i = 0 ; i< list.size(); i++){
			if(list.get(i).date_regular.equalsIgnoreCase(s))
				return true;
			
		}
		return false;
	}
	
	private int my_indexOf(List<WorkoutHelper> list, String s){
		
		for (int i = 0 ; i< list.size(); i++){
			if(list.get(i).date_regular.equalsIgnoreCase(s))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, which HALF_UP then rounds. For example,
	 * 3.14159 at 2 places gives 3.14, and 2.675 gives 2.67 because its stored double is slightly
	 * below 2.675.
	 */
	public static double round(double value, int places) {
	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}

	
	private void get_total_distance() {
		
		double tmp_distance = 0;
		// This is a separate query over all distances, and non-numeric entries are skipped: "3.2",
		// "-" and "1.5" sum to 4.7. With no rows, the text view is hidden and total_distance_value
		// keeps its earlier value.
		my_cursor = db_adapter.get_all_distances();
		startManagingCursor(my_cursor);
		my_cursor.moveToFirst();
		
		if(my_cursor.isAfterLast() == true){
			total_distance.setVisibility(View.GONE);
		}else{
			
			while(my_cursor.isAfterLast() == false) {
				
				if(is_numeric(my_cursor.getString(0))){
					
					tmp_distance += Double.parseDouble(my_cursor.getString(0));
				}
				my_cursor.moveToNext();
			}
			
			total_distance_value = round(tmp_distance, 2);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String epoch_time_to_calender_date(String date){
		
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMMM yyyy");
		return sdf.format(new java.util.Date(Long.parseLong(date)));
	}
	
	/* Sort arrays by epoch time */
	private void sort_array_list(List<WorkoutHelper> my_array_list){
		
		Collections.sort(my_array_list, new Comparator<WorkoutHelper>(){
			
		    @Override
		    public int compare(WorkoutHelper o1, WorkoutHelper o2) {
		    					    	
		        // Each date_epoch must parse as a long, or the sort throws. The explicit branches
		        // avoid the overflow that subtracting two longs could cause.
		        long a = Long.parseLong(o1.date_epoch);
		        long b = Long.parseLong(o2.date_epoch);
				if(a<b)
					return -1;
				else if(a>b)
					return 1;
				else
					return 0;
		    }
		});
	}

	/* This method check that if the input string is a number*/
	private boolean is_numeric(String s) {
		
		try{
			Double.parseDouble(s);
			return true;
		}catch(NumberFormatException n){
			
			return false;
		}	
	}
}
