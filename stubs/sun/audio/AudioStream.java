/*
 * Stand-in for the JDK's sun.audio.AudioStream, removed after Java 8.
 * Only what MemeTris calls: it wraps the stream of a WAV file for AudioPlayer.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream {

	public AudioStream(InputStream in) throws IOException {
		super(in);
	}
}
