// Stand-in for Bukkit's org.bukkit.Server (API 1.16.5): what a plug-in asks of the server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of the real interface's methods.
 */
public interface Server {

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    String getBukkitVersion();

    Logger getLogger();

    PluginCommand getPluginCommand(String name);
}
