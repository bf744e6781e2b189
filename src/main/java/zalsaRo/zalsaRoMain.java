/*
 * Builds the window, with the game panel in the center and the volume bar on the east side, and
 * passes the bar to the panel so a catch can update it.
 */
package zalsaRo;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JFrame;

public class zalsaRoMain {
	public static void main(String [] argv) throws IOException {
		JFrame window = new JFrame("Press space to cast");
		window.setLayout(new BorderLayout()); 
		TheBar bar = new TheBar();
		paintPanelFisherStuff thePainting = new paintPanelFisherStuff(bar);
		window.add(thePainting, BorderLayout.CENTER);
		window.add(bar,BorderLayout.EAST);
		// The frame and bar are non-focusable, which leaves keyboard focus to the drawing panel
		// and its space-key listener.
		window.setFocusable(false);
		window.pack();
		window.setVisible(true);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
