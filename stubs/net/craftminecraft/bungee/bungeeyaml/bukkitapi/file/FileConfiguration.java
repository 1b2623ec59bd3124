// Stand-in for BungeeYAML's FileConfiguration, which no reachable registry serves: only the getters that
// Cmds calls, read from the BungeeCord API's own Configuration.
package net.craftminecraft.bungee.bungeeyaml.bukkitapi.file;

import java.util.List;

import net.md_5.bungee.config.Configuration;

public class FileConfiguration {

	private final Configuration config;

	public FileConfiguration(Configuration config) {
		this.config = config;
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public int getInt(String path) {
		return config.getInt(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public List<String> getStringList(String path) {
		return config.getStringList(path);
	}
}
