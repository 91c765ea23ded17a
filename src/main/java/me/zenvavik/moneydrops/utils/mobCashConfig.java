/*
 * Keeps the mob cash drop settings in mobCashConfig.yml inside the plugin's data folder, held in
 * static fields shared by every caller. setupConfig must run first because it sets the file that
 * reloadConfig loads. reloadConfig replaces the in-memory configuration, saveConfig writes it back
 * and reloads it, and getConfig loads on demand when nothing is held yet.
 */
package me.zenvavik.moneydrops.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class mobCashConfig {

	private static File file;
	private static FileConfiguration customFile;
	/**
	 * Looked up when the class is first initialised, so the class must not be used before the
	 * MoneyDrops plugin is registered.
	 */
	private static Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("MoneyDrops");
	private static Logger logger = plugin.getLogger();
	/**
	 * Only returned by getHeader; nothing here writes it into the file.
	 */
	private static String header="The config file for the mob cash drops.\n\nExample:\nmobs:\n wither_skeleton:\n displayname: wither skeleton\n reward: 1.50\n chance: 100";

	public static void setupConfig() {
		file = new File(plugin.getDataFolder(), "mobCashConfig.yml");
		// An existing file is kept as is; only a missing one is created, empty.
		if (!file.exists()) {
			try {

				logger.info(Utils.chat("mobCashConfig.yml doesn't exist, creating it now",
						Utils.messageTypes.INFO));
				file.createNewFile(); // Creates the new file (for first use)

			} catch (IOException e) {
				logger.severe(Utils.chat(
						"Couldn't create mobCashConfig.yml. Please try checking file permissions then restart your server",
						Utils.messageTypes.ERROR));
				// Returning here skips the load, so customFile stays unset until getConfig or
				// reloadConfig runs.
				return;
			}
		}

		reloadConfig(); // Calls reload config to load contents

	}

	public static FileConfiguration getConfig() {
		if (customFile == null) {
			logger.warning(Utils.chat("Couldn't find mobCashConfig.yml... Retrying...",
					Utils.messageTypes.ERROR));

			reloadConfig(); // Calls reload config to load contents

			if (customFile != null) {// If now the config is found then return it
				return customFile;
			}

			logger.severe(Utils.chat(
					"Couldn't fetch mobCashConfig.yml. Please try checking file permissions then restart your server",
					Utils.messageTypes.ERROR));
			return null;
		}

		return customFile;
	}

	public static void saveConfig() {
		try {

			// customFile must already be loaded, since save is called on it directly.
			customFile.save(file);
			reloadConfig();

		} catch (IOException e) {
			logger.warning(Utils.chat("Couldn't save config file.", Utils.messageTypes.ERROR));
		}
	}

	public static void reloadConfig() {
		// Replaces the held object, so configurations returned earlier by getConfig keep their old
		// contents.
		customFile = YamlConfiguration.loadConfiguration(file);

	}

	public static String getHeader() {
		return header;
	}
}
