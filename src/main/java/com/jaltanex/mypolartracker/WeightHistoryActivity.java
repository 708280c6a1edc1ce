/*
 * Shows a list of body-weight entries, adds one for a picked date, and deletes one when its row is
 * long-pressed. Adds and deletes both write through DatabaseAdapter. Two seconds later, on the
 * main thread, the code clears the in-memory list, reloads every row with read_all, sorts by date
 * and binds a fresh adapter to the ListView. read_all appends rather than replaces, so each reload
 * must clear weight_history first.
 */
package com.jaltanex.mypolartracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeightHistoryActivity extends Activity
{
	private DatabaseAdapter db_adapter;

	/**
	 * Backing list for the ListView; read_all appends to it and sorts it by numeric date.
	 */
	private ArrayList<Weight> weight_history;
	private WeightCustomAdapter weight_adapter;
	private ListView weight_list;
	private Cursor my_cursor;

	private DatePicker weight_date_picker;
	private EditText my_new_weight;
	private Button add_new_weight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_history_layout);
		
		db_adapter = new DatabaseAdapter(this);
		
		weight_date_picker = (DatePicker) findViewById(R.id.weight_datePicker);

		my_new_weight = (EditText) findViewById(R.id.my_new_weight_editText);
		
		add_new_weight = (Button) findViewById(R.id.add_new_weight_button);
		add_new_weight.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				add_weight();
			}
		});
		
		weight_list = (ListView) findViewById(R.id.weight_listView);
		weight_list.setOnItemLongClickListener(new ListView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
					long id) 
			{
				AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(WeightHistoryActivity.this);
				AlertDialog adl = alert_dialog_builder.create();
				adl.setTitle("Delete");
				adl.setMessage("Do you want to delete this entry?");
				// No only dismisses; Yes deletes the row whose view was pressed. The dialog cannot
				// be cancelled, so one of the two must be chosen.
				adl.setButton("No", my_no_button());
				adl.setButton2("Yes", my_yes_button(v));
				adl.setCancelable(false);
				adl.show();
				
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
		
		weight_history = new ArrayList<Weight>();
		read_all();
		weight_adapter = new WeightCustomAdapter(weight_history, this);
		weight_list.setAdapter(weight_adapter);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on stop means coming back to this screen recreates it and rereads the database
		// in onCreate.
		this.finish();
	}
	
	private void add_weight()
	{
		int day = weight_date_picker.getDayOfMonth();
		// DatePicker months count from 0, so March comes back as 2 and is stored as 3.
		int month = weight_date_picker.getMonth() + 1;
		int year = weight_date_picker.getYear();
		
		String weight_text = my_new_weight.getText().toString();
		
		// Trimming front then back turns input like "  150 " into "150" before the numeric check.
		weight_text = trim_spaces_from_back(trim_spaces_from_front(weight_text));
		
		if (is_numeric(weight_text))
		{
			int weight_numeric = Integer.parseInt(weight_text);
			Long add_result = db_adapter.add_new_weight(year, month, day, weight_numeric);
			// A result of -1 from add_new_weight counts as a failed insert, and that value is
			// shown in the error toast.
			if (add_result != -1)
			{
				Toast.makeText(getApplicationContext(), "Successfully added new weight!", Toast.LENGTH_SHORT).show();
				
				Handler my_handler = new Handler();
				// The reload waits 2000 ms after the success toast, and it clears the list first
				// because read_all only appends.
				my_handler.postDelayed(new Runnable()
				{
					public void run()
					{
						weight_history.clear();
						read_all();
						update_listView();
					}
				}, 2000);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "There is an error: code " + add_result, Toast.LENGTH_SHORT).show();
			}
			
			// The field is cleared for any numeric input, whether or not the insert succeeded;
			// non-numeric text stays for correction.
			reset_fields();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "ERROR!\nYour input is not numeric, or contains bad characters.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	private void read_all()
	{
		my_cursor = db_adapter.fetch_all_weight();
		startManagingCursor(my_cursor);
		my_cursor.moveToFirst();
		
		// An empty table prompts for a first weight; the loop then adds nothing, but close and
		// sort still run.
		if (my_cursor.isAfterLast()) show_alert_dialog();
		
		while (!my_cursor.isAfterLast())
		{
			Weight w = new Weight();
			// Columns are read as id, date, weight; id and weight arrive as text and are parsed,
			// so a non-integer value throws NumberFormatException.
			w.id = Integer.parseInt(my_cursor.getString(0));
			w.date = my_cursor.getString(1);
			w.weight = Integer.parseInt(my_cursor.getString(2));
			w.unit = "lb";
			
			weight_history.add(w);
			my_cursor.moveToNext();
		}
		db_adapter.close();
		sort_array_list();
	}
	
	private void update_listView()
	{
		weight_adapter = new WeightCustomAdapter(weight_history, this);
		weight_list.setAdapter(weight_adapter);
		weight_adapter.notifyDataSetChanged();
		weight_list.invalidate();
	}
	
	private void sort_array_list()
	{
		Collections.sort(weight_history, new Comparator<Weight>()
		{
			public int compare(Weight o1, Weight o2) {
				// Dates are compared as numbers, so they must parse as long; "20" sorts before
				// "100", unlike string order, and the result is ascending.
				long a1 = Long.parseLong(o1.date); long a2 = Long.parseLong(o2.date);
				return (a1 < a2 ? -1 : (a1 > a2 ? 1 : 0));
			}
		});
	}

	private void reset_fields()
	{
		my_new_weight.setText("");
	}
	
	private void show_alert_dialog()
	{
		AlertDialog alert_dialog = new AlertDialog.Builder(WeightHistoryActivity.this).create();
		alert_dialog.setTitle("Enter your weight");
		alert_dialog.setMessage("Please enter an initial weight to start tracking!");
		alert_dialog.show();
	}
	
	private DialogInterface.OnClickListener my_yes_button(final View v)
	{
		return new DialogInterface.OnClickListener()
		{
			
			public void onClick(DialogInterface dialog, int which)
			{
				// The pressed row view's tag is parsed as the database id to delete.
				db_adapter.delete_weight_by_id(Integer.parseInt(v.getTag().toString()));
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "The entry you chose was deleted successfully!", Toast.LENGTH_SHORT).show();
				
				Handler my_handler = new Handler();
				my_handler.postDelayed(new Runnable()
				{
					public void run()
					{
						weight_history.clear();
						read_all();
						update_listView();
					}
				}, 2000);
			}
		};
	}

	private DialogInterface.OnClickListener my_no_button()
	{
		return new DialogInterface.OnClickListener()
		{
			
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		};
	}
	
	public static String trim_spaces_from_front(String param_string)
	{
		// Drop the leading character while it is a space
		while (param_string.length() > 0 && param_string.charAt(0) == ' ')
		{
			param_string = param_string.substring(1);
		}
		return param_string;
	}

	public static String trim_spaces_from_back(String param_string)
	{
		// Start from the end of the string
		for (int i = param_string.length() - 1; i > 0; i--)
		{
			if (param_string.charAt(i) == ' ')
			{
				// Truncate a character at a time
				param_string = param_string.substring(0, i);
			}
			else
			{
				break;
			}
		}
		return param_string;
	}

	private boolean is_numeric(String string)
	{
		boolean numeric = true;
		try
		{
			// The value is later read with Integer.parseInt, so check it the same way
			Integer.parseInt(string);
		}
		catch (NumberFormatException e)
		{
			numeric = false;
		}
		return numeric;
	}


	
}
