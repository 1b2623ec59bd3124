/*
 * Checks Query.isOnline against a loopback port: true while a server socket listens, false once it
 * is closed.
 */
package gameteam.dakado.lobbycmds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class QueryTest {

	@Test
	public void onlineOnlyWhileSomethingListens() throws Exception {
		int port;
		// Port 0 lets the system pick a free port.
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
			assertTrue(Query.isOnline("127.0.0.1", port));
		}
		assertFalse(Query.isOnline("127.0.0.1", port));
	}
}
