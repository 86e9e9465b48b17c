/*
 * Builds a fixed-size, non-resizable window with one scrollable panel painted with a background
 * image, and places the player list, login form, start button, chat, game and disconnect button on
 * it at absolute positions. The constructor and refreshScreen each create a ServerInteraction and
 * pass it to the widgets they build, then add every widget to the panel. The display methods
 * switch between the login, chat and game views by changing which widgets are visible. Closing the
 * window calls loose on the game.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Screen extends JFrame implements WindowListener {

	private static final long serialVersionUID = 7332873980574109461L;

	private ServerInteraction serverInteraction;
	private Game game;
	
	// Screen variables
	private int width = 1024, height = 768;
	private JScrollPane scrollPane;
	private JPanel panel;
	private ImageIcon background;
	
	private PlayersList playersList;
	private Authentification authentification;
	private StartButton startButton;
	private Chat chat;
	private DisconnectButton disconnectButton;
	

	/**
	 * Order matters here: serverInteraction must exist before the widgets that take it, and
	 * initializesBackground must run before the build methods, because panel stays null until it
	 * does.
	 */
	public Screen(Game _game, PlayersList _playersList) {
		this.addWindowListener(this);
		playersList = _playersList;
		game = _game;
		serverInteraction = new ServerInteraction(this, game, playersList);
		authentification = new Authentification(this, serverInteraction, game);
		startButton = new StartButton(serverInteraction);
		chat = new Chat(serverInteraction);
		disconnectButton = new DisconnectButton(serverInteraction, this, game);
		
		// Display background jpg
		initializesBackground(); // init to get the gfx of the panel
		
		// With no layout manager, each child keeps exactly the rectangle its build method gives it
		// with setBounds.
		panel.setLayout(null);
		
		buildPlayersList();
		buildAuthentification();
		buildStart();
		buildChat();
		buildGame();
		buildDisconnect();
		validate(); // the frame was made visible before its content was in
	}
	
	/**
	 * Rebuild the screen with a new game and player list
	 * @param _game : the graphical part of the game
	 * @param _playersList : the player list
	 */
	public void refreshScreen(Game _game, PlayersList _playersList) {
		// The old list is hidden first, because once the field points at the new list, the view
		// methods only show or hide the new one.
		playersList.setVisible(false);
		playersList = _playersList;
		game = _game;
		serverInteraction = new ServerInteraction(this, game, playersList);
		authentification = new Authentification(this, serverInteraction, game);
		startButton = new StartButton(serverInteraction);
		chat = new Chat(serverInteraction);
		disconnectButton = new DisconnectButton(serverInteraction, this, game);
		
		buildPlayersList();
		buildAuthentification();
		buildStart();
		buildChat();
		buildGame();
		buildDisconnect();
		// The rebuilt screen ends on the login view with the server field editable.
		displayAuth();
	}
	
	private void initializesBackground() {
		background = new ImageIcon("background.jpg");
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setSize(width, height);
		this.setVisible(true);
		// The image is stretched to the scroll pane's current size and drawn before
		// super.paintComponent, so the children are painted over it.
		panel = new JPanel() {
			private static final long serialVersionUID = 8943024746013222195L;
			protected void paintComponent(Graphics g) {
				g.drawImage(background.getImage(), 0, 0,
						scrollPane.getWidth(), scrollPane.getHeight(), null);
				super.paintComponent(g);
			}
		};
		// A non-opaque panel does not fill its own background in super.paintComponent, so the
		// image drawn just before stays visible.
		panel.setOpaque(false);
        // At 512 by 384, the preferred size is half the frame size, so it follows width and height
        // if they change.
        panel.setPreferredSize(new Dimension(width/2, height/2));
		scrollPane = new JScrollPane(panel);
		getContentPane().add(scrollPane);
	}
	
	private void buildPlayersList() {
		playersList.setBounds(20, 400, 150, 300);
		playersList.setVisible(false);
		panel.add(playersList);
	}
	
	private void buildAuthentification() {
		authentification.setBounds(350, 200, 300, 200);
		// Only the login form is built visible, so the first view the user sees is the login page.
		authentification.setVisible(true);
		panel.add(authentification);
	}
	
	private void buildStart() {
		startButton.setBounds(80, 90, 400, 300);
		startButton.setVisible(false);
		panel.add(startButton);
	}
	
	private void buildChat() {
		chat.setBounds(250, 400, 700, 250);
		chat.setVisible(false);
		panel.add(chat);
	}
	
	private void buildGame() {
		game.setBounds(200, 100, 800, 600);
		game.setVisible(false);
		panel.add(game);
	}
	
	private void buildDisconnect() {
		disconnectButton.setBounds(800, 700, 200, 20);
		disconnectButton.setVisible(false);
		panel.add(disconnectButton);
	}
	
	/** Display the authentification page */
	public void displayAuth() {
		playersList.setVisible(false);
		authentification.setVisible(true);
		authentification.setServerEditable(true);
		startButton.setVisible(false);
		chat.setVisible(false);
		disconnectButton.setVisible(false);
	}
	
	/**
	 * Display the Chat view */
	public void displayChat() {
		// The start button is left as it was, and emptyChat clears any lines kept from an earlier
		// session.
		playersList.setVisible(true);
		authentification.setVisible(false);
		chat.setVisible(true);
		chat.emptyChat();
		disconnectButton.setVisible(true);
	}
	
	public void displayGame() {
		// Every widget except the player list is hidden; this method does not change the game
		// component's own visibility.
		playersList.setVisible(true);
		authentification.setVisible(false);
		startButton.setVisible(false);
		chat.setVisible(false);
		disconnectButton.setVisible(false);
	}
	
	/** Refresh the start button according to the leadership */
	public void refreshLeadership() {
		startButton.refresh();
	}
	
	/** Add a line to the chat 
	 * 
	 * @param name : the name of the speaker
	 * @param msg : what was said.
	 */
	public void addChatLine(String name, String msg) {
		chat.addLine(name, msg);
	}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {
		// Listeners get windowClosing before the frame applies EXIT_ON_CLOSE, so loose runs before
		// the program exits.
		game.loose();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}

	public void windowGainedFocus(WindowEvent e) {}

	public void windowLostFocus(WindowEvent e) {}

	public void windowStateChanged(WindowEvent e) {}
	
}
