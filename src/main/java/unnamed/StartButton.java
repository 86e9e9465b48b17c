/*
 * A borderless Swing button, painted from go.png, that only the lead player sees and that asks the
 * server to start when clicked. Visibility is only re-checked when refresh is called.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;

public class StartButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 2923083139512536903L;
	private ServerInteraction server;


	StartButton(ServerInteraction _server) {
		server = _server;
		setBorder(null);
		addActionListener(this);

	}

	@Override
	public void paintComponent(Graphics g) {
		// The image is reread from disk on every repaint, and a read failure leaves the button
		// undrawn.
		try {
			Image img = ImageIO.read(new File("go.png"));
			g.drawImage(img, 0, 0, this);
		} catch (IOException e) {
		}
	}

	public void refresh() {
		if (server.players.isLeader()) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this) {
			server.tryStart();
		}

	}

}
