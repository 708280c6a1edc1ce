/*
 * Plain data holder for one workout with no behaviour of its own: its text fields start as empty
 * strings rather than null, and it keeps numeric totals beside them.
 */
package com.jaltanex.mypolartracker;

public class WorkoutHelper
{
	int id;
	
	// Important fields
	String date_epoch = "";
	String date_regular = "";
	String name_of_day = "";
	String weather = "";
	String my_feeling = "";
	String surface = "";
	String start_time = "";
	String activity = "";
	String distance = "";
	String duration = "";
	String calories = "";
	
	double total_distance;
	int total_calories;
	
	// Other fields
	String avg_heart_rate = "";
	String max_heart_rate = "";
	String temperature = "";
	String fat_burn = "";
	String fitness = "";
	String note = "";

	// Constructor
	WorkoutHelper()
	{
		
	}
}
