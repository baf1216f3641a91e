/*
 * Drives the app inside Robolectric in place of a device. Install must come first: it writes the
 * server address and port to the settings file the app reads, makes the ring stream audible,
 * registers the four raw sounds with the shadow media player and hands MyService's binder to
 * bindService. Launch then builds a screen and, when that screen asked for startService, creates
 * and starts MyService by hand. Run pumps the main looper in 50 ms steps, while Screen, Posted and
 * Notifications read what a user would see.
 */
package com.solberix.mumonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part in running this app, played by Robolectric: what the phone does around the app's own
 * code (its settings file, creating the service, handing its binder to bindService, launching the
 * screen, running the main thread). It holds no logic of the app. AppStart and the tests use it.
 */
public class Host {

	/**
	 * Controller of the one MyService instance; Install replaces it, and Launch, Phone and the
	 * tests reach the service through it.
	 */
	public static ServiceController<MyService> service;

	/**
	 * Points the app at the PC program on this machine, tells the media player of the raw sounds, and
	 * serves MyService's binder to bindService. The service itself is created when a screen starts it.
	 */
	public static void Install(int port) {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the address and port are stored before any screen or
		// service reads them.
		app.getSharedPreferences("nestopr0", Context.MODE_PRIVATE).edit().putString("serverip", "127.0.0.1")
				.putInt("serverport", port).commit();
		// A phone whose ringer is not muted; Robolectric's media player plays only the files it is told
		// of: the four raw sounds.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Registers not1 to not4, each with a duration of 300 ms and no preparation delay.
		for (int i = 1; i <= 4; i++) {
			Uri sound = Uri.parse("android.resource://com.solberix.mumonitor/raw/not" + i);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		service = Robolectric.buildService(MyService.class);
		// The binder comes from the same instance that Launch later creates and starts, so a bound
		// screen and the started service are one object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
				service.get().onBind(new Intent(app, MyService.class)));
	}

	/** Opens a screen as Android does; a startService that it asks for creates and starts MyService. */
	public static <T extends Activity> ActivityController<T> Launch(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the screen is showing when
		// the controller returns.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Robolectric only records startService; this takes the next recorded intent off that
		// record.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service is created and started only if it is not running yet, so a second screen
		// that also starts it does not create it twice.
		if (started != null && !MyService.isRunning()) {
			service.get().onCreate();
			service.get().onStartCommand(started, 0, 1);
		}
		return controller;
	}

	/** Runs the main thread's looper for about this long, its clock kept with the real one. */
	public static void Run(long millis) throws InterruptedException {
		Run(millis, null);
	}

	/** The same, calling watch after each task that the main thread runs. */
	public static void Run(long millis, Runnable watch) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Each step moves the shadow clock on by 50 ms, runs every task now due, then sleeps 50 ms
		// of real time so other threads can post work. For millis 120 the loop runs at t = 0, 50
		// and 100: three steps and 150 ms of clock.
		for (long t = 0; t < millis; t += 50) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			while (!main.isIdle()) {
				// One task at a time, so watch sees the state after each task, including tasks
				// that earlier ones posted.
				main.runOneTask();
				if (watch != null) watch.run();
			}
			Thread.sleep(50);
		}
	}

	/** What the main screen shows: the status label, then a line a row of the list. */
	public static String Screen(MainActivity activity) {
		// Starts from refreshTime, a static field of MainActivity, not a view of the activity
		// passed in.
		StringBuilder shown = new StringBuilder(MainActivity.refreshTime.getText());
		ListView list = activity.listView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh from the adapter rather than read from the list's children,
			// so rows scrolled off the screen appear too.
			shown.append("\n  ").append(Texts(list.getAdapter().getView(i, null, list)));
		}
		return shown.toString();
	}

	/**
	 * Flattens a view into the texts of its text views in depth-first order, each followed by " |
	 * "; views that are neither text views nor groups add nothing. A group holding text views A
	 * and B gives "A | B | ".
	 */
	static String Texts(View view) {
		if (view instanceof TextView) return ((TextView) view).getText() + " | ";
		String texts = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts += Texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** The notifications that stand now. */
	public static List<Notification> Posted() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Lists only the notifications posted now; cancelled ones are gone from it.
		return shadowOf(manager).getAllNotifications();
	}

	/** The same, each as "title: text". */
	public static List<String> Notifications() {
		List<String> all = new ArrayList<String>();
		for (Notification n : Posted()) {
			all.add(Text(n));
		}
		return all;
	}

	public static String Text(Notification n) {
		// A missing title or text shows as the word null, through string concatenation.
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
