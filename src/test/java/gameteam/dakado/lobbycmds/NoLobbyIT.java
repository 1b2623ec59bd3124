/*
 * With both lobbies offline, a joining player is disconnected with the plug-in's message instead
 * of landing anywhere.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoLobbyIT {

	@Test
	public void disconnectsWhenNoLobbyIsOnline() throws Exception {
		start(down("lobby1"), down("lobby2"));
		assertEquals("Nia disconnected: No Lobby is online at the moment, please try again later.\n", type("join Nia"));
	}
}
