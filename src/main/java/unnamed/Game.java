/*
 * Swing panel that runs one local game between two linked neighbours, larboard and starboard, each
 * reached through a PlayerInteraction. The larboard link is opened first. Once both links report
 * ready, tryStart builds the pieces thread, score board, local board and two neighbour views in
 * one pass. The local board goes out to both links, and incoming boards are routed by role to the
 * matching view. When the local player loses, both links are told, then the game waits, closes
 * them and asks Client to restart.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

public class Game extends JPanel {

	private static final long serialVersionUID = 4799416209402503264L;
	public int seed;
	private int respawn = 3000;
	public PlayerInteraction p_larboard, p_starboard;
	public Board board;
	private NeighbourBoard starboard, larboard;
	private Boolean isStarted = false;
	
	public static Color BackgroundColor = new Color(185,125,185);
	
	public Game() {
		setOpaque(false);
		// With no layout manager, children keep their own setBounds positions, which
		// NeighbourBoard relies on.
		this.setLayout(null);
	}

	public void listenLarboard() {
		p_larboard = new PlayerInteraction(new Player("", "", 0),PlayerInteraction.Role.LARBOARD,this);
	}

	public void closesLarboard() {
		p_larboard.close();
		p_larboard = null;
	}

	public void tryStart() {
		// Both links must already exist, and isStarted makes a second ready signal do nothing.
		if (p_larboard.isReady && p_starboard.isReady && !isStarted) {
			setVisible(true);

			isStarted = true;
			
			PiecesManager piecesManager = new PiecesManager(this, seed);
			Thread piecesThread = new Thread(piecesManager);
			piecesThread.setName("MemeTris - Pieces manager");
			piecesThread.setPriority(Thread.MIN_PRIORITY);
			piecesThread.start();
			
			ScoreBoard scoreBoard = new ScoreBoard();
			this.add(scoreBoard);

			board = new Board(piecesManager, this, scoreBoard);
			this.add(board);

			starboard = new NeighbourBoard(600, 0, p_starboard.player.name);
			this.add(starboard);
			
			larboard = new NeighbourBoard(600, 290, p_larboard.player.name);
			this.add(larboard);
			
			board.setFocusable(true);
			// Focus goes to the local board so it receives keyboard input.
			board.requestFocusInWindow();
		}
	}
	

	public void tic() {
		board.tic();
	}

	public void broadcastBoard(Piece.Type[][] board) {
		p_larboard.sendBoard(board);
		p_starboard.sendBoard(board);
	}

	public void updateNeighbourBoard(PlayerInteraction.Role role, Piece.Type[][] _board) {
		// Both views stay null until tryStart, so boards that arrive earlier are not shown.
		if(larboard!=null && role == PlayerInteraction.Role.LARBOARD){
			larboard.updateContent(_board);
		}else if (starboard !=null){
			starboard.updateContent(_board);
		}
		refreshNeighboursName();
	}

	public void sendPenalties(int n) {
		// Counts of zero or less are never sent, and neither is any count when the starboard
		// player's name equals Client.name.
		if(n>0 && !p_starboard.player.name.equals(Client.name))
			p_starboard.sendPenalties(n);
	}

	public void takePenalties(int n) {
		board.takePenalties(n);
	}

	public void loose() {
		if(isStarted){
			p_starboard.loose(p_larboard.player);
			p_larboard.loose(p_starboard.player);
			// wait before restarting
			long t0 = System.currentTimeMillis();
			long t1;
			// Busy-waits the calling thread for respawn milliseconds (3000 here) before closing
			// the links.
			do {
			  t1 = System.currentTimeMillis();
			} while (t1 - t0 < respawn);
			System.out.println("ALL SYSTMZ SHUTDOWN, PREPARE TO HAZ ANOTHER TETRISH");
			p_starboard.close();
			p_larboard.close();
			this.setVisible(false);
			Client.restart();
		}
	}
	
	public void refreshNeighboursName(){
		if(starboard!=null && larboard!=null){
			larboard.updateName(p_larboard.player.name);
			starboard.updateName(p_starboard.player.name);
		}
	}
}
