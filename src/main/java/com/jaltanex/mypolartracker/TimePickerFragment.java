package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Built through a constructor with arguments; callers subclass it anonymously and override
 * onTimeSet.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class TimePickerFragment extends DialogFragment  implements TimePickerDialog.OnTimeSetListener {

	private String init_time;
	private boolean is_24hour_format;
	private String title;
	private int hours;
	private int minutes;

	public TimePickerFragment(boolean is_24hour, String init_value, String title_value){
		if ( is_24hour ) {
			is_24hour_format = true;
		} else {
			is_24hour_format = false;
		}

		init_time = init_value;
		title     = title_value;
		// Kept across rotation, as an anonymous subclass cannot be built again from saved state
		setRetainInstance(true);

		// Parse an initial value such as "3:30 PM" into 24-hour hours and minutes
		if (init_value.contains(":")){

			// The minutes substring stops one character before the A or P, which assumes one space
			// before the marker. "12:15 AM" gives 0 and 15. A PM hour of 12 stays 12.
			if (init_value.contains("AM")){

				int index1 = init_value.indexOf(':');		
				hours      = Integer.parseInt(init_value.substring(0, index1));

				if (hours == 12){
					hours = 0;
				}

				int index2 = init_value.indexOf('A');
				minutes = Integer.parseInt(init_value.substring(index1+1, index2-1));


			} else if (init_value.contains("PM")){

				int index1 = init_value.indexOf(':');				
				hours      = Integer.parseInt(init_value.substring(0, index1));

				if (hours >= 1 && hours <= 11){
					hours += 12;
				}
				int index2 = init_value.indexOf('P');
				minutes = Integer.parseInt(init_value.substring(index1+1, index2-1));

			} else {

				// A 24-hour value such as "1:05", as duration and fitness hold
				int index1 = init_value.indexOf(':');
				hours      = Integer.parseInt(init_value.substring(0, index1));
				minutes    = Integer.parseInt(init_value.substring(index1+1));
			}		
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour         = c.get(Calendar.HOUR_OF_DAY);
		int minute       = c.get(Calendar.MINUTE);
		Dialog d;
		// Without a parsed time, a title containing "Duration" opens at 0:30 and any other title
		// at the current time.
		if (!init_time.contains(":")){
			if ( title.contains("Duration") ){
				d = new TimePickerDialog(getActivity(), this, 0, 30, is_24hour_format);
			} else {
				d = new TimePickerDialog(getActivity(), this, hour, minute, is_24hour_format);
			}
		} else {
			 d = new TimePickerDialog(getActivity(), this, hours, minutes, is_24hour_format);		
		}
		
		d.setTitle(title);
		return d;
	}

	@Override
	public void onDestroyView() {
		// The retained picker outlives its dialog: closing the dialog must not remove the picker
		if (getDialog() != null){
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

	}
}
