/*
 * Runs the main screen against a separate PC process and checks what the user sees and what the PC
 * receives: the connection status and retries, the table with offline rows in red, the refresh
 * triggers, the long-press functions, alerts and disconnection, the about dialog and the exit
 * confirmation. Each test opens the app through Phone.Open and waits with Until, which pumps the
 * looper until a condition holds. The PC's side is checked by counting its received lines with
 * StandIn.Received.
 */
package com.solberix.mumonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone resets MyService's static settings before each test and stops the PC process, the service
 * and the timer after it.
 */
public class MainScreenTest extends Phone {

	@Test
	public void StartsTheServiceWhichRetriesWhileNothingListens() throws Exception {
		// With no clients file, nothing listens on the port written by Install, so every
		// connection attempt fails.
		Open(null);
		assertTrue(MyService.isRunning());
		assertEquals("Mu Monitor Service: NOT connected to PC", Foreground());
		Until("code 4", () -> Label().equals("Connecting to 127.0.0.1:" + MyService.PORT + " timed out, wait for reconnection"));
	}

	@Test
	public void ConnectsAndAnnouncesItself() throws Exception {
		// Starts the PC and launches by hand instead of through Open, because Open waits for the
		// list and would pass over the short-lived connected label.
		pc = new StandIn("stubs/clients.txt");
		Host.Install(pc.port);
		main = Host.Launch(MainActivity.class, null).get();
		final List<String> labels = new ArrayList<String>();
		// Up to 150 runs of 100 ms, recording each distinct label seen after any task, since the
		// connected label may show only until the list arrives.
		for (int i = 0; i < 150 && !Label().startsWith("Last data received on:"); i++) {
			Host.Run(100, () -> { if (!labels.contains(Label())) labels.add(Label()); });
		}
		assertTrue(labels.toString(), labels.contains("Connected to server! - Click here to refresh list"));
		assertTrue(Label().startsWith("Last data received on:"));
		// Received wraps the pattern as "received: " + regex + ";1", so this counts greetings of
		// six digits followed by ,connected.
		assertEquals(1, pc.Received("\\d{6},connected"));
		assertEquals("Mu Monitor Service: Connected to PC, Client(s): 2", Foreground());
	}

