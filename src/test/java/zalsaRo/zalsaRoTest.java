/*
 * Tests for the fishing game. Each test launches it through main, takes the pond panel and volume
 * bar out of the window's BorderLayout, and gives the panel a fixed random source so bites and
 * volumes are predictable. All panel state is read and changed through onEdt, which runs a task on
 * the event thread and blocks until it finishes. await keeps polling a condition that way, and
 * castAndLand is the cast that every round test starts with.
 */
package zalsaRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The game's timer runs on the event thread, so its state is driven and read there.
class zalsaRoTest {
	JFrame window;
	paintPanelFisherStuff panel;
	TheBar bar;

	@BeforeEach
	void start() throws Exception {
		zalsaRoMain.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		// Takes the last frame returned by getFrames as the one main just opened. close disposes
		// it after each test.
		window = (JFrame) frames[frames.length - 1];
		BorderLayout layout = (BorderLayout) window.getContentPane().getLayout();
		panel = (paintPanelFisherStuff) layout.getLayoutComponent(BorderLayout.CENTER);
		bar = (TheBar) layout.getLayoutComponent(BorderLayout.EAST);
		onEdt(() -> panel.random = fixed(0, 0));
	}

	@AfterEach
	void close() {
		window.dispose();
	}

	/**
	 * nextInt returns bite when the bound is 1000 and volume for any other bound. For example,
	 * fixed(999, 42) gives 999 from nextInt(1000) and 42 from nextInt(101).
	 */
	static Random fixed(int bite, int volume) {
		return new Random() {
			public int nextInt(int bound) {
				return bound == 1000 ? bite : volume;
			}
		};
	}

	/**
	 * get blocks the caller until the event thread has run the task, so this must be called from
	 * another thread. Calling it on the event thread would deadlock. An exception thrown by the
	 * task comes back wrapped in an ExecutionException.
	 */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeLater(task);
		return task.get();
	}

	/**
	 * Checks the condition on the event thread about once a millisecond, and fails with "timed
	 * out" once 20 seconds have passed.
	 */
	void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(done)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(1);
		}
	}

	/**
	 * Calls the panel's first key listener directly rather than posting the event. It returns true
	 * so it can end a condition, as in the catch test.
	 */
	boolean space(boolean down) {
		KeyEvent e = new KeyEvent(panel, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ');
		if (down) {
			panel.getKeyListeners()[0].keyPressed(e);
		} else {
			panel.getKeyListeners()[0].keyReleased(e);
		}
		return true;
	}

	void castAndLand() throws Exception {
		onEdt(() -> space(true));
		// Space is held until the rod has swung to at least 290 and power has reached 60, then
		// released.
		await(() -> panel.poleTheta >= 290 && panel.power >= 60);
		onEdt(() -> space(false));
		await(() -> panel.poleIn && panel.hookY == 505);
	}

	@Test
	void mainOpensTheWindowWithThePondAndTheBar() {
		assertEquals("Press space to cast", window.getTitle());
		assertTrue(panel.isShowing() && bar.isShowing());
	}

	@Test
	void castFliesTheHookLeftOntoTheWater() throws Exception {
		castAndLand();
		assertTrue(onEdt(() -> panel.waterSpotX < panel.poleEndX && !panel.hookInAir && panel.power == 0));
	}

	@Test
	void biteDragsTheHookDownUntilTheFishEscapes() throws Exception {
		castAndLand();
		onEdt(() -> panel.random = fixed(999, 0));
		// The fish keeps biting again at the bottom, so the hook stays at 525 as it escapes and returns.
		await(() -> panel.hookY == 525 && !panel.fishOn);
	}

	@Test
	void catchSetsTheVolumeThenTheBarShowsItAndTheRoundResets() throws Exception {
		// The environment variable names a file whose contents are checked after the catch. It is
		// deleted first so that content left by an earlier run cannot pass the check.
		Path level = Path.of(System.getenv("NIRCMDC_VOLUME"));
		Files.deleteIfExists(level);
		int[] hookWhenShown = new int[2];
		// Records the hook position at the moment the slider changes. The test expects 200, 200.
		bar.slider.addChangeListener(e -> {
			hookWhenShown[0] = panel.hookX;
			hookWhenShown[1] = panel.hookY;
		});
		castAndLand();
		onEdt(() -> panel.random = fixed(999, 42));
		// Space is pressed in the same event-thread task that sees fishOn, so no timer tick can
		// run between the check and the press.
		await(() -> panel.fishOn && space(true));
		await(() -> panel.caught);
		assertEquals("27524", Files.readString(level).trim());
		onEdt(() -> space(false));
		await(() -> !panel.caught);
		assertEquals(42, bar.slider.getValue());
		assertArrayEquals(new int[] {200, 200}, hookWhenShown);
		assertTrue(onEdt(() -> panel.running && !panel.poleIn && !panel.fishOn && panel.poleTheta == 230));
		onEdt(() -> space(true));
		await(() -> panel.poleTheta > 230);
	}

	@Test
	void spaceCatchesNothingWithoutAFishOnOrWithTheRodRaised() throws Exception {
		castAndLand();
		onEdt(() -> space(true));
		await(() -> panel.poleTheta >= 340);
		assertTrue(onEdt(() -> panel.poleIn && !panel.caught));
		onEdt(() -> space(false));
		onEdt(() -> panel.random = fixed(999, 42));
		await(() -> {
			if (!panel.fishOn) {
				return false;
			}
			// Setting the rod to 240 in the same task as the press means the rod is raised when
			// the catch is tried.
			panel.poleTheta = 240;
			return space(true);
		});
		await(() -> panel.poleTheta >= 340);
		assertTrue(onEdt(() -> panel.poleIn && !panel.caught));
	}

	@Test
	void barIgnoresAVolumeOutsideZeroToHundred() throws Exception {
		// An out-of-range value must leave the slider where the previous valid call put it.
		assertTrue(onEdt(() -> {
			bar.setVolume(100);
			bar.setVolume(-1);
			return bar.slider.getValue() == 100;
		}));
		assertTrue(onEdt(() -> {
			bar.setVolume(0);
			bar.setVolume(101);
			return bar.slider.getValue() == 0;
		}));
	}
}
