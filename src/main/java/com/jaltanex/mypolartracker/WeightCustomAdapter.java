package com.jaltanex.mypolartracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter with one row per Weight: its date and its weight with the unit. The weight id is
 * stored in the row's tag, where WeightHistoryActivity reads it to delete the entry.
 */
public class WeightCustomAdapter extends BaseAdapter {

    private ArrayList<Weight> data;
    Context context;

    WeightCustomAdapter(ArrayList<Weight> result_data, Context c){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.weight_single_row, null);
        }

        TextView date_view = (TextView) vi.findViewById(R.id.weight_date_textView);
        TextView weight_view = (TextView) vi.findViewById(R.id.weight_value_textView);

        Weight w=data.get(position);

        date_view.setText(CustomAdapter.epoch_time_to_calender_date(w.date));
        weight_view.setText(w.weight + " " + w.unit);

        //Store the weight id in the row's tag
        vi.setTag(w.id);

        return vi;
    }
}
