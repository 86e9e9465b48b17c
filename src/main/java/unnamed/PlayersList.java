package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class PlayersList extends JPanel
{
	
	private static final long serialVersionUID = 5947600302620053751L;
	
	private Vector<Player> players;
	
	private JTextPane display;
	
	public PlayersList()
	{
		players = new Vector<Player>();
		display = new JTextPane();
		add(display);
		setOpaque(false);
		display.setEditable(false);
		display.setPreferredSize(new Dimension(150, 300));
	}
	
	/** Search if a player is on the list
	 * 
	 * @param ip : the ip of the player
	 * @param port : the port of the player
	 * @return the player with that address, a nameless player with that address if it is not on the list.
	 */
	public Player findPlayer(String ip, int port)
	{
		int n = players.size();
		for(int i=0; i<n; i++)
		{
			Player p = players.get(i);
			if(p.ip.equals(ip) && p.port==port) return p;
		}
		return new Player("", ip, port);
	}
	
	/** Return the leader of the list
	 */
	public Player leader()
	{
		return players.firstElement();
	}
	
	/** Tell if our player is the leader
	 */
	public boolean isLeader()
	{
		return players.firstElement().name.equals(Client.name);
	}
	
	/** Display the player list in 'display'*/
	private void displayList()
	{
		display.setText("");
		Document doc = display.getDocument();
		int n = players.size();
		for(int i=0; i<n; i++)
		{
			Player p = players.get(i);
			String text = p.name + "\n";
			SimpleAttributeSet style = new SimpleAttributeSet();
			if(p.name.equals(Client.name))
			{
				StyleConstants.setBold(style, true);
				StyleConstants.setForeground(style, Color.BLUE);
			}
			if(i == 0){
				text = "(>*-*)> " + text;
				StyleConstants.setForeground(style, Color.MAGENTA);
			}
			try {
				doc.insertString(doc.getLength(), text, style);
			} catch (BadLocationException e) {
				System.err.println("[NOES CAN PRINT IN TEXTBLOK =(]\n" + e);
			}
		}
	}
	
	/** Overwrites the list with another one
	 * 
	 * @param list the new list
	 */
	public void updateList(Vector<Player> list)
	{
		players = list;
		displayList();
	}
}
