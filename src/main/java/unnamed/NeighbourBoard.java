/*
 * Read-only view of one neighbour's grid with their name underneath, placed at a fixed position in
 * a 200 by 280 area. Game pushes new cells and names in through the update methods.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class NeighbourBoard extends JPanel {

	private static final long serialVersionUID = 2108715394233112290L;
	private String name;
	private Piece.Type[][] board = new Piece.Type[Board.height][Board.width];
	Grid grid = new Grid(Board.width, Board.height, 11,  5, 20, new Color(155, 0, 75));
	
	public NeighbourBoard(int x, int y, String _name) {
		name  = _name;
		this.setBounds(x, y, 200, 280);
	}
	
	public void updateContent(Piece.Type[][] _board){
		// Keeps the caller's array itself rather than a copy.
		board = _board;
		grid.setContent(board);
	}
	
	public void updateName(String _name){
		name = _name;
	}
	
	/**
	 * Neither update method repaints, so changes appear on the next repaint.
	 */
	@Override
	public void paintComponent(Graphics g){
		grid.print(g);
		
		g.setColor(new Color(255,155,175));
		Font font = new Font("Courier", Font.BOLD,20);
		g.setFont(font);
		g.drawString(name, 10, 245);
	}
	
}
