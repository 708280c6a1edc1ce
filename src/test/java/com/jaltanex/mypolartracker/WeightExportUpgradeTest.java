/*
 * Tests the weight screen, the CSV export and the upgrade of an older database file, under
 * Robolectric. Weights are entered through the screen's own form, while workouts and weights for
 * export are written straight into the database and then exported from the main menu on a paused
 * AsyncTask executor. The upgrade test builds the old table by hand, marks the file as version 13,
 * lets DatabaseAdapter open it and reads back which values were cleared.
 */
package com.jaltanex.mypolartracker;

import static com.jaltanex.mypolartracker.HistoryTest.store;
import static com.jaltanex.mypolartracker.HistoryTest.workout;
import static com.jaltanex.mypolartracker.MainActivityTest.add_sports;
import static com.jaltanex.mypolartracker.MainActivityTest.click;
import static com.jaltanex.mypolartracker.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.GregorianCalendar;

/** Jobs 11 to 13: the weight history, the export and the database upgrade. */
@RunWith(RobolectricTestRunner.class)
public class WeightExportUpgradeTest {

	/**
	 * Counts weight rows in the database, apart from what the list shows.
	 */
	private static int weights_stored() {
		return new DatabaseAdapter(RuntimeEnvironment.getApplication()).fetch_all_weight().getCount();
	}

