// Stand-in for Bukkit's org.bukkit.command.CommandExecutor (API 1.16.5).
package org.bukkit.command;

public interface CommandExecutor {

    /** Returning false has the server send the command's usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
