/*
 * Draws a preview of one piece on a 5-by-5 grid in its own panel, painting the empty grid first
 * and then the piece on top.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class NextPiece extends JPanel {

	private static final long serialVersionUID = -9033501685869504403L;
	public static int width = 5, height = 5;
	private static int squareSize = 26;
	private int padding = 10;
	private Piece toPrint ;
	private Grid grid = new Grid(width, height);
	
	public NextPiece() {
		this.setBounds(300, 0, width*squareSize+2*padding, height*squareSize+2*padding);
		// Anchor (2,2) is the middle cell, so offsets from -1 to 2 stay inside the grid.
		toPrint = new Piece(Piece.Type.empty, 2, 2);
	}
	
	public void switchPiece(Piece.Type type){
		toPrint = new Piece(type, 2, 2);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		
		grid.print(g2d);
		
		toPrint.print(g2d, squareSize, padding);
	}
	
}
