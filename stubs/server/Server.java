/*
 * Stand-in for MemeTris's lobby server, which is not part of this project: a plain one that
 * lets the client run. It keeps the list of players in the order they joined, relays the chat,
 * answers the pings and starts a game, in the lines that the client's ServerInteraction and
 * ServerMonitor speak. Each instance is one player's connection.
 *
 * java -cp target/classes server.Server [port]    (port 4242 by default)
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Server {

	private static final String HELLO = "HOHAI!! I IZ IN UR GAME, LISTENIN ON ";
	private static final List<Server> players = new ArrayList<Server>();
	private static final Random random = new Random();

	private final Socket socket;
	private final Writer out;
	private String name, address;

	public static void main(String[] args) throws IOException {
		ServerSocket listener = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 4242);
		System.out.println("I IZ TEH SERVR, LISSENIN ON " + listener.getLocalPort());
		while (true) {
			Server player = new Server(listener.accept());
			new Thread(player::serve, "MemeTris server - player").start();
		}
	}

	private Server(Socket _socket) throws IOException {
		socket = _socket;
		out = new OutputStreamWriter(socket.getOutputStream());
	}

	/** Sends the lines together: lines sent to one player never interleave. */
	private synchronized void send(String... lines) {
		try {
			for (String line : lines)
				out.write(line + "\n");
			out.flush();
		} catch (IOException e) {
			System.err.println("[I DOESNT CAN TRANSMIT MSG TO " + name + "]\n" + e);
		}
	}

	private void serve() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith(HELLO) && line.contains(", MAH NAYMZ "))
					join(line.substring(HELLO.length()).split(", MAH NAYMZ ", 2));
				else if (line.equals("I CAN HAZ A PONG?"))
					send("LOLYES");
				else if (line.startsWith("I SAYZ ") && address != null)
					toAll("WUT PPL SAYZ " + name + "\t" + line.substring(7));
				else if (line.equals("I CAN HAZ A TETRIS!!!"))
					startGame();
				// KTHXBYE: nothing to answer
			}
		} catch (IOException e) {
		}
		leave();
	}

	/** @param portAndName the port the player listens on, and its name */
	private void join(String[] portAndName) {
		synchronized (players) {
			for (Server player : players)
				if (player.name.equals(portAndName[1])) {
					send("ALL UR NAMZ R BELONG TO SUMONE ELSE!!!");
					return;
				}
			name = portAndName[1];
			address = socket.getInetAddress().getHostAddress() + ":" + portAndName[0];
			players.add(this);
			send("WELCUM " + name + ", PREPARE YRSELF TO ENTER TEH TETRIS!!");
			sendList();
		}
		System.out.println(name + " JOINED FROM " + address);
	}

	private void leave() {
		synchronized (players) {
			if (players.remove(this))
				sendList();
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/** Sends every player the list, the leader first, then an empty line. */
	private static void sendList() {
		List<String> lines = new ArrayList<String>();
		lines.add("PLAYERZ LIST R:");
		for (Server player : players)
			lines.add(player.name + "\t" + player.address);
		lines.add("");
		toAll(lines.toArray(new String[0]));
	}

	private static void toAll(String... lines) {
		synchronized (players) {
			for (Server player : players)
				player.send(lines);
		}
	}

	/** Gives every player one seed and its two neighbours in the ring of the list. */
	private static void startGame() {
		synchronized (players) {
			int seed = 1 + random.nextInt(32002); // PiecesManager works modulo 32003, and 0 would give only I pieces
			int n = players.size();
			for (int i = 0; i < n; i++)
				players.get(i).send("TEH TETRIS WILL START SOON", "SEED R " + seed,
						"U PLAYS WIF " + players.get((i + 1) % n).address + " AT STARBOARD N "
								+ players.get((i + n - 1) % n).address + " AT LARBOARD");
			System.out.println("TEH TETRIS STARTS, SEED R " + seed);
		}
	}
}
