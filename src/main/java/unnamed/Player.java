/*
 * Holds a player's name, IP string and port number.
 */
package unnamed;

public class Player {

	public String name, ip;
	public int port;

	public Player(String _name, String _ip, int _port) {
		name = _name;
		ip = _ip;
		port = _port;
	}
}
