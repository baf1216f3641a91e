/*
 * Runs PcServer.java as a child java process on a free port and waits for its listening line, then
 * collects each later output line on a background thread. Tests type commands into its input,
 * count its received lines by regular expression, and stop and restart it on the same port.
 */
package com.solberix.mumonitor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The stand-in from stubs/ run as its own process, as a user would run it, keeping what it prints. */
public class StandIn {

	public final int port;
	final String clients;
	final List<String> printed = new ArrayList<String>();
	Process process;
	PrintWriter typed;

	public StandIn(String clients) throws Exception {
		port = FreePort();
		this.clients = clients;
		Start();
	}

	public static int FreePort() throws Exception {
		// Port 0 lets the system pick a free port, which is released at once for the child process
		// to bind.
		ServerSocket free = new ServerSocket(0);
		free.close();
		return free.getLocalPort();
	}

	public void Start() throws Exception {
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PcServer.java",
				String.valueOf(port), clients).redirectErrorStream(true).start();
		typed = new PrintWriter(process.getOutputStream(), true);
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String first = out.readLine();
		// The first line must announce listening, so the port is bound before the constructor
		// returns; otherwise that line, error output included, is reported.
		if (first == null || !first.startsWith("listening")) throw new IllegalStateException("stand-in: " + first);
		new Thread() {
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null; ) {
						synchronized (printed) { printed.add(line); }
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	public void Type(String line) {
		typed.println(line);
	}

	public void Stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	/** How many lines that it received match the regular expression. */
	public int Received(String regex) {
		int count = 0;
		// The reader thread adds to printed while this reads it, so both lock it.
		synchronized (printed) {
			for (String line : printed) {
				// Whole lines are matched: the regex request,all matches only "received:
				// request,all;1".
				if (line.matches("received: " + regex + ";1")) count++;
			}
		}
		return count;
	}
}
