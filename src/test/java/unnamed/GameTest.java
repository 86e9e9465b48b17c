/*
 * Plays whole games of the client through its window. Each test starts the program, connects to
 * the server running in the JVM and starts a lone game, where the client is its own neighbour on
 * both sides. It then presses keys or writes board cells directly on the event thread, and reads
 * the result from board cells, score board labels or painted neighbour boards. Two tests instead
 * speak the server's or a peer's protocol lines themselves over sockets. After each test, close
 * ends a game that is still running and disposes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 6 to 12. A lone player's game is a ring of one: the client is its own neighbour on both
 * sides, as the server stand-in gives it.
 */
class GameTest extends ClientDriver {

	/**
	 * A board that still has key listeners is taken as a game in progress, so it is made to lose,
	 * and the test waits for the connection panel to return before the window goes.
	 */
	@AfterEach
	void close() throws Exception {
		Board board = Client.game.board;
		if (board != null && board.getKeyListeners().length > 0) {
			SwingUtilities.invokeAndWait(board::loose);
			waitFor(() -> find(Authentification.class).size() == 1, "the end of the game");
		}
		Client.screen.dispose();
	}

	/** Lines, score, combo and waiting penalties, as the score board shows them. */
	static String stats() {
		// Reads the visible score board labels by position in add order: indices 3, 6, 9 and 14
		// are lines, score, combo and waiting penalties, so any change to the score board's layout
		// shifts them.
		List<JLabel> labels = find(find(ScoreBoard.class).get(0), JLabel.class);
		return labels.get(3).getText() + " " + labels.get(6).getText() + " " + labels.get(9).getText() + " " + labels.get(14).getText();
	}

