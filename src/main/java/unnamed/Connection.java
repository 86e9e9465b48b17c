package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Text connection over a socket. Each message is one line ending in '\n'.
 */
public class Connection {
	private static int connectionTimeOut = 1000;
	private String ip;
	private int port;
	private Socket socket;
	private BufferedReader in;
	private OutputStreamWriter out;
	
	
	public Connection(Socket _socket)
	{
		socket = _socket;
		InetAddress inet = socket.getInetAddress();
		// InetAddress.toString gives "hostname/address", and the part after the slash is the
		// literal address. port holds the local port, not the remote one.
		ip = inet.toString().split("/")[1];
		port = socket.getLocalPort();
		initializeBuffers();
	}
	
	
	/**
	 * Creates a socket
	 * @param _ip the ip number
	 * @param _port the port number
	 */
	public Connection(String _ip, int _port)
	{
		ip = _ip;
		port = _port;
		// If connecting fails, socket stays null. initializeBuffers then logs the error, in and
		// out stay null, and isInitialized returns false.
		try {
		socket = new Socket(ip, port);
		// The 1000 ms read timeout applies only to sockets opened by this constructor. Sockets
		// passed in keep their own setting.
		socket.setSoTimeout(connectionTimeOut);
		}
		catch(Exception e) {
			System.err.println("[I DOESNT CREATE RITE SOCKET =(]\n"+e+":"+port);
			e.printStackTrace();
		}
		initializeBuffers();
	}
	
	private synchronized void initializeBuffers()
	{
		try {
		InputStream inBuffer = socket.getInputStream();
		in = new BufferedReader(new InputStreamReader(inBuffer));
		out = new OutputStreamWriter(socket.getOutputStream());
		}
		catch(Exception e) {
			System.err.println("[I DOESNT CREATE RITE SOCKET I/O BUFFER =(]\n"+e);
			e.printStackTrace();
		}
	}
	
	
	/** 
	 * Reports if there is a socket
	 * @return true if a socket is created, false otherwise
	 */
	public boolean isInitialized()
	{
		if(socket != null)
			return(true);
		return(false);
	}
	
	
	/**
	 * Sends a string to the other end of the socket
	 * 
	 * @param s the string
	 */
	public synchronized void send(String s)
	{
		try
		{
			out.write(s+"\n");
			out.flush();
		}
		catch(IOException e) {System.err.println("[I DOESNT CAN TRANSMIT MSG TO "+ip+" =(]\n"+e);}
		
	}
		
	
	
	/**
	 * Reads one line in the buffer
	 * @return the line read, or null on timeout or error
	 */
	public String getIn()
	{
		String s = null;
		try
		{
			// readLine also returns null at end of stream, so null does not tell a timeout apart
			// from a closed peer.
			s = in.readLine();
		}
		catch(SocketTimeoutException e) {}
		catch(IOException e) {System.err.println("[I DOESNT CAN RECV MSG FROM "+ip+" =(]\n"+e);}
		return(s);
	}
	
	
	/**
	 * Clears socket, so isInitialized becomes false. A second call fails on the null socket, and
	 * that error is caught and logged.
	 */
	public synchronized void close()
	{
		try {
		socket.close();
		socket = null;
		}
		catch(Exception e) {System.err.println("[I DOESNT CAN CLOSE TEH SOCKT]\n"+e);}
	}
	
	
	public static int getTimeout()
	{
		return(connectionTimeOut);
	}
}
