/*
 * Wraps two SQLite databases: polar_db holds the workout and weight tables, and activities_db
 * holds the list of sport names. open() and open2() each build their own helper and point the one
 * shared myDb field at that database, so whichever was called last decides where myDb reads and
 * writes. Insert methods open, write and close in one call, while the fetch, update and delete
 * methods open and then return or finish without closing. Workout rows go in and out as
 * WorkoutHelper objects, with dates kept as epoch-millisecond text beside a readable copy.
 */
package com.jaltanex.mypolartracker;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseAdapter
{
	/**
	 * 
	 * ---------------FIRST DATABASE (POLAR WORKOUT INFO)--------------------------
	 * 
	 */
	
	//Constants for auto increment ID field
    public static final String KEY_ID = "_id";

    //Constants for regular and epoch date
    public static final String KEY_DATE_EPOCH = "date_epoch";
    /**
     * date_regular holds readable text next to date_epoch; add_new_weight writes it as
     * year-month-day without zero padding, for example 2020-3-5.
     */
    public static final String KEY_DATE_REGULAR = "date_regular";
    public static final String KEY_WEIGHT = "my_weight";

    
    //Constants for polar sport watch info
    public static final String KEY_NAME_OF_DAY = "name_of_day";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_CALORIES = "calories";
    public static final String KEY_AVG_HEART_RATE = "avg_heart_rate";
    public static final String KEY_MAX_HEART_RATE = "max_heart_rate";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_MY_FEELING = "my_feeling";
    public static final String KEY_SURFACE = "surface";
    public static final String KEY_FAT_BURN = "fat_burn";
    public static final String KEY_FITNESS = "fitness";
    public static final String KEY_NOTE = "note";
    
    
    
	//Constants for database info
    private static final String DATABASE_NAME = "polar_db";
    private static final String ACTIVITY_TABLE = "activity_tracker";
    private static final String WEIGHT_TABLE = "weight";
    /**
     * Raising this number makes SQLiteOpenHelper run DatabaseHelper.onUpgrade on an existing
     * polar_db the next time it is opened.
     */
    private static final int DATABASE_VERSION = 14;
    
    //Create workout table
    private static final String CREATE_ACTIVITY_TABLE = "CREATE TABLE IF NOT EXISTS " + ACTIVITY_TABLE +" (" + KEY_ID + " INTEGER PRIMARY KEY, "
    		+ KEY_DATE_EPOCH + " TEXT, " + KEY_DATE_REGULAR + " TEXT, " + KEY_NAME_OF_DAY + " TEXT, " + KEY_START_TIME + " TEXT, "
    		+ KEY_ACTIVITY + " TEXT, " + KEY_DISTANCE + " NUMERIC, " + KEY_DURATION + " TEXT, " + KEY_CALORIES + " INTEGER, "
    		+ KEY_AVG_HEART_RATE + " NUMERIC, " + KEY_MAX_HEART_RATE + " NUMERIC, " + KEY_WEATHER + " TEXT, "
    		+ KEY_TEMPERATURE + " NUMERIC, " + KEY_MY_FEELING + " TEXT, " + KEY_SURFACE + " TEXT, " + KEY_FAT_BURN + " TEXT, " 
    		+ KEY_FITNESS + " TEXT, " + KEY_NOTE + " TEXT );" ;
    
    //Create weight table
    private static final String CREATE_WEIGHT_TABLE = "CREATE TABLE IF NOT EXISTS " + WEIGHT_TABLE +" (" + KEY_ID + " INTEGER PRIMARY KEY, "
    		+ KEY_DATE_EPOCH + " TEXT, " + KEY_DATE_REGULAR + " TEXT, " + KEY_WEIGHT + " NUMERIC );";
    
    
    private final Context myCtx;
    /**
     * Replaced on every open(), so close() reaches only the most recent helper.
     */
    private DatabaseHelper myDbHelper;
    private DatabaseHelper2 myDbHelper2;
    /**
     * Shared by both databases: open() and open2() each overwrite it, so every method that touches
     * myDb first calls the open matching its table.
     */
    private SQLiteDatabase myDb;

 

    public DatabaseAdapter(Context ctx) 
    {
        myCtx = ctx;
    }

    
    /**
     * Builds a fresh helper each time; getWritableDatabase runs onCreate when the file is new, or
     * onUpgrade when its stored version is lower, before returning.
     */
    public DatabaseAdapter open() throws SQLException 
    {
        myDbHelper = new DatabaseHelper(myCtx);
        myDb = myDbHelper.getWritableDatabase();
        return this;
    }
    
    
    /**
     * Creates both polar_db tables when the file is first made, and on a version change cleans the
     * placeholder values out of old workout rows.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context ctx)
        {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        public void onCreate(SQLiteDatabase db)
        {
        	// Both tables live in the same file, so they are created together; IF NOT EXISTS
        	// leaves any table that is already there untouched.
        	db.execSQL(CREATE_ACTIVITY_TABLE);
        	db.execSQL(CREATE_WEIGHT_TABLE);
            
        }
        
        //Replaces "0" and "-" placeholder values of existing rows with empty strings
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        	// SQLiteOpenHelper calls onUpgrade only for a lower stored version, so this check
        	// holds whenever it is reached that way.
        	if(newVersion>oldVersion)
        	{
        		
        		// The projection order fixes the indexes read below: 0 is _id, 1 to 5 are the
        		// numeric fields distance to temperature, and 6 to 13 are the text fields
        		// start_time to note.
        		Cursor my_cursor = db.query(ACTIVITY_TABLE, new String[] {KEY_ID ,KEY_DISTANCE,
        				KEY_CALORIES,KEY_AVG_HEART_RATE,KEY_MAX_HEART_RATE,KEY_TEMPERATURE,
        				KEY_START_TIME,KEY_DURATION,KEY_WEATHER,KEY_MY_FEELING,KEY_SURFACE,
        				KEY_FAT_BURN,KEY_FITNESS,KEY_NOTE} , null, null, null, null, null);
        		
        		my_cursor.moveToFirst();
        		
        		while (!my_cursor.isAfterLast()) {
        			
        			// The row's _id is read as text and parsed back, then used below to write each
        			// cleaned row onto itself.
        			int id = Integer.parseInt(my_cursor.getString(0));
        			
        			String distance= "";
        			String calories= "";
        			String avg_heart_rate = "";
        			String max_heart_rate= "";
        			String temperature= "";
        			String start_time= "";
        			String duration= "";
        			String weather= "";
        			String my_feeling= "";
        			String surface= "";
        			String fat_burn= "";
        			String fitness= "";
        			String note= "";

        			// For the numeric columns 1 to 5, only the exact text "0" counts as empty, so
        			// a value such as "0.0" is kept; for example distance "0" becomes "" while
        			// distance "3.1" stays.
        			if(my_cursor.getString(1).equalsIgnoreCase("0")) {
        				distance = "";
        			}
        			else {
        				distance = my_cursor.getString(1);
        			}
        			
        			if(my_cursor.getString(2).equalsIgnoreCase("0")) {
        				calories = "";
        			}
        			else {
        				calories = my_cursor.getString(2);
        			}
        			
        			if(my_cursor.getString(3).equalsIgnoreCase("0")) {
        				avg_heart_rate = "";
        			}
        			else {
        				avg_heart_rate = my_cursor.getString(3);
        			}
        			
        			if(my_cursor.getString(4).equalsIgnoreCase("0")){
        				max_heart_rate = "";
        			}
        			else {
        				max_heart_rate = my_cursor.getString(4);
        			}
        			
        			if(my_cursor.getString(5).equalsIgnoreCase("0")){
        				temperature = "";
        			}
        			else {
        				temperature = my_cursor.getString(5);
        			}
        			
        			// The text columns 6 to 13 test for "-" instead; for example weather "-"
        			// becomes "" while weather "Sunny" is written back unchanged.
        			if(my_cursor.getString(6).equalsIgnoreCase("-")){
        				start_time = "";
        			}
        			else {
        				start_time = my_cursor.getString(6);
        			}
        			
        			if(my_cursor.getString(7).equalsIgnoreCase("-")){
        				duration = "";
        			}
        			else {
        				duration = my_cursor.getString(7);
        			}
        			
        			if(my_cursor.getString(8).equalsIgnoreCase("-")){
        				weather = "";
        			}
        			else {
        				weather = my_cursor.getString(8);
        			}
        			
        			if(my_cursor.getString(9).equalsIgnoreCase("-")){
        				my_feeling = "";
        			}
        			else {
        				my_feeling = my_cursor.getString(9);
        			}
        			
        			if(my_cursor.getString(10).equalsIgnoreCase("-")){
        				surface = "";
        			}
        			else {
        				surface = my_cursor.getString(10);
        			}
        			
        			if(my_cursor.getString(11).equalsIgnoreCase("-")){
        				fat_burn = "";
        			}
        			else {
        				fat_burn = my_cursor.getString(11);
        			}
        			
        			if(my_cursor.getString(12).equalsIgnoreCase("-")){
        				fitness = "";
        			}
        			else {
        				fitness = my_cursor.getString(12);
        			}
        			
        			if(my_cursor.getString(13).equalsIgnoreCase("-")){
        				note = "";
        			}
        			else {
        				note = my_cursor.getString(13);
        			}

        			// SQLite applies _id's integer affinity to the quoted literal, so '5' still
        			// matches the row whose id is 5.
        			String where_clause = KEY_ID + " = '" + id + "'";

        			// All thirteen checked columns are written back, changed or not; date, day
        			// name and activity are left out and keep their stored values.
        			ContentValues initialValues = new ContentValues();
        			initialValues.put(KEY_START_TIME,start_time);
        			initialValues.put(KEY_DISTANCE,distance);
        			initialValues.put(KEY_DURATION,duration);
        			initialValues.put(KEY_CALORIES,calories);
        			initialValues.put(KEY_AVG_HEART_RATE,avg_heart_rate);
        			initialValues.put(KEY_MAX_HEART_RATE,max_heart_rate);
        			initialValues.put(KEY_WEATHER,weather);
        			initialValues.put(KEY_TEMPERATURE,temperature);
        			initialValues.put(KEY_MY_FEELING,my_feeling);
        			initialValues.put(KEY_SURFACE,surface);
        			initialValues.put(KEY_FAT_BURN,fat_burn);
        			initialValues.put(KEY_FITNESS,fitness);
        			initialValues.put(KEY_NOTE,note);
        			
        			//Updating row
        			db.update(ACTIVITY_TABLE, initialValues, where_clause, null);
        			
        			my_cursor.moveToNext();
				}
        		my_cursor.close();
        	}
        }
    }
    
    /**
     * Needs a prior open(), since myDbHelper is only assigned there.
     */
    public void close() 
    {
        myDbHelper.close();
    }
    
    /**
     * Inserts one workout and returns the new _id, or -1 if SQLite rejected the row; _id is
     * INTEGER PRIMARY KEY and left unset, so SQLite assigns it.
     */
    public Long add_new_record(WorkoutHelper wh)
    {
    	open();
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_DATE_EPOCH, wh.date_epoch);
    	initialValues.put(KEY_DATE_REGULAR, wh.date_regular);
    	initialValues.put(KEY_NAME_OF_DAY, wh.name_of_day);
    	initialValues.put(KEY_START_TIME, wh.start_time);
    	initialValues.put(KEY_ACTIVITY,wh.activity);
    	initialValues.put(KEY_DISTANCE,wh.distance);
    	initialValues.put(KEY_DURATION,wh.duration);
    	initialValues.put(KEY_CALORIES,wh.calories);
    	initialValues.put(KEY_AVG_HEART_RATE,wh.avg_heart_rate);
    	initialValues.put(KEY_MAX_HEART_RATE,wh.max_heart_rate);
    	initialValues.put(KEY_WEATHER,wh.weather);
    	initialValues.put(KEY_TEMPERATURE,wh.temperature);
    	initialValues.put(KEY_MY_FEELING,wh.my_feeling);
    	initialValues.put(KEY_SURFACE,wh.surface);
    	initialValues.put(KEY_FAT_BURN,wh.fat_burn);
    	initialValues.put(KEY_FITNESS,wh.fitness);
    	initialValues.put(KEY_NOTE,wh.note);
        
    	Long l = myDb.insert(ACTIVITY_TABLE, null, initialValues);
    	
    	close();
    	
    	return l;
    }
    
    /**
     * Builds a date from the three numbers, stores its epoch milliseconds and the readable text,
     * then inserts the weight; for example 2020, 3, 5 gives "2020-3-5", which the yyyy-MM-dd
     * pattern still parses as 5 March 2020 at local midnight.
     */
    @SuppressLint("SimpleDateFormat")
	public Long add_new_weight(int year, int month, int day, int weight)
    {
    	open();
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String date_text = year+"-"+month+"-"+day;
    	//Grab epoch date-time input
        Date date = null;
		try {
			// The parse uses the device's default time zone, so the stored milliseconds depend on
			// it.
			date = sdf.parse(date_text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        long time_in_milli_second_since_epoch = date.getTime();
        
        //Inserting the value
    	ContentValues initialValues = new ContentValues();
    	// Stored as decimal text, the same form that CustomAdapter.epoch_time_to_calender_date
    	// parses back into a date.
    	initialValues.put(KEY_DATE_EPOCH, String.valueOf(time_in_milli_second_since_epoch));
    	initialValues.put(KEY_DATE_REGULAR, date_text);
    	initialValues.put(KEY_WEIGHT, weight);
    	
    	Long l = myDb.insert(WEIGHT_TABLE, null, initialValues);
    	
    	close();
    	
    	return l;
    }
    
    
    /**
     * Returns every workout row in table order, with _id at column 0 and the other columns
     * following in the listed order; polar_db stays open while the cursor is read.
     */
    public Cursor fetch_all()
    {
    	open();
    	return myDb.query(ACTIVITY_TABLE, new String[] {KEY_ID ,KEY_DATE_EPOCH,KEY_DATE_REGULAR,KEY_NAME_OF_DAY,
    			KEY_START_TIME,KEY_ACTIVITY, KEY_DISTANCE, KEY_DURATION, KEY_CALORIES,KEY_AVG_HEART_RATE,KEY_MAX_HEART_RATE,
    			KEY_WEATHER,KEY_TEMPERATURE,KEY_MY_FEELING,KEY_SURFACE,KEY_FAT_BURN,KEY_FITNESS,KEY_NOTE} , null, null,
    			null, null, null);
    }
    
    /**
     * Only _id, date_epoch and my_weight are returned, at columns 0, 1 and 2.
     */
    public Cursor fetch_all_weight()
    {
    	open();
    	return myDb.query(WEIGHT_TABLE, new String[] {KEY_ID ,KEY_DATE_EPOCH,KEY_WEIGHT} , null, null,
    			null, null, null);
    }
     
    
    /**
     * The projection leaves out _id, so date_epoch is column 0 and note is column 16; with no
     * matching id the cursor is empty and moveToFirst leaves it without a current row.
     */
    public Cursor fetch_activity_by_id(int id)
    {
    	open();

        Cursor my_cursor = myDb.query(ACTIVITY_TABLE, new String[] {KEY_DATE_EPOCH,KEY_DATE_REGULAR,KEY_NAME_OF_DAY,
    			KEY_START_TIME,KEY_ACTIVITY, KEY_DISTANCE, KEY_DURATION, KEY_CALORIES,KEY_AVG_HEART_RATE,KEY_MAX_HEART_RATE,
    			KEY_WEATHER,KEY_TEMPERATURE,KEY_MY_FEELING,KEY_SURFACE,KEY_FAT_BURN,KEY_FITNESS,KEY_NOTE}, KEY_ID + " = " + id, null, null, null, null);

        if (my_cursor != null) {
        	my_cursor.moveToFirst();
        }
        
        return my_cursor;
    }
    
    
    /**
     * Overwrites every stored column except _id on the row whose _id equals wh.id; if no row has
     * that id, nothing changes.
     */
    public void update_workout_by_id(WorkoutHelper wh)
    {
    	open();
    	
    	String where_clause = KEY_ID + " = '" + wh.id + "'";
    	
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_DATE_EPOCH, wh.date_epoch);
    	initialValues.put(KEY_DATE_REGULAR, wh.date_regular);
    	initialValues.put(KEY_NAME_OF_DAY, wh.name_of_day);
    	initialValues.put(KEY_START_TIME, wh.start_time);
    	initialValues.put(KEY_ACTIVITY,wh.activity);
    	initialValues.put(KEY_DISTANCE,wh.distance);
    	initialValues.put(KEY_DURATION,wh.duration);
    	initialValues.put(KEY_CALORIES,wh.calories);
    	initialValues.put(KEY_AVG_HEART_RATE,wh.avg_heart_rate);
    	initialValues.put(KEY_MAX_HEART_RATE,wh.max_heart_rate);
    	initialValues.put(KEY_WEATHER,wh.weather);
    	initialValues.put(KEY_TEMPERATURE,wh.temperature);
    	initialValues.put(KEY_MY_FEELING,wh.my_feeling);
    	initialValues.put(KEY_SURFACE,wh.surface);
    	initialValues.put(KEY_FAT_BURN,wh.fat_burn);
    	initialValues.put(KEY_FITNESS,wh.fitness);
    	initialValues.put(KEY_NOTE,wh.note);
    	
    	//Updating row
    	myDb.update(ACTIVITY_TABLE, initialValues, where_clause, null);
    }
    
    /**
     * One column, distance, for every workout row, in table order.
     */
    public Cursor get_all_distances()
    {
    	open();
    	return myDb.query(ACTIVITY_TABLE, new String[] {KEY_DISTANCE} , null, null, null, null, null);
    }
    
    
    /**
     * Removes the workout row with this _id; an unknown id deletes nothing.
     */
    public void delete_workout_by_id(int id)
    {
    	String whereClause = KEY_ID + " = '" + id + "'";
    	open();
    	myDb.delete(ACTIVITY_TABLE, whereClause, null);
    }
    
    /**
     * Same as delete_workout_by_id, but for the weight table.
     */
    public void delete_weight_by_id(int id)
    {
    	String whereClause = KEY_ID + " = '" + id + "'";
    	open();
    	myDb.delete(WEIGHT_TABLE, whereClause, null);
    }
    
    
/***************************************************************************************/
    
    
	//Column for the sport/activity name
    public static final String KEY_ACTIVITY_NAME = "activity_name";
    
    //Constants for database info
    private static final String DATABASE_NAME2 = "activities_db";
    private static final String DATABASE_TABLE2 = "activitites_name";
    
    /**
     * activity_name is NOT NULL, so a null name makes insert return -1, while an empty string is
     * accepted.
     */
    private static final String DATABASE_CREATE2 = "create table " + DATABASE_TABLE2 + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_ACTIVITY_NAME + " text not null"+");";
    
        
    /**
     * Same pattern as open(), but for activities_db; after this call myDb refers to that database
     * until open() runs again.
     */
    public DatabaseAdapter open2() throws SQLException 
    {
        myDbHelper2 = new DatabaseHelper2(myCtx);
        myDb = myDbHelper2.getWritableDatabase();
        return this;
    }
    
    
    private static class DatabaseHelper2 extends SQLiteOpenHelper
    {
        public DatabaseHelper2(Context ctx)
        {
            // This helper keeps its own version number, and its onUpgrade is empty, so raising the
            // number leaves existing names as they are.
            super(ctx, DATABASE_NAME2, null, 14);
        }
        
        public void onCreate(SQLiteDatabase db)
        {
                db.execSQL(DATABASE_CREATE2);
        }
                
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
                
        }
}
    
        
    /**
     * Needs a prior open2(), since myDbHelper2 is only assigned there.
     */
    public void close2() 
    {
        myDbHelper2.close();
    }

    
    /**
     * Returns the new row's _id, or -1 on failure; AddNewSportActivity picks its message from that
     * value.
     */
    public Long addNewSport(String sport_name)
    {
    	open2();

    	ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_ACTIVITY_NAME, sport_name);
        
    	Long l = myDb.insert(DATABASE_TABLE2, null, initialValues);
    	
    	close2();
    	
    	return l;
    }
    
    /**
     * Reads every stored sport name into a new list, in whatever order SQLite returns the rows,
     * since no ORDER BY is given.
     */
    public List<String> getAllActivities()
    {
    	List<String> categories = new ArrayList<String>();     
    	String sql = "SELECT * FROM " + DATABASE_TABLE2;
    	
    	open2();
    	
    	Cursor myCursor = myDb.rawQuery(sql,null);
    	
		// looping through all rows and adding to list
		if (myCursor.moveToFirst()) {
			do {
				// Column 1 is activity_name, because the table declares _id first.
				categories.add(myCursor.getString(1));
			} while (myCursor.moveToNext());
		}
		
		myDb.close();
        
		if (myCursor != null) {
			myCursor.moveToFirst();
			myCursor.close();
        }
		
		
		close2();
		
		return categories;
    }
	
}