	/** Fills rows of the board and lands them, as a piece that completes them does. */
	static void clearLines(int... rows) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int y : rows)
				for (int x = 0; x < Board.width; x++)
					Client.game.board.setType(x, y, Piece.Type.I);
			Client.game.board.checkBoard();
		});
	}

	/**
	 * Counts the non-empty cells of row y over columns 0 to Board.width - 1; a full row gives
	 * Board.width.
	 */
	static int row(Board board, int y) {
		int filled = 0;
		for (int x = 0; x < Board.width; x++)
			if (!board.isEmpty(x, y))
				filled++;
		return filled;
	}

	@Test
	void theGameShowsBoardScoreAndBothNeighbours() throws Exception {
		// startGame waits until this player is alone in the list, so the ring has one player and
		// both neighbour boards name it.
		startGame("Starting Cat", serverPort);
		assertEquals(1, find(Board.class).size());
		assertEquals(1, find(NextPiece.class).size());
		assertEquals("0 0 0 0", stats());
		assertEquals(2, find(NeighbourBoard.class).size());
		assertEquals("Starting Cat", Client.game.p_starboard.player.name);
		assertEquals("Starting Cat", Client.game.p_larboard.player.name);
	}

	/** A server that sends the seed more than a read timeout after its start signal. */
	@Test
	void theGameStartsWhenTheSeedComesLate() throws Exception {
		try (ServerSocket slow = new ServerSocket(0)) {
			Socket client = connectTo(slow, "Patient Cat");
			// The client's first line is its hello; split on spaces, word 8 is the listening port
			// with a comma, e.g. "...LISTENIN ON 5000, MAH NAYMZ Patient Cat" gives "5000," and
			// then "5000".
			String port = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine().split(" ")[8].replace(",", "");
			PrintWriter out = new PrintWriter(client.getOutputStream(), true);
			out.println("WELCUM Patient Cat, PREPARE YRSELF TO ENTER TEH TETRIS!!");
			out.println("PLAYERZ LIST R:\nPatient Cat\t127.0.0.1:" + port + "\n\nTEH TETRIS WILL START SOON");
			// Waits past Connection.getTimeout() plus half a second, so the client's read timeout
			// elapses before the seed arrives and the game must still start.
			Thread.sleep(Connection.getTimeout() + 500);
			out.println("SEED R 42\nU PLAYS WIF 127.0.0.1:" + port + " AT STARBOARD N 127.0.0.1:" + port + " AT LARBOARD");
			waitFor(() -> Client.game.board != null && Client.game.isShowing(), "the game");
			client.close();
		}
	}

	@Test
	void keysMoveAndDropThePiece() throws Exception {
		// Six left presses are taken as enough to reach column 0. Space then drops the piece, and
		// all four of its cells must lie in rows 16 to 19.
		startGame("Playing Cat", serverPort);
		for (int i = 0; i < 6; i++)
			press(KeyEvent.VK_LEFT);
		press(KeyEvent.VK_SPACE);
		Board board = Client.game.board;
		assertTrue(!board.isEmpty(0, 19) || !board.isEmpty(0, 18), "landed against the left wall");
		assertEquals(4, row(board, 19) + row(board, 18) + row(board, 17) + row(board, 16));
	}

	@Test
	void fullLinesGoAndTheRestFalls() throws Exception {
		startGame("Counting Cat", serverPort);
		// A lone T cell at (3,17) sits above the two rows to clear; once they go, it must have
		// fallen two rows to (3,19), alone in its row.
		SwingUtilities.invokeAndWait(() -> Client.game.board.setType(3, 17, Piece.Type.T));
		clearLines(18, 19);
		assertEquals(1, row(Client.game.board, 19));
		assertFalse(Client.game.board.isEmpty(3, 19));
		// Two lines at once give 2 lines, score 11 and combo 1; one more line right after gives 3
		// lines, score 16 (5 more) and combo 2.
		assertEquals("2 11 1 0", stats());
		clearLines(19);
		assertEquals("3 16 2 0", stats());
	}

	@Test
	void penaltiesArriveAndBecomeGreyLinesWithOneHole() throws Exception {
		startGame("Punished Cat", serverPort);
		// In a ring of one, the starboard neighbour is the client itself, so these 3 penalties
		// come back as waiting ones.
		Client.game.p_starboard.sendPenalties(3);
		waitFor(() -> stats().endsWith(" 3"), "3 penalties");
		clearLines(19, 18); // two lines send one penalty, which cancels one waiting first
		assertEquals("2 11 1 2", stats());

		press(KeyEvent.VK_SPACE); // a landing that clears nothing
		Board board = Client.game.board;
		// The 2 waiting penalties must now be the two bottom rows, each one cell short of full,
		// with the hole in the same column in both.
		assertEquals(Board.width - 1, row(board, 19));
		assertEquals(Board.width - 1, row(board, 18));
		for (int x = 0; x < Board.width; x++)
			assertEquals(board.isEmpty(x, 19), board.isEmpty(x, 18), "the hole is in one column");
		assertEquals("2 11 0 0", stats());
	}

	@Test
	void eachNewPieceReachesTheNeighbourBoards() throws Exception {
		// After the first drop, finds the leftmost filled cell of row 19, then waits until each
		// neighbour board paints that cell differently from the same column in row 0, which is
		// still empty.
		startGame("Watched Cat", serverPort);
		press(KeyEvent.VK_SPACE);
		Board board = Client.game.board;
		int x = 0;
		while (board.isEmpty(x, 19))
			x++;
		int cell = x;
		for (NeighbourBoard neighbour : find(NeighbourBoard.class))
			waitFor(() -> paint(neighbour, cell, 19) != paint(neighbour, cell, 0), "the board in the neighbour's");
	}

	/**
	 * Renders the neighbour board off screen and samples one pixel on an 11-pixel cell pitch; cell
	 * (2,19) is read at pixel (31,218).
	 */
	static int paint(NeighbourBoard neighbour, int x, int y) {
		BufferedImage image = new BufferedImage(neighbour.getWidth(), neighbour.getHeight(), BufferedImage.TYPE_INT_RGB);
		neighbour.paint(image.getGraphics());
		return image.getRGB(11 * x + 9, 11 * y + 9);
	}

	@Test
	void aPieceThatCannotAppearLosesTheGame() throws Exception {
		startGame("Losing Cat", serverPort);
		Board board = Client.game.board;
		// Drops pieces until the board's key listeners are gone, which marks the lost game.
		while (board.getKeyListeners().length > 0)
			press(KeyEvent.VK_SPACE);
		assertFalse(board.isEmpty(3, 0), "the lost picture");
		waitFor(() -> find(Authentification.class).size() == 1, "the connection panel");
		assertFalse(Client.game.isVisible());
	}

	@Test
	void theLeaveButtonClosesTheConnectionAndThePort() throws Exception {
		int port = connect("Leaving Cat", serverPort);
		SwingUtilities.invokeAndWait(() -> find(DisconnectButton.class).get(0).doClick());
		assertEquals(1, find(Authentification.class).size());
		// After the connection timeout, binding the client's listening port succeeds only if the
		// client has released it; otherwise the constructor throws.
		Thread.sleep(Connection.getTimeout() + 500);
		new ServerSocket(port).close();
		connect("Leaving Cat", serverPort); // the server forgot the name
		assertEquals(1, find(Chat.class).size());
		SwingUtilities.invokeAndWait(() -> find(DisconnectButton.class).get(0).doClick());
	}

	/** A neighbour played by the test: it joins through the server and speaks the peers' lines. */
	@Test
	void penaltiesGoToTheStarboardAndTheRingGoesOnWithoutTheLoser() throws Exception {
		// The test plays Fake Cat. It joins first, so it leads the list and may start the game,
		// and it listens on a port of its own for the client's peer connection.
		try (ServerSocket fakeListener = new ServerSocket(0); Socket fake = join("Fake Cat", fakeListener.getLocalPort())) {
			PrintWriter toServer = new PrintWriter(fake.getOutputStream(), true);
			int port = connect("Ring Cat", serverPort);
			waitFor(() -> players().equals("(>*-*)> Fake Cat\nRing Cat\n"), "the two of us in the list");
			// With two players, the server gives each one the other as both starboard and
			// larboard, so the client dials Fake Cat's listener and waits for Fake Cat on its own
			// port.
			toServer.println("I CAN HAZ A TETRIS!!!");
			fakeListener.setSoTimeout(10000);

			Socket starboard = fakeListener.accept(); // the client's starboard is our larboard
			starboard.setSoTimeout(10000);
			PrintWriter toStarboard = new PrintWriter(starboard.getOutputStream(), true);
			BufferedReader fromStarboard = new BufferedReader(new InputStreamReader(starboard.getInputStream()));
			assertEquals("HOHAI!!! I IZ Ring Cat", fromStarboard.readLine());
			toStarboard.println("GRT! ME WUZ WAITIN 4 U TO PLAY WIF!! MAH NAYMZ Fake Cat");
			Socket larboard = new Socket("localhost", port);
			PrintWriter toLarboard = new PrintWriter(larboard.getOutputStream(), true);
			toLarboard.println("HOHAI!!! I IZ Fake Cat");
			waitFor(() -> Client.game.board != null, "the game");

			// Two lines at once send one penalty to the client's starboard; earlier lines on that
			// socket are skipped until the penalty line arrives.
			clearLines(18, 19);
			String line;
			do
				line = fromStarboard.readLine();
			while (!line.startsWith("YO DAWG"));
			assertEquals("YO DAWG, I HEARD U LIEK PENALTIEZ! HERE IZ 1 ONES 4 U!1!", line);

			// we lose: the client's two sides must join each other, here the client with itself
			toStarboard.println("I LOST TEH GAME, ALL YUR STARBOARD ARE BELONG TO 127.0.0.1:" + port + " NAO");
			// Gives the client time to handle the starboard message before the larboard one is
			// sent.
			Thread.sleep(500);
			toLarboard.println("I LOST TEH GAME, ALL YUR LARBOARD ARE BELONG TO 127.0.0.1:" + fakeListener.getLocalPort() + " NAO");
			waitFor(() -> Client.game.p_starboard.player.name.equals("Ring Cat")
					&& Client.game.p_larboard.player.name.equals("Ring Cat"), "the client joined to itself");
			starboard.close();
			larboard.close();
		}
	}
}
