// Stand-in for BungeeYAML's ConfigurablePlugin, which no reachable registry serves: only the members that
// Cmds calls. The YAML work is done by the BungeeCord API's own net.md_5.bungee.config.
package net.craftminecraft.bungee.bungeeyaml.pluginapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.craftminecraft.bungee.bungeeyaml.bukkitapi.file.FileConfiguration;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigurablePlugin extends Plugin {

	private FileConfiguration config;

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	// Writes the jar's config.yml to the data folder when none is there.
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			getDataFolder().mkdirs();
			try (InputStream in = getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	// Reads the data folder's config.yml, with the jar's config.yml for the keys it lacks.
	public void reloadConfig() {
		ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
		File file = new File(getDataFolder(), "config.yml");
		try (InputStream in = getResourceAsStream("config.yml")) {
			config = new FileConfiguration(file.exists() ? yaml.load(file, yaml.load(in)) : yaml.load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
