/*
 * Lets the user edit one stored workout, identified by a String "_id" extra, and save it back
 * through DatabaseAdapter. Each onResume reads the id, loads the row into a WorkoutHelper, fills
 * the activity spinner from the database and copies the values into the views. Start time,
 * duration and fitness open time-picker dialogs. Fat burn opens FatBurnFragment, and its positive
 * click arrives in onDialogPositiveClick. The text "click to update" is the shared marker for an
 * unset clickable value: set_values writes it for empty values, and update_the_record turns it
 * back into an empty string before building a new WorkoutHelper, saving it, opening
 * FullWorkoutDetailActivity with the same id and finishing.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements FatBurnFragment.NoticeDialogListener, whose two callbacks are onDialogPositiveClick
 * and onDialogNegativeClick at the end of the class.
 */
public class EditWorkoutActivity extends FragmentActivity implements FatBurnFragment.NoticeDialogListener {

	/**
	 * Created in onCreate and used for the load, the spinner labels and the update.
	 */
	private DatabaseAdapter db_adapter;
	/**
	 * Holds the row read in get_workout_data; startManagingCursor ties it to this activity's
	 * lifecycle.
	 */
	private Cursor my_cursor;
	/**
	 * Parsed from the String extra in get_extras; it selects the row to load and update, and is
	 * passed back as a String to the detail screen.
	 */
	private int id;
	/**
	 * The view fields are set from this instance's layout in onCreate.
	 */
	private DatePicker date_picker;
	private TextView start_time_value;
	private Spinner activities_spinner;
	private TextView duration_value;
	private EditText distance_value;
	private EditText calories_value;
	private EditText avg_heart_rate_value;
	private EditText max_heart_rate_value;
	private EditText temperature_value;
	private TextView temperature_degree;
	private TextView fat_burn_value;
	private TextView fitness_value;
	private EditText note_value;
	private Button update_button;
	/**
	 * Holds the values loaded from the database; update_the_record builds its own local
	 * WorkoutHelper, so this one keeps the loaded values, and the start-time dialog reads its
	 * initial time from wh.start_time.
	 */
	private WorkoutHelper wh;
	
	/**
	 * The kinds of time picker that showTimePickerDialog tells apart by came_from.
	 */
	private final int START_TIME = 1;
	private final int FAT_BURN = 2;
	private final int FITNESS = 3;
	private final int DURATION = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return no
		// views.
		setContentView(R.layout.edit_workout_layout);
		
		db_adapter = new DatabaseAdapter(this);
		
		// Date picker
		date_picker = (DatePicker) findViewById(R.id.edit_datePicker);

