/*
 * Shows a chat log in a scrolling text pane with an input line and a send button. Enter or the
 * button passes the typed text to server.chat. addLine appends a message from a sender with
 * styling: the local player's name is in blue, the leader's name is in magenta with a prefix, and
 * "/me " messages are shown in italics without a colon. emptyChat resets the log to a welcome line
 * naming the current host and port.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class Chat extends JPanel implements ActionListener, KeyListener {
	private static final long serialVersionUID = 2659476966928186665L;
	
	private JTextField line = new JTextField("", 50);
	private JButton sendButton = new JButton("SAYZ !");
	/**
	 * Both fields are static, so every Chat instance shares one log. Each constructor wraps it in
	 * a new scroll pane and resets it.
	 */
	private static JTextPane chatPanel = new JTextPane();
	static JScrollPane scrollPane;
	private ServerInteraction server;
	
	Chat(ServerInteraction _serverInteraction)
	{
		super();
		server = _serverInteraction;
		
		chatPanel.setPreferredSize(new Dimension(700, 200));
		
		scrollPane = new JScrollPane(chatPanel);
		emptyChat();
		
		add(scrollPane);
		add(line);
		add(sendButton);
		setOpaque(false);
		
		sendButton.addActionListener(this);
		line.addKeyListener(this);
	}
	
	public void addLine(String from, String msg) {
		SimpleAttributeSet s_name = new SimpleAttributeSet();
		SimpleAttributeSet s_msg = new SimpleAttributeSet();
		Document doc = chatPanel.getDocument();
		
		StyleConstants.setBold(s_name, true);
		if(from.equals(Client.name))
			StyleConstants.setForeground(s_name, Color.BLUE);
		
		// This check runs after the own-name check, so when the local player is the leader,
		// magenta replaces blue.
		if(from.equals(server.players.leader().name))
		{
			from = "(>*-*)> "+from;
			StyleConstants.setForeground(s_name, Color.MAGENTA);
		}
		
		// substring(3) keeps the space, so a "/me waves" message from a sender named Ann prints as
		// "Ann waves" in italics. Requiring a length greater than 4 means "/me " with nothing
		// after it is shown as a plain message.
		if(msg.length() > 4 && msg.substring(0, 4).equals("/me "))
		{
			msg = msg.substring(3); 
			StyleConstants.setItalic(s_name, true);
			StyleConstants.setItalic(s_msg, true);
		}
		else
			msg = " : "+msg;
				
		try {
			doc.insertString (doc.getLength(), from, s_name);
			doc.insertString(doc.getLength(), msg+"\n", s_msg);
		} catch (BadLocationException e) {
			System.err.println("[NOES CAN PRINT IN TEXTBLOK =(]\n"+e);
		}
		
		// Keeps the newest line visible by moving the scroll bar to its maximum after each append.
		scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
	}
	
	
	
	public void emptyChat() {	
		SimpleAttributeSet s_init = new SimpleAttributeSet();
		StyleConstants.setItalic(s_init, true);
		
		try {
			chatPanel.setText("");
			// The host and port are read from the statics each time this runs, so the line shows
			// the server of the latest connect attempt.
			chatPanel.getDocument().insertString(0, "Welkum in teh server "+ServerInteraction.host+":"+ServerInteraction.serverPort+" ! U can haz a lolchat w8tin for teh tetrish to start !!!\n", s_init);
		} catch (BadLocationException e) {
			System.err.println("[NOES CAN PRINT IN TEXTBLOK =(]\n"+e);
		}
	}
	
	private void sendLine(){
		// Empty input is sent as a single space rather than an empty string.
		if(line.getText().length() == 0)
			line.setText(" ");
		server.chat(line.getText());
		line.setText("");
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == sendButton)
			sendLine();
	}
	
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if(key == KeyEvent.VK_ENTER) {
			sendLine();
		}
	}
	public void keyReleased(KeyEvent arg0) {}
	public void keyTyped(KeyEvent e) {}
}
