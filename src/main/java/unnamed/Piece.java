/*
 * Models a falling piece as an anchor cell plus a list of offset squares, and moves it on a Board.
 * Each move tests the shifted or rotated squares against board.isEmpty before committing. A
 * blocked downward move writes the squares into the board, then asks the board to check rows and
 * start the next piece. Ghost pieces skip that write and may rotate regardless of collisions.
 */
package unnamed;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.util.Vector;

public class Piece {

	private Board board;
	public Type type;
	public int x, y;
	private Vector<int[]> squares = new Vector<int[]>();

	/**
	 * Throws when the starting position already overlaps filled cells, which the message treats as
	 * a lost game.
	 */
	public Piece(Board _board, Type _type, int _x, int _y) throws Exception {
		board = _board;
		type = _type;
		x = _x;
		y = _y;
		constructSquares();
		if(!dontCreateCollision(x, y, squares)){
			throw new Exception("LOST TEH GAMZ");
		}
	}

	public Piece(Type _type, int _x, int _y) {
		type = _type;
		x = _x;
		y = _y;
		constructSquares();
	}
	
	/**
	 * Every type starts with the anchor square (0,0); the seven tetromino types add three more,
	 * while P, empty and ghost keep only the anchor.
	 */
	private void constructSquares() {
		squares = new Vector<int[]>();
		addSquare(0,0);
		switch (type) {
		case I: 
					addSquare(0,1);
					addSquare(0,-1);
					addSquare(0,2);
				break;
	
		case S:
					addSquare(-1,0);
					addSquare(0,-1);
					addSquare(1,-1);
				break;
	
		case J: 
					addSquare(-1,0);
					addSquare(-1,-1);
					addSquare(1,0);
				break;
	
		case L: 
					addSquare(-1,0);
					addSquare(1,-1);
					addSquare(1,0);
				break;
	
		case Z: 
					addSquare(-1,-1);
					addSquare(0,-1);
					addSquare(1,0);
				break;
	
		case T:
					addSquare(-1,0);
					addSquare(1,0);
					addSquare(0,-1);
				break;
	
		case O: 
					addSquare(0,-1);
					addSquare(1,0);
					addSquare(1,-1);
				break;
	
		default:
			break;
		}
	}
	
	private void addSquare(int i, int j) {
		int[] pair = {i,j};
		squares.add(pair);
	}
	
	public void print(Graphics2D g2d, int squareSize, int padding){
		GradientPaint gp = Board.ColorEmpty;
		switch(type){
			case I:
				gp = Board.ColorI;
				break;
			case J:
				gp = Board.ColorJ;
				break;
			case L:
				gp = Board.ColorL;
				break;
			case O:
				gp = Board.ColorO;
				break;
			case S:
				gp = Board.ColorS;
				break;
			case T:
				gp = Board.ColorT;
				break;
			case Z:
				gp = Board.ColorZ;
				break;
			case ghost:
				gp = Board.ColorShadow;
				break;
			default:
				break;
		}
		g2d.setPaint(gp);
		for(int i=0;i<squares.size();i++){
			int[] square = squares.get(i);
			// Each square sits at cell (x+dx, y+dy) and is inset by one pixel, the same way as
			// Grid cells.
			g2d.fillRect(squareSize*(x+square[0])+padding+1, squareSize*(y+square[1])+padding+1, squareSize-1, squareSize-1);
		}
	}
	
	private Boolean dontCreateCollision(int nx, int ny, Vector<int[]> nSquares){
		Boolean r = true;
		for(int i=0;i<nSquares.size();i++){
			int[] square = nSquares.get(i);
			// The loop does not stop early; any non-empty target cell makes the result false.
			r = (r && board.isEmpty(nx+square[0], ny+square[1]));
		}
		return r;
	}

	public void setGhost(){
		type = Type.ghost;
	}

	public enum Type{
		I,J,L,O,S,T,Z,P,empty,ghost;
	}

	public void setCoord(int _x, int _y) {
		x = _x;
		y = _y;
	}

	public Boolean rotate() {
		Vector<int[]> nsquares = new Vector<int[]>();
		for(int i=0;i<squares.size();i++){
			int[] square = squares.get(i);
			
			// Maps offset (dx,dy) to (-dy,dx) around the anchor; for I, (0,2) becomes (-2,0),
			// turning the vertical bar horizontal.
			int[] newsquare = {-square[1], square[0]};
			
			nsquares.add(newsquare);
		}
		if(dontCreateCollision(x, y, nsquares) || type == Type.ghost){
			squares = nsquares;
			return true;
		}else{
			return false;
		}
	}

	public void goLeft() {
		if(dontCreateCollision(x-1, y, squares)){
			x--;
		}
	}

	public void goRight() {
		if(dontCreateCollision(x+1, y, squares)){
			x++;
		}
	}
	
	public void goDown() {
		if(dontCreateCollision(x, y+1, squares)){
			y++;
		}else{
			fusionWithBoard();
		}
	}

	public void goMostDown() {
		while(dontCreateCollision(x, y+1, squares)){
			y++;
		}
		// Always fuses after the drop, because the loop only ends when the next step down is
		// blocked.
		fusionWithBoard();
		return;
	}

	private void fusionWithBoard() {
		if(type!=Type.ghost){
			for(int i=0;i<squares.size();i++){
				int[] square = squares.get(i);
				
				int ny = y+square[1];
				
				board.setType(x+square[0], ny, type);
			}
			
			board.checkBoard();
			
			board.newPiece();
		}
	}
}
