package unnamed;

import java.io.IOException;

import javax.naming.NameAlreadyBoundException;

public class ServerInteraction {
	
	public static String host = "localhost";
	public static int serverPort = 4242;
	
	private Connection connection;
	
	public PlayersList players;
	public Game game;
	public Screen screen;
	
	private ServerMonitor monitor;
	
	public ServerInteraction (Screen _screen , Game _game, PlayersList _playersList)
	{
		screen = _screen;
		game = _game;
		players = _playersList;
	}
	
	/** Connects to the server and send a request
	 * 
	 * @return : 1 if connection could be established correctly
	 * @throws Exception
	 */
	public synchronized int initialize() throws Exception
	{
		if(connection == null || !connection.isInitialized()) 
		{
			connection = new Connection(host, serverPort);
		}
		
		connection.send("HOHAI!! I IZ IN UR GAME, LISTENIN ON " + Client.port + ", MAH NAYMZ " + Client.name);
		String line = connection.getIn();

		if(line.equals("ALL UR NAMZ R BELONG TO SUMONE ELSE!!!"))
		{	
			throw new NameAlreadyBoundException();
		}
		else if(!line.equals("WELCUM " + Client.name + ", PREPARE YRSELF TO ENTER TEH TETRIS!!"))
		{
			throw new IOException("Invalid answer from the server");
		}
		System.out.println("!!!! I CAN HAZ CONNEKSHIUN TO SERVR !!!!" + "\n");

		monitor = new ServerMonitor(this);
		Thread monitorThread = new Thread(monitor);
		monitorThread.setName("MemeTris - Server monitor");
		monitorThread.setPriority(Thread.MIN_PRIORITY);
		monitorThread.start();
		return 1;
	}
	
	
	/** Send to the server a chat message */
	public void chat(String msg)
	{
		connection.send("I SAYZ " + msg);
	}
	
	/** Sends a ping message to the server */
	public void ping()
	{
		connection.send("I CAN HAZ A PONG?");
	}
	
	/** Tells the server the leader wants all the players to get in
	 * to a Tetris party.
	 */
	public void tryStart()
	{
		connection.send("I CAN HAZ A TETRIS!!!");
	}
	
	public void ok()
	{
		connection.send("KTHXBYE");
	}
	
	/** Closes the connection with the server by stopping the timers and
	 * closing the socket.
	 */
	public void close()
	{
		System.err.println("I IZ LEAVIN SERVR ALONE ! MEEBEE I CAN HAZ TRANSMISHUN ERROR BUT I EATED TEHM !!!");
		monitor.stop();
		connection.close();
	}
	
	/**
	 * @return A message sent by the server.
	 */
	public String getIn()
	{
		return connection.getIn();
	}
}
