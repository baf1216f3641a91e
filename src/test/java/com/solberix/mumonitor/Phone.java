/*
 * Base of the screen tests. Before each test it puts MyService's static settings back to their
 * starting values, so no test sees values that another left. After each test it stops the PC
 * process, the service and MainActivity's static timer. Open must come first, since it sets pc,
 * screen and main, which the helpers then read.
 */
package com.solberix.mumonitor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in, the app started through Host, and ways to wait and to tap. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

	/**
	 * Set by Open; it stays null when Open gets no file, and Close then skips it.
	 */
	StandIn pc;
	ActivityController<MainActivity> screen;
	MainActivity main;

	/** Each test is a fresh process: MyService's settings stand at the values that it starts with. */
	@Before
	public void FreshProcess() {
		MyService.timer3Int = 0;
		MyService.soundInt = 5;
		MyService.displayNotifications = true;
		MyService.displayDCNotifications = false;
		MyService.iparray = "";
	}

	@After
	public void Close() throws Exception {
		if (pc != null) pc.Stop();
		// Only a running service is destroyed, through the controller that Host built.
		if (MyService.isRunning()) Host.service.destroy();
		// timer3 is static, so it outlives the screen unless cancelled here.
		if (MainActivity.timer3 != null) MainActivity.timer3.cancel();
	}

	SharedPreferences Prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("nestopr0", Context.MODE_PRIVATE);
	}

	/**
	 * Starts the stand-in with this clients file, then the app against it, and waits for the list.
	 * With no file, nothing listens on the app's port.
	 */
	void Open(String clients) throws Exception {
		if (clients != null) pc = new StandIn(clients);
		// With no file, the address is written with a port that was free a moment ago and has no
		// listener.
		Host.Install(clients != null ? pc.port : StandIn.FreePort());
		screen = Host.Launch(MainActivity.class, null);
		main = screen.get();
		// Waits for the label that the screen shows once the first list has arrived.
		if (clients != null) Until("list", () -> Label().startsWith("Last data received on:"));
	}

	void Until(String what, BooleanSupplier done) throws Exception {
		// The condition is checked before each 100 ms run, so one already true costs no time; 150
		// runs make the 15 s of the message.
		for (int i = 0; i < 150; i++) {
			if (done.getAsBoolean()) return;
			Host.Run(100);
		}
		fail("no " + what + " after 15 s");
	}

	static String Label() {
		return MainActivity.refreshTime.getText().toString();
	}

	String Foreground() {
		return Host.Text(shadowOf(Host.service.get()).getLastForegroundNotification());
	}

	/** The view of the list's row at this position, which must be on the screen. */
	static View Row(ListView list, int position) {
		// getChildAt counts from the first visible row: position 5 with row 3 at the top is child
		// 2, and a row off the screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	String Cell(int position, int id) {
		return ((TextView) Row(main.listView, position).findViewById(id)).getText().toString();
	}

	/** Long presses a row as the list does for the D-pad's centre key, and picks that item of the menu. */
	static void LongPress(ListView list, int position, int item) throws Exception {
		// performLongPress is not public, so it is called by reflection, letting the list's own
		// long-press handling run; the menu it opens is taken to be the latest alert dialog.
		ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "performLongPress", ClassParameter.from(View.class,
				Row(list, position)), ClassParameter.from(int.class, position), ClassParameter.from(long.class, position));
		// A negative item only long-presses and picks nothing.
		if (item >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.Run(100);
	}

	/** Types into the latest text dialog and presses its Ok. */
	static void Enter(String text) throws Exception {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		Press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Presses a button of the latest alert dialog. */
	static void Press(int button) throws Exception {
		// Only the latest alert dialog is reached; the 100 ms run afterwards lets the work that
		// the click posted happen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.Run(100);
	}
}
