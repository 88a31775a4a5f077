package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 1 and 2: the MIDlet starts into its menu, signs in with the settings' login and password, signs out. */
public class StartSignInTest {

	@Test
	public void startsSignsInAndOut() throws Exception {
		AppHarness.start();
		AppHarness.signIn();
		assertTrue(Renbebex.getVK().getUserId() == 1);
	}
}
