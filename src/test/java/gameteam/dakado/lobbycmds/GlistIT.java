/*
 * Checks /glist: a line per server in the order given, names sorted ignoring case, since bob comes
 * before Carl, then the total.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlistIT {

	@Test
	public void listsEachServerWithSortedNamesThenTheTotal() throws Exception {
		start(up("lobby1"), up("lobby2"), down("game"));
		type("join Carl", "join Alice", "join bob");
		assertEquals("Alice <- §a[lobby1] §e(2): §fbob§r, Carl\n"
				+ "Alice <- §a[lobby2] §e(1): §fAlice\n"
				+ "Alice <- §a[game] §e(0): §f\n"
				+ "Alice <- §aTotal players online: 3\n", type("Alice /glist"));
	}
}
