/*
 * Walks every row of the settings screen opened from the main screen's menu, with two PC processes
 * on different ports. It checks that each change is saved to the settings file, acts on the
 * connection or the timer, and is read back by a newly created service. Rows are 0 server address,
 * 1 port, 2 refresh interval, 3 and 5 the toggles, and 4 the sound.
 */
package com.solberix.mumonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class SettingsTest extends Phone {

	/**
	 * Set once the screen is launched; Tap and Shown read its list.
	 */
	Settings settings;

	void Tap(int row) throws Exception {
		settings.listView.performItemClick(Row(settings.listView, row), row, row);
		Host.Run(100);
	}

	/** The value that a row of the settings list shows, on the screen or scrolled off it. */
	String Shown(int row) {
		ListView list = settings.listView;
		// Built afresh from the adapter, so a row scrolled off the screen still gives its datax
		// text.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.datax)).getText().toString();
	}

	void Add(String ip) throws Exception {
		Settings.Ipdlg.findViewById(R.id.buttonAdd).performClick();
		Enter(ip);
	}

	@Test
	public void EverySettingIsSavedTakesEffectAndIsReadBackByANewService() throws Exception {
		Open("stubs/clients.txt");
		shadowOf(main).clickMenuItem(R.id.changesettings);
		// The screen is launched with the very intent that the menu item started.
		ActivityController<Settings> opened = Host.Launch(Settings.class, shadowOf(main).getNextStartedActivity());
		settings = opened.get();
		Host.Run(300);
		assertEquals("127.0.0.1", Shown(0));

		// Server IP: add (empty ignored, separators give no entry), edit, remove, then a tap makes one the server.
		Tap(0);
		ListView ips = (ListView) Settings.Ipdlg.findViewById(R.id.listIP);
		Add("");
		Add("127.0.0.5");
		Add(";");
		Add("127.0.0.3");
		LongPress(ips, 0, 0);
		Enter("127.0.0.2");
		LongPress(ips, 1, 1);
		Add("127.0.0.1");
		assertEquals("127.0.0.2;127.0.0.1;", Prefs().getString("iparray", ""));
		Host.Run(300);
		ips.performItemClick(Row(ips, 0), 0, 0);
		assertFalse(Settings.Ipdlg.isShowing());
		assertEquals("127.0.0.2", Prefs().getString("serverip", ""));
		Until("the new address", () -> Shown(0).equals("127.0.0.2")
				&& Label().equals("Connecting to 127.0.0.2:" + pc.port + " timed out, wait for reconnection"));
		Tap(0);
		ips = (ListView) Settings.Ipdlg.findViewById(R.id.listIP);
		Host.Run(300);
		ips.performItemClick(Row(ips, 1), 1, 1);
		Until("reconnect", () -> pc.Received("\\d{6},connected") == 2);

		// Port: empty, keypad symbols and a number past the ports ignored; a new one is saved and connected to.
		StandIn pc2 = new StandIn("stubs/clients.txt");
		try {
			Tap(1);
			Enter("");
			Tap(1);
			Enter("*1");
			Tap(1);
			Enter("70000");
			// After three rejected entries the port is still pc's; 70000 is above the highest
			// port, 65535.
			assertEquals(pc.port, Prefs().getInt("serverport", 0));
			Tap(1);
			Enter(String.valueOf(pc2.port));
			Until("the new port", () -> pc2.Received("\\d{6},connected") == 1);

			// Refresh interval: a long one taken, keypad symbols ignored; the timer asks for the list every second, and 0 stops it.
			Tap(2);
			Enter("3000000");
			Tap(2);
			Enter("1");
			Tap(2);
			Enter("1#");
			// 3000000 and then 1 are taken, and 1# is refused, so the row shows 1.
			assertEquals("1", Shown(2));
			int requests = pc2.Received("request,all");
			Until("timed refresh", () -> pc2.Received("request,all") >= requests + 2);
			Tap(2);
			Enter("0");
			Host.Run(1100);
			int stopped = pc2.Received("request,all");
			Host.Run(2100);
			// After 0 is entered, a 1.1 s run lets a request already due arrive; then 2.1 s
			// without a new request shows that the timer stopped.
			assertEquals(stopped, pc2.Received("request,all"));
		} finally {
			pc2.Stop();
		}

		// The two toggles, and a sound that is saved, previewed and shown in its row.
		Tap(3);
		Tap(5);
		assertEquals("no", Shown(3));
		// Each toggle flips once from its starting value: row 3 from yes to no, and row 5 from no
		// to yes.
		assertEquals("yes", Shown(5));
		Tap(4);
		Settings.functionsdlg.findViewById(R.id.radioS2).performClick();
		assertEquals(2, Prefs().getInt("sound", 0));
		// Picking sound 2 saves it and plays a preview on the static player r; Ok closes the
		// dialog and stops the playing.
		assertTrue(Settings.r.isPlaying());
		Settings.functionsdlg.findViewById(R.id.buttonOk).performClick();
		assertFalse(Settings.functionsdlg.isShowing());
		assertFalse(Settings.r.isPlaying());
		Until("the sound's row", () -> Shown(4).equals("sound #2"));

		// Left, the screen polls the settings no more.
		opened.destroy();
		MyService.settings_data[4] = "sound #3";
		Host.Run(500);
		// Once the screen is destroyed, a change to the service's static data must no longer reach
		// its list.
		assertEquals("sound #2", settings.aList.get(4).get("data"));

		// A service created afresh, in a fresh process, reads every one back.
		Host.service.destroy();
		FreshProcess();
		// FreshProcess and the blanked settings_data mean the values checked below can only come
		// from what the new service reads in create.
		Arrays.fill(MyService.settings_data, "");
		Host.service = Robolectric.buildService(MyService.class).create();
		assertArrayEquals(new String[] { "127.0.0.1", String.valueOf(pc2.port), "0", "no", "sound #2", "yes" }, MyService.settings_data);
		assertEquals("127.0.0.2;127.0.0.1;", MyService.iparray);
	}
}
