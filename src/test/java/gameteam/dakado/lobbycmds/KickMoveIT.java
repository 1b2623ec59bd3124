/*
 * Kim lands on game, the first server given. A first kick, from game, moves Kim to lobby1; a
 * second, from lobby1, disconnects with the reason.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KickMoveIT {

	@Test
	public void movesAGameKickToALobbyAndLetsALobbyKickGo() throws Exception {
		start(up("game"), up("lobby1"), up("lobby2"));
		assertEquals("Kim -> game\n", type("join Kim"));
		assertEquals("Kim -> lobby1\n", type("kick Kim Restarting"));
		assertEquals("Kim disconnected: §fBye\n", type("kick Kim Bye"));
	}
}
