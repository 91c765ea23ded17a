package me.zenvavik.moneydrops.listeners;

import me.zenvavik.moneydrops.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Runs the version check for each operator who joins, so the result reaches them in chat.
 */
public class playerJoinListener implements Listener{

	Main plugin;
	
	public playerJoinListener(Main plugin) {
		this.plugin = plugin;
		// Constructing the listener registers it, so each instance made receives every join event.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		// Only operators get the version check.
		if(player.isOp()) {
			plugin.versionChecker(player);
		}
	}

}
