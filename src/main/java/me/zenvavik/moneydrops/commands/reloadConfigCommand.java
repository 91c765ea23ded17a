/*
 * Handles the reloadconfig command by re-reading the plugin's main config and the mob cash config
 * from disk, then calling plugin.loadConfigs, and always confirming success to the sender.
 */
package me.zenvavik.moneydrops.commands;

import me.zenvavik.moneydrops.Main;
import me.zenvavik.moneydrops.utils.Utils;
import me.zenvavik.moneydrops.utils.mobCashConfig;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reloadConfigCommand implements CommandExecutor{

	Main plugin;
	
	public reloadConfigCommand(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("reloadconfig").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		plugin.reloadConfig();
		mobCashConfig.reloadConfig();
		// Called after both reloads, so whatever it reads sees the fresh file contents.
		plugin.loadConfigs();
		sender.sendMessage(Utils.chat("Successfully reloaded config!", Utils.messageTypes.SUCCESS));
		return true;
	}

}
