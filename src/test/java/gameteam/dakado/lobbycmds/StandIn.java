package gameteam.dakado.lobbycmds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInProxy;

/**
 * The stand-in proxy in this JVM (one a test class), with the built plug-in jar in its plugins folder.
 */
class StandIn {

	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static final List<ServerSocket> online = new ArrayList<>();
	static File plugins;
	static StandInProxy proxy;

	// A server that accepts TCP on 127.0.0.1.
	static String up(String name) throws IOException {
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		online.add(socket);
		return name + "=127.0.0.1:" + socket.getLocalPort();
	}

	// A server whose port nothing listens on.
	static String down(String name) throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			return name + "=127.0.0.1:" + socket.getLocalPort();
		}
	}

	// Answers what the proxy and the plug-in printed while enabling.
	static String start(String... servers) throws IOException {
		plugins = Files.createTempDirectory("plugins").toFile();
		return enable(servers);
	}

	// As start, with the plug-in's config.yml already there: the jar's, one text in it replaced.
	static String startWith(String text, String replacement, String... servers) throws IOException {
		plugins = Files.createTempDirectory("plugins").toFile();
		new File(plugins, "lobbycmds").mkdir();
		Files.copy(Paths.get("src/main/resources/config.yml"), config());
		edit(text, replacement);
		return enable(servers);
	}

	// Replaces one text in the plug-in's config.yml.
	static void edit(String text, String replacement) throws IOException {
		Files.write(config(), new String(Files.readAllBytes(config()), StandardCharsets.UTF_8).replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	static Path config() {
		return new File(plugins, "lobbycmds/config.yml").toPath();
	}

	private static String enable(String... servers) throws IOException {
		Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(plugins, "lobbycmds.jar").toPath());
		System.setOut(new PrintStream(out, true, "UTF-8"));
		proxy = new StandInProxy(plugins, servers);
		return printed();
	}

	// Types the lines and answers what they printed.
	static String type(String... lines) throws IOException {
		for (String line : lines) {
			proxy.type(line);
		}
		return printed();
	}

	// Joins the player and answers the server they landed on.
	static String join(String player) throws IOException {
		Matcher landed = Pattern.compile(player + " -> (\\S+)").matcher(type("join " + player));
		return landed.find() ? landed.group(1) : null;
	}

	static String printed() throws IOException {
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}
}
