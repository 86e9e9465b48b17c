/*
 * Stand-in for the JDK's sun.audio.AudioPlayer, removed after Java 8.
 * Only what MemeTris calls: start() plays a WAV stream through javax.sound.sampled
 * in a thread of its own, so that its caller goes on; with no sound device it says so in one line.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {

	public static final AudioPlayer player = new AudioPlayer();

	public void start(InputStream in) {
		Thread thread = new Thread(() -> play(in), "sun.audio stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private static void play(InputStream in) {
		try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
			SourceDataLine line = AudioSystem.getSourceDataLine(audio.getFormat());
			line.open(audio.getFormat());
			line.start();
			byte[] buffer = new byte[4096];
			for (int n; (n = audio.read(buffer)) > 0;)
				line.write(buffer, 0, n);
			line.drain();
			line.close();
		} catch (Exception e) {
			System.err.println("O NOES ! I CANNOT HAZ SOUND DEVICE, NO SOUND 4 U (" + e + ")");
		}
	}
}
