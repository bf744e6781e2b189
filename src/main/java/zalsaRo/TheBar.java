/*
 * Shows a volume value on a vertical slider from 0 to 100, with a tick at each unit and a label at
 * each ten. The slider is disabled, so only setVolume can move it.
 */
package zalsaRo;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSlider;

@SuppressWarnings("serial")
public class TheBar extends JPanel{
	private int volume;
	JSlider slider;
	public TheBar() {
		setPreferredSize(new Dimension(100,700));
		this.setBackground(new Color(50,50,80));
		this.setFocusable(false);
		slider = new JSlider(JSlider.VERTICAL,0,100,0);
		this.slider.setBackground(new Color(50,50,80));
		this.slider.setForeground(Color.WHITE);
		this.slider.setPreferredSize(new Dimension(100,600));
		
		this.slider.setPaintTicks(true);
		this.slider.setPaintTrack(true);
		this.slider.setPaintLabels(true);
		this.slider.setMinorTickSpacing(1);
		this.slider.setMajorTickSpacing(10);
		this.slider.setEnabled(false);
		
		this.add(slider);
	}//end of constructor
	public void setVolume(int volume) {
		// Values outside 0 to 100 are ignored, and the field and slider keep their last value.
		if(volume<=100&&volume>=0) {
			this.volume=volume;
			this.slider.setValue(volume);
		}
		
	}
}