	@Test
	public void ListShowsTheTableWithOfflineRowsInRed() throws Exception {
		Open("stubs/clients.txt");
		Host.Run(1000);
		// Each cell carries its label in front of its value, so the five cells joined by spaces
		// give this line.
		assertEquals("Wizard PC: PC2 Status: Offline PID: 1203 Server: Server 2", Cell(2, R.id.players) + " " + Cell(2, R.id.inff)
				+ " " + Cell(2, R.id.statuss) + " " + Cell(2, R.id.pidss) + " " + Cell(2, R.id.serverss));
		// Row finds only rows on the screen. The offline row's background is a red ColorDrawable,
		// and an online row's is colour 0, fully transparent.
		assertEquals(Color.RED, ((ColorDrawable) Row(main.listView, 2).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) Row(main.listView, 1).getBackground()).getColor());
	}

	@Test
	public void ListOfMoreClientsThanIconsShowsEveryRow() throws Exception {
		String clients = "";
		// Builds 56 clients, C1 to C56, each with a pid equal to its number.
		for (int i = 1; i <= 56; i++) clients += "C" + i + ",PC1,Online," + i + ",S1\n";
		// Files.write returns the temporary file's path, which becomes the clients file.
		Open(Files.write(Files.createTempFile("clients", ".txt"), clients.getBytes()).toString());
		// getCount reads the adapter, so rows below the screen count too.
		assertEquals(56, main.listView.getCount());
	}

	@Test
	public void RecreatedScreenLeavesNoTimerBehind() throws Exception {
		// Both the stored setting and the service's static copy are set, so the refresh timer asks
		// every second from the start.
		Prefs().edit().putInt("timer3", 1).commit();
		MyService.timer3Int = 1;
		Open("stubs/clients.txt");
		MainActivity old = main;
		// recreate destroys this activity and creates a new one; old keeps the first.
		screen.recreate();
		Host.Run(100);
		// The screen that is gone polls no more, and one refresh timer asks once a second.
		Thread.sleep(600);
		assertFalse(old.handler2.hasCallbacks(old.updateUI2));
		int requests = pc.Received("request,all");
		Thread.sleep(3500);
		// In 3.5 s one timer of one second asks three or four times; a timer left behind by the
		// old screen would about double that.
		assertTrue(pc.Received("request,all") - requests <= 4);
	}

	@Test
	public void EmptyTableShowsThePlaceholderRowWithNoFunctions() throws Exception {
		// An empty clients file makes the PC answer with its empty-list line, and the screen shows
		// one placeholder row.
		Open("/dev/null");
		Host.Run(500);
		assertEquals(1, main.listView.getCount());
		assertEquals("The list is empty!", Cell(0, R.id.players));
		// Item -1 long-presses without picking a menu item; the placeholder row must open no
		// dialog at all.
		LongPress(main.listView, 0, -1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void LabelTapAndComingBackRefreshAndRowTapStopsTheAlarm() throws Exception {
		Open("stubs/clients.txt");
		Host.Run(500);
		// Counts taken now, so that the waits below look for exactly one more of each.
		int requests = pc.Received("request,all"), stops = pc.Received("alarm,stop");
		main.refreshLabel.performClick();
		Until("refresh", () -> pc.Received("request,all") == requests + 1);
		main.listView.performItemClick(Row(main.listView, 1), 1, 1);
		Until("alarm stop", () -> pc.Received("alarm,stop") == stops + 1);
		// Pausing and resuming must send another list request and another alarm stop, so two more
		// of each in all.
		screen.pause().resume();
		Until("refresh on resume", () -> pc.Received("request,all") == requests + 2 && pc.Received("alarm,stop") == stops + 2);
	}

	@Test
	public void ClientFunctionsReachThePc() throws Exception {
		Open("stubs/clients.txt");
		Host.Run(1000);
		LongPress(main.listView, 1, 0);
		// 1202 is the pid of row 1, whose first menu item is activate.
		Until("activate", () -> pc.Received("activate,1202") == 1);

		LongPress(main.listView, 1, 1);
		// An empty name must send nothing: only the second attempt's rename is counted below.
		Enter("");
		LongPress(main.listView, 1, 1);
		Enter("Archer");
		Until("rename", () -> Cell(1, R.id.players).equals("Archer"));
		assertEquals(1, pc.Received("rename,.*"));

		LongPress(main.listView, 1, 2);
		MainActivity.partydialog.findViewById(R.id.buttonTopLeft).performClick();
		// The party message joins pid and corner with |||, escaped here for the regular
		// expression.
		Until("party", () -> pc.Received("party,1202\\|\\|\\|topleft") == 1);
		MainActivity.partydialog.findViewById(R.id.buttonCancel).performClick();
		assertFalse(MainActivity.partydialog.isShowing());

		LongPress(main.listView, 2, 3);
		// The cancelled first confirmation must send no kill. Only the confirmed one does, and the
		// PC removes that client, so the list falls to two rows.
		Press(DialogInterface.BUTTON_NEGATIVE);
		LongPress(main.listView, 2, 3);
		Press(DialogInterface.BUTTON_POSITIVE);
		Until("kill", () -> main.listView.getCount() == 2);
		assertEquals(1, pc.Received("kill,1203"));
	}

	/**
	 * The first posted notification whose title is this one, judged by the text beginning with the
	 * title and ": ", or null.
	 */
	Notification Posted(String title) {
		for (Notification n : Host.Posted()) {
			if (Host.Text(n).startsWith(title + ": ")) return n;
		}
		return null;
	}

	@Test
	public void OfflineClientRaisesAnAlertThatOpensItsDetails() throws Exception {
		Open("stubs/clients.txt");
		// Typed into the PC process, this marks the client Offline and sends the app a
		// disconnected notification line and then the new list.
		pc.Type("offline 1202");
		Until("alert", () -> Posted("MU Elf got disconnected") != null);
		int stops = pc.Received("alarm,stop"), requests = pc.Received("request,all");
		NotifyActivity details = Host.Launch(NotifyActivity.class,
				shadowOf(Posted("MU Elf got disconnected").contentIntent).getSavedIntent()).get();
		assertEquals("Elf PC1 Offline 1202 Server 1", details.notifyInfo.getText() + " " + details.notifyPC.getText() + " "
				+ details.notifyStatus.getText() + " " + details.notifyPid.getText() + " " + details.notifyServer.getText());
		assertTrue(details.notifyTime.getText().length() > 0);
		// Opening the details must stop the alarm and ask for the list once each.
		Until("alarm stop and refresh", () -> pc.Received("alarm,stop") == stops + 1 && pc.Received("request,all") == requests + 1);

		// Notify server DC is no by default: losing the PC posts no disconnect notification.
		pc.Stop();
		Until("disconnect", () -> Label().equals("Got disconnected from the PC, wait for reconnection"));
		assertNull(Posted("Mu Monitor disconnected"));
	}

	@Test
	public void LosingThePcEmptiesTheListNotifiesAndReconnects() throws Exception {
		Prefs().edit().putBoolean("dcnotifications", true).commit();
		Open("stubs/clients.txt");
		// Destroying the PC process closes its socket, so the app sees the connection end.
		pc.Stop();
		Until("disconnect", () -> Label().equals("Got disconnected from the PC, wait for reconnection"));
		assertEquals("The list is empty!", Cell(0, R.id.players));
		assertEquals("Mu Monitor Service: NOT connected to PC", Foreground());
		assertTrue(Posted("Mu Monitor disconnected") != null);
		// A new process on the same port; a second greeting shows that the app reconnected by
		// itself.
		pc.Start();
		Until("reconnect", () -> pc.Received("\\d{6},connected") == 2);
	}

	@Test
	public void DisplayNotificationsNoPostsNoAlerts() throws Exception {
		// Notifications off and disconnect notifications on: the test expects neither kind to be
		// posted.
		Prefs().edit().putBoolean("notifications", false).putBoolean("dcnotifications", true).commit();
		Open("stubs/clients.txt");
		pc.Type("offline 1202");
		Until("offline row", () -> Cell(1, R.id.statuss).equals("Status: Offline"));
		pc.Stop();
		Until("disconnect", () -> Label().equals("Got disconnected from the PC, wait for reconnection"));
		assertNull(Posted("MU Elf got disconnected"));
		assertNull(Posted("Mu Monitor disconnected"));
	}

	@Test
	public void AboutShowsTheInfoAndLegalTexts() throws Exception {
		Open(null);
		// clickMenuItem runs the activity's menu handler for the About item.
		shadowOf(main).clickMenuItem(R.id.showabout);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("About MU Monitor", shadowOf(about).getTitle());
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/info.txt"))),
				((TextView) about.findViewById(R.id.info_text)).getText().toString());
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/legal.txt"))),
				((TextView) about.findViewById(R.id.legal_text)).getText().toString());
	}

	@Test
	public void QuitAsksFirstThenStopsTheServiceAndCloses() throws Exception {
		Open(null);
		// Back must open the confirmation rather than close the screen.
		main.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Exit", shadowOf(confirm).getTitle());
		Press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		// Declining must not finish the screen, and no stopService may have been recorded, which
		// gives null here.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		shadowOf(main).clickMenuItem(R.id.quitapp);
		Press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// Confirming finishes the screen and records a stopService for MyService.
		assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
