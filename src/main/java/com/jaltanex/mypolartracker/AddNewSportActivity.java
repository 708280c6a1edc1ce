/*
 * Shows a form with one text field and a button; each tap stores the typed text as a new sport
 * name through DatabaseAdapter.addNewSport, shows a short message for success or failure, and
 * clears the field.
 */
package com.jaltanex.mypolartracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddNewSportActivity extends Activity
{

	private DatabaseAdapter db_adapter;
	private EditText new_sport_profile;
	private Button add_button;	
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_sport_profile_layout);
		
		// No connection is opened here, because addNewSport opens and closes its own.
		db_adapter = new DatabaseAdapter(this);
    	new_sport_profile=(EditText)findViewById(R.id.new_sport_profile_editText);
    	add_button=(Button)findViewById(R.id.add_button);
    	
    	add_button.setOnClickListener(new View.OnClickListener()
    	{    		
    		public void onClick(View v)
    		{
    			add_new_sport();
    		}
		});
	}
	
	
	private void add_new_sport()
	{
		String sport=new_sport_profile.getText().toString();
		
		Long l=db_adapter.addNewSport(sport);
		
		// addNewSport passes on SQLite's insert result, which is -1 when the row could not be
		// written; an empty field still inserts an empty name.
		if(l!=-1)
		{
			Toast.makeText(getApplicationContext(),"Successfully added new sport!",Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(getApplicationContext(),"There is an error!",Toast.LENGTH_SHORT).show();
		}
		reset();
    }
	
	
	//Clears the sport name input field
    public void reset()
    {
    	new_sport_profile.setText("");
    }

}
