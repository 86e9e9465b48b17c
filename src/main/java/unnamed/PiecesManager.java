/*
 * Drives the fall timer and a seeded sequence of piece types. The Swing Timer fires every
 * DownTimeOut milliseconds, and each tick queues game.tic() on the event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PiecesManager implements Runnable, ActionListener{

	private int DownTimeOut = 1000;
	private Timer DownTimer;
	Game game;
	private long random;
	
	public PiecesManager(Game _game, int seed) {
	    game = _game;

		random = seed;
		
		DownTimer = new Timer(DownTimeOut, this);
		DownTimer.start();
	}

	public void levelup(){
		// The compound assignment truncates to int, so 1000 becomes 900, then 810, then 729.
		DownTimeOut*=0.9;
		DownTimer.setDelay(DownTimeOut);
	}

	private long nextInt(){
		// Depends only on random; only newType stores the result, so nextType previews what
		// current returns after newType.
		return 15731 * random % 32003;
	}

	public Piece.Type intToType(long i){
		Piece.Type type = Piece.Type.empty;
		// With seed 1, current gives 1%7 = 1 (J) and nextType gives 15731%7 = 2 (L).
		switch((int) (i%7)){ 
		case 0:
			type = Piece.Type.I;
			break;
		case 1:
			type = Piece.Type.J;
			break;
		case 2:
			type = Piece.Type.L;
			break;
		case 3:
			type = Piece.Type.O;
			break;
		case 4:
			type = Piece.Type.S;
			break;
		case 5:
			type = Piece.Type.T;
			break;
		case 6:
			type = Piece.Type.Z;
			break;
		default:
			break;
		}
		return type;
	}

	public void newType() {
		random = nextInt();
	}

	public Piece.Type current() {
		return intToType(random);
	}

	public Piece.Type nextType() {
		return intToType(nextInt());
	}

	@Override
	public void run(){	
	}

	public void stop(){
		DownTimer.stop();
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == DownTimer ){
		    Runnable doWorkRunnable = new Runnable() {
	            @Override
	            public void run() { game.tic(); }
	        };

	        SwingUtilities.invokeLater(doWorkRunnable);
		}
	}

}
