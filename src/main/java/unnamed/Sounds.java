/*
 * Loads seven sound effects from WAV files in the working directory into shared static streams and
 * hands them to the sun.audio player on request. A separate method loops a background track
 * through a javax.sound Clip. The constructor must run before any effect method, since only it
 * fills the fields.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class Sounds {

	/**
	 * These are static and shared by all instances; they stay null until the constructor assigns
	 * them, and each later construction replaces them.
	 */
	public static AudioStream meow, roar, turkey, combob, rampage, killingspree, holyshit;

	public Sounds() {
		// Files load in order, so an IOException at one file leaves it and every later field
		// unassigned, while earlier ones keep their new streams.
		try {
			InputStream meowIn = new FileInputStream("meow.wav");
			meow = new AudioStream(meowIn);
			InputStream roarIn = new FileInputStream("roar.wav");
			roar = new AudioStream(roarIn);
			InputStream turkeyIn = new FileInputStream("turkey.wav");
			turkey = new AudioStream(turkeyIn);
			InputStream combobIn = new FileInputStream("combobreaker.wav");
			combob = new AudioStream(combobIn);
			InputStream rampageIn = new FileInputStream("rampage.wav");
			rampage = new AudioStream(rampageIn);
			InputStream killingspreeIn = new FileInputStream("killingspree.wav");
			killingspree = new AudioStream(killingspreeIn);
			InputStream holyshitIn = new FileInputStream("holyshit.wav");
			holyshit = new AudioStream(holyshitIn);
		} catch (IOException e) {
			System.err.println("O NOES ! I CANNOT HAZ MUSIK");
		}
	}

	public static void startOst() {
		try {
			File soundFile = new File("ost.wav");
			AudioInputStream audioIn = AudioSystem.getAudioInputStream(soundFile);
			// Each call opens a fresh Clip, so calling this twice plays two overlapping loops.
			Clip clip = AudioSystem.getClip();
			clip.open(audioIn);
			clip.start();

			clip.loop(Clip.LOOP_CONTINUOUSLY);
		} catch (Exception e) {
			System.err.println("O NOES ! I CANNOT HAZ MUSIK");
			e.printStackTrace();
		}
	}

	public static void meow() {
		AudioPlayer.player.start(meow);
	}

	public static void roar() {
		AudioPlayer.player.start(roar);
	}

	public static void turkey() {
		AudioPlayer.player.start(turkey);
	}

	public static void rampage() {
		AudioPlayer.player.start(rampage);
	}

	public static void killingspree() {
		AudioPlayer.player.start(killingspree);
	}

	public static void holyshit() {
		AudioPlayer.player.start(holyshit);
	}

	public static void combob() {
		AudioPlayer.player.start(combob);
	}
}