		// start time 
		start_time_value = (TextView) findViewById(R.id.edit_start_time_value_textView);
		start_time_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, START_TIME);
			}
		});
		
		//list of activities
		activities_spinner = (Spinner) findViewById(R.id.edit_activities_spinner);
		// Only the listener is attached here; the spinner's adapter and selection are set later,
		// in update_spinner during onResume.
		add_listener_on_spinner_item_selection();

		
		// distance
		distance_value = (EditText) findViewById(R.id.edit_distance_editText);
		
		// duration
		duration_value = (TextView) findViewById(R.id.edit_duration_value_textView);
		duration_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, DURATION);
			}
		});
		
		//calories
		calories_value = (EditText) findViewById(R.id.edit_calories_editText);
		
		//average heart rate
		avg_heart_rate_value = (EditText) findViewById(R.id.edit_avg_heart_rate_editText);
		
		// max heart rate
		max_heart_rate_value = (EditText) findViewById(R.id.edit_max_heart_rate_editText);
		
		// temperature
		temperature_value = (EditText) findViewById(R.id.edit_temperature_editText);
		temperature_degree = (TextView) findViewById(R.id.edit_temperature_degree_textView);
		// Only the first character 'o' gets the spans (range 0 to 1), so it is raised and shrunk
		// to 75% and reads like a degree sign before the C.
		SpannableStringBuilder cs = new SpannableStringBuilder("oC");

		// Span to make text superscript
		cs.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Span to set text size
		cs.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		temperature_degree.setText(cs);
		
		
		// fat burn
		fat_burn_value = (TextView) findViewById(R.id.edit_fat_burn_value_textView);
		// Fat burn opens FatBurnFragment rather than a time picker, because its value may be a
		// time or a percentage; see onDialogPositiveClick.
		fat_burn_value.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				show_fat_burn_dialog(v);
			}
			
		});
		
		// fitness
		fitness_value = (TextView) findViewById(R.id.edit_fitness_value_textView);
		fitness_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, FITNESS);
			}
		});
		
		//note
		note_value = (EditText) findViewById(R.id.edit_note_editText);
		
		// Update button
		update_button = (Button) findViewById(R.id.update_button);
		update_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The record is saved before the detail screen starts, so that screen reads the
				// new values; finish removes this editor from the back stack.
				update_the_record();
				Intent my_intent = new Intent(EditWorkoutActivity.this, FullWorkoutDetailActivity.class);
				my_intent.putExtra("_id", String.valueOf(id));
				startActivity(my_intent);								 
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onStart();
		// Order matters: the id is needed to load the row, and the loaded wh.activity and other
		// values are needed by update_spinner and set_values. Because this runs on every resume,
		// fields with a stored value are reset from the database each time the screen returns to
		// the foreground.
		get_extras();
		get_workout_data();
		update_spinner();
		set_values();
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling ends this activity, and a new detail screen for the same
		// workout is then started.
		super.onBackPressed();
        Intent my_intent = new Intent(this, FullWorkoutDetailActivity.class);
        my_intent.putExtra("_id", String.valueOf(id));
        startActivity(my_intent);
	}
	
	/**
	 * This method reads the _id of the workout from the intent extras.
	 */
	public void get_extras(){
		// The caller must put "_id" as a String extra, as this class does itself; a non-numeric
		// value makes parseInt throw NumberFormatException.
		id = Integer.parseInt(getIntent().getExtras().getString("_id"));  
	}
	
	/**
	 * Method to retrieve workout data from the database.
	 */
	public void get_workout_data(){
		wh = new WorkoutHelper();
		my_cursor = db_adapter.fetch_activity_by_id(id);
		
		startManagingCursor(my_cursor);

		// get the workout data
		wh.date_regular = my_cursor.getString(1);
		wh.start_time = my_cursor.getString(3);
		wh.activity = my_cursor.getString(4);
		wh.distance = my_cursor.getString(5);
		wh.duration = my_cursor.getString(6);
		
		//calories
		if(my_cursor.getString(7).isEmpty() || my_cursor.getString(7).equals("0")){
			wh.calories = "";
		}
		else{
			wh.calories = my_cursor.getString(7);
		}
		
		// avg_heart_rate
		if(my_cursor.getString(8).isEmpty() || my_cursor.getString(8).equals("0")){
			wh.avg_heart_rate = "";
		}
		else{
			wh.avg_heart_rate = my_cursor.getString(8);
		}
		
		// Max heart rate
		if(my_cursor.getString(9).isEmpty() || my_cursor.getString(9).equals("0")){
			wh.max_heart_rate = "";
		}
		else{
			wh.max_heart_rate = my_cursor.getString(9);
		}
		
		// temperature value
		if(my_cursor.getString(11).isEmpty()){
			wh.temperature = "";
		}
		else{
			wh.temperature = my_cursor.getString(11);
		}
		
		// fat_burn_value
		if(my_cursor.getString(14).equals("-") || my_cursor.getString(14).isEmpty()){
			wh.fat_burn = "";
		}
		else{
			wh.fat_burn = my_cursor.getString(14);
		}
		
		// fitness
		if(my_cursor.getString(15).equals("-") || my_cursor.getString(15).isEmpty()){
			wh.fitness = "";
		}
		else{
			wh.fitness = my_cursor.getString(15);
		}
		
		// note
		if(my_cursor.getString(16).equals("-") ||my_cursor.getString(16).isEmpty()){
			wh.note = "";
		}
		else{
			wh.note = my_cursor.getString(16);
		}

		
	}
	
	/**
	 * Fill the activities spinner and select the workout's activity.
	 */
	private void update_spinner(){
		//spinner for activities
		List<String> labels = db_adapter.getAllActivities();
		// Labels are sorted alphabetically, and the match below is case-insensitive; if several
		// labels match, the last one wins.
		Collections.sort(labels);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activities_spinner.setAdapter(dataAdapter);
		
		 int index = -1;
		 for(int i=0; i<labels.size(); i++){
			 if(wh.activity.equalsIgnoreCase(labels.get(i))){
				 index = i;
			 }
		 }
		 activities_spinner.setSelection(index);
	}
	
	/**
	 * Add data to all the views
	 */
	private void set_values(){
		// date (MM-dd-yyyy)
		int index = wh.date_regular.indexOf('-');
		int month = Integer.parseInt(wh.date_regular.subSequence(0, index).toString());
		String temp = wh.date_regular.substring(index + 1);
		index = temp.indexOf('-');
		int day = Integer.parseInt(temp.substring(0, index));
		int year = Integer.parseInt(temp.substring(index + 1));
		date_picker.init(year, month-1, day, null);
	
		// set the start time
		if(wh.start_time.equalsIgnoreCase("")){
			start_time_value.setText("click to update");
		}
		else{
			start_time_value.setText(wh.start_time);
		}
	
		// distance
		if (!wh.distance.equalsIgnoreCase("")) {
			distance_value.setText(wh.distance);
		}
		
		// duration
		if(wh.duration.equalsIgnoreCase("")){
			duration_value.setText("click to update");
		}else{
			duration_value.setText(wh.duration);
		}
		
		//calories
		if (!wh.calories.equalsIgnoreCase("")) {
			calories_value.setText(wh.calories);
		}
		
		//avg_heart_rate
		if(!wh.avg_heart_rate.equalsIgnoreCase("")){
			avg_heart_rate_value.setText(wh.avg_heart_rate);
		}
		
		//max_heart_rate
		if(!wh.max_heart_rate.equalsIgnoreCase("")){
			max_heart_rate_value.setText(wh.max_heart_rate);
		}
		
		//temperature_value
		if(!wh.temperature.equalsIgnoreCase("")){
			temperature_value.setText(wh.temperature);
		}
		
		//fat burn
		if(wh.fat_burn.equalsIgnoreCase("")){
			fat_burn_value.setText("click to update");
		}
		else{
			fat_burn_value.setText(wh.fat_burn);
		}
		
		//fitness
		if(wh.fitness.equalsIgnoreCase("")){
			fitness_value.setText("click to update");
		}
		else{
			fitness_value.setText(wh.fitness);
		}
		
		//note
		if(!wh.note.equalsIgnoreCase("")){
			note_value.setText(wh.note);
		}
		
	}
	
	/**
	 * Method to add listener for the spinner.
	 */
	private void add_listener_on_spinner_item_selection(){
	
		// Both callbacks do nothing; update_the_record reads the selected item directly from the
		// spinner.
		activities_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Do nothing 
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
							// Do nothing
					}
				});
	}

	
	/**
	 * Get the picked date as milliseconds since January 1, 1970.
	 */
	@SuppressLint("SimpleDateFormat")
	private long get_time_since_1970(){
		// Builds an unpadded "yyyy-M-d" string such as "2015-3-7", which this pattern still parses
		// because numeric fields accept fewer digits; the result is midnight of that day in the
		// default time zone, in milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
		int month = date_picker.getMonth() + 1;
		String str = date_picker.getYear() + "-" + month + "-" + date_picker.getDayOfMonth();
		Date date = null;

		try {
			date = sdf.parse(str);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date.getTime();
	}
	
	/**
	 * Updates data in the database.
	 */
	private void update_the_record(){
		// This local instance hides the field wh, so the loaded values stay untouched while the
		// new record is assembled.
		WorkoutHelper wh = new WorkoutHelper();
		
		int year = date_picker.getYear();
        int month = date_picker.getMonth()+1;
        int day = date_picker.getDayOfMonth();
		wh.id = id;
		
		// The date is stored twice: as epoch milliseconds and as unpadded M-d-yyyy (for example
		// 3-7-2015), the form that set_values parses back.
		wh.date_epoch = String.valueOf(get_time_since_1970());
		
		wh.date_regular = month + "-" + day + "-" + year;
		
		// This screen has no views for day name, weather, feeling or surface, so they are passed
		// as empty strings to update_workout_by_id.
		wh.name_of_day = "";
		
		wh.start_time = ""; 
		// The placeholder is turned back into an empty string so it is never stored as a start
		// time; duration, fat burn and fitness below do the same.
		if (!start_time_value.getText().toString().equals("click to update")) {
			wh.start_time = start_time_value.getText().toString();
		}
		wh.activity = activities_spinner.getSelectedItem().toString();		
		
		wh.distance = "";
		if (!distance_value.getText().toString().isEmpty()) {
			wh.distance = distance_value.getText().toString();
		}
		
		wh.duration = "";
		if (!duration_value.getText().equals("click to update")) {
			wh.duration = duration_value.getText().toString();
		}
		wh.calories = "";
		if(!calories_value.getText().toString().isEmpty()){
			wh.calories = calories_value.getText().toString();
		}
		wh.avg_heart_rate = "";
		if(!avg_heart_rate_value.getText().toString().isEmpty()){
			wh.avg_heart_rate = avg_heart_rate_value.getText().toString();
		}
		wh.max_heart_rate = "";
		if(!max_heart_rate_value.getText().toString().isEmpty()){
			wh.max_heart_rate = max_heart_rate_value.getText().toString();
		}
		wh.weather = "";
		
		wh.temperature = "";
		if(!temperature_value.getText().toString().isEmpty()){
			wh.temperature = temperature_value.getText().toString();
		}
		wh.my_feeling = "";
		wh.surface = "";
		wh.fat_burn = "";  
		if(!fat_burn_value.getText().toString().equals("click to update")){
			wh.fat_burn = fat_burn_value.getText().toString();
		}
		wh.fitness = "";
		if(!fitness_value.getText().toString().equals("click to update")){
			wh.fitness = fitness_value.getText().toString();
		}
		wh.note = "";
		if(!note_value.getText().toString().isEmpty()){
			wh.note = note_value.getText().toString();
		}
		
		
		db_adapter.update_workout_by_id(wh);
		
	}
	
	/**
	 * Method to show time picker dialog.
	 */
	public void showTimePickerDialog(View v, final int came_from) {
		
		// Each branch shows an anonymous TimePickerFragment whose onTimeSet looks up the target
		// view again through getActivity() and writes the formatted time. Start time uses a
		// 12-hour clock with AM/PM; fat burn, fitness and duration use a 24-hour clock and H:MM
		// text. The start-time dialog starts from the loaded wh.start_time; the others start from
		// the view's current text.
		if(came_from == START_TIME){
			boolean is_24hour_format=false;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, wh.start_time, "Set Start Time") {

				@Override
				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
					start_time_value = (TextView) getActivity().findViewById(R.id.edit_start_time_value_textView);
					String str = formate_time_properly(hour_of_day, minute);
					start_time_value.setText(str);
				}
			};
			
			newFragment.show(getFragmentManager(), "timePicker");
		}
		else if (came_from == FAT_BURN){
			boolean is_24hour_format=true;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, fat_burn_value.getText().toString(), "Set Fat Burn") {
				
				@Override
				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
					fat_burn_value = (TextView) getActivity().findViewById(R.id.edit_fat_burn_value_textView);
					String str = formate_time_properly_without_am_pm(hour_of_day, minute);
					fat_burn_value.setText(str);
				}
			};
			
			newFragment.show(getFragmentManager(), "timePicker");
		}
		else if(came_from == FITNESS){
			boolean is_24hour_format=true;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, fitness_value.getText().toString(), "Set Fitness") {
				
				@Override
				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
					fitness_value = (TextView) getActivity().findViewById(R.id.edit_fitness_value_textView);
					String str = formate_time_properly_without_am_pm(hour_of_day, minute);
					fitness_value.setText(str);
				}
			};
			newFragment.show(getFragmentManager(), "timePicker");
		}
		else if(came_from == DURATION){
			boolean is_24hour_format=true;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, duration_value.getText().toString(), "Set Duration") {
				
				@Override
				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
					duration_value = (TextView) getActivity().findViewById(R.id.edit_duration_value_textView);
					String str = formate_time_properly_without_am_pm(hour_of_day, minute);
					duration_value.setText(str);
				}
			};
			newFragment.show(getFragmentManager(), "timePicker");
		}


	}
	
	/**
	 * Method to show dialog box for fat burn.
	 */
	public void show_fat_burn_dialog(View v){
		 // Percentage or time mode is chosen inside the dialog, and onDialogPositiveClick applies
		 // the result.
		 DialogFragment newFragment = new FatBurnFragment();
		 newFragment.show(getFragmentManager(), "Fat Burn");
	}
	
	/**
	 * Method to convert time from 24 hour format to 12 hour format with AM PM.
	 */
	private String formate_time_properly(int hour_of_day, int minute) {
		String str_minute = "";
		String formated_time = "";
		if (minute < 10) {
			str_minute = str_minute + "0" + minute;
		} else {
			str_minute = str_minute + minute;
		}
		if (hour_of_day > 12) {
			formated_time = (hour_of_day - 12) + ":" + str_minute + " PM";
		} else if (hour_of_day == 12) {
			formated_time = "12:" + str_minute + " PM";
		} else if (hour_of_day == 0) {
			formated_time = "12:" + str_minute + " AM";
		} else {
			formated_time = hour_of_day + ":" + str_minute + " AM";
		}
		return formated_time;
	}

	/**
	 * Keeps the 24-hour value with only the minute padded, for example (1,5) gives "1:05" and
	 * (13,40) gives "13:40".
	 */
	private String formate_time_properly_without_am_pm(int hour_of_day, int minute) {
		String str_minute = "";
		String formated_time = "";
		if (minute < 10) {
			str_minute = str_minute + "0" + minute;
		} else {
			str_minute = str_minute + minute;
		}
		formated_time = hour_of_day + ":" + str_minute;
		return formated_time;
	}
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// The views are found in the dialog's own view tree, not in this activity's layout.
		EditText fat_percentage = (EditText)dialog.getDialog().findViewById(R.id.fat_burn_percentage_editText);
		RadioButton pfrb = (RadioButton)dialog.getDialog().findViewById(R.id.percentage_format_radioButton);
		TimePicker tp = (TimePicker)dialog.getDialog().findViewById(R.id.fat_burn_timePicker);
		// In percentage mode, fitness is set to the remainder, for example 35 gives "35 %" fat
		// burn and "65 %" fitness. An empty field changes neither.
		if(pfrb.isChecked()){
			if(fat_percentage.getText().toString().isEmpty()){
				return;
			}
			fat_burn_value.setText(fat_percentage.getText() + " %");
			int value = Integer.parseInt(fat_percentage.getText().toString());
			fitness_value.setText(100-value + " %");
		}else{
			// In time mode only fat burn changes, written as H:MM; fitness keeps its current text.
			int hour = tp.getCurrentHour();
			int minute = tp.getCurrentMinute();
			fat_burn_value.setText(formate_time_properly_without_am_pm(hour, minute));
		}
	}

	/**
	 * Cancelling leaves fat burn and fitness as they were.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		
	}
	
	/**
	 * Method to convert date from epoch time to regular format (MM-dd-yyyy).
	 */
	@SuppressLint("SimpleDateFormat")
	private String epoch_time_to_calender_date(String date){
		// Formats epoch milliseconds with zero padding, for example 03-07-2015, unlike the
		// unpadded form that update_the_record stores.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		return sdf.format(new Date(Long.parseLong(date)));
	}
}
