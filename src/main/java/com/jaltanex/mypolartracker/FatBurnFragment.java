/*
 * Builds a dialog that takes a fat-burn value either as a percentage typed into a text field or as
 * a 24-hour time on a time picker, switched by a radio group. The host activity is captured in
 * onAttach and must implement NoticeDialogListener. The OK and Cancel buttons hand this fragment
 * back to the host through that interface.
 */
package com.jaltanex.mypolartracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

public class FatBurnFragment extends DialogFragment {
	
	private EditText et;
	private TimePicker tp;
	private RadioGroup radio_buttons_group;
	
	NoticeDialogListener my_listener;
	AlertDialog dialog;
	
	/**
	 * This runs before onCreateDialog, so my_listener is set by the time either button can be
	 * pressed. A host that does not implement the interface fails here, at attach time, with a
	 * ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			this.my_listener = (NoticeDialogListener) activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		
        LayoutInflater my_inflater = getActivity().getLayoutInflater();
        
        // Pass null as the parent view because its going in the dialog layout
        View view = my_inflater.inflate(R.layout.fat_burn_dialog_layout, null, false);
        
        et = (EditText) view.findViewById(R.id.fat_burn_percentage_editText);
        tp = (TimePicker) view.findViewById(R.id.fat_burn_timePicker);
		// The percentage button is checked before the change listener is registered, so no
		// callback fires for it. The matching visibility is therefore set directly just below.
		RadioButton pfrb = (RadioButton) view.findViewById(R.id.percentage_format_radioButton);
		pfrb.setChecked(true);
		tp.setIs24HourView(true);
		
		tp.setVisibility(View.GONE);
		et.setVisibility(View.VISIBLE);
		radio_buttons_group = (RadioGroup) view.findViewById(R.id.radioGroup);
		
		radio_buttons_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
		        //checkedId is the RadioButton selected
		    	
		    	RadioButton checked_radio_button = (RadioButton) rGroup.findViewById(checkedId);
		    	
		    	// The mode is chosen by comparing the checked button's label with "Time Format",
		    	// so renaming that label changes which branch runs. Switching to time mode also
		    	// clears any percentage already typed.
		    	if(checked_radio_button.getText().toString().equals("Time Format")){
		    		tp.setVisibility(View.VISIBLE);
		    		et.setVisibility(View.GONE);
		    		et.setText("");
		    	}else{
		    		tp.setVisibility(View.GONE);
		    		et.setVisibility(View.VISIBLE);
		    	}
		    }
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Fat Burn");
		builder.setView(view);
		
        // Add action buttons
        builder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Send the positive button event back to the host activity
						my_listener.onDialogPositiveClick(FatBurnFragment.this);
					}
				});
        
        builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Send the negative button event back to the host activity
						my_listener.onDialogNegativeClick(FatBurnFragment.this);
					}
				});
        
        // The built dialog is also kept in the dialog field before it is returned.
        dialog = builder.create();
        return dialog;       
	}
	
	// This interface must be implemented by activities that contain this fragment 
	public interface NoticeDialogListener {
		public void onDialogPositiveClick(DialogFragment fragment);
		public void onDialogNegativeClick(DialogFragment fragment);
	}
}
