/*
 * Holds one player's game grid as a height-by-width array of Piece.Type, plus the falling piece
 * and a ghost copy that is kept dropped as far as it can go. Key presses and tic move the current
 * piece, and the ghost is resynced after each move. checkBoard collapses full rows, updates score
 * and combo, and cancels or sends attack penalties. When nothing is cleared, it turns queued
 * incoming penalties into garbage rows at the bottom. newPiece takes types from piecesManager and
 * broadcasts the board through game, and a spawn that throws ends the game via loose.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.PriorityQueue;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Board extends JPanel implements KeyListener {
	private static final long serialVersionUID = 991601048688376796L;
	
	/**
	 * The board array, the Grid, the text boards and the piece spawn column are all sized from
	 * these two statics.
	 */
	public static int width = 10;
	public static int height = 20;
	private static int squareSize = 26;
	private int padding = 10;
	private PiecesManager piecesManager;
	
	/**
	 * Each colour's gradient repeats every squareSize/2 pixels vertically, because the cyclic flag
	 * is true.
	 */
	public static GradientPaint ColorEmpty = new GradientPaint(0, 0, new Color(40, 10, 60, 220), 0, squareSize/2, new Color(40, 10, 60, 220), true);
	public static GradientPaint ColorI = new GradientPaint(0, 0, new Color(105, 255, 105), 0, squareSize/2, new Color(155, 255, 155), true);
	public static GradientPaint ColorJ = new GradientPaint(0, 0, new Color(50, 50, 155), 0, squareSize/2, new Color(50, 50, 195), true);
	public static GradientPaint ColorL = new GradientPaint(0, 0, new Color(125, 50, 125), 0, squareSize/2, new Color(165, 50, 165), true);
	public static GradientPaint ColorO = new GradientPaint(0, 0, new Color(200, 200, 100), 0, squareSize/2, new Color(245, 245, 100), true);
	public static GradientPaint ColorS = new GradientPaint(0, 0, new Color(100, 190, 205), 0, squareSize/2, new Color(100, 190, 255), true);
	public static GradientPaint ColorT = new GradientPaint(0, 0, new Color(255, 20, 20), 0, squareSize/2, new Color(205, 20, 20), true);
	public static GradientPaint ColorZ = new GradientPaint(0, 0, new Color(255, 255, 255), 0, squareSize/2, new Color(215, 215, 215), true);
	public static GradientPaint ColorP = new GradientPaint(0, 0, new Color(105, 105, 105), 0, squareSize/2, new Color(75, 75, 75), true);
	public static GradientPaint ColorShadow = new GradientPaint(0, 0, new Color(200, 200, 200, 25), 0, squareSize/2, new Color(245, 245, 245, 75), true);

	/**
	 * The array is indexed [y][x], with row 0 at the top and row height-1 at the bottom.
	 */
	private Piece.Type board[][] = new Piece.Type[height][width];
	private Piece currentPiece, ghost;
	private NextPiece nextPiece;
	private Game game;
	private Grid grid = new Grid(width, height);
	private Random rand = new Random();
	private ScoreBoard scoreBoard;
	
	private int linesCount = 0;
	private int score = 0;
	private int combo = 0;
	/**
	 * Each entry is one incoming garbage row, stored as the column of its hole.
	 */
	private PriorityQueue<Integer> penalties = new PriorityQueue<Integer>();
	
	public Board(PiecesManager _piecesManager, Game _game, ScoreBoard _scoreBoard) {
		super();
		piecesManager = _piecesManager;
		game = _game;
		scoreBoard = _scoreBoard;

		// The bounds come to 10*26+20+600 = 880 by 20*26+20 = 540 pixels. The extra 600 pixels of
		// width hold the absolutely placed NextPiece, since the layout is null.
		setBounds(0, 0, width*squareSize+2*padding+600, height*squareSize+2*padding);
		setOpaque(false);
		setLayout(null);
		
		nextPiece = new NextPiece();
		add(nextPiece);
		
		// A freshly allocated array holds nulls, so every cell must be set to empty before the
		// first piece and its ghost are placed.
		clear();
		newPiece();
		updateGhost();
								
		addKeyListener(this);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		grid.setContent(board);
		grid.print(g2d);
		
		currentPiece.print(g2d, squareSize, padding);
		ghost.print(g2d, squareSize, padding);
	}
	
	private void newLine()
	{
		linesCount ++;
		if(linesCount%10 == 0)
			piecesManager.levelup();
	}
		
	public void clear() {
		for(int x=0; x<width; x++)
			for(int y=0; y<height; y++)
				board[y][x] = Piece.Type.empty;
	}
	
	/**
	 * Cells outside the grid count as not empty, so the walls and floor block pieces the same way
	 * filled cells do.
	 */
	public boolean isEmpty(int x, int y) {		
		if(x>=0 && y>=0 && x<width && y<height && board[y][x] == Piece.Type.empty)
			return(true);
		
		return(false);
	}
	
	/**
	 * Rows are scanned from the bottom up, and each one is copied into newBoard[ny]. ny is not
	 * decremented for a full row, so the next kept row overwrites it. For example, with full rows
	 * 19 and 18, row 17 moves to 19 and row 0 moves to 2, then rows 1 and 0 are reset to empty.
	 */
	public void checkBoard() {
		Piece.Type[][] newBoard = new Piece.Type[height][width];
		int ny = height-1;
		int nbLines = 0;
		
		for(int y=height-1; y>=0; y--) {
			newBoard[ny] = board[y];
			Boolean tetris = true;
			for(int x=0; x<width; x++)
			{
				if(board[y][x] == Piece.Type.empty)
					tetris = false;
			}
			
			if(tetris)
			{
				newLine();
				// Lines cleared in the same check are worth 5, 6, 7 and 8, so a four-line clear
				// scores 26.
				score += 5+nbLines;
				nbLines++;
			}
			else
				ny--;
		}
		for(int y=ny; y>=0; y--)
			for(int x=0; x<width; x++)
				newBoard[y][x] = Piece.Type.empty;
		board = newBoard;
		
		Sounds son = new Sounds();
		if(nbLines > 0)
		{
			combo++;	
		
			// combo/2 is integer division. For example, clearing 2 lines on the third clearing
			// placement in a row sends 1 + 1 = 2 penalties.
			int penalties = (int)(nbLines-1+Math.floor(combo/2));
			
			// Outgoing penalties first cancel queued incoming ones, and only the remainder is sent
			// to the opponent.
			sendPenalties(penalties);
			if(nbLines == 4)
				son.holyshit();
			else if(nbLines == 3)
				son.killingspree();		
			else if(nbLines == 2)
				son.rampage();
			else
				son.roar();
			
		}
		else{
			if(combo > 0)
				son.combob();
			else
				son.meow();
				
			combo = 0;
				
			// Incoming garbage is applied only on a placement that clears no line.
			if(penalties.size() > 0)
				cashPenalties();
		}
		
		scoreBoard.upStats(linesCount, score, combo);
	}
	
	public void setType(int x, int y, Piece.Type t) {
		board[y][x] = t;
	}
	
	/**
	 * Stacks one row of P blocks per queued penalty from the bottom, each with its hole left
	 * empty, then places the old rows above them. Rows pushed past the top are dropped. For
	 * example, with 3 queued penalties the old row 19 moves to 16 and old rows 0 to 2 are lost.
	 * The queue ends empty.
	 */
	private void cashPenalties() {
		Piece.Type[][] newBoard = new Piece.Type[height][width];
		Piece.Type[] blocklines = new Piece.Type[width];
		for(int i=0; i<width; i++)
			blocklines[i] = Piece.Type.P;
		
		int y=height-1;
		while(penalties.size() != 0)
		{
			int hole = penalties.remove();
			// Each garbage row is cloned so that rows do not share one array and opening one hole
			// does not affect the others.
			Piece.Type[] line = blocklines.clone();
			line[hole] = Piece.Type.empty;
			if(y >= 0)
				newBoard[y] = line;
			y--;
		}
		
		for(int j=height-1; j>=0; j--)
		{	
				if(y >= 0)
					newBoard[y] = board[j];
				y--;
		}
		
		board = newBoard;
		scoreBoard.upPenalties(penalties.size());
	}
	
	public void newPiece() {
		piecesManager.newType();
		Piece.Type type = piecesManager.current();
		try{
		// The piece spawns at column width/2 = 5, row 1. An exception from either constructor is
		// treated as a loss.
		currentPiece = new Piece(this, type, width/2, 1);
		ghost = new Piece(this, type, width/2, 1);
		ghost.setGhost();
		updateGhost();
		} catch(Exception e) {
			loose();
		}
		nextPiece.switchPiece(piecesManager.nextType());
		
		game.broadcastBoard(board);
	}
	
	public void tic() {
		currentPiece.goDown();
		repaint();
	}
	
	/**
	 * Replaces the grid with a fixed picture and moves the piece far outside the grid. It stops
	 * piecesManager, removes the key listener so input is ignored, and broadcasts the picture.
	 * game.loose is deferred to the Swing event thread through invokeLater.
	 */
	public void loose() {
		Piece.Type[][] looseboard = BoardFromText("...ppp....-..pooop...-.pooojop..-poooooop..-pooppoop..-.pop.pop..-..pp..p...-..........-.ttt..ttt.-.t....t...-.t.t..t.t.-.ttt..ttt.-..........-...p..pp..-..pop.pop.-..pooppoop-..poooooop-..pojooop.-...pooop..-....ppp...");
		currentPiece = new Piece(Piece.Type.empty, -100, -100);
		
		board = looseboard;
		repaint();
		System.out.println("O NOEZ, I JUST LOST TEH GAMZ !!!");
		piecesManager.stop();
		removeKeyListener(this);
		
		game.broadcastBoard(looseboard);
		
		Runnable doWorkRunnable = new Runnable() {
		      public void run() {
		    	  game.loose();
		    }
		};
		SwingUtilities.invokeLater(doWorkRunnable);
	}
	
	/**
	 * All n rows from one attack share a single random hole column. For example, n = 3 with hole 4
	 * queues 4, 4, 4.
	 */
	public void takePenalties(int n) {
		int hole = rand.nextInt(width);
		Sounds son = new Sounds();
		son.turkey();
		for(int i=0; i<n; i++)
			penalties.add(hole);
		
		scoreBoard.upPenalties(penalties.size());
	}
	
	/**
	 * Rows are separated by '-', with the top row first, and each row needs at least width
	 * characters. Letters map to piece types, and any other character, such as '.', maps to empty.
	 */
	private Piece.Type[][] BoardFromText(String str) {
		String[] s = str.split("-");
		Piece.Type[][] board = new Piece.Type[height][width];
		
		for(int y=0; y<height; y++) {
			for(int x=0; x<width; x++) {
				Piece.Type p = Piece.Type.empty;
				switch(s[y].charAt(x)){
					case 'i': p = Piece.Type.I; break;
					case 'j': p = Piece.Type.J; break;
					case 'l': p = Piece.Type.L; break;
					case 'o': p = Piece.Type.O; break;
					case 'p': p = Piece.Type.P; break;
					case 's': p = Piece.Type.S; break;
					case 't': p = Piece.Type.T; break;
					case 'z': p = Piece.Type.Z; break;
				}
				board[y][x] = p;
			}
		}
		return(board);
	}
	
	/**
	 * Cancels queued incoming rows one for one. For example, with 3 queued and n = 2, 1 stays
	 * queued and nothing is sent. With 1 queued and n = 3, the queue empties and 2 are sent.
	 */
	public void sendPenalties(int n) {
		while(penalties.size() != 0 && n > 0)
		{
			penalties.remove();
			n--;
		}
		if(n > 0)
			game.sendPenalties(n);
		
		scoreBoard.upPenalties(penalties.size());
	}
	
	public void updateGhost() {
		ghost.setCoord(currentPiece.x, currentPiece.y);
		ghost.goMostDown();
	}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		
		if(key == KeyEvent.VK_UP) {
			// The ghost rotates only when the real piece did, which keeps both in the same
			// orientation.
			if(currentPiece.rotate())
				ghost.rotate();
			updateGhost();
		}
		else if(key == KeyEvent.VK_LEFT) { 
			currentPiece.goLeft();
			updateGhost();
		}
		else if(key == KeyEvent.VK_RIGHT) {
			currentPiece.goRight();
			updateGhost();
		}
		else if(key == KeyEvent.VK_DOWN) {
			currentPiece.goDown();
			updateGhost();
		}
		else if(key == KeyEvent.VK_SPACE) {
			currentPiece.goMostDown();
		}
		else if(key == KeyEvent.VK_L) {
			// Broadcasts a fixed picture board to the other players without changing the local
			// grid.
			game.broadcastBoard(BoardFromText("....p...p.-...pzp.pp.-...pzzpzp.-...pszzsp.-...pzzzzp.-...pzttzp.-pppppppp..-pzzzzzzzp.-.ppzzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp.-...pzzzzp."));
		}
		repaint();
	}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent arg0) {}
}
