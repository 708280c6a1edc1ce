/*
 * Records one workout at a time and exports saved workouts and weights to CSV. The user picks a
 * date, chooses an activity from a spinner filled from the database, and fills in the values.
 * Start time, duration and fitness are set through time picker dialogs, while fat burn is set
 * through a separate dialog whose positive click lands in onDialogPositiveClick. Save turns the
 * fields into a WorkoutHelper, stores it through DatabaseAdapter, and then resets the form.
 * onResume creates db_adapter, so saving and exporting rely on it having run. The menu opens other
 * screens or starts a background export that writes two files and then reports back on the UI
 * thread.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements NoticeDialogListener so that FatBurnFragment can report its button clicks back to
 * this activity.
 */
public class MainActivity extends FragmentActivity implements FatBurnFragment.NoticeDialogListener{
	
	// Declaring variables
	private final int START_TIME = 1;
	private final int FAT_BURN   = 2;
	private final int FITNESS    = 3;
	private final int DURATION   = 4;
	
	private TextView fitness_value;
	/**
	 * Shown by export_database and dismissed in the export task's onPostExecute.
	 */
	private ProgressDialog progress_dailog;
	private TextView start_time_value;
	private DatePicker date_picker;
	private DatabaseAdapter db_adapter;
	/**
	 * Shared with the export task, which points it first at all workouts and then at all weights.
	 */
	private Cursor my_cursor;
	private Spinner activities_spinner;
	private EditText distance_value;
	private EditText calories_value;
	private EditText avg_heart_rate_value;
	private EditText max_heart_rate_value;
	private EditText temperature_value;
	private TextView fat_burn_value;
	private EditText note_value;
	private TextView duration_value;
	private Button save_button;
	private TextView temperature_degree;
	
	private AdView adView;
	private AdRequest adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		
		// Setup AdMob
		adView = (AdView) this.findViewById(R.id.adView);
	    adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		date_picker = (DatePicker) findViewById(R.id.datePicker);

