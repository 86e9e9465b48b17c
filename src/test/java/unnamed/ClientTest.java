package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ClientDriver.find;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 1: Client.main opens the window with the connection panel laid out. */
class ClientTest {

	@Test
	void startShowsTheConnectionPanelLaidOut() throws Exception {
		List<Dimension> sizes = new ArrayList<Dimension>();
		// on the event thread, so that no event of the window system lays the window out before we look
		SwingUtilities.invokeAndWait(() -> {
			Client.main(new String[0]);
			// The four fields are read inside the same event-thread task, before any layout event
			// from the window system can run.
			for (JTextField field : find(find(Authentification.class).get(0), JTextField.class))
				sizes.add(field.getSize());
		});
		assertTrue(Client.screen.isShowing());
		// The window width is expected to be exactly 1024.
		assertEquals(1024, Client.screen.getWidth());
		assertEquals(4, sizes.size());
		for (Dimension size : sizes)
			assertTrue(size.width > 0 && size.height > 0, "field not laid out");
		// Closes this window, because each test starts its own window with Client.main.
		Client.screen.dispose();
	}
}
