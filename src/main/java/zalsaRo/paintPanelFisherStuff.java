/*
 * Runs a fishing game in which a catch sets the system volume to a random level. A Swing timer
 * steps a state machine over shared fields: holding space winds the rod up and builds power, and
 * releasing it launches the hook. A hook that lands in the water may draw a random bite, and
 * pressing space with the rod low and a fish on catches it. A catch runs a bundled executable to
 * set the volume, moves the hook to a fixed point, updates the side bar and resets the game.
 * paintComponent draws from the same fields and recomputes the rod tip that the timer reads.
 */
package zalsaRo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.Timer;

public class paintPanelFisherStuff extends JPanel {
	Random random;
	int poleCenterX = 600;

	int poleCenterY = 380;
	int poleEndX;
	int poleEndY;
	int poleTheta = 230;

	int power = 0;
	double downJuice = 1;
	int[] castStart;
	boolean cast = false;
	int waterSpotX = 30;
	

	
	
	boolean poleIn;
	int hookX;
	int hookY;
	boolean hookInAir;
	boolean fishOn;
	boolean caught;
	
	boolean running;
	
	int volume;
	
	TheBar bar;
	File file;

	public paintPanelFisherStuff(TheBar bar)throws IOException {
		this.bar = bar;
		running = true;
		random = new Random();
		setPreferredSize(new Dimension(700, 700));
		this.setBackground(new Color(110,170,240));
		this.setFocusable(true);
		// The rod starts at 230 degrees with length 200: 600 + 200*cos(230°) = 471.4 and 380 +
		// 200*sin(230°) = 226.8, which truncate to (471, 226).
		poleEndX = (int) (poleCenterX + 200 * Math.cos(Math.toRadians(poleTheta)));
		poleEndY = (int) (poleCenterY + 200 * Math.sin(Math.toRadians(poleTheta)));
	
		// copy the bundled nircmdc.exe to a temporary file so it can be run
		file = File.createTempFile("nircmdc", ".exe");
		file.deleteOnExit();
		file.setExecutable(true);
		InputStream in = getClass().getClassLoader().getResourceAsStream("nircmdc.exe");
		// write the inputStream to a FileOutputStream
		try (FileOutputStream out = new FileOutputStream(file)) {
			int read;
			byte[] bytes = new byte[1024];

			while ((read = in.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			// If the write fails, the constructor returns before the timer and key listener are
			// created, so the panel never animates.
			return;
		} finally {
			try {
				in.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		Timer timer = new Timer(1, (event) -> {
			if(running) {
				//need for rotating reel
				if (!poleIn) {
			
					if (cast) {
						// Holding space raises the rod one degree per tick, up to 340, and adds
						// one power per degree, so a full wind-up gives power 110.
						if (poleTheta < 340) {
							poleTheta++;
							power++;
	
						}
					} else {
						// After release the rod drops 20 degrees per tick. While it is above 230,
						// the hook is placed at the rod tip from the last paint and marked
						// airborne, so it launches from wherever the swing leaves it.
						if (poleTheta > 230) {
							poleTheta -= 20;
							hookInAir = true;
							hookX = poleEndX;
							hookY = poleEndY;
							poleIn = false;
	
						}
					}
	
				} else {
					if (cast) {
						//no need to rotate fishing pole far if fish is on 
						//need to rotate fast to catch fish
						System.out.println("poleTheta: " + poleTheta);
						// This check runs before the 20-degree raise, so a catch needs the rod
						// below 240 degrees, near rest, on the tick space is pressed while a fish
						// is on.
						if (poleTheta < 240&&fishOn) {
							System.out.println("caught");
							caught = true;
							volume = random.nextInt(100);
							//nircmdc.exe sets the system volume (0 - 65535)
							String command = file.getAbsolutePath() + ";setsysvolume;" + (volume * 65535 / 100);
							Process p;
							try {
								p = new ProcessBuilder(command.split(";")).start();
								p.waitFor();
	
							} catch (IOException | InterruptedException e) {
								e.printStackTrace();
							}

						}
						if (poleTheta < 340) {
							poleTheta += 20;
						}
	
					} else {
						if (poleTheta > 230) {
	
							poleTheta--;
						}
	
					}
				}
	
				////hook logic
				if (hookInAir) {
					// Each airborne tick moves the hook left by power/3, then drains power by 3.
					// It also moves the hook down by downJuice, which grows to at most 20. With
					// power 110 the first step is 36 pixels left.
					hookX -= (power / 3);
					hookY += (int) downJuice;
					
					if(power>1) power-=3;
					if(downJuice<20) {
						downJuice++;
	
					}
	
					System.out.println(power +": power");
				}
	
				// Landing below y 505 stores the entry point for the line arc, stops the flight
				// and switches to waiting in the water.
				if(hookY>505&&!fishOn) {
					waterSpotX = hookX;
					hookInAir = false;
					power = 0;
					downJuice = 0;
					hookY--;
					poleIn =true;
				}
				if(poleIn) {//small random chance of a fish biting each tick
					int r = random.nextInt(1000);
					// Values 997 to 999 out of 0 to 999 give a 3 in 1000 chance of a bite per
					// tick.
					if(r>=997) {
						fishOn= true;
						System.out.println("fish On!!!");
						
					}
				}if(fishOn) {
					// A hooked fish drags the hook down one pixel per tick, and at 525 it escapes,
					// which leaves a catch window of about 20 ticks after landing.
					if(hookY<525) {
						hookY++;
					}else {
						fishOn = false;
					}
				}
				// Clearing running switches the timer to the return animation in the else branch.
				if(caught) {
					poleIn = false;
					running = false;
					
				}
			}else {//caught a fish and need to slide to vol %
				//move hook toward (200, 200)
				if(hookY>200) {
					hookY--;
				}else if(hookY<200) {
					hookY++;
				}
				if(hookX>200) {
					hookX--;
				}else if(hookX<200) {
					hookX++;
				}
				
				// When the hook reaches (200, 200), the bar shows the new volume and every game
				// field returns to its start value.
				if((hookX==200&&hookY==200)) {
					this.bar.setVolume(volume);
					running = true;
					power = 0;
					downJuice = 0;
					hookY = poleEndY;
					hookX = poleEndX;
					downJuice = 1;
					caught = false;
					hookInAir = false;
					poleIn = false;
					fishOn = false;
					poleTheta = 230;

				}
			}
			repaint();
		});
		timer.start();

		this.addKeyListener(new KeyListener() {// holding space winds up the cast
			public void keyTyped(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					cast = true;
				}
			}

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					cast = false;
					downJuice = 0;
				}
			}
		});

	}// end of constructor

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(new Font("SansSerif", Font.BOLD, 48));

		// draw pond
		g.setColor(new Color(120, 180, 80));
		g.fillOval(500, 500, 400, 50);

		// draw water in pond
		g.setColor(new Color(0, 0, 250));
		g.fillRect(0, 525, 700, 525);

		//person
		g.setColor(Color.BLACK);
		g.drawOval(610, 300, 50, 50);
		g.drawLine(635, 350, 635, 435);
		g.drawLine(635, 435, 620, 510);
		g.drawLine(635, 435, 660, 510);
		
		
		
		//fishing rod stuff
		poleEndX = (int) (poleCenterX + 200 * Math.cos(Math.toRadians(poleTheta)));
		poleEndY = (int) (poleCenterY + 200 * Math.sin(Math.toRadians(poleTheta)));
		g.drawLine(poleCenterX, poleCenterY, poleEndX, poleEndY);
		// These two lines join points a quarter and an eighth of the way from the pivot toward the
		// tip to the figure's body.
		g.drawLine(((poleCenterX + poleEndX) / 2 + poleCenterX) / 2,
				((poleCenterY + poleEndY) / 2 + poleCenterY) / 2, 635, 370);

		g.drawLine((((poleCenterX + poleEndX) / 2 + poleCenterX) / 2 + poleCenterX) / 2,
				(((poleCenterY + poleEndY) / 2 + poleCenterY) / 2 + poleCenterY) / 2, 635, 375);
		//lineFromRod to hook
		if(poleIn) {
			// The line to the hook is a 90-degree elliptical arc. Its bounding box sits left or
			// right of the rod tip depending on which side of the tip the hook's center lies, at
			// waterSpotX plus 10.
			if(waterSpotX+10<poleEndX){
				g.drawArc(poleEndX-2*(poleEndX-(waterSpotX+10)), poleEndY-(hookY-poleEndY), Math.abs(poleEndX-(waterSpotX+10))*2, (hookY-poleEndY)*2, 270, 90);
			}else {
				g.drawArc(poleEndX, poleEndY-(hookY-poleEndY), Math.abs(poleEndX-(waterSpotX+10))*2, (hookY-poleEndY)*2, 180, 90);
			}
		}
		g.setColor(Color.RED);
		//hook
		if (hookInAir||poleIn||!running) {
			g.fillOval(hookX, hookY, 20, 20);
		}if(caught) {
			g.drawString("volume: " + volume, hookX-90, hookY+60);
		}

	}
	

}// end of class
