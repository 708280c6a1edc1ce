/*
 * Drives the history, workout detail, delete and edit screens under Robolectric against workouts
 * written straight into the database. workout builds a record, and store saves it and returns its
 * row id. That id travels as the "_id" string extra into the detail and edit screens. open_history
 * holds the screen's AsyncTask work on a paused executor and releases it step by step, so the
 * history list is filled before a test reads it. Tests reuse the tap, click and idle helpers and
 * the sports seeding of MainActivityTest.
 */
package com.jaltanex.mypolartracker;

import static com.jaltanex.mypolartracker.MainActivityTest.add_sports;
import static com.jaltanex.mypolartracker.MainActivityTest.click;
import static com.jaltanex.mypolartracker.MainActivityTest.idle;
import static com.jaltanex.mypolartracker.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.GregorianCalendar;

/** Jobs 7 to 10: the history, the workout detail, delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Builds an unsaved workout dated at local midnight. GregorianCalendar counts months from
	 * zero, hence month - 1: workout(2024, 3, 5, ...) gets the epoch of March 5 and the
	 * date_regular "3-5-2024", with no zero padding.
	 */
	static WorkoutHelper workout(int year, int month, int day, String sport, String distance, String calories) {
		WorkoutHelper wh = new WorkoutHelper();
		wh.date_epoch = String.valueOf(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
		wh.date_regular = month + "-" + day + "-" + year;
		wh.activity = sport;
		wh.distance = distance;
		wh.calories = calories;
		return wh;
	}

	/**
	 * Saves the workout through a fresh DatabaseAdapter on the application context and returns the
	 * new row id narrowed to int, the value passed on in the "_id" extra.
	 */
	static int store(WorkoutHelper wh) {
		return new DatabaseAdapter(RuntimeEnvironment.getApplication()).add_new_record(wh).intValue();
	}

	/**
	 * Reads the text of a TextView found under parent; used both on activity decor views and on
	 * rows built by list adapters.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Intent for a screen with the row id as a string extra under "_id", the form in which the
	 * detail and edit screens receive it.
	 */
	private static Intent with_id(Class<?> screen, int id) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("_id", String.valueOf(id));
	}

	private static HistoryActivity open_history() {
		// From here on, background AsyncTask work waits on this executor until runAll, so the
		// screen's timing can be stepped by the test.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The fetch outlasts a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Runs the queued fetch, then idle lets its main-thread result reach the list; the list is
		// read only after both steps.
		background.runAll();
		idle();
		return history;
	}

	@Test
	public void history_groups_workouts_by_month() {
		// Three March workouts and one January one. Yoga has empty distance and calories, which
		// add nothing to any total.
		store(workout(2024, 3, 20, "Running", "5.5", "400"));
		store(workout(2024, 3, 5, "Cycling", "2.25", "150"));
		store(workout(2024, 3, 28, "Yoga", "", ""));
		WorkoutHelper january = workout(2024, 1, 10, "Running", "4.6", "300");
		january.temperature = "21";
		int january_id = store(january);

		HistoryActivity history = open_history();
		// Total over all workouts: 5.5 + 2.25 + 4.6 = 12.35, shown with "mi"; the empty Yoga
		// distance counts as nothing.
		assertEquals("12.35 mi", text(history.getWindow().getDecorView(), R.id.total_distance_textView));
		ExpandableListView list = history.findViewById(R.id.activity_expandableListView);
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// One group per month that has workouts; January comes first though it was stored last.
		assertEquals(2, adapter.getGroupCount());
		// Per-group totals: March is 5.5 + 2.25 = 7.75 miles and 400 + 150 = 550 calories; January
		// holds its single workout.
		String[][] groups = {{"January 2024", "4.6", "300"}, {"March 2024", "7.75", "550"}};
		for (int g = 0; g < 2; g++) {
			View header = adapter.getGroupView(g, false, null, list);
			assertEquals(groups[g][0], text(header, R.id.list_group_header));
			assertEquals(groups[g][1], text(header, R.id.list_group_total_distance));
			assertEquals(groups[g][2], text(header, R.id.list_group_total_calories));
		}
		// Within March, rows are ordered by date, so the Cycling workout of the 5th comes before
		// the Running one of the 20th though it was stored second. List dates are zero-padded,
		// unlike date_regular.
		assertEquals(3, adapter.getChildrenCount(1));
		View first = adapter.getChildView(1, 0, false, null, list);
		assertEquals("03-05-2024", text(first, R.id.list_date_textView));
		assertEquals("Cycling", text(first, R.id.list_activity_name_textView));
		assertEquals("03-20-2024", text(adapter.getChildView(1, 1, true, null, list), R.id.list_date_textView));
		// Temperature is shown with an " oC" suffix.
		assertEquals("21 oC", text(adapter.getChildView(0, 0, true, null, list), R.id.list_temperature_textView));

		// Clicking the January row must open the detail screen with that workout's row id; the
		// group is expanded first so the child has a flat list position to click.
		View row = adapter.getChildView(0, 0, true, null, list);
		list.expandGroup(0);
		list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(FullWorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(january_id), detail.getStringExtra("_id"));
	}

	@Test
	public void history_without_workouts_says_so() {
		// With no stored workouts, the history screen reports the empty list by toast once its
		// fetch has run.
		open_history();
		assertEquals("Your activity list is empty!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void history_left_at_once_closes_its_wait_dialog() {
		// The executor is never run, so the fetch is still pending and its wait dialog still
		// showing when the screen is paused and stopped.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
		Dialog wait = ShadowDialog.getLatestDialog();
		history.pause().stop();
		assertFalse(wait.isShowing());
		// Lets delayed work the screen posted run after it has stopped; an exception thrown there
		// fails the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void detail_shows_the_workout_and_hides_empty_rows() {
		// A max heart rate of "0", a fitness of "-" and no temperature or note all count as empty:
		// those rows are hidden, while set values such as "30 %" show.
		WorkoutHelper wh = workout(2024, 3, 5, "Running", "5.5", "400");
		wh.start_time = "7:15 AM";
		wh.duration = "1:05";
		wh.avg_heart_rate = "140";
		wh.max_heart_rate = "0";
		wh.fat_burn = "30 %";
		wh.fitness = "-";
		int id = store(wh);
		Activity detail = Robolectric.buildActivity(FullWorkoutDetailActivity.class, with_id(FullWorkoutDetailActivity.class, id)).setup().get();
		View root = detail.getWindow().getDecorView();
		assertEquals("Running", text(root, R.id.fwd_activity_name_textView));
		// The detail shows date_regular as stored, "3-5-2024", not the zero-padded form of the
		// history list.
		assertEquals("3-5-2024", text(root, R.id.fwd_date_textView));
		assertEquals("7:15 AM", text(root, R.id.fwd_start_time_textView));
		assertEquals("1:05", text(root, R.id.fwd_duration_textView));
		assertEquals("5.5", text(root, R.id.fwd_distance_textView));
		assertEquals("400", text(root, R.id.fwd_calories_textView));
		assertEquals("140", text(root, R.id.fwd_avg_heart_rate_textView));
		assertEquals("30 %", text(root, R.id.fwd_fat_burn_textView));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.avg_heart_linearLayout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fat_burn_linearLayout).getVisibility());
		for (int hidden : new int[] {R.id.max_heart_linearLayout, R.id.temperature_linearLayout, R.id.fitness_linearLayout, R.id.note_linearLayout})
			assertEquals(View.GONE, detail.findViewById(hidden).getVisibility());
	}

	@Test
	public void delete_asks_and_removes_only_on_yes() {
		int id = store(workout(2024, 3, 5, "Running", "5.5", "400"));
		Activity detail = Robolectric.buildActivity(FullWorkoutDetailActivity.class, with_id(FullWorkoutDetailActivity.class, id)).setup().get();
		DatabaseAdapter db = new DatabaseAdapter(detail);

		shadowOf(detail).clickMenuItem(R.id.delete_workout);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm dialog puts "No" on the positive button and "Yes" on the negative one, so
		// BUTTON_POSITIVE here keeps the workout and leaves the screen open.
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, db.fetch_activity_by_id(id).getCount());
		assertFalse(detail.isFinishing());

		shadowOf(detail).clickMenuItem(R.id.delete_workout);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative "Yes" deletes the row, confirms by toast and finishes the detail screen.
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, db.fetch_activity_by_id(id).getCount());
		assertEquals("The record was deleted successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void edit_opens_start_time_picker_at_the_stored_time() {
		// Stored 12-hour start times map to the picker's 24-hour clock: 12:15 AM opens at 0:15,
		// 12:45 PM at 12:45 and 9:05 AM at 9:05.
		add_sports("Running");
		String[] stored = {"12:15 AM", "12:45 PM", "9:05 AM"};
		int[][] opened = {{0, 15}, {12, 45}, {9, 5}};
		for (int i = 0; i < stored.length; i++) {
			WorkoutHelper wh = workout(2024, 3, 5, "Running", "5.5", "400");
			wh.start_time = stored[i];
			EditWorkoutActivity edit = Robolectric.buildActivity(EditWorkoutActivity.class, with_id(EditWorkoutActivity.class, store(wh))).setup().get();
			TimePickerDialog picker = (TimePickerDialog) tap(edit.findViewById(R.id.edit_start_time_value_textView));
			// stored[i] is the failure message, naming the case that went wrong.
			assertEquals(stored[i], opened[i][0], shadowOf(picker).getHourOfDay());
			assertEquals(stored[i], opened[i][1], shadowOf(picker).getMinute());
			// Cancels the picker before the next case opens its own.
			click(picker, AlertDialog.BUTTON_NEGATIVE);
		}
	}

	@Test
	public void edit_fills_the_form_and_update_shows_the_changes() {
		// Two sports, listed sorted as Cycling then Running, so spinner position 0 is Cycling.
		add_sports("Running", "Cycling");
		WorkoutHelper wh = workout(2024, 3, 5, "Running", "5.5", "400");
		wh.start_time = "3:30 PM";
		wh.note = "easy";
		int id = store(wh);
		ActivityController<FullWorkoutDetailActivity> first = Robolectric.buildActivity(FullWorkoutDetailActivity.class, with_id(FullWorkoutDetailActivity.class, id)).setup();
		Activity detail = first.get();
		// The edit menu item starts the edit screen; its intent is reused below to build that
		// screen.
		shadowOf(detail).clickMenuItem(R.id.edit_workout_detail);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(EditWorkoutActivity.class.getName(), intent.getComponent().getClassName());

		EditWorkoutActivity edit = Robolectric.buildActivity(EditWorkoutActivity.class, intent).setup().get();
		View root = edit.getWindow().getDecorView();
		// DatePicker months count from zero, so 2 is March; duration was never set and shows the
		// "click to update" prompt.
		DatePicker date = edit.findViewById(R.id.edit_datePicker);
		assertEquals(2024, date.getYear());
		assertEquals(2, date.getMonth());
		assertEquals(5, date.getDayOfMonth());
		assertEquals("Running", ((Spinner) edit.findViewById(R.id.edit_activities_spinner)).getSelectedItem());
		assertEquals("3:30 PM", text(root, R.id.edit_start_time_value_textView));
		assertEquals("click to update", text(root, R.id.edit_duration_value_textView));
		assertEquals("5.5", text(root, R.id.edit_distance_editText));
		assertEquals("400", text(root, R.id.edit_calories_editText));
		assertEquals("easy", text(root, R.id.edit_note_editText));

		TimePickerDialog picker = (TimePickerDialog) tap(edit.findViewById(R.id.edit_start_time_value_textView));
		// 3:30 PM opens the picker at 15:30.
		assertEquals(15, shadowOf(picker).getHourOfDay());
		assertEquals(30, shadowOf(picker).getMinute());
		click(picker, AlertDialog.BUTTON_NEGATIVE);

		// Month 3 is April, so the saved date reads "4-9-2024"; average heart rate, empty so far,
		// is set to 150.
		date.updateDate(2024, 3, 9);
		((Spinner) edit.findViewById(R.id.edit_activities_spinner)).setSelection(0);
		((TextView) edit.findViewById(R.id.edit_distance_editText)).setText("6.25");
		((TextView) edit.findViewById(R.id.edit_avg_heart_rate_editText)).setText("150");
		// Update saves the changes, starts a new detail screen for the same row id and finishes
		// the edit screen.
		edit.findViewById(R.id.update_button).performClick();
		Intent shown = shadowOf(edit).getNextStartedActivity();
		assertEquals(String.valueOf(id), shown.getStringExtra("_id"));
		assertTrue(edit.isFinishing());

		detail = Robolectric.buildActivity(FullWorkoutDetailActivity.class, shown).setup().get();
		root = detail.getWindow().getDecorView();
		assertEquals("Cycling", text(root, R.id.fwd_activity_name_textView));
		assertEquals("4-9-2024", text(root, R.id.fwd_date_textView));
		assertEquals("6.25", text(root, R.id.fwd_distance_textView));
		// Untouched fields, the start time and the note, keep their stored values.
		assertEquals("3:30 PM", text(root, R.id.fwd_start_time_textView));
		assertEquals("easy", text(root, R.id.fwd_note_textView));
		// The first detail screen, shown again, brings back the row it had hidden
		first.pause().resume();
		// The record is read again on resume, so the row now shows the 150 entered on the edit
		// screen.
		assertEquals(View.VISIBLE, first.get().findViewById(R.id.avg_heart_linearLayout).getVisibility());
		assertEquals("150", text(first.get().getWindow().getDecorView(), R.id.fwd_avg_heart_rate_textView));
	}
}
