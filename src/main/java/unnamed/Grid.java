/*
 * Holds a width-by-height matrix of piece types and paints it as a padded block of colored
 * squares. Both constructors fill every cell with empty, and print reads whichever matrix
 * setContent last installed.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class Grid {

	private int squareSize = 26;
	private int padding = 10;
	private int extraPadding = 0;
	private Color color = Game.BackgroundColor;
	private int width, height;
	/**
	 * Indexed content[y][x], row first, so the outer array length is height.
	 */
	private Piece.Type[][] content;


	public Grid(int w, int h) {
		width  = w;
		height = h;
		content = new Piece.Type[height][width];
		for(int x=0; x<width;x++){
			for(int y=0; y<height;y++){
				content[y][x] = Piece.Type.empty;
			}
		}
	}
	
	public Grid(int w, int h, int size, int _padding, int _extraPadding, Color _color){
		squareSize = size;
		color = _color;
		padding = _padding;
		extraPadding = _extraPadding;
		width  = w;
		height = h;
		content = new Piece.Type[height][width];
		for(int x=0; x<width;x++){
			for(int y=0; y<height;y++){
				content[y][x] = Piece.Type.empty;
			}
		}
	}
	
	public void setContent(Piece.Type[][] _content){
		content = _content;
	}
	
	public void print(Graphics g){
		Graphics2D g2d = (Graphics2D) g;
		
		g.setColor(color);
		// The background covers the padding on both sides of each axis, plus extraPadding at the
		// bottom.
		g.fillRect(0, 0, squareSize*width+2*padding, squareSize*height+2*padding+extraPadding);

		GradientPaint gp;
		for(int x=0; x<width; x++){
			for(int y=0; y<height;y++){
				switch(content[y][x]){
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
					case P:
						gp = Board.ColorP;
						break;
					default:
						gp = Board.ColorEmpty;
						break;
				}
				g2d.setPaint(gp);
				// Each cell is offset by one pixel and drawn one pixel smaller, so the background
				// shows through as grid lines; with size 26 and padding 10, column 2 starts at 63
				// and is 25 wide.
				g2d.fillRect(squareSize*x+padding+1, squareSize*y+padding+1, squareSize-1, squareSize-1);	
			}
		}
	}
}
