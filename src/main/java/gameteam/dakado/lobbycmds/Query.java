package gameteam.dakado.lobbycmds;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Query {

	/**
	 * A server is online when it accepts a TCP connection within one second.
	 */
	public static boolean isOnline(String host, int port) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
