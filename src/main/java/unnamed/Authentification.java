/*
 * Shows a Swing login form for the player name, server host, server port and local port, prefilled
 * from the static fields Client.name, ServerInteraction.host, ServerInteraction.serverPort and
 * Client.port. Clicking the button or pressing Enter in any field runs tryConnect. tryConnect
 * writes the edited values back into those statics, then calls server.initialize and
 * game.listenLarboard, and only if both succeed switches the screen to the chat. Failures are
 * reported in the error label. A name clash locks the server fields, and any other exception
 * unlocks them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.naming.NameAlreadyBoundException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Authentification extends JPanel implements ActionListener, KeyListener {
	private static final long serialVersionUID = 2759476966928186665L;
	
	/**
	 * Each field starts from the current static value and is read back into that static on every
	 * connect attempt.
	 */
	private JTextField clientName, serverName, serverPort, clientPort;
	private JButton connectButton = new JButton("I CAN HAZ CONNEKSHIUN");
	private JLabel errorlabel = new JLabel();
	private ServerInteraction server;
	private Screen screen;
	private Game game;
	
	public Authentification(Screen _screen, ServerInteraction _serverInteraction, Game _game)
	{
		super();
		screen = _screen;
		server = _serverInteraction;
		game = _game;
		
		clientName = new JTextField(Client.name, 15);
		serverName = new JTextField(ServerInteraction.host, 15);	
		serverPort = new JTextField(Integer.toString(ServerInteraction.serverPort), 5);
		clientPort = new JTextField(Integer.toString(Client.port), 5);
		
		Font police = new Font("Tahoma", Font.ITALIC, 12);
		errorlabel.setFont(police);
		errorlabel.setForeground(new Color(133, 3, 47));
		
		add(label("!!!!! CONNEKSHIUN !!!!!", 20));
		add(label("Ur naymz :", 12));
		add(clientName);
		add(label("Ur serverz wif portz :", 12));
		add(serverName);
		add(serverPort);
		add(label("U can haz portz :", 12));
		add(clientPort);
		add(connectButton);
		add(errorlabel);
		
		setBackground(new Color(173, 143, 197));
		setBorder(BorderFactory.createRaisedBevelBorder());
		
		connectButton.addActionListener(this);
		// Registering the panel on every text field lets Enter in any of them start a connection,
		// the same as the button.
		clientName.addKeyListener(this);
		serverName.addKeyListener(this);
		serverPort.addKeyListener(this);
		clientPort.addKeyListener(this);
	}
	
	/**
	 * Builds a bold Tahoma label in the given point size, used for every caption in the form.
	 */
	private JLabel label(String content, int size)
	{
		JLabel label = new JLabel();
		label.setText(content);
		Font police = new Font("Tahoma", Font.BOLD, size);
		label.setFont(police);
		label.setForeground(new Color(73, 43, 97));
		label.setAlignmentY(JLabel.TOP_ALIGNMENT);
		return(label);
	}
	
	private void tryConnect()
	{
		// The statics are written before server.initialize runs. A port text that is not an
		// integer makes parseInt throw NumberFormatException here, outside the try, so errorlabel
		// is not updated in that case.
		ServerInteraction.host = serverName.getText();
		ServerInteraction.serverPort = Integer.parseInt(serverPort.getText());
		Client.port = Integer.parseInt(clientPort.getText());
		Client.name = clientName.getText();
		
		try {
			// The chat is displayed only after both initialize and listenLarboard return. If
			// either throws, the screen stays on this form.
			server.initialize();
			game.listenLarboard();
			errorlabel.setText("");
			screen.displayChat();
		} 
		catch (NameAlreadyBoundException e) {
			errorlabel.setText("ALL UR NAMZ R BELONG TO ANOTHR CASTL !");
			setServerEditable(false);
		}
		catch (Exception e) {
			errorlabel.setText("O NOES ! I DOESNT CONNEKT RITE TO SERVR =(");
			setServerEditable(true);
		}
	}
	
	public void setServerEditable(boolean b)
	{
		serverName.setEditable(b);
		serverPort.setEditable(b);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == connectButton)
			tryConnect();
	}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if(key == KeyEvent.VK_ENTER) {
			tryConnect();
		}
	}

	public void keyReleased(KeyEvent arg0) {}
	public void keyTyped(KeyEvent e) {}
}
