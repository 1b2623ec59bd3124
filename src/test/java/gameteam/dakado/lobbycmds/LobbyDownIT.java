/*
 * Starts with lobby1 offline and lobby2 online, and checks three things: a joining player goes to
 * lobby2; /glag lists uptime, a TPS within 0 to 20, memory, files, players and each lobby's state;
 * /glag needs ml.glag.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

// lobby1 is down at enable.
public class LobbyDownIT {

	@Test
	public void skipsTheDownLobbyAndGlagShowsIt() throws Exception {
		start(down("lobby1"), up("lobby2"));
		assertEquals("Gus -> lobby2\n", type("join Gus ml.glag"));
		String glag = type("Gus /glag");
		// Uptime is matched only up to the minutes, since the seconds vary.
		assertThat(glag, containsString("Gus <- §6Uptime: §c0d 0h 0m "));
		// §. skips the colour code, which Lag.getColor picks from the TPS value.
		Matcher tps = Pattern.compile("Actual TPS: §.([0-9.]+)").matcher(glag);
		assertTrue(glag, tps.find());
		double actual = Double.parseDouble(tps.group(1));
		assertTrue(glag, actual > 0 && actual <= 20);
		assertThat(glag, containsString("Gus <- §6Maximum memory: §c"));
		assertThat(glag, containsString("Gus <- §6Files: §c"));
		assertThat(glag, containsString("Gus <- §6Players: §c1\n"));
		assertThat(glag, containsString("Gus <- §6Server §alobby1§6, §c0/100 §6players. §a§4(Offline)\n"));
		assertThat(glag, containsString("Gus <- §6Server §alobby2§6, §c1/100 §6players. §a(Online)\n"));
		type("join Hugo");
		assertThat(type("Hugo /glag"), containsString("Hugo <- §cYou do not have permission to do that."));
	}
}
