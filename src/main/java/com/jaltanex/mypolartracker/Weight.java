/*
 * Plain holder for one weight entry: date, unit, integer weight, id.
 */
package com.jaltanex.mypolartracker;

public class Weight {
	
	String date;
	String unit;
	int    weight;
	int    id;
}
