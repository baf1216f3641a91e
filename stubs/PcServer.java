/*
 * Stand-in for the PC program that watches the MU clients on the gaming PC; that program can't be had
 * here. It serves the app's line protocol on 127.0.0.1 from a table of clients read from a file, and
 * prints what it receives and what the real program would do on the PC.
 *
 * Run: java stubs/PcServer.java [port] [clients file]   (defaults 48662 and stubs/clients.txt)
 * Clients file, one a line: name,PC,status (Online or Offline),pid,server
 * Typed on standard input: "offline <pid>" marks that client Offline and tells the app.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PcServer {

	static final List<String[]> clients = new ArrayList<String[]>();
	static PrintWriter out = null;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 48662;
		String file = args.length > 1 ? args[1] : "stubs/clients.txt";
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (line.trim().length() != 0) clients.add(line.split(",", 5));
		}
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		System.out.println("listening on 127.0.0.1:" + port + " with " + clients.size() + " client(s)");

		Thread console = new Thread() {
			public void run() {
				try {
					BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
					String line;
					while ((line = stdin.readLine()) != null) {
						String[] words = line.trim().split(" ");
						if (words.length == 2 && words[0].equals("offline")) Offline(words[1]);
						else System.out.println("type: offline <pid>");
					}
				} catch (Exception e) {
				}
			}
		};
		console.setDaemon(true);
		console.start();

		while (true) {
			Socket s = server.accept();
			System.out.println("app connected from " + s.getRemoteSocketAddress());
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			synchronized (clients) {
				out = new PrintWriter(s.getOutputStream(), true);
			}
			String line;
			try {
				while ((line = in.readLine()) != null) {
					System.out.println("received: " + line);
					Received(line);
				}
			} catch (Exception e) {
			}
			synchronized (clients) {
				out = null;
			}
			s.close();
			System.out.println("app disconnected");
		}
	}

	// The app writes "<function>,<value>;1".
	static void Received(String line) {
		if (line.endsWith(";1")) line = line.substring(0, line.length() - 2);
		int comma = line.indexOf(',');
		if (comma < 0) return;
		String function = line.substring(0, comma), value = line.substring(comma + 1);
		synchronized (clients) {
			if (function.equals("request") || value.equals("connected")) {
				SendList();
			} else if (function.equals("rename")) {
				String[] parts = value.split("\\|\\|\\|", 2);
				String[] client = Find(parts[0]);
				if (client != null && parts.length == 2) client[0] = parts[1];
				SendList();
			} else if (function.equals("kill")) {
				String[] client = Find(value);
				if (client != null) {
					clients.remove(client);
					System.out.println("would kill the client " + client[0] + " (pid " + value + ")");
				}
				SendList();
			} else if (function.equals("activate")) {
				System.out.println("would bring the window of pid " + value + " to the front");
			} else if (function.equals("party")) {
				String[] parts = value.split("\\|\\|\\|", 2);
				System.out.println("would send /party from pid " + parts[0] + " to the " + (parts.length == 2 ? parts[1] : "?"));
			} else if (function.equals("alarm")) {
				System.out.println("would " + value + " the alarm");
			}
		}
	}

	static void Offline(String pid) {
		synchronized (clients) {
			String[] client = Find(pid);
			if (client == null) {
				System.out.println("no client with pid " + pid);
				return;
			}
			client[2] = "Offline";
			Send("notification|||disconnected|||" + String.join("***", client));
			SendList();
		}
	}

	static String[] Find(String pid) {
		for (String[] client : clients) {
			if (client[3].equals(pid)) return client;
		}
		return null;
	}

	// "list|||renew|||names###pcs###statuses###pids###servers", the items of each group joined by "***".
	static void SendList() {
		if (clients.isEmpty()) {
			Send("list|||empty|||no MU clients running");
			return;
		}
		String[] groups = new String[5];
		for (int g = 0; g < 5; g++) {
			List<String> items = new ArrayList<String>();
			for (String[] client : clients) items.add(client[g]);
			groups[g] = String.join("***", items);
		}
		Send("list|||renew|||" + String.join("###", groups));
	}

	static void Send(String line) {
		if (out == null) return;
		out.println(line);
		System.out.println("sent: " + line);
	}
}
