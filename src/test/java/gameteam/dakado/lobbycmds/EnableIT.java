/*
 * Starts the proxy with the plug-in and checks the enable message, that a default config.yml is
 * written under plugins/lobbycmds, the motd set on ping, and the disable message after stop.
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class EnableIT {

	@Test
	public void enablesWritesDefaultConfigAnswersPingAndDisables() throws Exception {
		assertThat(start(up("lobby1"), up("lobby2"), down("game")), containsString("(MultiLobby) Successfuly enabled!"));
		assertTrue(new File(plugins, "lobbycmds/config.yml").isFile());
		assertThat(type("ping"), containsString("motd: §f§aWelcome to the §6lobbies"));
		proxy.stop();
		assertThat(printed(), containsString("(MultiLobby) Plugin disabled!"));
	}
}
