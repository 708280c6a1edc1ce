/*
 * Feeds a list view with one row per WorkoutHelper, filling the row's date, activity, distance,
 * calories, duration and temperature views from the list it was given. Rows are inflated only when
 * no recycled view is passed in, and each row carries its workout id as a tag.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapter extends BaseAdapter {

    private ArrayList<WorkoutHelper> data;
    Context context;
    
    CustomAdapter(ArrayList<WorkoutHelper> result_data, Context c){
        // The list is kept by reference, so changes made to it later show up once the list view
        // redraws.
        data=result_data;
        context=c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the list position, not the workout id; the stored id is read from the row's tag
        // instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row still holds the texts of the workout it showed before, so every view
        // below is set on each call to overwrite them.
        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.list_single_row, null);       
        }
        
        TextView date_view = (TextView) vi.findViewById(R.id.list_date_textView);
        TextView activity_view = (TextView) vi.findViewById(R.id.list_activity_name_textView);
        TextView distance_view = (TextView) vi.findViewById(R.id.list_distance_textView);
        TextView calories_view = (TextView) vi.findViewById(R.id.list_calories_textView);
        TextView duration_view = (TextView) vi.findViewById(R.id.list_duration_textView);
        TextView temperature_view = (TextView) vi.findViewById(R.id.list_temperature_textView);

        WorkoutHelper ad=data.get(position );
        
        // For example, a date_epoch of "0" on a device set to UTC gives "01-01-1970".
        String date = epoch_time_to_calender_date(ad.date_epoch);
                
        date_view.setText(date);
        activity_view.setText(ad.activity);
        distance_view.setText(ad.distance + " mi");
        calories_view.setText(ad.calories + " kcal");
        duration_view.setText(ad.duration);
        
        String temperature_text = ad.temperature + " oC";
        // indexOf finds the first 'o'; for a temperature of 21 the text is "21 oC" and index is 3,
        // so only that one character gets both spans.
        int index = temperature_text.indexOf('o');
        
        //Render the 'o' as a small superscript degree sign
        SpannableStringBuilder cs = new SpannableStringBuilder (temperature_text);
        cs.setSpan(new SuperscriptSpan(),index,index+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The one-argument AbsoluteSizeSpan takes its size in pixels, so this is 18 px rather than
        // 18 sp.
        cs.setSpan(new AbsoluteSizeSpan(18), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        temperature_view.setText(cs);
        

        //Store the workout id in the row's tag
        vi.setTag(ad.id);
        
        return vi;
    }

	/**
	 * Expects milliseconds since the epoch as decimal text; other text makes Long.parseLong throw.
	 * The result uses the device's default time zone. WeightCustomAdapter dates its rows with it too.
	 */
	@SuppressLint("SimpleDateFormat")
	static String epoch_time_to_calender_date(String date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		return sdf.format(new Date(Long.parseLong(date)));
	}
}
