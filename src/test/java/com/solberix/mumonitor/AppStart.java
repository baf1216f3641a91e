/*
 * Runs the app against a PC program on this machine for a set time and prints each change of the
 * main screen and each new notification. Once the label reads connected, it taps the status label
 * a single time.
 */
package com.solberix.mumonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app as Android would, against the PC program on this machine (the stand-in in stubs/),
 * and prints what the main screen shows and each notification posted. Once connected it taps the status
 * label, as the label asks, so that the app asks for the list again. Not one of the tests: run it
 * with mvn -B -q test -Dtest=AppStart [-Dport=48662] [-Dseconds=60]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * The last screen text printed; a screen is printed only when it differs from this.
	 */
	String shown = "";
	Set<String> posted = new HashSet<String>();
	/**
	 * performClick returns true only once a click listener ran, so the tap is tried again after
	 * each task until one takes.
	 */
	boolean tapped;

	@Test
	public void run() throws Exception {
		Host.Install(Integer.getInteger("port", 48662));
		final MainActivity activity = Host.Launch(MainActivity.class, null).get();
		// The port and seconds come from system properties, 48662 and 60 by default; 60 gives a
		// 60000 ms run.
		Host.Run(Integer.getInteger("seconds", 60) * 1000L, new Runnable() {
			public void run() {
				String now = Host.Screen(activity);
				if (!now.equals(shown)) System.out.println(shown = now);
				if (!tapped && shown.startsWith("Connected to server!")) {
					System.out.println("tap on the status label");
					tapped = activity.refreshLabel.performClick();
				}
				for (String n : Host.Notifications()) {
					if (posted.add(n)) System.out.println("notification: " + n);
				}
			}
		});
		// Tears down the MyService instance that Launch created.
		Host.service.destroy();
	}
}
