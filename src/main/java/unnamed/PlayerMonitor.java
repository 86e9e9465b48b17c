/*
 * Runs one neighbour link on its own thread: it opens the socket (dialing out as starboard,
 * accepting on Client.port otherwise), swaps names with the neighbour, then schedules
 * game.tryStart on the Swing event thread. After that it loops while peer.active, reading lines
 * from peer and handling three messages: a board dump, a penalty count, and a notice that a
 * neighbour lost, which carries an address to reconnect to. Socket work and reading stay on this
 * thread, while game and UI changes go to the event thread through SwingUtilities.invokeLater. A
 * failure while connecting or introducing ends the thread by returning from run.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

import unnamed.Piece.Type;
import unnamed.PlayerInteraction.Role;

public class PlayerMonitor implements Runnable {

	private PlayerInteraction peer;
	private Role role;
	
	PlayerMonitor(PlayerInteraction interaction, Role _role) {
		peer = interaction;
		role = _role;
	}
	
	/**
	 * Starboard dials the address already held in peer.player; any other role listens and, on
	 * accept, overwrites peer.player.ip and port with the caller's address, so the final log line
	 * shows the actual remote end.
	 */
	public void initializesConnexion() throws Exception 
	{		
		if(role == Role.STARBOARD)
		{
			peer.setConnection(new Connection(peer.player.ip, peer.player.port));
		}
		else
		{
			try 
			{
				System.out.println("! STARBOARD REPORTING SIR !!! I IZ NAO LISSENIN ON PORT " + Client.port + " ! EVERYTHIN IN ORDERZ !!1!");
				if(peer.serverSocket == null) // a new larboard neighbour comes to the same server socket
				{
					peer.serverSocket = new ServerSocket(Client.port);
					// The accept timeout lets the loop below wake up and check peer.active instead
					// of blocking forever.
					peer.serverSocket.setSoTimeout(Connection.getTimeout());
				}
				
				boolean connectionEstablished = false;
				while(!connectionEstablished)
				{
					if(!peer.active) throw new Exception("Connekshiun shut down");
					
					// A timed-out or failed accept is swallowed by the inner catch and the loop
					// tries again.
					try{
						Socket incomingConnexion = peer.serverSocket.accept();
						
						InetAddress inet = incomingConnexion.getInetAddress(); 
						// InetAddress.toString gives "hostname/address", so element 1 is the
						// literal address text.
						String ip = inet.toString().split("/")[1];
						
						peer.player.ip = ip;
						peer.player.port = incomingConnexion.getPort();
						
						connectionEstablished = true;
						peer.setConnection(new Connection(incomingConnexion));
					} catch (IOException ioe) {}
				}
			} catch (IOException ioe) {
				System.err.println("[O NOES ! I DOESNT CAN WAIT FOR CONNEKSHION ON STARBOARD. I CANNOT HAZ SERVRSOCKET =(]\n" + ioe);
			}
		}
		System.out.println("!!! I CAN HAZ CONNEKSHIUN AT " + role + " WIF " + peer.player.name + " ON IP " + peer.player.ip + " WIF PORT " + peer.player.port + "!!!");
	}
	
	@Override
	public void run() {
		try {
			// If either step throws, the thread ends here and no game start is scheduled.
			initializesConnexion();
			introductions();
		} catch (Exception e)
		{
			return;
		}
		Runnable doWorkRunnable = new Runnable()
		{
			public void run()
			{
				peer.game.tryStart();
			}
		};
		SwingUtilities.invokeLater(doWorkRunnable);
		
		while(peer.active)
		{
			// A null line is treated as no message and the loop simply reads again.
			String line = getIn();
		
			if(line != null) // Communication message
			{
				if(line.equals("MAH BORD LOOKZ LIEK DIS"))
				{
					receiveBoard();
					continue;
				}
				
				// The prefix is 43 characters; the rest must be a count followed by " ONES 4
				// U!1!", so "...HERE IZ 3 ONES 4 U!1!" gives sline "3 ONES 4 U!1!", space 1 and 3
				// penalties.
				if(line.length()>55 && line.substring(0, 43).equals("YO DAWG, I HEARD U LIEK PENALTIEZ! HERE IZ ")) // Penalties a gogo
				{
					String sline = line.substring(43);
					int space = sline.indexOf(' ');
					if(sline.substring(space).equals(" ONES 4 U!1!"))
					{
						int pNumber = Integer.parseInt(sline.substring(0, space));
						peer.game.takePenalties(pNumber);
					}
					continue;
				}
				
				// After the 25-character prefix the message reads "<ROLE> ARE BELONG TO host:port
				// NAO", for example "STARBOARD ARE BELONG TO h:4243 NAO".
				if(line.length()>45 && line.substring(0, 25).equals("I LOST TEH GAME, ALL YUR ")) // A neighbour lost: reconnect to the given address
				{
					line = line.substring(25);
					int space = line.indexOf(' ');
					// Only the monitor whose role matches the named side acts on the notice.
					if(!line.substring(0, space).equals(String.valueOf(role))) continue;
					line = line.substring(space);
						
					if(line.length()>15 && line.substring(0, 15).equals(" ARE BELONG TO "))
					{
						line = line.substring(15);
						String[] split = line.split(":");
						String ip = split[0];
						line = split[1];
						space = line.indexOf(' ');
						int port = Integer.parseInt(line.substring(0, space));
						line = line.substring(space);
						
						// The new address is applied only when the trailing text is exactly "
						// NAO".
						if(!line.equals(" NAO")) continue;
					
						peer.player.ip = ip;
						peer.player.port = port;
						
						try {
							// Starboard redials the new address; other roles go back to accepting
							// on the kept server socket, where the caller's address replaces the
							// one just stored.
							initializesConnexion();
							introductions();
						} catch (Exception e)
						{
							return;
						}
					}	
				}				
			}
		}
	}

	/**
	 * Exchange information about names with neighbours 
	 * @throws Exception : either something is wrong with the socket, or we have bad communication with the peer.
	 */
	private void introductions() throws Exception
	{	
		// Starboard speaks first through peer.introduction and waits for the reply prefix; the
		// other side waits for the greeting and then answers, so the two ends never both wait.
		if(role == Role.STARBOARD)
		{				
			peer.introduction();
			String line = null;
			
			// Null or short lines are skipped; the name is everything after the 47-character
			// prefix.
			while(line == null || line.length()<47 || !line.substring(0, 47).equals("GRT! ME WUZ WAITIN 4 U TO PLAY WIF!! MAH NAYMZ "))
			{
				if(!peer.active) throw new Exception("Connekshiun shut down");
				line = peer.getIn();
			}
			peer.player.name = line.substring(47);
			
		} else
		{
			String line = null;
			
			while(line == null || line.length()<14 || !line.substring(0, 14).equals("HOHAI!!! I IZ "))
			{
				if(!peer.active) throw new Exception("Connekshiun shut down");
				line = peer.getIn();
			}
			peer.player.name = line.substring(14);

			peer.answerIntroduction();
		} 
		
		System.out.println("I IZ INTRODUCED WIF " + peer.player.name + " ON " + role);

		// isReady is set only once both names have been exchanged.
		peer.isReady = true;
	}
	
	/**
	 * Reads one row per line until a null or empty line; letters i, j, l, o, p, s, t, z map to
	 * piece types and any other character to empty, so "io." gives I, O, empty. Rows past
	 * Board.height and characters past Board.width are dropped, and rows never sent stay null.
	 */
	private void receiveBoard()
	{
		String line = getIn();
		Type [][] board = new Type[Board.height][Board.width];
		int y = 0;
		while(line != null && !line.equals(""))
		{
			for(int i=0; y<Board.height && i<line.length() && i<Board.width; i++)
			{
				Type p = Type.empty;
				switch(line.charAt(i))
				{
					case 'i': p = Type.I;
						break;
					case 'j': p = Type.J;
						break;
					case 'l': p = Type.L;
						break;
					case 'o': p = Type.O;
						break;
					case 'p': p = Type.P;
						break;
					case 's': p = Type.S;
						break;
					case 't': p = Type.T;
						break;
					case 'z': p = Type.Z;
						break;
				}
				board[y][i] = p;
			}
			line = getIn();
			y++;
		}
		// The acknowledgement is sent only after the whole board has been read.
		peer.kthxbye();
		Runnable doWorkRunnable = new Runnable()
		{
			public void run()
			{
				peer.game.updateNeighbourBoard(peer.getRole(), board);
			}
		};
		SwingUtilities.invokeLater(doWorkRunnable);
	}
	
	private String getIn()
	{
		return peer.getIn();
	}
}