		start_time_value = (TextView) findViewById(R.id.start_time_value_textView);
		start_time_value.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, START_TIME);
			}
		});

		activities_spinner = (Spinner) findViewById(R.id.activities_spinner);
		// Only the listener is attached here; onResume gives the spinner its adapter.
		add_listener_on_spinner_item_selection();

		distance_value = (EditText) findViewById(R.id.distance_editText);

		duration_value = (TextView) findViewById(R.id.duration_value_textView);
		duration_value.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, DURATION);
			}
		});

		calories_value = (EditText) findViewById(R.id.calories_editText);
		avg_heart_rate_value = (EditText) findViewById(R.id.avg_heart_rate_editText);
		max_heart_rate_value = (EditText) findViewById(R.id.max_heart_rate_editText);
		temperature_value = (EditText) findViewById(R.id.temperature_editText);
		
		temperature_degree = (TextView) findViewById(R.id.temperature_degree_textView);
		// The span range 0 to 1 covers only the 'o', which is raised and shrunk to 75% so it reads
		// as a degree sign before C.
		SpannableStringBuilder cs = new SpannableStringBuilder("oC");
		cs.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set 'o' as superscript 
		cs.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size to 75%
		temperature_degree.setText(cs);

		fat_burn_value = (TextView) findViewById(R.id.fat_burn_value_textView);
		fat_burn_value.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				show_fat_burn_dialog(v);
			}
		});
		
		fitness_value = (TextView) findViewById(R.id.fitness_value_textView);
		fitness_value.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showTimePickerDialog(v, FITNESS);
			}
		});
		
		note_value = (EditText) findViewById(R.id.note_editText);

		save_button = (Button) findViewById(R.id.save_button);
		save_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				add_new_record();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent myIntent;
		
		// Handle item selection
		int id = item.getItemId();
		// Each handled item starts a screen or the export, and the base class result is still
		// returned for every item.
		switch (id) {
		case R.id.action_add_new_sport:
			myIntent = new Intent(this, AddNewSportActivity.class);
			startActivity(myIntent);
			break;

		case R.id.action_history:
			myIntent = new Intent(this, HistoryActivity.class);
			startActivity(myIntent);
			break;

		case R.id.my_weight:
			myIntent = new Intent(this, WeightHistoryActivity.class);
			startActivity(myIntent);
			break;

		case R.id.export_db:
			export_database();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause(){
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
		// A new adapter is made on every resume, so db_adapter stays null until the first
		// onResume. Reloading the spinner here picks up categories added in AddNewSportActivity
		// once the user returns.
		db_adapter = new DatabaseAdapter(this);
		update_spinner();
	}
	
	@Override
    public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	}

	private void update_spinner(){

		List<String> activty_labels = db_adapter.getAllActivities();
		// Sorted alphabetically, so the spinner order does not depend on the order the database
		// returns.
		Collections.sort(activty_labels);

		// With no categories the user is sent to add one, and the spinner still gets an empty
		// adapter.
		if(activty_labels.isEmpty()){
			Intent myIntent = new Intent(this, AddNewSportActivity.class);
			Toast.makeText(getApplicationContext(), "Please first add a category for app to work!" , Toast.LENGTH_LONG).show();			
			startActivity(myIntent);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, activty_labels);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		activities_spinner.setAdapter(dataAdapter);
	}

	private void add_listener_on_spinner_item_selection(){

		activities_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
		
	@SuppressLint("SimpleDateFormat")
	private long get_time_since_1970(){

		// Builds a string such as "2014-3-7" from the picker, whose months count from 0 (hence the
		// +1). Parsing it yields local midnight of that day in epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int month = date_picker.getMonth()+1;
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
	 * Every field starts as "" and takes the widget's text only when it is non-empty or differs
	 * from the placeholder "click to update". Weather, name_of_day, my_feeling and surface always
	 * stay "". For 7 March 2014, date_regular becomes "3-7-2014" and date_epoch holds the
	 * milliseconds as a string.
	 */
	private void add_new_record(){

		WorkoutHelper wh = new WorkoutHelper();
		
		int year = date_picker.getYear();
		int month = date_picker.getMonth()+1;
		int day = date_picker.getDayOfMonth();

		// Initialize defaults		
		wh.date_epoch = String.valueOf(get_time_since_1970());
		wh.date_regular = month +"-"+ day +"-"+ year;
		wh.name_of_day = "";
		wh.start_time = "";
		if ( !start_time_value.getText().toString().equals("click to update")){			
			wh.start_time = start_time_value.getText().toString();
		}
		wh.activity = activities_spinner.getSelectedItem().toString();
		wh.distance = "";
		if ( !distance_value.getText().toString().isEmpty()){
			wh.distance = distance_value.getText().toString();
		}		wh.duration = "";
		if ( !duration_value.getText().equals("click to update")){
			wh.duration = duration_value.getText().toString();
		}
		wh.calories = "";
		if ( !calories_value.getText().toString().isEmpty()){
			wh.calories = calories_value.getText().toString();
		}
		wh.avg_heart_rate = "";
		if ( !avg_heart_rate_value.getText().toString().isEmpty()){
			wh.avg_heart_rate = avg_heart_rate_value.getText().toString();
		}
		wh.max_heart_rate = "";
		if ( !max_heart_rate_value.getText().toString().isEmpty()){
			wh.max_heart_rate = max_heart_rate_value.getText().toString();
		}
		wh.weather = "";
		wh.temperature = "";
		if ( !temperature_value.getText().toString().isEmpty()){
			wh.temperature = temperature_value.getText().toString();
		}
		wh.my_feeling = "";
		wh.surface    = "";
		wh.fat_burn = "";
		if ( !fat_burn_value.getText().toString().equals("click to update")){			
			wh.fat_burn = fat_burn_value.getText().toString();
		}
		wh.fitness = "";
		if ( !fitness_value.getText().toString().equals("click to update")){			
			wh.fitness = fitness_value.getText().toString();
		}
		wh.note = "";
		if ( !note_value.getText().toString().isEmpty()){
			wh.note = note_value.getText().toString();
		}

		// An id of -1 means the insert failed. The form is reset either way.
		Long id = db_adapter.add_new_record(wh);
		
		if ( id != -1) {
			Toast.makeText(getApplicationContext(), "Record Saved!" , Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "Error!" , Toast.LENGTH_SHORT).show();
		}	

		reset_fiealds();
	}

	/**
	 * The placeholder text must match the strings add_new_record checks against; otherwise the
	 * placeholder would be saved as a value.
	 */
	private void reset_fiealds(){

		start_time_value.setText("click to update");
		distance_value.setText("");
		duration_value.setText("click to update");
		calories_value.setText("");
		avg_heart_rate_value.setText("");
		max_heart_rate_value.setText("");
		temperature_value.setText("");
		fat_burn_value.setText("click to update");
		fitness_value.setText("click to update");
		note_value.setText("");
	}

	/**
	 * came_from chooses the title, the 12-hour or 24-hour mode and the formatter. Every dialog
	 * gets "" as its initial value, so it opens at the current time, or at 0:30 for the "Set
	 * Duration" title. A value that matches no branch shows nothing.
	 */
	public void showTimePickerDialog(View v, int came_from) {

		boolean is_24hour_format;

		// Only the start time uses the 12-hour picker and formate_time_properly, which produces
		// text such as "3:30 PM".
		if (came_from == START_TIME){
			is_24hour_format = false;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, "", "Set Start Time") {

				// Each callback looks the view up again through getActivity() and writes the
				// result into the field.
				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {

					start_time_value = (TextView) getActivity().findViewById(R.id.start_time_value_textView);	
					String str = formate_time_properly(hour_of_day, minute);					
					start_time_value.setText(str);
				}
			};

			newFragment.show(getFragmentManager(), "timePicker");

		} else if (came_from == FAT_BURN) {
			
			is_24hour_format = true;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, "", "Set Fat Burn") {

				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {

					fat_burn_value = (TextView) getActivity().findViewById(R.id.fat_burn_value_textView);
					String str = formate_time_properly_without_am_pm(hour_of_day, minute);
					fat_burn_value.setText(str);
				}
			};

			newFragment.show(getFragmentManager(), "timePicker");			
			
		} else if (came_from == FITNESS) {
			
			is_24hour_format = true;
			DialogFragment newFragment = new TimePickerFragment(is_24hour_format, "", "Set Fitness") {

				public void onTimeSet(TimePicker view, int hour_of_day, int minute) {

					fitness_value = (TextView) getActivity().findViewById(R.id.fitness_value_textView);
					String str = formate_time_properly_without_am_pm(hour_of_day, minute);
					fitness_value.setText(str);
				}
			};

			newFragment.show(getFragmentManager(), "timePicker");
		
	} else if (came_from == DURATION) {
		
		is_24hour_format = true;
		DialogFragment newFragment = new TimePickerFragment(is_24hour_format, "", "Set Duration") {

			public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
				duration_value = (TextView) getActivity().findViewById(R.id.duration_value_textView);
				String str = formate_time_properly_without_am_pm(hour_of_day, minute);
				duration_value.setText(str);
			}
		};
		newFragment.show(getFragmentManager(), "timePicker");
		}
	}

	/**
	 * The result comes back through onDialogPositiveClick or onDialogNegativeClick, because this
	 * activity is the dialog's NoticeDialogListener.
	 */
	public void show_fat_burn_dialog(View v) {
		DialogFragment newFragment = new FatBurnFragment();
		newFragment.show(getFragmentManager(), "Fat Burn");
	}
	
	/**
	 * Pads minutes to two digits and maps 24-hour time to 12-hour time. Hour 0 becomes 12 AM, hour
	 * 12 stays PM, and 13 to 23 lose 12 and read PM. For example, (0, 5) gives "12:05 AM" and (15,
	 * 30) gives "3:30 PM".
	 */
	private String formate_time_properly(int hour, int minute){
		
		String result;
		
		String str_minute = "";			
		if ( minute < 10){
			str_minute += "0" + minute;
		} else {
			str_minute += minute; 
		}
		
		if ( hour > 12) {
			result = (hour - 12) + ":" + str_minute + " PM";
		} else {
			if ( hour == 0 ) {
				result = 12 + ":" + str_minute + " AM";
			} else if ( hour == 12 ) {
				result = hour + ":" + str_minute + " PM";
			} else {
				result = hour + ":" + str_minute + " AM";
			}
		}
		
		return result;
	}
	
	/**
	 * The hour is not padded and the minutes are, so (1, 5) gives "1:05". This is the form
	 * TimePickerFragment's 24-hour branch parses.
	 */
	private String formate_time_properly_without_am_pm(int hour, int minute){
		
		String str_minute = "";			
		if ( minute < 10){
			str_minute += "0" + minute;
		} else {
			str_minute += minute; 
		}
		return hour+":"+str_minute;
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {

		// These views belong to the dialog's own layout, so they are looked up through the dialog
		// rather than the activity.
		EditText fat_percentage = (EditText) dialog.getDialog().findViewById(R.id.fat_burn_percentage_editText);
		RadioButton pfrb        = (RadioButton) dialog.getDialog().findViewById(R.id.percentage_format_radioButton);
		TimePicker tp           = (TimePicker) dialog.getDialog().findViewById(R.id.fat_burn_timePicker);

		// In percentage mode fitness is set to the remainder: entering 30 gives fat burn "30 %"
		// and fitness "70 %". An empty field changes neither.
		if ( pfrb.isChecked() ){
			if ( fat_percentage.getText().toString().isEmpty() ){
				return;
			}
			// If percentage format is checked update the field with percentage value 
			fat_burn_value.setText(fat_percentage.getText() + " %");
			
			int value = Integer.parseInt(fat_percentage.getText().toString());
			fitness_value.setText((100-value) + " %");
			
		} else {
			// Otherwise update it with time value
			int hour  = tp.getCurrentHour();
			int minute= tp.getCurrentMinute();
			fat_burn_value.setText( formate_time_properly_without_am_pm(hour, minute) );
			
		}
	}

	/**
	 * Cancelling leaves both fat burn and fitness unchanged.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		
	}

	private void export_database(){
		// The indeterminate dialog blocks the screen until onPostExecute dismisses it, whatever
		// the result.
		progress_dailog  = ProgressDialog.show(this, "", "Preparing Data to be exported. Please wait ...", true);
		ExportDatabaseCSVTask task = new ExportDatabaseCSVTask();
		task.execute();
	}

	/**
	 * doInBackground writes the workout file and then the weight file off the UI thread and
	 * returns one overall flag. onPostExecute turns that flag into a message on the UI thread.
	 */
	private class ExportDatabaseCSVTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(final Void... params) {

			boolean success = false;
			boolean write_failed = false;
			final String file_name = "Activity Tracker.csv";
			// The twelve header columns follow the order in which each row is concatenated below.
			final String activities_columns_name = "Date,Start Time,Activity,Distance,Duration,Calories,AVG Heart Rate,Max Heart Rate,Temperature,Fat Burn, Fitness,Note\n";
			final String weight_columns_name = "Date,Weight\n";

			my_cursor = db_adapter.fetch_all();
			// Ties the cursor to the activity's lifecycle so the activity manages it.
			startManagingCursor(my_cursor);
			// If the cursor is still after the last row once moved to the first, it holds no rows.
			my_cursor.moveToFirst();

			if( my_cursor.isAfterLast() ){
				// A toast is made on the UI thread: this runs on the background one.
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(getApplicationContext(),  "You do not have activity to export!" , Toast.LENGTH_LONG).show();
				}});
			} else {

				File root = Environment.getExternalStorageDirectory();

				// When storage is not writable, no workout file is written and this part leaves
				// success false.
				if (root.canWrite()){
					File dir = new File(root.getAbsolutePath() + "/My Polar Tracker");
					// Creates the folder if it is missing. Both export files share it.
					dir.mkdirs();

					File file = new File(dir, file_name);
					FileOutputStream out = null;
					try {
						// The file is overwritten on every export. Failing to open it ends the
						// task at once, so no weights are exported.
						out = new FileOutputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return false;
					}

					try {
						out.write( activities_columns_name.getBytes());

						while ( !my_cursor.isAfterLast() ){
							WorkoutHelper wh = new WorkoutHelper();

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// Column 1 holds epoch milliseconds as text, written out as
							// yyyy-MM-dd. Only columns 1, 4 to 10, 12 and 15 to 17 are exported.
							wh.date_regular = sdf.format(new Date(Long.parseLong(my_cursor.getString(1)))) + ",";
							wh.start_time = csv_field(my_cursor.getString(4)) + ",";
							wh.activity = csv_field(my_cursor.getString(5)) + ",";
							wh.distance = csv_field(my_cursor.getString(6))+ ",";
							wh.duration = csv_field(my_cursor.getString(7)) + ",";
							wh.calories = csv_field(my_cursor.getString(8))+ ",";
							wh.avg_heart_rate = csv_field(my_cursor.getString(9)) + ",";
							wh.max_heart_rate = csv_field(my_cursor.getString(10)) + ",";
							wh.temperature = csv_field(my_cursor.getString(12)) + ",";
							wh.fat_burn = csv_field(my_cursor.getString(15)) + ",";
							wh.fitness = csv_field(my_cursor.getString(16)) + ",";
							wh.note = my_cursor.getString(17);
							// Newlines in the note become spaces so that each record stays on one
							// CSV line.
							wh.note = csv_field(wh.note.replaceAll("\n", " "));
							wh.note += "\n";

							String combination = wh.date_regular + wh.start_time + wh.activity + wh.distance + wh.duration
									+ wh.calories + wh.avg_heart_rate + wh.max_heart_rate + wh.temperature + wh.fat_burn + 
									wh.fitness + wh.note;

							out.write(combination.getBytes());

							my_cursor.moveToNext();
						}

					} catch (IOException e) {
						e.printStackTrace();
						write_failed = true;
					}

					try {
						out.close();
						// success is never set back to false, so one closed file is enough to
						// report success, unless a write failed.
						success = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}			

			// The weight export runs whatever the workout part did, unless that part already
			// returned.
			my_cursor = db_adapter.fetch_all_weight();
			startManagingCursor(my_cursor); 
			my_cursor.moveToFirst();

			if( my_cursor.isAfterLast() ){
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(getApplicationContext(),  "You do not have any weights to export!" , Toast.LENGTH_LONG).show();
				}});
			} else {

				File root = Environment.getExternalStorageDirectory();

				if (root.canWrite()){
					File dir = new File(root.getAbsolutePath() + "/My Polar Tracker");
					dir.mkdirs();

					File file = new File(dir, "Wights.csv");
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return false;
					}

					try {
						out.write( weight_columns_name.getBytes());

						while ( !my_cursor.isAfterLast() ){

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String date = sdf.format(new Date(Long.parseLong(my_cursor.getString(1)))) +",";
							// The weight is written as stored, with no quoting, followed by the
							// row's newline.
							String weight = my_cursor.getString(2)+ "\n";

							String combination = date + weight;

							out.write(combination.getBytes());

							my_cursor.moveToNext();
						}

					} catch (IOException e) {
						e.printStackTrace();
						write_failed = true;
					}

					try {
						out.close();
						success = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// True only when at least one file was closed and no write failed. For example, no
			// workouts but written weights still counts as success.
			return success && !write_failed;
		}

		/* Quotes a field that holds a comma or a quote, doubling its quotes, so the columns stay in place */
		private String csv_field(String value){
			// For example, 5,5 becomes "5,5" and he said "hi" becomes "he said ""hi""".
			if ( value.contains(",") || value.contains("\"") ){
				return "\"" + value.replace("\"", "\"\"") + "\"";
			}
			return value;
		}

		@Override
		protected void onPostExecute(Boolean success){
			// The progress dialog is closed before the outcome message is shown.
			progress_dailog.dismiss();
			if ( success ) {
				Toast.makeText(getApplicationContext(),  "Success exporting data to\nSDCARD/My Polar Tracker" , Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),  "Something went wrong while exporting data!" , Toast.LENGTH_SHORT).show();
			}
		}
	}	
}
