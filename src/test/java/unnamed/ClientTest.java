package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 1: Client.main opens the window with the connection panel laid out. */
class ClientTest {

	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	@Test
	void startShowsTheConnectionPanelLaidOut() throws Exception {
		List<Dimension> sizes = new ArrayList<Dimension>();
		// on the event thread, so that no event of the window system lays the window out before we look
		SwingUtilities.invokeAndWait(() -> {
			Client.main(new String[0]);
			Authentification auth = find(Client.screen.getContentPane(), Authentification.class).get(0);
			for (JTextField field : find(auth, JTextField.class))
				sizes.add(field.getSize());
		});
		assertTrue(Client.screen.isShowing());
		assertEquals(1024, Client.screen.getWidth());
		assertEquals(4, sizes.size());
		for (Dimension size : sizes)
			assertTrue(size.width > 0 && size.height > 0, "field not laid out");
		Client.screen.dispose();
	}
}
