package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** When a task polled on each tick runs. */
public class TimedTaskTest {

	@Test
	public void runsOnceItsIntervalHasPassedNotWhenEarlyPollsAddUp() throws Exception {
		final int[] runs = {0};
		TimedTask task = new TimedTask(1000) {
			protected boolean onInterval() {
				runs[0]++;
				return true;
			}
		};
		for (int i = 0; i < 4; i++) { // 400 ms of 100 ms ticks
			Thread.sleep(100);
			task.poll();
		}
		// About 400 ms elapsed, under the 1000 ms interval.
		assertEquals(0, runs[0]);
		// About 1100 ms elapsed, so one poll runs it.
		Thread.sleep(700);
		task.poll();
		assertEquals(1, runs[0]);
	}
}
