package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import server.Server;

/**
 * What the tests do with the window as a player would: find its parts, fill the fields, wait.
 * The tests that need the server stand-in extend it.
 */
class ClientDriver {

	/**
	 * Searches the current window's content pane, so Client.main must have run first;
	 * Client.screen is replaced each time it does.
	 */
	static <T extends Component> List<T> find(Class<T> type) {
		return find(Client.screen.getContentPane(), type);
	}

	/** The parts of that type inside root, in the order they were added, the hidden ones left out. */
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			// The check comes before the recursion, so a hidden panel is skipped with everything
			// inside it. A panel that is only hidden therefore counts as gone.
			if (!c.isVisible())
				continue;
			if (type.isInstance(c))
				found.add(type.cast(c));
			// A match that is itself a container is listed before the matches inside it.
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	static int freePort() throws IOException {
		// Port 0 lets the system pick a free port. The socket closes on return, so the port is
		// only likely to stay free until it is used.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static int serverPort;

	/** Starts the server stand-in in this JVM, once for all the tests (its players list is one). */
	@BeforeAll
	static synchronized void startServer() throws Exception {
		// Every test class extending this one runs @BeforeAll, but serverPort is static, so the
		// first run starts the server and later runs return here.
		if (serverPort != 0)
			return;
		serverPort = freePort();
		Thread server = new Thread(() -> {
			try {
				Server.main(new String[] { Integer.toString(serverPort) });
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		// Server.main never returns, so a non-daemon thread would keep the JVM alive after the
		// tests.
		server.setDaemon(true);
		server.start();
		// Nothing signals that the server is listening; the pause gives it time to bind before the
		// first test connects.
		Thread.sleep(300);
	}

	/** Each test starts the program anew. */
	@BeforeEach
	void start() {
		Client.main(new String[0]);
	}

	/** Another player, who speaks to the server through a plain socket. */
	static Socket join(String name, int listeningPort) throws Exception {
		Socket player = new Socket("localhost", serverPort);
		new PrintWriter(player.getOutputStream(), true).println("HOHAI!! I IZ IN UR GAME, LISTENIN ON " + listeningPort + ", MAH NAYMZ " + name);
		// The new reader may read ahead past the welcome line, so nothing else should be read from
		// this socket afterwards.
		assertTrue(new BufferedReader(new InputStreamReader(player.getInputStream())).readLine().startsWith("WELCUM"));
		return player;
	}

	/** Fills the connection panel and presses its button; returns the port the client listens on. */
	static int connect(String name, int serverPort) throws Exception {
		int ownPort = freePort();
		SwingUtilities.invokeAndWait(() -> {
			Authentification auth = find(Authentification.class).get(0);
			// The fields are name, host, server port and own port, in the order the panel adds
			// them.
			List<JTextField> fields = find(auth, JTextField.class);
			fields.get(0).setText(name);
			fields.get(1).setText("localhost");
			fields.get(2).setText(Integer.toString(serverPort));
			fields.get(3).setText(Integer.toString(ownPort));
			find(auth, JButton.class).get(0).doClick();
		});
		return ownPort;
	}

	/** Connects, from a thread of its own, to a server that the test plays; returns the client's socket there. */
	static Socket connectTo(ServerSocket fake, String name) throws IOException {
		// connect waits on the event thread while the click talks to the test's server, and the
		// test must be free to accept and answer. Failures here are dropped; the test sees them on
		// the socket.
		new Thread(() -> {
			try {
				connect(name, fake.getLocalPort());
			} catch (Exception e) {
			}
		}).start();
		return fake.accept();
	}

	/** The players list as the window shows it. */
	static String players() {
		return ((JTextPane) find(PlayersList.class).get(0).getComponent(0)).getText();
	}

	/** Connects, waits to be alone in the list (players of earlier games leave the server), presses start. */
	static void startGame(String name, int serverPort) throws Exception {
		connect(name, serverPort);
		waitFor(() -> players().equals("(>*-*)> " + name + "\n"), name + " alone in the list");
		SwingUtilities.invokeAndWait(() -> find(StartButton.class).get(0).doClick());
		waitFor(() -> Client.game.board != null && Client.game.isShowing(), "the game");
	}

	/** Presses a key on the board, as its key listener gets it. */
	static void press(int key) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Board board = Client.game.board;
			// Calling the listeners directly means the board does not need keyboard focus.
			KeyEvent event = new KeyEvent(board, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener listener : board.getKeyListeners())
				listener.keyPressed(event);
		});
	}

	static void waitFor(BooleanSupplier condition, String what) throws Exception {
		// At most 100 polls of 100 ms, which is the 10 s in the message.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		// Runs the Swing updates queued before the last check, so the final check sees them.
		SwingUtilities.invokeAndWait(() -> {});
		if (!condition.getAsBoolean())
			throw new AssertionError("waited 10 s for " + what);
	}
}
