/*
 * Shows one stored workout, read by id through DatabaseAdapter, and lets the user edit or delete
 * it. The id arrives as the string extra "_id". On every resume it is parsed and the row is
 * reloaded, so changes made in EditWorkoutActivity show up when the user returns. fetch_activity
 * copies cursor columns into text views and hides whole rows for optional fields that hold a
 * no-value marker. The options menu either forwards the same id to the editor or asks for
 * confirmation before deleting and closing.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FullWorkoutDetailActivity extends Activity {

	/**
	 * Row id of the workout. It is set from the "_id" extra in get_extras and reused by the edit
	 * and delete actions.
	 */
	private int id;
	private TextView activity_name, date , duration, start_time, avg_heart_rate, max_heart_rate, 
				calories, distance, fat_burn, fitness, temperature, note;
	private DatabaseAdapter db_adapter;
	private Cursor my_cursor;
	
	private LinearLayout avg_heart_linearLayout;
	private LinearLayout max_heart_linearLayout;
	private LinearLayout fat_burn_linearLayout;
	private LinearLayout fitness_linearLayout;
	private LinearLayout note_linearLayout;
	private LinearLayout temperature_linearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_workout_detail_layout);

		activity_name = (TextView) findViewById(R.id.fwd_activity_name_textView);
		date = (TextView) findViewById(R.id.fwd_date_textView);
		duration = (TextView) findViewById(R.id.fwd_duration_textView);
		start_time = (TextView) findViewById(R.id.fwd_start_time_textView);
		avg_heart_rate = (TextView) findViewById(R.id.fwd_avg_heart_rate_textView);
		max_heart_rate = (TextView) findViewById(R.id.fwd_max_heart_rate_textView);
		calories = (TextView) findViewById(R.id.fwd_calories_textView);
		distance = (TextView) findViewById(R.id.fwd_distance_textView);
		fat_burn = (TextView) findViewById(R.id.fwd_fat_burn_textView);
		fitness = (TextView) findViewById(R.id.fwd_fitness_textView);
		temperature = (TextView) findViewById(R.id.fwd_temperature_textView);
		note = (TextView) findViewById(R.id.fwd_note_textView);
		
		avg_heart_linearLayout = (LinearLayout) findViewById(R.id.avg_heart_linearLayout);
		max_heart_linearLayout = (LinearLayout) findViewById(R.id.max_heart_linearLayout);
		fat_burn_linearLayout = (LinearLayout) findViewById(R.id.fat_burn_linearLayout);
		fitness_linearLayout = (LinearLayout) findViewById(R.id.fitness_linearLayout);
		note_linearLayout = (LinearLayout) findViewById(R.id.note_linearLayout);
		temperature_linearLayout = (LinearLayout) findViewById(R.id.temperature_linearLayout);
		
		// Clears every field so that no layout text is visible before onResume loads the record.
		empty_values_of_edittext();
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();		
		// The adapter, the id and the displayed values are all rebuilt on every resume, which is
		// what refreshes the screen after an edit.
		db_adapter = new DatabaseAdapter(this);
		get_extras();
		fetch_activity();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.full_workout_detail_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.edit_workout_detail:

			Intent my_intent = new Intent(this,EditWorkoutActivity.class);
			// The id is sent back out as a string, matching how get_extras reads "_id" with
			// getString.
			my_intent.putExtra("_id", String.valueOf(id));
			startActivity(my_intent);
			break;

		case R.id.delete_workout:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.create();
			dialog.setTitle("WARNING!");
			dialog.setMessage("Are you sure you want to delete this record?");
			// With these setters, "No" takes the positive button slot and "Yes" the negative one.
			// setCancelable(false) means back or an outside tap cannot dismiss the dialog, so the
			// user must pick one of the two.
			dialog.setButton("No", my_no_button());
			dialog.setButton2("Yes", my_yes_button());
			dialog.setCancelable(false);
			dialog.show();

			break;
		}
		return false;
	}
	
	private DialogInterface.OnClickListener my_yes_button() {

		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Deletes by the current id and then finishes this screen directly. The
				// history-launching path in onBackPressed is not taken here.
				db_adapter.delete_workout_by_id(id);
				dialog.dismiss();
				Toast.makeText(getApplicationContext(),"The record was deleted successfully!",Toast.LENGTH_SHORT).show();
				finish();
			}	
		};
	}
	
	private DialogInterface.OnClickListener my_no_button() {

		return new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}	
		};
	}
	
	private void empty_values_of_edittext() {
		
		activity_name.setText("");
		date.setText("");
		duration.setText("");
		start_time.setText("");
		avg_heart_rate.setText("");
		max_heart_rate.setText("");
		calories.setText("");
		distance.setText("");
		fat_burn.setText("");
		fitness.setText("");
		temperature.setText("");
		note.setText("");
	}
	
	/* This method will retrieve infromation that passed from a previous screen */
	public void get_extras() {
		
		// Throws if the intent has no extras or if "_id" is not an integer string. Both callers
		// shown pass String.valueOf of an int, so for example "42" becomes 42.
		id = Integer.parseInt(this.getIntent().getExtras().getString("_id"));
	}
	
	public void onBackPressed() {
		
		super.onBackPressed();
		// After normal back handling finishes this activity, a fresh HistoryActivity is started.
		// HistoryActivity finishes itself in onStop, so its list is always rebuilt rather than
		// resumed.
		Intent my_intent = new Intent(this, HistoryActivity.class);
		startActivity(my_intent);
	}
	
	private void fetch_activity() {
		
		// The indices below follow the column order of the cursor from fetch_activity_by_id: 1
		// date, 3 start time, 4 activity name, 5 distance, 6 duration, 7 calories, 8 and 9 heart
		// rates, 11 temperature, 14 fat burn, 15 fitness and 16 note.
		my_cursor = db_adapter.fetch_activity_by_id(id);
		startManagingCursor(my_cursor);
		
		date.setText(my_cursor.getString(1));
		
		// Start time, distance, duration and calories treat "-" or an empty string as no value and
		// only blank the text. Their rows stay visible, unlike the optional fields further down.
		if(my_cursor.getString(3).equals("-") || my_cursor.getString(3).isEmpty()){
			
			start_time.setText("");
		}else{
			
			start_time.setText(my_cursor.getString(3)); 
		}
		
		activity_name.setText(my_cursor.getString(4));
		
		if(my_cursor.getString(5).equals("-") || my_cursor.getString(5).isEmpty()){
			
			distance.setText("");
		}else{
			
			distance.setText(my_cursor.getString(5));
		}
		
		if(my_cursor.getString(6).equals("-") || my_cursor.getString(6).isEmpty() ){
			
			duration.setText("");
		}else{
			
			duration.setText(my_cursor.getString(6));
		}
		
		if(my_cursor.getString(7).equals("-") || my_cursor.getString(7).isEmpty()) {
			
			calories.setText("");
		}else{
			
			calories.setText(my_cursor.getString(7));
		}
		
		// Heart rates use "0" rather than "-" as the no-value marker. When there is no value, the
		// whole row is hidden, and shown again once there is one.
		if(my_cursor.getString(8).equals("0") || my_cursor.getString(8).isEmpty()){
			
				avg_heart_rate.setText("");
				avg_heart_linearLayout.setVisibility(View.GONE);
		}else{
			
			avg_heart_rate.setText(my_cursor.getString(8)); 
			avg_heart_linearLayout.setVisibility(View.VISIBLE);
		}
		
		if(my_cursor.getString(9).equals("0") || my_cursor.getString(9).isEmpty()){
			
			max_heart_rate.setText("");
			max_heart_linearLayout.setVisibility(View.GONE);
		}else{
		
			max_heart_rate.setText(my_cursor.getString(9)); 
			max_heart_linearLayout.setVisibility(View.VISIBLE);
		}
		
		// Temperature, fat burn, fitness and note use "-" or an empty string as the no-value
		// marker, and in that case they hide their whole row.
		if(my_cursor.getString(11).equals("-") || my_cursor.getString(11).isEmpty()){
			
			temperature.setText("");
			temperature_linearLayout.setVisibility(View.GONE);
		}else{
			
			// A unit is appended, and the first 'o' in the result is raised and set to 18 px. For
			// a stored "21", the text is "21 oC", indexOf finds 'o' at 3, and both spans cover
			// only index 3 to 4.
			String temp_1= my_cursor.getString(11)+" oC";

			int index = temp_1.indexOf('o');

			SpannableStringBuilder spn = new SpannableStringBuilder(temp_1);
			spn.setSpan(new SuperscriptSpan(), index, index+1,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new AbsoluteSizeSpan(18), index, index+1,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			temperature.setText(spn); 
			temperature_linearLayout.setVisibility(View.VISIBLE);
		}
		
		if(my_cursor.getString(14).equals("-") || my_cursor.getString(14).isEmpty()) {
			
			fat_burn.setText("");
			fat_burn_linearLayout.setVisibility(View.GONE);
		}else{
			
			fat_burn.setText(my_cursor.getString(14)); 
			fat_burn_linearLayout.setVisibility(View.VISIBLE);
		}
		
		if(my_cursor.getString(15).equals("-") || my_cursor.getString(15).isEmpty()) {
			
			fitness.setText("");
			fitness_linearLayout.setVisibility(View.GONE);
		}else{
			
			fitness.setText(my_cursor.getString(15)); 
			fitness_linearLayout.setVisibility(View.VISIBLE);
		}
		
		if(my_cursor.getString(16).equals("-") || my_cursor.getString(16).isEmpty()) {
			
			note.setText("");
			note_linearLayout.setVisibility(View.GONE);
		}else{
			
			note.setText(my_cursor.getString(16)); 
			note_linearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String epoch_time_to_calender_date(String date) {

		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"MM-dd-yyyy");
		return sdf.format(new java.util.Date(Long.parseLong(date)));
	}
}
