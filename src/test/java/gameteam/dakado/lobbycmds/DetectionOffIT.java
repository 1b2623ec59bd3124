package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.junit.Test;

// offlinedetection is off at enable, so no lobby has an online state.
public class DetectionOffIT {

	@Test
	public void glagAndBalancingGoOnWithoutStatesAndAfterReloads() throws Exception {
		startWith("offlinedetection: true", "offlinedetection: false", up("lobby1"), up("lobby2"));
		type("join Ola ml.glag", "join Rod ml.reload");
		assertThat(type("Ola /glag"), containsString("Ola <- §6Server §alobby2§6, §c1/100 §6players. §a(Online)\n"));
		edit("offlinedetection: false", "offlinedetection: true");
		type("Rod /mlreload");
		assertEquals("Sid -> lobby1\nTia -> lobby2\nUma -> lobby1\n", type("join Sid ml.reload", "join Tia", "join Uma"));
		// The next lobby would be the second, which the reload drops.
		edit("- lobby2\n", "");
		type("Sid /mlreload");
		assertEquals("Uma -> lobby1\n", type("Uma /lobby"));
	}
}
