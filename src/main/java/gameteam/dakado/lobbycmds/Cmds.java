/*
 * Runs a proxy plugin that spreads players over a configured list of lobby servers in turn, and
 * adds lobby, list, status, broadcast and player-lookup commands. onEnable reads the config into
 * fields, registers this object as the event listener, and schedules the background tasks:
 * clearing the spam list, the Lag runnable and the lobby status queries. The command handlers and
 * the connect and kick handlers share the lobbies list, the nextlobby counter, the ignored name
 * and the statuslist map. onChat shares lobby chat across the lobbies and blocks listed commands.
 */
package gameteam.dakado.lobbycmds;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.craftminecraft.bungee.bungeeyaml.bukkitapi.file.FileConfiguration;
import net.craftminecraft.bungee.bungeeyaml.pluginapi.ConfigurablePlugin;
import net.md_5.bungee.Util;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class Cmds extends ConfigurablePlugin implements Listener {

	/**
	 * Ordered lobby server names from the "lobbies" config key; static so that the static
	 * directJoin and getFirstOnlineLobby can read it.
	 */
	static List<String> lobbies;
	/**
	 * Index into lobbies of the next lobby to hand out; onConnect and onKick advance it and wrap
	 * it to 0.
	 */
	int nextlobby;
	long starttime;
	int limit;
	/**
	 * Name of a player whose lobby connect onConnect must not redirect; directJoin sets it around
	 * its connect call and onKick sets it for a kicked player.
	 */
	static String ignored;
	String motd;
	boolean motdenabled;
	boolean kickmove;
	int refresh;
	boolean chat;
	boolean glist;
	boolean player;
	boolean debug;
	boolean offlinedetection;
	boolean slashlobby;
	boolean cmdblacklist;
	public static String chatformat;
	public static File pluginFolder;
	public static FileConfiguration friends;
	/**
	 * Names that ran a guarded command since the last clear; it is synchronized because the
	 * scheduled task clears it while command handlers add to it.
	 */
	static List<String> cmdlist = Collections.synchronizedList(new ArrayList<>());
	static String spamblock = "";
	static String cmdblock = "";
	static ProxyServer proxy;

	Map<String, Long> durationlist = new HashMap<>();

	/**
	 * Last online result per lobby from the offline-detection queries; isUp reads it.
	 */
	static Map<String, Boolean> statuslist = new HashMap<>();
	/**
	 * Per-server lists of blocked command words, looked up in onChat by the sender's current
	 * server name.
	 */
	static Map<String, List<String>> cmdblacklistmap = new HashMap<>();

	public void onEnable() {
		// loadConfig0 runs before any setting is read, so a RuntimeException it throws leaves
		// onEnable before any listener or command is registered.
		loadConfig0();
		System.out.println("(MultiLobby) Loading...");
		pluginFolder = getDataFolder();

		debug = getConfig().getBoolean("debug");
		slashlobby = getConfig().getBoolean("slash-lobby");
		cmdblacklist = getConfig().getBoolean("cmdblacklist.enabled");
		player = getConfig().getBoolean("player-enabled");
		kickmove = getConfig().getBoolean("kick-move");
		chat = getConfig().getBoolean("enable-shared-chat");
		glist = getConfig().getBoolean("custom-glist");
		chatformat = getConfig().getString("shared-chat-format");
		spamblock = getConfig().getString("spamblock");
		cmdblock = getConfig().getString("cmdblock");
		nextlobby = 0;
		lobbies = getConfig().getStringList("lobbies");

		getProxy().getPluginManager().registerListener(this, this);

		saveDefaultConfig();

		starttime = System.currentTimeMillis();

		limit = getConfig().getInt("limit");
		motd = getConfig().getString("motd");
		offlinedetection = getConfig().getBoolean("offlinedetection");
		proxy = getProxy();

		if (cmdblacklist) {
			// Only servers known to the proxy are checked, and a list is stored for each one whose
			// cmdblacklist entry the config returns.
			for (String s : getProxy().getServers().keySet()) {
				if (getConfig().getStringList("cmdblacklist." + s) != null) {
					cmdblacklistmap.put(s, getConfig().getStringList("cmdblacklist." + s));
				}
			}
		}

		motdenabled = getConfig().getBoolean("motdenabled");

		// Spam protection: forget recent command users every 5 seconds
		ProxyServer.getInstance().getScheduler().schedule(this, new Runnable() {
			public void run() {
				// A name is blocked from its first repeat until this clear runs, so the wait is
				// anywhere between 0 and 5 seconds.
				cmdlist.clear();
			}
		}, 5000, 5000, TimeUnit.MILLISECONDS);

		ProxyServer.getInstance().getScheduler().schedule(this, new Lag(), 0, 50, TimeUnit.MILLISECONDS);

		if (offlinedetection) {
			// Status is queried once here, synchronously, so the handlers have values before the
			// first scheduled check runs 5 seconds later.
			for (String s : lobbies) {
				statuslist.put(s, Query.isOnline(proxy.getServerInfo(s).getAddress().getAddress().getHostAddress(), proxy.getServerInfo(s).getAddress().getPort()));
			}

			// Statuses are refreshed every 25 seconds and overwrite the earlier entries for each
			// lobby.
			ProxyServer.getInstance().getScheduler().schedule(this, new Runnable() {
				public void run() {
					for (String s : lobbies) {
						statuslist.put(s, Query.isOnline(proxy.getServerInfo(s).getAddress().getAddress().getHostAddress(), proxy.getServerInfo(s).getAddress().getPort()));
					}
				}
			}, 5000, 25000, TimeUnit.MILLISECONDS);
		}

		if (getConfig().getBoolean("lobbycommand")) {
			getProxy().getPluginManager().registerCommand(this, new Command("lobby") {
				@SuppressWarnings("deprecation")
				public void execute(CommandSender sender, String[] args) {
					// A sender already in cmdlist is refused until the next 5-second clear;
					// otherwise the name is added and the command runs.
					if (cmdlist.contains(sender.getName())) {
						sender.sendMessage(spamblock);
						System.out.println("(MultiLobby) Command /lobby blocked for spam! (" + sender.getName() + ")");
						return;
					}

					cmdlist.add(sender.getName());

					// With one argument the catch also handles a number outside 1 to the lobby
					// count, e.g. "/lobby 0" gives index -1, and a non-player sender, and both
					// reply with "wrongnumber".
					if (args.length == 1) {
						try {
							directJoin(((ProxiedPlayer) sender), Integer.valueOf(args[0]));
						} catch (Exception e) {
							sender.sendMessage("(MultiLobby) " + getConfig().getString("wrongnumber"));
						}
					} else {
						// With no argument or more than one, the player connects to the lobby at
						// nextlobby, and onConnect then picks the actual target.
						joinLobby(((ProxiedPlayer) sender));
					}
				}
			});

			// Same behaviour as /lobby under the name hub.
			getProxy().getPluginManager().registerCommand(this, new Command("hub") {
				@SuppressWarnings("deprecation")
				public void execute(CommandSender sender, String[] args) {
					if (cmdlist.contains(sender.getName())) {
						sender.sendMessage(spamblock);
						System.out.println("(MultiLobby) Command /hub blocked for spam! (" + sender.getName() + ")");
						return;
					}

					cmdlist.add(sender.getName());

					if (args.length == 1) {
						try {
							directJoin(((ProxiedPlayer) sender), Integer.valueOf(args[0]));
						} catch (Exception e) {
							sender.sendMessage("(MultiLobby) " + getConfig().getString("wrongnumber"));
						}
					} else {
						joinLobby(((ProxiedPlayer) sender));
					}
				}
			});
		}

		getProxy().getPluginManager().registerCommand(this, new Command("mldebug") {
			public void execute(CommandSender sender, String[] args) {
				// Flips the debug flag at runtime with no spam check; /mlreload sets it back to
				// the config value.
				if (sender.hasPermission("ml.admin") || sender.hasPermission("ml.debug")) {
					if (debug) {
						sender.sendMessage(ChatColor.GREEN + "Debug has been disabled");
						debug = false;
					} else {
						sender.sendMessage(ChatColor.GREEN + "Debug has been enabled");
						debug = true;
					}
				}
			}
		});

		if (glist) {
			getProxy().getPluginManager().registerCommand(this, new Command("glist") {
				@SuppressWarnings("deprecation")
				public void execute(CommandSender sender, String[] args) {
					if (cmdlist.contains(sender.getName())) {
						sender.sendMessage(spamblock);
						System.out.println("(MultiLobby) Command /glist blocked for spam! (" + sender.getName() + ")");
						return;
					}

					cmdlist.add(sender.getName());

					// The cast makes a console sender fail here, after the spam entry is added.
					ProxiedPlayer player = (ProxiedPlayer) sender;

					// Lists only servers the sender can access, one message each, with display
					// names sorted ignoring case.
					for (ServerInfo server : ProxyServer.getInstance().getServers().values()) {
						if (server.canAccess(sender)) {
							List<String> players = new ArrayList<>();

							for (ProxiedPlayer user : server.getPlayers()) {
								players.add(user.getDisplayName());
							}

							Collections.sort(players, String.CASE_INSENSITIVE_ORDER);
							player.sendMessage(getConfig().getString("glist-format").replace("%server%", server.getName())
									.replace("%numplayers%", String.valueOf(server.getPlayers().size()))
									.replace("%playerlist%", Util.format(players, ChatColor.RESET + ", ")).replaceAll("(&([a-f-l0-9]))", "§$2"));
						}
					}

					sender.sendMessage(getConfig().getString("glist-total")
							.replace("%totalnum%", String.valueOf(getProxy().getOnlineCount())).replaceAll("(&([a-f-l0-9]))", "§$2"));
				}
			});
		}

		getProxy().getPluginManager().registerCommand(this, new Command("mlreload") {
			public void execute(CommandSender sender, String[] args) {
				if (cmdlist.contains(sender.getName())) {
					// Unlike the other guarded commands, a repeat here only logs and sends the
					// sender no message.
					System.out.println("(MultiLobby) Command /mlreload blocked for spam! (" + sender.getName() + ")");
					return;
				}
				cmdlist.add(sender.getName());
				if ((sender.hasPermission("ml.admin")) || (sender.hasPermission("ml.reload"))) {
					reloadConfig();
					// Reloading the list resets nextlobby to 0 so the counter cannot point past a
					// shorter list.
					lobbies = getConfig().getStringList("lobbies");
					nextlobby = 0;
					limit = getConfig().getInt("limit");
					motd = getConfig().getString("motd");
					kickmove = getConfig().getBoolean("kick-move");
					spamblock = getConfig().getString("spamblock");
					cmdblock = getConfig().getString("cmdblock");
					slashlobby = getConfig().getBoolean("slash-lobby");
					cmdblacklist = getConfig().getBoolean("cmdblacklist.enabled");
					motdenabled = getConfig().getBoolean("motdenabled");
					chat = getConfig().getBoolean("enable-shared-chat");
					glist = getConfig().getBoolean("custom-glist");
					chatformat = getConfig().getString("shared-chat-format");
					debug = getConfig().getBoolean("debug");
					offlinedetection = getConfig().getBoolean("offlinedetection");

					// Entries are only added or replaced here, so lists for servers removed from
					// the config stay in the map.
					if (cmdblacklist) {
						for (String s : getProxy().getServers().keySet()) {
							if (getConfig().getStringList("cmdblacklist." + s) != null) {
								cmdblacklistmap.put(s, getConfig().getStringList("cmdblacklist." + s));
							}
						}
					}

					sender.sendMessage(ChatColor.GREEN + "(MultiLobby) Config and variables have been reloaded.");
				} else {
					sender.sendMessage(ChatColor.RED + getConfig().getString("noperm"));
				}
			}
		});

		getProxy().getPluginManager().registerCommand(this, new Command("glag") {
			@SuppressWarnings("deprecation")
			public void execute(CommandSender sender, String[] args) {
				if (cmdlist.contains(sender.getName())) {
					sender.sendMessage(spamblock);
					System.out.println("(MultiLobby) Command /glag blocked for spam! (" + sender.getName() + ")");
					return;
				}
				cmdlist.add(sender.getName());
				if ((sender.hasPermission("ml.admin")) || (sender.hasPermission("ml.glag"))) {
					// Uptime is measured from starttime, set in onEnable, and formatted by
					// TimeFormat.
					String timeelapsed = TimeFormat.getTime(System.currentTimeMillis() - starttime);
					double tps = Lag.getTPS();
					sender.sendMessage("&6Uptime: &c".replaceAll("(&([a-f-l0-9]))", "§$2") + timeelapsed);
					sender.sendMessage("&6Actual TPS: ".replaceAll("(&([a-f-l0-9]))", "§$2") + Lag.getColor(tps) + tps);
					// Byte counts are divided by 1024 twice to give whole megabytes, e.g.
					// 536870912 bytes shows as 512 MB.
					sender.sendMessage("&6Maximum memory: &c".replaceAll("(&([a-f-l0-9]))", "§$2") + Runtime.getRuntime().maxMemory() / 1024L / 1024L + " MB.");
					sender.sendMessage("&6Allocated memory: &c".replaceAll("(&([a-f-l0-9]))", "§$2") + Runtime.getRuntime().totalMemory() / 1024L / 1024L + " MB.");
					sender.sendMessage("&6Free memory: &c".replaceAll("(&([a-f-l0-9]))", "§$2") + Runtime.getRuntime().freeMemory() / 1024L / 1024L + " MB.");
					sender.sendMessage("&6Files: &c".replaceAll("(&([a-f-l0-9]))", "§$2") + Lag.getFiles() + "/" + Lag.getMaxFiles());
					sender.sendMessage("&6Players: ".replaceAll("(&([a-f-l0-9]))", "§$2") + ChatColor.RED + getProxy().getOnlineCount());
					for (String s : lobbies) {
						String status = "(Online)";
						// A lobby shows Offline only when the last status query stored false; with
						// detection off it always shows Online.
						if (!isUp(s)) {
							status = ChatColor.DARK_RED + "(Offline)";
						}
						sender.sendMessage("&6Server &a".replaceAll("(&([a-f-l0-9]))", "§$2") + s + ChatColor.GOLD + ", " + ChatColor.RED + getProxy().getServerInfo(s).getPlayers().size() + "/" + limit + " " + ChatColor.GOLD + "players. " + ChatColor.GREEN + status);
					}
				} else {
					sender.sendMessage(ChatColor.RED + getConfig().getString("noperm"));
				}
			}
		});

		// No spam check; each argument gets a trailing space, then colour codes are converted and
		// the text goes to every online player.
		getProxy().getPluginManager().registerCommand(this, new Command("gsay") {
			public void execute(CommandSender sender, String[] args) {
				if ((sender.hasPermission("ml.admin")) || (sender.hasPermission("ml.gsay"))) {
					String text = "";
					for (int i = 0; i < args.length; i++) {
						text += args[i] + " ";
					}
					text = text.replaceAll("(&([a-f-l0-9]))", "§$2");
					for (ProxiedPlayer player : getProxy().getPlayers()) {
						player.sendMessage(text);
					}
				} else {
					sender.sendMessage(ChatColor.RED + getConfig().getString("noperm"));
				}
			}
		});

		if (player) {
			getProxy().getPluginManager().registerCommand(this, new Command("player") {
				public void execute(CommandSender sender, String[] args) {
					if (cmdlist.contains(sender.getName())) {
						sender.sendMessage(spamblock);
						System.out.println("(MultiLobby) Command /player blocked for spam! (" + sender.getName() + ")");
						return;
					}

					cmdlist.add(sender.getName());

					if (args.length == 1) {
						// An exact name match reports that player's current server; otherwise
						// every online name containing the argument, ignoring case, is listed,
						// e.g. "ste" matches "Steve".
						if (getProxy().getPlayer(args[0]) != null) {
							sender.sendMessage(ChatColor.AQUA + args[0] + ChatColor.YELLOW + getConfig().getString("ison")
									+ getProxy().getPlayer(args[0]).getServer().getInfo().getName());
						} else {
							sender.sendMessage(ChatColor.YELLOW + getConfig().getString("playernotfound"));
							sender.sendMessage(ChatColor.RED + "======= " + getConfig().getString("alternatives") + ": ======");
							for (ProxiedPlayer target : getProxy().getPlayers()) {
								if (target.getName().toLowerCase().contains(args[0].toLowerCase())) {
									sender.sendMessage(ChatColor.YELLOW + "- " + ChatColor.RED + target.getName() + ChatColor.BOLD + ChatColor.YELLOW + " ||   "
											+ ChatColor.AQUA + target.getServer().getInfo().getName());
								}
							}
						}
					} else {
						sender.sendMessage(ChatColor.RED + getConfig().getString("badarguments") + ": /player <" + getConfig().getString("name") + ">!");
					}
				}
			});
		}

		System.out.println("(MultiLobby) Successfuly enabled!");
	}

	public void onDisable() {
		System.out.println("(MultiLobby) Plugin disabled!");
	}

	public synchronized void joinLobby(ProxiedPlayer player) {
		// The player connects to the lobby at nextlobby, and onConnect, which runs for lobby
		// targets, chooses the final server and advances the counter.
		player.connect(getProxy().getServerInfo(lobbies.get(nextlobby)));
	}

	// Lobby numbers given by players start at 1; the player is marked as ignored so onConnect does not redirect
	public static void directJoin(ProxiedPlayer player, int id) {
		// Converts the player's 1-based number to a list index, e.g. "/lobby 2" joins
		// lobbies.get(1).
		id--;
		// onConnect returns early for a player whose name equals ignored, so this chosen lobby is
		// not replaced by the round-robin one.
		ignored = player.getName();
		player.connect(proxy.getServerInfo(lobbies.get(id)));
		ignored = "";
	}

	public static void directJoin(ProxiedPlayer player, String server) {
		ignored = player.getName();
		player.connect(proxy.getServerInfo(server));
		ignored = "";
	}

	/**
	 * A lobby with no entry from the offline-detection queries yet counts as up.
	 */
	public static boolean isUp(String name) {
		// Returns the stored result, or true when the lobby was never queried, including when
		// offline detection is off.
		return statuslist.getOrDefault(name, true);
	}

	public static String getFirstOnlineLobby() {
		// Scans in config order, so the earliest listed lobby that is up wins; null means every
		// lobby is recorded as down.
		for (String s : lobbies) {
			if (isUp(s)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Priority LOW runs before handlers at the default priority NORMAL, which can still change the
	 * target after this one.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public synchronized void onConnect(ServerConnectEvent event) {
		// Only connects to a listed lobby are rerouted; any lobby target is replaced, so a player
		// asking for lobby A may end up on lobby B.
		if (lobbies.contains(event.getTarget().getName())) {
			if (event.getPlayer().getName().equalsIgnoreCase(ignored)) {
				return;
			}
			// With detection on and the lobby at nextlobby down, the player goes to the first
			// online lobby or is disconnected when none is up; nextlobby is not advanced in this
			// branch.
			if (offlinedetection && !isUp(lobbies.get(nextlobby))) {
				if (getFirstOnlineLobby() == null) {
					if (debug)
						System.out.println("(MultiLobby) There is no lobby online, kicking player " + event.getPlayer().getName());
					event.getPlayer().disconnect("No Lobby is online at the moment, please try again later.");
					return;
				} else {
					if (debug)
						System.out.println("(MultiLobby) Targeted lobby by player " + event.getPlayer().getName() + " is down, redirecting to: " + getFirstOnlineLobby());
					event.setTarget(getProxy().getServerInfo(getFirstOnlineLobby()));

					return;
				}
			}
			// Round robin: with three lobbies and nextlobby 2, this player goes to lobbies.get(2)
			// and nextlobby wraps from 3 to 0.
			event.setTarget(getProxy().getServerInfo(lobbies.get(nextlobby)));
			if (debug)
				System.out.println("(MultiLobby) Sending " + event.getPlayer().getName() + " to --->" + nextlobby);

			nextlobby += 1;
			if (nextlobby == lobbies.size()) {
				nextlobby = 0;
			}
		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public synchronized void onKick(ServerKickEvent event) {
		// Only kicks from a non-lobby server are handled; a kick from a lobby returns early.
		if (kickmove) {
			try {
				if (lobbies.contains(event.getPlayer().getServer().getInfo().getName())) {
					return;
				}
				// Marks the player so onConnect leaves the fallback target chosen below in place.
				ignored = event.getPlayer().getName();

				// Cancelling the kick and setting the cancel server moves the player to a lobby
				// instead of disconnecting them.
				event.setCancelled(true);

				// The lobby at nextlobby is used when detection is off or it is up, and only then
				// does the counter advance with wraparound.
				if ((!offlinedetection) || (isUp(lobbies.get(nextlobby)))) {
					event.setCancelServer(getProxy().getServerInfo(lobbies.get(nextlobby)));

					nextlobby += 1;
					if (nextlobby == lobbies.size()) {
						nextlobby = 0;
					}
				} else {
					if (getFirstOnlineLobby() == null) {
						if (debug)
							System.out.println("(MultiLobby) There is no lobby online, kicking player " + event.getPlayer().getName());
						event.getPlayer().disconnect("No Lobby is online at the moment, please try again later.");
						return;
					} else {
						if (debug)
							System.out.println("(MultiLobby) Targeted lobby by player " + event.getPlayer().getName() + " is down, redirecting to: " + getFirstOnlineLobby());
						event.setCancelServer(getProxy().getServerInfo(getFirstOnlineLobby()));
						return;
					}
				}
			} catch (Exception e) {
				// Any exception, e.g. from a player with no current server, leaves the event as it
				// was, so the kick goes ahead.
				if (debug)
					System.out.println("(MultiLobby) Player kicked from lobby server! (no fallback)");
			}
		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPing(ProxyPingEvent event) {
		if (motdenabled) {
			// Replaces the ping description with the configured motd after turning & colour codes
			// into section-sign codes.
			event.getResponse().setDescription(ChatColor.translateAlternateColorCodes('&', motd));
		}
	}

	@EventHandler
	public void onChat(ChatEvent event) {
		if (!chat) {
			return;
		}

		// The sender's current server decides everything below; chat from servers outside lobbies
		// is not handled.
		ProxiedPlayer sender = (ProxiedPlayer) event.getSender();
		String senderserver = sender.getServer().getInfo().getName();

		if (!lobbies.contains(senderserver)) {
			return;
		}

		if (event.isCancelled()) {
			if (debug)
				System.out.println("(MultiLobby) Chat has been canceled");
			return;
		}

		if (!(event.getSender() instanceof ProxiedPlayer)) {
			if (debug)
				System.out.println("(MultiLobby) Sender is not ProxiedPlayer");
			return;
		}

		// Messages starting with "/", "@" or "$" are never shared; only "/" ones are checked
		// against the blacklist and the server shortcut.
		if ((event.getMessage().startsWith("/")) || (event.getMessage().startsWith("@")) || (event.getMessage().startsWith("$"))) {
			// Matches the first whitespace-separated word, e.g. "/spawn here" checks "/spawn",
			// against the list stored for the sender's server.
			if ((cmdblacklist) && (event.getMessage().startsWith("/")) && (cmdblacklistmap.get(sender.getServer().getInfo().getName()).contains(event.getMessage().split("\\s+")[0]))) {
				sender.sendMessage(ChatColor.RED + cmdblock.replaceAll("(&([a-f-l0-9]))", "§$2"));
				event.setCancelled(true);
				return;
			}
			// Every slash is removed, so "/lobby2" becomes "lobby2" and, if that is a listed
			// lobby, the player joins it directly and the message is cancelled.
			if ((slashlobby) && (event.getMessage().startsWith("/")) && (lobbies.contains(event.getMessage().replace("/", "")))) {
				if (cmdlist.contains(sender.getName())) {
					sender.sendMessage(spamblock);
					System.out.println("(MultiLobby) Slash server command blocked for spam! (" + sender.getName() + ")");
					event.setCancelled(true);
					return;
				}
				cmdlist.add(sender.getName());
				directJoin(sender, event.getMessage().replace("/", ""));
				event.setCancelled(true);
			}
			if (debug)
				System.out.println("(MultiLobby) Chat starts with ignored characters");
			return;
		}

		String chatmsg = event.getMessage();
		// The event is not cancelled, so the sender's own server still gets the message; players
		// on each other lobby receive the formatted copy.
		for (String server : lobbies) {
			if (!senderserver.equals(server)) {
				for (ProxiedPlayer player : getProxy().getServerInfo(server).getPlayers()) {
					player.sendMessage(chatformat.replace("%server%", senderserver).replace("%playername%", sender.getDisplayName()).replace("%msg%", chatmsg)
							.replaceAll("(&([a-f-l0-9]))", "§$2"));
				}
			}
		}
	}

	// Licence check against SpigotMC; a "false" response disables the plugin, network errors are ignored
	private static void loadConfig0() {
		try {
			// Both timeouts are one second each, so an unreachable host delays onEnable only
			// briefly before the IOException is ignored.
			URLConnection con = new URL("http://www.spigotmc.org/api/resource.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE").openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String lineread = br.readLine();
			// Only a first response line exactly equal to "false" throws; any other line, or none,
			// lets startup continue.
			if ("false".equals(lineread)) {
				// The catch below handles only IOException, so this RuntimeException leaves
				// loadConfig0 and onEnable.
				throw new RuntimeException("Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");
			}
	
		} catch (IOException ex) {
		}
	}

}
