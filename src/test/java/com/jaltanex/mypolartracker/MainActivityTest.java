/*
 * Exercises the main screen and the screens its menu starts, under Robolectric. Static helpers,
 * shared with the other test classes, seed sports straight into the database, run pending
 * main-looper work, take the next started intent and open or answer dialogs. tap and click each
 * end by idling the main looper, so a dialog or the text it writes is in place before the next
 * assertion. Tests set form fields directly, then trigger save, pickers, the fat burn dialog or
 * menu items, and check toasts, stored rows and the views that change.
 */
package com.jaltanex.mypolartracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** Jobs 1 to 6: the start, adding a sport, logging a workout, the pickers, fat burn and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Adds each name as a sport through a new DatabaseAdapter, so it is stored before any screen
	 * is built.
	 */
	static void add_sports(String... names) {
		for (String name : names) new DatabaseAdapter(RuntimeEnvironment.getApplication()).addNewSport(name);
	}

	/**
	 * Runs main-looper tasks already due; tasks posted with a delay stay queued, which is why some
	 * tests use idleFor instead.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Class name of the next activity the given screen started. This takes that intent off
	 * Robolectric's queue, so a second call sees the one after it; with nothing started the call
	 * throws a NullPointerException.
	 */
	static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps a view and returns the dialog it opens. */
	static Dialog tap(View v) {
		// Idling after the click lets a dialog the click posts actually show before it is fetched
		// as the latest.
		v.performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses a dialog button and idles so the button's effects land. Each dialog passed in is an
	 * AlertDialog; TimePickerDialog is one as well.
	 */
	static void click(Dialog d, int button) {
		((AlertDialog) d).getButton(button).performClick();
		idle();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void start_without_sports_asks_for_one() {
		// With no sports, main warns by toast and starts the add-sport screen; the ad view from
		// the layout still inflates.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.findViewById(R.id.adView));
		assertEquals("Please first add a category for app to work!", ShadowToast.getTextOfLatestToast());
		assertEquals(AddNewSportActivity.class.getName(), started(main));
	}

	@Test
	public void start_lists_sports_sorted() {
		// Sports are listed sorted by name: Running was added first but Cycling takes position 0.
		add_sports("Running", "Cycling");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner spinner = main.findViewById(R.id.activities_spinner);
		assertEquals(2, spinner.getCount());
		assertEquals("Cycling", spinner.getItemAtPosition(0));
		assertEquals("Running", spinner.getItemAtPosition(1));
		// A sport exists, so main starts no other screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void added_sport_shows_on_main() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Main with no sports starts the add-sport screen; that intent is used to build it.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		AddNewSportActivity add = Robolectric.buildActivity(AddNewSportActivity.class, intent).setup().get();
		EditText name = add.findViewById(R.id.new_sport_profile_editText);
		name.setText("Swimming");
		add.findViewById(R.id.add_button).performClick();
		assertEquals("Successfully added new sport!", ShadowToast.getTextOfLatestToast());
		// A successful add clears the name field for the next entry.
		assertEquals("", name.getText().toString());
		// Resuming main reloads the spinner, and the only sport, Swimming, is selected.
		main.pause().resume();
		assertEquals("Swimming", ((Spinner) main.get().findViewById(R.id.activities_spinner)).getSelectedItem());
	}

	@Test
	public void save_stores_the_workout_and_resets_the_form() throws Exception {
		add_sports("Running");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// History's back opens a second main screen; saving on the first still reads its own form
		Robolectric.buildActivity(MainActivity.class).setup();
		((DatePicker) main.findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
		((TextView) main.findViewById(R.id.start_time_value_textView)).setText("7:15 AM");
		((TextView) main.findViewById(R.id.distance_editText)).setText("5.5");
		((TextView) main.findViewById(R.id.calories_editText)).setText("420");
		((TextView) main.findViewById(R.id.avg_heart_rate_editText)).setText("140");
		((TextView) main.findViewById(R.id.temperature_editText)).setText("21");
		((TextView) main.findViewById(R.id.fitness_value_textView)).setText("0:40");
		((TextView) main.findViewById(R.id.note_editText)).setText("easy");
		main.findViewById(R.id.save_button).performClick();
		assertEquals("Record Saved!", ShadowToast.getTextOfLatestToast());

		Cursor c = new DatabaseAdapter(main).fetch_all();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// DatePicker months count from zero, so updateDate(2024, 2, 5) above chose March 5; the
		// expected epoch is local midnight of that day.
		long epoch = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05").getTime();
		String[] expected = {String.valueOf(epoch), "3-5-2024", "", "7:15 AM", "Running", "5.5", "", "420",
				"140", "", "", "21", "", "", "", "0:40", "easy"};
		// Column 0 is _id, so expected[i] is checked against column i + 1. Fields left empty are
		// stored as "", and so is the third column, the day name, for a new record.
		for (int i = 0; i < expected.length; i++) assertEquals("column " + (i + 1), expected[i], c.getString(i + 1));

		// After saving, the pickers show their prompt again and the text fields are empty.
		assertEquals("click to update", text(main, R.id.start_time_value_textView));
		assertEquals("click to update", text(main, R.id.fitness_value_textView));
		assertEquals("", text(main, R.id.distance_editText));
		assertEquals("", text(main, R.id.note_editText));
	}

	@Test
	public void time_pickers_write_twelve_and_twenty_four_hour_times() {
		add_sports("Running");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// The start picker is titled and uses the 12-hour clock; 13:05 is written as "1:05 PM".
		TimePickerDialog d = (TimePickerDialog) tap(main.findViewById(R.id.start_time_value_textView));
		assertEquals("Set Start Time", shadowOf(d).getTitle());
		assertFalse(shadowOf(d).getIs24HourView());
		d.updateTime(13, 5);
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1:05 PM", text(main, R.id.start_time_value_textView));
		// Hour edges: 0 becomes "12:05 AM" and 12 becomes "12:30 PM".
		int[][] edges = {{0, 5}, {12, 30}};
		String[] shown = {"12:05 AM", "12:30 PM"};
		for (int i = 0; i < 2; i++) {
			d = (TimePickerDialog) tap(main.findViewById(R.id.start_time_value_textView));
			d.updateTime(edges[i][0], edges[i][1]);
			click(d, AlertDialog.BUTTON_POSITIVE);
			assertEquals(shown[i], text(main, R.id.start_time_value_textView));
		}

		d = (TimePickerDialog) tap(main.findViewById(R.id.duration_value_textView));
		// Duration uses a 24-hour picker that opens at 0:30.
		assertTrue(shadowOf(d).getIs24HourView());
		assertEquals(0, shadowOf(d).getHourOfDay());
		assertEquals(30, shadowOf(d).getMinute());
		// Turning the device keeps the picker open, and the time lands on the new screen
		screen.recreate();
		idle();
		main = screen.get();
		d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.updateTime(7, 5);
		click(d, AlertDialog.BUTTON_POSITIVE);
		// Duration is written as hours:minutes with no padding on the hour, so 7:05 reads "7:05".
		assertEquals("7:05", text(main, R.id.duration_value_textView));

		d = (TimePickerDialog) tap(main.findViewById(R.id.fitness_value_textView));
		assertTrue(shadowOf(d).getIs24HourView());
		d.updateTime(0, 45);
		click(d, AlertDialog.BUTTON_POSITIVE);
		// Fitness uses the same 24-hour form; 0:45 reads "0:45".
		assertEquals("0:45", text(main, R.id.fitness_value_textView));
	}

	@Test
	public void fat_burn_dialog_sets_percentage_or_time() {
		add_sports("Running");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View fat_burn = main.findViewById(R.id.fat_burn_value_textView);

		// A percentage of 30 writes "30 %" and sets fitness to the remainder, 100 - 30 = 70 %.
		Dialog d = tap(fat_burn);
		((EditText) d.findViewById(R.id.fat_burn_percentage_editText)).setText("30");
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("30 %", text(main, R.id.fat_burn_value_textView));
		assertEquals("70 %", text(main, R.id.fitness_value_textView));

		d = tap(fat_burn);
		((EditText) d.findViewById(R.id.fat_burn_percentage_editText)).setText("50");
		// Cancel leaves both values as they were, though 50 was typed.
		click(d, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("30 %", text(main, R.id.fat_burn_value_textView));

		// Confirming without typing also leaves 30 % and 70 % in place.
		click(tap(fat_burn), AlertDialog.BUTTON_POSITIVE);
		assertEquals("30 %", text(main, R.id.fat_burn_value_textView));
		assertEquals("70 %", text(main, R.id.fitness_value_textView));

		d = tap(fat_burn);
		EditText percentage = d.findViewById(R.id.fat_burn_percentage_editText);
		TimePicker picker = d.findViewById(R.id.fat_burn_timePicker);
		percentage.setText("40");
		assertEquals(View.GONE, picker.getVisibility());
		// The time-format radio button swaps the percentage field for the time picker and clears
		// the typed 40.
		d.findViewById(R.id.time_format_radioButton).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		assertEquals(View.GONE, percentage.getVisibility());
		assertEquals("", percentage.getText().toString());
		picker.setHour(1);
		picker.setMinute(20);
		click(d, AlertDialog.BUTTON_POSITIVE);
		// A time of 1:20 is written as fat burn and leaves fitness at its earlier 70 %.
		assertEquals("1:20", text(main, R.id.fat_burn_value_textView));
		assertEquals("70 %", text(main, R.id.fitness_value_textView));
	}

	@Test
	public void menu_items_run_their_jobs() {
		add_sports("Running");
		PausedExecutorService background = new PausedExecutorService();
		// Export runs as AsyncTask work held on this executor, so its progress dialog can be seen
		// before the task runs.
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each menu item starts its screen; started consumes each intent, so each check sees only
		// the one just started.
		shadowOf(main).clickMenuItem(R.id.action_add_new_sport);
		assertEquals(AddNewSportActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(R.id.action_history);
		assertEquals(HistoryActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(R.id.my_weight);
		assertEquals(WeightHistoryActivity.class.getName(), started(main));

		shadowOf(main).clickMenuItem(R.id.export_db);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Running the export and idling lets its result close the progress dialog.
		background.runAll();
		idle();
		assertFalse(progress.isShowing());
	}
}
