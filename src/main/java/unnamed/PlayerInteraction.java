/*
 * Wraps one peer link for a player. The constructor starts a low-priority PlayerMonitor thread for
 * the given role, and the send methods write text messages through a Connection that setConnection
 * must supply first. Closing marks the interaction inactive and releases the connection for
 * STARBOARD or the server socket for LARBOARD.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;

public class PlayerInteraction {

	public Player player;
	public Game game;
	public Boolean isReady = false, active = true;

	private Role role;
	private Connection connection;
	private PlayerMonitor monitor;

	public ServerSocket serverSocket;
	
	PlayerInteraction(Player _player, Role _role, Game _game){
		player = _player;
		role = _role;
		game = _game;
			

		monitor = new PlayerMonitor(this, role);
		Thread monitorThread = new Thread(monitor);
		monitorThread.setName("MemeTris - Player peer to peer monitor on "+player.name+"["+player.ip+"]");
		monitorThread.setPriority(Thread.MIN_PRIORITY);
		monitorThread.start();
		System.out.println("! MONITORING INISHIALIZED AT "+role+" (WIF "+player.name+" ON IP "+player.ip+")");
	}

	public void close(){
		active = false;
		if(role == Role.STARBOARD)
			connection.close();
		else{
			try {
				// Any IOException on close is swallowed, so the caller gets no error.
				serverSocket.close();
				System.out.println("LARBOAR SERVER CLOSED SUCCESSFULLY");
			} catch (IOException e) {
			}
		}
	}

	public enum Role{
		LARBOARD, STARBOARD;
	}

	
	public void setConnection(Connection _connection){
		connection = _connection;
	}
	
	public synchronized void introduction() {
		connection.send("HOHAI!!! I IZ "+Client.name);
	}

	public synchronized void answerIntroduction() {
		connection.send("GRT! ME WUZ WAITIN 4 U TO PLAY WIF!! MAH NAYMZ "+Client.name);
	}

	/**
	 * Sends a header line, then one line per row with a letter for each filled cell and '.'
	 * otherwise, then an empty line that ends the board. Reading board[0] requires at least one
	 * row, and synchronized keeps these lines from interleaving with other sends from this object.
	 */
	public synchronized void sendBoard(Piece.Type[][] board) {
		connection.send("MAH BORD LOOKZ LIEK DIS");
		int height = board.length;
		int width = board[0].length;
		String line;
		for(int y=0; y<height; y++){
			line = "";
			for(int x=0; x<width; x++){
				switch(board[y][x]){
					case I:
						line += "i";
						break;
					case J:
						line += "j";
						break;
					case L:
						line += "l";
						break;
					case O:
						line += "o";
						break;
					case S:
						line += "s";
						break;
					case T:
						line += "t";
						break;
					case Z:
						line += "z";
						break;
					case P:
						line += "p";
						break;
					default:
						line += ".";
						break;
				}
			}
			connection.send(line);
		}
		connection.send("");

	}

	public synchronized void sendPenalties(int n) {
		connection.send("YO DAWG, I HEARD U LIEK PENALTIEZ! HERE IZ "+n+" ONES 4 U!1!");
	}

	public Role getRole() {
		return role;
	}

	public String getIn(){
		return connection.getIn();
	}

	public synchronized void kthxbye() {
		connection.send("KTHXBYE");		
	}

	public synchronized void loose(Player replace) {
		// Sends the opposite role's name together with the replacement player's ip:port.
		String antirole = "LARBOARD";
		if(role == Role.LARBOARD)
			antirole = "STARBOARD";
		connection.send("I LOST TEH GAME, ALL YUR "+antirole+" ARE BELONG TO "+replace.ip+":"+replace.port+" NAO");	
	}
}
