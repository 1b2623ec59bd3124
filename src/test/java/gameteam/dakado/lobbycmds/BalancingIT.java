/*
 * Checks that joins are spread round robin over two online lobbies: Ann and Cid land on lobby1,
 * Ben on lobby2.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BalancingIT {

	@Test
	public void spreadsJoinsRoundRobinOverTheLobbies() throws Exception {
		start(up("lobby1"), up("lobby2"));
		assertEquals("Ann -> lobby1\nBen -> lobby2\nCid -> lobby1\n", type("join Ann", "join Ben", "join Cid"));
	}
}
