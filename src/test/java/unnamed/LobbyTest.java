/*
 * Tests the lobby through the window: connecting, the players list, chat and pings. Each test
 * starts the client and connects either to the server running in the JVM or to a socket the test
 * plays, with other players joining as plain sockets through join. Checks read what the connection
 * panel, players list and chat show. After each test, close presses any visible disconnect button
 * and disposes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 5: connect, players list, chat and keep-alive, through the server stand-in. */
class LobbyTest extends ClientDriver {

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> find(DisconnectButton.class).forEach(JButton::doClick));
		Client.screen.dispose();
	}

	/**
	 * Takes the last visible label of the connection panel, where the connection error is
	 * expected.
	 */
	static String error() {
		Authentification auth = find(Authentification.class).get(0);
		return find(auth, JLabel.class).stream().reduce((first, last) -> last).get().getText();
	}

	/**
	 * True only when the connection panel is gone and exactly one chat, players list and
	 * disconnect button are visible.
	 */
	static boolean inChat() {
		return find(Authentification.class).isEmpty() && find(Chat.class).size() == 1
				&& find(PlayersList.class).size() == 1 && find(DisconnectButton.class).size() == 1;
	}

	@Test
	void connectsWithAFreeNameAfterATakenOne() throws Exception {
		// The listening port sent by join is never dialled here; only the name matters to the
		// server's duplicate check.
		try (Socket other = join("Ceiling Cat", 1)) {
			connect("Ceiling Cat", serverPort);
			// The server answers a taken name with its own line; the client must show this text
			// instead.
			assertEquals("ALL UR NAMZ R BELONG TO ANOTHR CASTL !", error());
			assertFalse(inChat());

			connect("Basement Cat", serverPort);
			assertTrue(inChat());
		}
	}

	@Test
	void saysSoWhenThereIsNoServer() throws Exception {
		// freePort gives a port that was just released, so no server answers there.
		connect("Lonely Cat", freePort());
		assertEquals("O NOES ! I DOESNT CONNEKT RITE TO SERVR =(", error());
		assertFalse(inChat());
	}

	@Test
	void onlyTheLeaderSeesTheStartButton() throws Exception {
		// Leader Cat joins first, so it heads the list, and the mark goes before its name.
		Socket leader = join("Leader Cat", 1);
		connect("Follower Cat", serverPort);
		waitFor(() -> players().equals("(>*-*)> Leader Cat\nFollower Cat\n"), "the list");
		assertTrue(find(StartButton.class).isEmpty());

		// Closing the leader's socket makes the server drop it and resend the list, so Follower
		// Cat becomes the leader and gets the start button.
		leader.close();
		waitFor(() -> players().equals("(>*-*)> Follower Cat\n"), "the list without the leader");
		assertEquals(1, find(StartButton.class).size());
	}

	@Test
	void chatLinesComeBackToEveryPlayer() throws Exception {
		connect("Chatty Cat", serverPort);
		waitFor(() -> players().equals("(>*-*)> Chatty Cat\n"), "the leader alone"); // players of other tests leave
		JTextPane chat = find(find(Chat.class).get(0), JTextPane.class).get(0);
		// A /me line shows as an action with no colon, and an empty line shows as one space after
		// the colon.
		for (String line : new String[] { "hai", "/me waves", "" })
			SwingUtilities.invokeAndWait(() -> {
				find(find(Chat.class).get(0), JTextField.class).get(0).setText(line);
				find(find(Chat.class).get(0), JButton.class).get(0).doClick();
			});
		waitFor(() -> chat.getText().endsWith("\n(>*-*)> Chatty Cat : hai\n(>*-*)> Chatty Cat waves\n(>*-*)> Chatty Cat :  \n"),
				"the three lines");
	}

	@Test
	void closesTheConnectionWhenTheServerStopsAnsweringPings() throws Exception {
		// The test plays a server that only sends the welcome, so the client's pings get no
		// answer.
		try (ServerSocket silent = new ServerSocket(freePort())) {
			Socket client = connectTo(silent, "Pinging Cat");
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			in.readLine();
			new PrintWriter(client.getOutputStream(), true).println("WELCUM Pinging Cat, PREPARE YRSELF TO ENTER TEH TETRIS!!");
			long start = System.currentTimeMillis();
			int pings = 0;
			// Reads until the client closes the socket, counting pings. The client must send at
			// least 4 and close between 4.5 and 7 seconds after the welcome.
			for (String line; (line = in.readLine()) != null;)
				if (line.equals("I CAN HAZ A PONG?"))
					pings++;
			long closed = System.currentTimeMillis() - start;
			assertTrue(pings >= 4, pings + " pings");
			assertTrue(closed > 4500 && closed < 7000, "closed after " + closed + " ms");
		}
	}
}
