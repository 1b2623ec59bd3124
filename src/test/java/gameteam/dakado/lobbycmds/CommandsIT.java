/*
 * Drives the plug-in's player commands and chat through one proxy with two online lobbies and an
 * offline game server. Each test types lines as players and matches the printed output: a landing
 * shows as "name -> server", a message to a player as "name <- text", and a command the proxy
 * passed on as "name >> command".
 */
package gameteam.dakado.lobbycmds;

import static gameteam.dakado.lobbycmds.StandIn.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.BeforeClass;
import org.junit.Test;

// Each test has its own players: a player's second command within 5 s is refused as spam.
public class CommandsIT {

	@BeforeClass
	public static void startProxy() throws Exception {
		// The plug-in is enabled once for the class, so players joined by earlier tests stay on
		// the proxy.
		start(up("lobby1"), up("lobby2"), down("game"));
	}

	@Test
	public void lobbyAndHubJoinALobbyUntilSpamBlocked() throws Exception {
		join("Lou");
		assertThat(type("Lou /lobby 2"), containsString("Lou -> lobby2"));
		join("Hal");
		// /hub answers like /lobby, and "x" is no lobby number.
		assertThat(type("Hal /hub x"), containsString("Hal <- (MultiLobby) There is no lobby with that number."));
		// Lou used /lobby under 5 s ago, so this is refused; the 5.1 s sleep lets the retry
		// through.
		assertThat(type("Lou /lobby 1"), containsString("Lou <- Please wait a moment before using a command again."));
		Thread.sleep(5100);
		assertThat(type("Lou /lobby 1"), containsString("Lou -> lobby1"));
	}

	@Test
	public void slashLobbyJoinsThatLobby() throws Exception {
		String other = join("Sal").equals("lobby1") ? "lobby2" : "lobby1";
		// Asking for the lobby Sal did not land on makes the command move Sal.
		assertThat(type("Sal /" + other), containsString("Sal -> " + other));
	}

	@Test
	public void chatReachesTheOtherLobbyOnly() throws Exception {
		String lobby = join("Cat");
		join("Dan");
		String chat = type("Cat hi there");
		// Dan gets Cat's line tagged with Cat's lobby, and Cat is sent nothing.
		assertThat(chat, containsString("Dan <- §7[" + lobby + "] §fCat: hi there"));
		assertThat(chat, not(containsString("Cat <-")));
	}

	@Test
	public void blacklistedCommandIsRefusedOthersGoThrough() throws Exception {
		join("Bea");
		assertThat(type("Bea /plugins"), containsString("Bea <- §c§cThis command is blocked on this server."));
		// The plug-in does not dispatch /spawn, so the proxy prints it as passed on.
		assertThat(type("Bea /spawn"), containsString("Bea >> /spawn"));
	}

	@Test
	public void playerFindsExactAndPartialNames() throws Exception {
		String lobby = join("Pia");
		join("Pete");
		assertThat(type("Pete /player Pia"), containsString("Pete <- §bPia§e is on " + lobby));
		// "pi" is no exact name, so the answer says not found and then lists matching names with
		// their lobby.
		String partial = type("Pia /player pi");
		assertThat(partial, containsString("Pia <- §ePlayer not found."));
		assertThat(partial, containsString("Pia <- §e- §cPia§l§e ||   §b" + lobby));
		join("Quin");
		assertThat(type("Quin /player"), containsString("Quin <- §cWrong arguments: /player <name>!"));
	}

	@Test
	public void gsayReachesEveryPlayerWithPermissionOnly() throws Exception {
		type("join Gil ml.gsay", "join Gia");
		// &c becomes the §c colour code, and the echoed text ends in a space.
		String said = type("Gil /gsay &chi all");
		assertThat(said, containsString("Gil <- §chi all "));
		assertThat(said, containsString("Gia <- §chi all "));
		assertThat(type("Gia /gsay hi"), containsString("Gia <- §cYou do not have permission to do that."));
	}

	@Test
	public void mlreloadRereadsTheConfigWithPermissionOnly() throws Exception {
		type("join Rex ml.reload", "join Ray");
		// The edit changes only the file; ping shows the new motd after /mlreload.
		edit("&aWelcome to the &6lobbies", "&bReloaded");
		assertThat(type("Rex /mlreload"), containsString("Rex <- §a(MultiLobby) Config and variables have been reloaded."));
		assertThat(type("ping"), containsString("motd: §f§bReloaded"));
		assertThat(type("Ray /mlreload"), containsString("Ray <- §cYou do not have permission to do that."));
	}

	@Test
	public void mldebugToggles() throws Exception {
		type("join Deb ml.debug");
		assertThat(type("Deb /mldebug"), containsString("Deb <- §aDebug has been enabled"));
		assertThat(type("Deb /mldebug"), containsString("Deb <- §aDebug has been disabled"));
	}
}
