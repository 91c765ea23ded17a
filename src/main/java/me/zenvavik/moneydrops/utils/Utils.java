package me.zenvavik.moneydrops.utils;

import me.zenvavik.moneydrops.Main;
import me.zenvavik.moneydrops.Multiplier;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

	/**
	 * A legacy '&' colour code that all messages start with after their prefix. It is public and
	 * mutable, so changing it affects every message sent afterwards.
	 */
	public static String chatColour = "&7";

	public static String chat(String message, messageTypes type) {
		String prefix = "";
		switch (type) {
		case ERROR:
			prefix = "&c&l[!] &r";
			break;
		case INFO:
			prefix = "&9&l[!] &r";
			break;
		case SUCCESS:
			prefix = "&a&l[" + '\u2714' + "] &r";
			break;
		}

		// The prefix is followed by &r, so chatColour is applied after the reset. This lets the
		// message body start in the default colour.
		message = prefix + chatColour + message;

		return ChatColor.translateAlternateColorCodes('&', message);
	}

	public enum messageTypes {
		ERROR, INFO, SUCCESS
	}

	/**
	 *
	 * @param fallbackMessage If config path not found
	 * @param path            The config path
	 * @param plugin          The plugin whose config is read
	 * @return the configured message, or the fallback if it is missing or empty
	 */
	public static String getMessageFromConfig(String fallbackMessage, String path, Main plugin) {
		final String configMessage = plugin.getConfig().getString(path);
		// An empty string counts as unset, so a blank config entry falls back to the default text.
		if (configMessage != null && configMessage.length() > 0) {//If message found in config
			return configMessage;
		}
		return fallbackMessage;
	}

	/**
	 * Sends a player a normal message and/or an action bar message
	 *
	 * @param p       the player to message
	 * @param message it will automatically add the prefix + colour codes
	 * @param type    the message type, INFO if null
	 */
	public static void sendPlayerMessage(Player p, String message, messageTypes type) {
		if (type == null) {
			type = messageTypes.INFO;
		}

		// Chat and action bar are independent. A player with neither permission sees nothing, and
		// one with both sees the message twice.
		if (p.hasPermission("moneydrops.chat")) {
			p.sendMessage(Utils.chat(message, type));
		}

		if (p.hasPermission("moneydrops.action")) {
			final PacketSender packet = new PacketSender();
			packet.sendPacket(Utils.chat(message, type), p);
		}
	}

	/**
	 * Updates the totalMultiplier for the mob rewards
	 */
	public static void updateBoostMultipliers(Main plugin) {//Used to update the % boosts 
		double totalMultiplier = 0d;
		for(Multiplier m : plugin.multipliers) {
			if(!(m.expired)) {//If the multiplier hasnt expired
				totalMultiplier+=m.getMultiplier();//Adds it to total
			}
		}

		// This announcement fires on every call made while no boost is active, not only when the
		// last one expires.
		if(totalMultiplier == 0) {//Then all boosts expired
			final String message = getMessageFromConfig(chatColour+"All mob reward boosts have expired!", "mobCash.allBoostsExpiredMessage", plugin);
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (p.hasPermission("moneydrops.boost.announceallexpire")) {
					sendPlayerMessage(p, message, messageTypes.INFO);
				}
			}
		}
		
		if(totalMultiplier == 0) {//No active boosts means a multiplier of 1
			plugin.totalMultiplier = 1d;
		}else {
			plugin.totalMultiplier = totalMultiplier;
		}

	}

}
