/*
 * Holds the player list, game and screen as shared static state built by main, which also starts
 * the soundtrack.
 */
package unnamed;

public class Client {
	public static String name = "MahNamz";
	public static int port = 1337;
	public static PlayersList players;
	public static Game game;
	public static Screen screen;
	public Sounds sounds;
	
	public static void main(String[] args) {	
		players = new PlayersList();
		game = new Game();
		screen = new Screen(game, players);
		Sounds son = new Sounds();
		son.startOst();
	}
	
	public static void restart() {
		players = new PlayersList();
		game = new Game();
		// Needs main to have run first, because screen is only created there.
		screen.refreshScreen(game, players);
	}

}
