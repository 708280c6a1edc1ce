/*
 * Doubles every apostrophe in a string, so it's becomes it''s.
 */
package com.jaltanex.mypolartracker;

public class StringManipulation {
	
	String check_for_apostrophe(String str){
		return str.replace("'", "''");
	}
}
