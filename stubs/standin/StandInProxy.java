// Stand-in for the BungeeCord proxy, the host program that no registry serves (only its API is). It loads
// plug-ins with the API's own PluginManager and plays the host's part for typed lines. It has no network
// side: players are typed names, and what a player sees is printed. Members that the plug-in never calls
// throw UnsupportedOperationException.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

	private final File pluginsFolder;
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Logger logger = Logger.getLogger("StandInProxy");
	// A thread for each task that the plug-in schedules.
	private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(4);
	/**
	 * Only the five-argument schedule (plugin, task, delay, period, unit) runs, as a fixed-rate
	 * repeat, and it returns null; BungeeCord's scheduler also runs one-shot and async tasks and
	 * returns a ScheduledTask for each.
	 */
	private final TaskScheduler scheduler = fake(TaskScheduler.class, (proxy, method, args) -> {
		if (method.getName().equals("schedule") && args.length == 5) {
			timer.scheduleAtFixedRate((Runnable) args[1], (long) args[2], (long) args[3], (TimeUnit) args[4]);
			return null;
		}
		throw new UnsupportedOperationException(method.getName());
	});
	private final ProxyConfig config = fake(ProxyConfig.class, (proxy, method, args) -> {
		// Always false, where BungeeCord reads log_commands from its own config.
		if (method.getName().equals("isLogCommands")) {
			return false;
		}
		throw new UnsupportedOperationException(method.getName());
	});
	private final PluginManager pluginManager;

	// Servers as name=host:port; the first is where a joining player is sent.
	public StandInProxy(File pluginsFolder, String... servers) {
		this.pluginsFolder = pluginsFolder;
		for (String server : servers) {
			String[] name = server.split("=");
			String[] address = name[1].split(":");
			this.servers.put(name[0], server(name[0], new InetSocketAddress(address[0], Integer.parseInt(address[1]))));
		}
		ProxyServer.setInstance(this);
		pluginManager = new PluginManager(this);
		pluginsFolder.mkdirs();
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public static void main(String[] args) throws IOException {
		StandInProxy proxy = new StandInProxy(new File("plugins"), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			proxy.type(line);
		}
		proxy.stop();
		System.exit(0);
	}

	/**
	 * One typed line: "join NAME [PERMISSION ...]", "NAME TEXT", "kick NAME [REASON]" or "ping".
	 */
	public void type(String line) {
		String[] words = line.split(" ", 3);
		if (words[0].equals("ping")) {
			ProxyPingEvent ping = pluginManager.callEvent(new ProxyPingEvent(null, new ServerPing(), (result, error) -> {
			}));
			System.out.println("motd: " + ping.getResponse().getDescription());
		} else if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(words[1], words.length > 2 ? Arrays.asList(words[2].split(" ")) : Collections.emptyList());
			players.put(player.name, player);
			// Each joining player is sent to the first server given, where BungeeCord picks from
			// the listener's priority list or the reconnect handler.
			player.connect(servers.values().iterator().next());
		} else if (words[0].equals("kick") && words.length > 1 && players.containsKey(words[1])) {
			Player player = players.get(words[1]);
			ServerKickEvent kick = pluginManager.callEvent(new ServerKickEvent(player.proxied, player.server,
					TextComponent.fromLegacyText(words.length > 2 ? words[2] : "Kicked"), null, ServerKickEvent.State.CONNECTED));
			if (kick.isCancelled() && kick.getCancelServer() != null) {
				player.connect(kick.getCancelServer());
			} else {
				player.disconnect(kick.getKickReason());
			}
		} else if (line.contains(" ") && players.containsKey(words[0])) {
			Player player = players.get(words[0]);
			ChatEvent chat = pluginManager.callEvent(new ChatEvent(player.proxied, player.connection, line.substring(words[0].length() + 1)));
			if (!chat.isCancelled() && !(chat.isCommand() && pluginManager.dispatchCommand(player.proxied, chat.getMessage().substring(1)))) {
				System.out.println(player.name + " >> " + chat.getMessage());
			}
		} else {
			System.out.println("Unknown line: " + line);
		}
	}

	private class Player implements InvocationHandler {

		final String name;
		final List<String> permissions;
		final ProxiedPlayer proxied = fake(ProxiedPlayer.class, this);
		final Server connection = fake(Server.class, (proxy, method, args) -> {
			if (method.getName().equals("getInfo")) {
				return this.server;
			}
			throw new UnsupportedOperationException(method.getName());
		});
		ServerInfo server;

		Player(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getName":
			case "getDisplayName":
				return name;
			case "hasPermission":
				// Only permissions typed on the join line count; BungeeCord grants them from the
				// groups in its config.
				return permissions.contains(args[0]);
			case "getServer":
				return connection;
			case "sendMessage":
				if (args[0] instanceof String) {
					System.out.println(name + " <- " + args[0]);
					return null;
				}
				break;
			case "connect":
				if (args.length == 1 && args[0] instanceof ServerInfo) {
					connect((ServerInfo) args[0]);
					return null;
				}
				break;
			case "disconnect":
				if (args[0] instanceof String) {
					disconnect((String) args[0]);
					return null;
				}
			}
			throw new UnsupportedOperationException(method.getName());
		}

		// The proxy fires ServerConnectEvent at once; the player lands on the event's target.
		void connect(ServerInfo target) {
			ServerConnectEvent event = pluginManager.callEvent(new ServerConnectEvent(proxied, target));
			if (!event.isCancelled() && players.containsKey(name)) {
				server = event.getTarget();
				System.out.println(name + " -> " + server.getName());
			}
		}

		void disconnect(String reason) {
			if (players.remove(name) != null) {
				System.out.println(name + " disconnected: " + reason);
			}
		}
	}

	// A server is online when something accepts TCP on its address; the proxy itself never connects.
	private ServerInfo server(String name, InetSocketAddress address) {
		return fake(ServerInfo.class, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getName":
				return name;
			case "getAddress":
				return address;
			case "getPlayers":
				return players.values().stream().filter(player -> player.server == proxy).map(player -> player.proxied).collect(Collectors.toList());
			// Every server is open to every player, while BungeeCord lets a restricted server
			// admit only holders of bungeecord.server.<name>.
			case "canAccess":
				return true;
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	// An API interface whose members are answered by the handler; equals, hashCode and toString go by identity.
	static <T> T fake(Class<T> type, InvocationHandler answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName() + "@" + System.identityHashCode(proxy);
			}
			return answers.invoke(proxy, method, args);
		}));
	}

	// End of input: each plug-in's onDisable.
	@Override
	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		timer.shutdownNow();
	}

	@Override
	public String getName() {
		return "StandInProxy";
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values().stream().map(player -> player.proxied).collect(Collectors.toList());
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.containsKey(name) ? players.get(name).proxied : null;
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		return servers;
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		return servers.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return pluginsFolder;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public int getOnlineCount() {
		return players.size();
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// No command is ever disabled here; BungeeCord returns the disabled_commands list from its
		// config.
		return Collections.emptyList();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	@Override
	public String getVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTranslation(String name, Object... args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, java.net.SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public CommandSender getConsole() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(String message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String partialName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxyServer.Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
