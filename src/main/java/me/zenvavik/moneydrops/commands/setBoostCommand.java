/*
 * Handles the setboost command: parses a multiplier and a duration in minutes from the first two
 * arguments, and answers missing, non-numeric or non-positive values with an error message and a
 * false return. Otherwise it creates a Multiplier bound to the plugin and reports the boost in
 * minutes and seconds.
 */
package me.zenvavik.moneydrops.commands;

import me.zenvavik.moneydrops.Main;
import me.zenvavik.moneydrops.Multiplier;
import me.zenvavik.moneydrops.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class setBoostCommand implements CommandExecutor{

	Main plugin;
	
	public setBoostCommand(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("setboost").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Arguments past the second are ignored; returning false lets Bukkit show the command's
		// usage text.
		if(args.length < 2) {
			sender.sendMessage(Utils.chat("Please provide additional parameters with this command.", Utils.messageTypes.INFO));
			return false;
		}else {
			double multiplier;
			double duration;
			
			// Both values are parsed in one try, so a bad duration also discards a valid
			// multiplier.
			try {
				multiplier = Double.parseDouble(args[0]);
				duration = Double.parseDouble(args[1]);
			}catch(NumberFormatException e) {
				sender.sendMessage(Utils.chat("Please provide a valid number for both the duration and multiplier of this boost.", Utils.messageTypes.ERROR));
				return false;
			}
			
			//Makes sure both numbers are positive
			if(!(multiplier <= 0d || duration <= 0d)) {
				new Multiplier(multiplier, duration, plugin);
				// Example: args "2" and "1.5" report x2.0 for 1.5 minutes (90.0 seconds).
				sender.sendMessage(Utils.chat("Activated booster (x"+multiplier+") for "+duration+" minutes ("+(duration*60)+" seconds)", Utils.messageTypes.SUCCESS));
				return true;
			}else {
				sender.sendMessage(Utils.chat("Please provide a positive number for both the duration and multiplier of this boost.", Utils.messageTypes.ERROR));
				return false;
			}
			
		}
	}

}
