/*
 * A button that ends a session on click: it calls closesLarboard on the game, closes the server
 * connection, then shows the authentication view, using the objects given to its constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DisconnectButton extends JButton implements ActionListener {
	private static final long serialVersionUID = -647777142246910949L;
	private ServerInteraction server;
	private Screen screen;
	private Game game;
	
	public DisconnectButton(ServerInteraction _server, Screen _screen, Game _game)
	{
		super();
		server = _server;
		screen = _screen;
		game = _game;
		// The button listens to itself, so the source check in actionPerformed passes for its own
		// clicks.
		addActionListener(this);
		setText("LEAVE SERVER ALONE !!!");
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == this)
		{
			game.closesLarboard();
			server.close();
			screen.displayAuth();
		}
	}
}
