/*
 * Watches the server connection on its own thread while two Swing timers keep it alive: each
 * second a ping is sent, and if five seconds pass without a LOLYES reply restarting the server
 * timer, the connection is closed. The read loop handles the game start sequence (seed, then
 * neighbour addresses), player list updates, ping replies and chat lines, passing screen and list
 * changes to the event thread with invokeLater. The start sequence clears activated, which ends
 * the loop; stop does the same and also halts both timers.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import unnamed.PlayerInteraction.Role;

public class ServerMonitor implements Runnable,  ActionListener {

	/**
	 * Both timeouts are in milliseconds.
	 */
	private int ServerTimeOut = 5000;
	private int PingTimeOut = 1000;
	
	private ServerInteraction server;
	
	private Timer pingTimer;
	private Timer serverTimer;
	
	private boolean activated;
	
	public ServerMonitor(ServerInteraction serverConnection)
	{
		activated = true;
		
		server = serverConnection;
		
		// Timers start in the constructor, so pinging begins before run is called; their events
		// fire on the event dispatch thread.
		pingTimer = new Timer(PingTimeOut, this);
		pingTimer.start();
		
		serverTimer = new Timer(ServerTimeOut, this);
		serverTimer.start();
	}
	
	@Override
	public void run() {

		String line = "";
		
		while(activated)
		{
			line = getIn();
			
			if(line != null) // Communication message
			{
				if(line.equals("TEH TETRIS WILL START SOON"))
				{
					System.out.println("OMG ! ITS A DOUBLE SERVER SIGNAL ! TEH TETRIS IS ABOUT TO START !!!\n");
					
					do line = getIn(); while(line == null && activated); // the next line may come after a read timeout
					// Expects "SEED R " followed by the integer seed; any other line exits the
					// program.
					if(line.length()>7 && line.substring(0, 7).equals("SEED R ")) 
					{
						server.game.seed = Integer.parseInt(line.substring(7));
					} else // Invalid seed
					{
						System.err.println("[BATMAN RIDES SUPERMAN, TEH RANDOM SEED IS INVALID]");
						System.exit(1);
					}
					
					do line = getIn(); while(line == null && activated); // the next line may come after a read timeout
					try {
						// A valid line is "U PLAYS WIF a:4243 AT STARBOARD N b:4244 AT LARBOARD":
						// ten tokens, with host:port at tokens 3 and 7.
						String [] split = line.split(" ");
						if(split.length != 10 || !split[0].equals("U") || !split[1].equals("PLAYS") || !split[2].equals("WIF") || !split[4].equals("AT") 
								|| !split[5].equals("STARBOARD") || !split[6].equals("N") || !split[8].equals("AT") || !split[9].equals("LARBOARD"))
							throw new Exception();
						
						String [] sb = split[3].split(":");
						String [] lb = split[7].split(":");
						if(sb.length != 2 || lb.length != 2) throw new Exception();
						
						// findPlayer returns the listed player at that address, or a nameless one
						// if none matches.
						server.game.p_starboard = new PlayerInteraction(server.players.findPlayer(sb[0], Integer.parseInt(sb[1])), Role.STARBOARD, server.game);
						
					} catch (Exception e) // Informations about neighbours are bad
					{
						System.err.println("[NO CAN READZ INFORMASHUN ABOUT UR NEIGHBOURS, U CANT PLAY NAOW]");
						System.exit(1);
					}
					
					
					// Clearing the flag ends the read loop once this message is handled.
					activated = false;
					Runnable doWorkRunnable = new Runnable()
					{
						public void run()
						{
							server.screen.displayGame();
						}
					};
					SwingUtilities.invokeLater(doWorkRunnable);

					server.ok();
					
					continue;
				}
				
				if(line.equals("PLAYERZ LIST R:"))
				{
					receivePlayersList();
					continue;
				}
				
				if(line.equals("LOLYES"))
				{
					serverTimer.restart();
					continue;
				}
				
				// The 13-character prefix is followed by the sender's name and the message,
				// separated by a tab.
				if(line.length()>13 && line.substring(0, 13).equals("WUT PPL SAYZ "))
				{
					String sline = line.substring(13);
					final String [] split = sline.split("\t");
					Runnable doWorkRunnable = new Runnable()
					{
						public void run()
						{
							server.screen.addChatLine(split[0], split[1]);
						}
					};
					SwingUtilities.invokeLater(doWorkRunnable);
				}
			}
		}
	}
	
	/** Reads a list of players sent by the server, up to an empty line, and
	 * hands it to the player list on the event dispatch thread.
	 * Exits the program if the list cannot be read.
	 */
	private void receivePlayersList() 
	{
		try {
			final Vector<Player> list = new Vector<Player>();
			System.out.println("! RCVIN PLAYERZ LISTS");
			String line = server.getIn();
			// Null lines from read timeouts are skipped; only an empty line ends the list.
			while(line == null || !line.equals(""))
			{
				if(line != null)
				{
					// Each entry is "name\tip:port", which splits into name, ip and port.
					String [] split = line.split("\t|:");
					list.add(new Player(split[0], split[1], Integer.parseInt(split[2])));
				}
				line = server.getIn();
			}
			Runnable doWorkRunnable = new Runnable()
			{
				public void run()
				{
					server.players.updateList(list);
					server.screen.refreshLeadership();
				}
			};
			SwingUtilities.invokeLater(doWorkRunnable);
		} catch (Exception e)
		{
			System.err.println("[I DOESNT CAN RECV MSG OF PLAYERZ LIST =(]\n" + e);
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * The flag takes effect after the current read returns.
	 */
	public void stop()
	{
		pingTimer.stop();
		serverTimer.stop();
		activated = false;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Both timers share this listener and are told apart by source; server.close calls stop,
		// so an expired server timer also halts pinging.
		if(e.getSource() == pingTimer) server.ping();
		if(e.getSource() == serverTimer) server.close();
	}
	
	private String getIn()
	{
		return server.getIn();
	}
}