	/**
	 * Enters one weight through the form; DatePicker months count from zero. The looper is
	 * advanced two seconds so work the screen posts with a delay has run before the caller checks.
	 */
	private static void add_weight(WeightHistoryActivity screen, int year, int month, int day, String weight) {
		((DatePicker) screen.findViewById(R.id.weight_datePicker)).updateDate(year, month, day);
		((EditText) screen.findViewById(R.id.my_new_weight_editText)).setText(weight);
		screen.findViewById(R.id.add_new_weight_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/**
	 * Builds a fresh row view for the position from the list's adapter and reads one of its
	 * TextViews.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void weights_are_added_listed_and_deleted() {
		WeightHistoryActivity screen = Robolectric.buildActivity(WeightHistoryActivity.class).setup().get();
		// The screen opens with an "Enter your weight" dialog.
		assertEquals("Enter your weight", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		ListView list = screen.findViewById(R.id.weight_listView);

		// Surrounding spaces are dropped: " 182 " is listed as "182 lb".
		add_weight(screen, 2024, 2, 10, " 182 ");
		assertEquals("Successfully added new weight!", ShadowToast.getTextOfLatestToast());
		add_weight(screen, 2024, 0, 5, "180");
		// Rows are sorted by date, so January 5, added second, is row 0; dates are zero-padded.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("01-05-2024", row(list, 0, R.id.weight_date_textView));
		assertEquals("180 lb", row(list, 0, R.id.weight_value_textView));
		assertEquals("03-10-2024", row(list, 1, R.id.weight_date_textView));
		assertEquals("182 lb", row(list, 1, R.id.weight_value_textView));

		// "18o" is not a number: it brings an error toast, and nothing is stored.
		add_weight(screen, 2024, 0, 6, "18o");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR!"));
		assertEquals(2, weights_stored());

		// Long-pressing row 0, whose view carries the weight id in its tag, asks for confirmation;
		// "Yes" sits on the negative button and deletes the January 5 entry.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, weights_stored());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("182 lb", row(list, 0, R.id.weight_value_textView));
	}

	/**
	 * A sport is added first so main opens without starting the add-sport screen; the export is
	 * then started from the menu, its task run and its result delivered.
	 */
	private static void export() {
		add_sports("Running");
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.export_db);
		background.runAll();
		idle();
	}

	/**
	 * Reads an exported file from the "My Polar Tracker" folder of external storage.
	 */
	private static String exported(String name) throws Exception {
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "My Polar Tracker/" + name).toPath()));
	}

	@Test
	public void export_writes_workouts_and_weights() throws Exception {
		WorkoutHelper wh = workout(2024, 3, 5, "Running", "5.5", "400");
		wh.start_time = "7:15 AM";
		// A note with a comma, quotes and a line break.
		wh.note = "two, \"easy\"\nlines";
		store(wh);
		store(workout(2024, 1, 10, "Cycling", "12", ""));
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).add_new_weight(2024, 3, 7, 182);
		export();
		assertEquals("Success exporting data to\nSDCARD/My Polar Tracker", ShadowToast.getTextOfLatestToast());
		// Dates are written as yyyy-MM-dd. The note is wrapped in quotes, each inner quote doubled
		// and the line break turned into a space. The March workout, stored first, is the first
		// row, and empty fields stay empty between commas.
		assertEquals("Date,Start Time,Activity,Distance,Duration,Calories,AVG Heart Rate,Max Heart Rate,Temperature,Fat Burn, Fitness,Note\n"
				+ "2024-03-05,7:15 AM,Running,5.5,,400,,,,,,\"two, \"\"easy\"\" lines\"\n"
				+ "2024-01-10,,Cycling,12,,,,,,,,\n", exported("Activity Tracker.csv"));
		// add_new_weight takes months counted from one, so 3 gives 2024-03-07.
		assertEquals("Date,Weight\n2024-03-07,182\n", exported("Wights.csv"));
	}

	@Test
	public void export_without_workouts_still_writes_weights() throws Exception {
		// With no workouts, export warns by toast but still writes the weights file.
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).add_new_weight(2024, 3, 7, 182);
		export();
		assertTrue(ShadowToast.showedToast("You do not have activity to export!"));
		assertEquals("Date,Weight\n2024-03-07,182\n", exported("Wights.csv"));
	}

	@Test
	public void upgrade_clears_old_placeholders() {
		Context context = RuntimeEnvironment.getApplication();
		// Opens the app's database file directly and creates the workout table in its old form.
		SQLiteDatabase old = context.openOrCreateDatabase("polar_db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE activity_tracker (_id INTEGER PRIMARY KEY, date_epoch TEXT, date_regular TEXT, name_of_day TEXT, "
				+ "start_time TEXT, activity TEXT, distance NUMERIC, duration TEXT, calories INTEGER, avg_heart_rate NUMERIC, "
				+ "max_heart_rate NUMERIC, weather TEXT, temperature NUMERIC, my_feeling TEXT, surface TEXT, fat_burn TEXT, fitness TEXT, note TEXT)");
		ContentValues row = new ContentValues();
		row.put("date_epoch", String.valueOf(new GregorianCalendar(2020, 0, 2).getTimeInMillis()));
		row.put("date_regular", "1-2-2020");
		row.put("name_of_day", "Thursday");
		row.put("activity", "Running");
		// The first row holds the old placeholders: "0" in numeric columns and "-" in text ones.
		for (String zero : new String[] {"distance", "calories", "avg_heart_rate", "max_heart_rate", "temperature"}) row.put(zero, "0");
		for (String dash : new String[] {"start_time", "duration", "weather", "my_feeling", "surface", "fat_burn", "fitness", "note"}) row.put(dash, "-");
		long id = old.insert("activity_tracker", null, row);
		row.clear();
		// The second row has "7" in every column, a value the upgrade must keep.
		row.put("_id", id + 1);
		for (String kept : new String[] {"date_epoch", "date_regular", "name_of_day", "activity", "distance", "calories", "avg_heart_rate",
				"max_heart_rate", "temperature", "start_time", "duration", "weather", "my_feeling", "surface", "fat_burn", "fitness", "note"})
			row.put(kept, "7");
		old.insert("activity_tracker", null, row);
		// Marked as version 13 and closed, so the next DatabaseAdapter open finds an older file
		// and upgrades it.
		old.setVersion(13);
		old.close();

		// This cursor is read without moveToFirst and has no _id column: index 0 is date_epoch, 1
		// date_regular, 2 name_of_day and 4 activity.
		Cursor c = new DatabaseAdapter(context).fetch_activity_by_id((int) id);
		assertEquals("1-2-2020", c.getString(1));
		assertEquals("Thursday", c.getString(2));
		assertEquals("Running", c.getString(4));
		// Every other column, from start time to note, held a placeholder and now reads "".
		for (int i = 3; i < 17; i++) if (i != 4) assertEquals("column " + i, "", c.getString(i));
		c = new DatabaseAdapter(context).fetch_activity_by_id((int) id + 1);
		// All 17 columns of the second row keep their "7".
		for (int i = 0; i < 17; i++) assertEquals("column " + i, "7", c.getString(i));
	}
}
