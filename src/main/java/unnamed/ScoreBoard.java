/*
 * Builds a bevelled panel that stacks the local player's name, captions and four large number
 * labels vertically, and offers two setters that rewrite those numbers. All text shares one purple
 * colour; captions take a size per call while the four value labels use 30-point bold Tahoma. Both
 * setters only replace label text, so the game calls them whenever its counts change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScoreBoard extends JPanel 
{
	
	private static final long serialVersionUID = 7143499873041195763L;
	
	private JLabel score;
	private JLabel lines;
	private JLabel combo;
	private JLabel penalties;
	
	public ScoreBoard()
	{
		setBounds(300,200,250, 325);
		setBackground(new Color(213,173,247));
		setBorder(BorderFactory.createRaisedBevelBorder());
		
		score = new JLabel("", JLabel.CENTER);
		lines = new JLabel("", JLabel.CENTER);
		combo = new JLabel("", JLabel.CENTER);
		penalties  = new JLabel("", JLabel.CENTER);
		
		add(label("!!!! "+Client.name+" !!!!",20));
		
		// Fills the value labels with 0 before they are added, so the panel never shows blank
		// numbers.
		upStats(0, 0, 0);
		upPenalties(0);
		
		// BoxLayout along the page axis stacks components top to bottom in the order they were
		// added, so the name header added above still comes first.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		Font police = new Font("Tahoma", Font.BOLD, 30);
		score.setFont(police);
		score.setForeground(new Color(73,43,97));
		
		lines.setFont(police);
		lines.setForeground(new Color(73,43,97));
		
		combo.setFont(police);
		combo.setForeground(new Color(73,43,97));
		
		penalties.setFont(police);
		penalties.setForeground(new Color(73,43,97));
		
		add(label(" ", 15));
		add(label("U CAN HAZ ZIS MANY LINEZ :", 15));
		add(lines);
		add(label(" ", 8));
		add(label("ALL UR PUNTS R OVER ", 15));
		add(score);
		add(label(" ", 8));
		add(label("WE REQUIRE MOAR COMBO : ", 15));
		add(combo);
		add(label(" ", 8));
		add(label("YO DAWG I HEARD U LIKE LINEZ,", 10));
		add(label("SO I IZ ABOUT TO SEND U ZIS MANY LINEZ", 10));
		add(label("SO U CAN HAZ LINEZ WHILE U HAZ LINEZ", 10));
		add(penalties);
	}
	
	/**
	 * Each caption gets a fresh bold Tahoma font of the given size and the shared purple colour.
	 */
	private JLabel label(String content, int size)
	{
		JLabel label = new JLabel();
		label.setText(content);
		Font police = new Font("Tahoma", Font.BOLD, size);
		label.setFont(police);
		label.setForeground(new Color(73,43,97));
		label.setAlignmentY(JLabel.TOP_ALIGNMENT);
		return label;
	}
	
	/**
	 * Update all statistics shown in the scoreboard.
	 * @param _lines The number of lines.
	 * @param _score The number of points.
	 * @param _combo The number of combo.
	 */
	public void upStats(int _lines, int _score, int _combo)
	{
		// Arguments arrive as lines, score, combo, and each goes to its own label: upStats(4,
		// 1200, 2) shows 4 lines, 1200 points and combo 2.
		score.setText(Integer.toString(_score));
		lines.setText(Integer.toString(_lines));
		combo.setText(Integer.toString(_combo));
	}
	
	/**
	 * Update the number of penalty lines shown in the scoreboard
	 * @param _penalties The number of penalty lines
	 */
	public void upPenalties(int _penalties)
	{
		// Shows the pending penalty line count in the last label.
		penalties.setText(Integer.toString(_penalties));
	}
}
