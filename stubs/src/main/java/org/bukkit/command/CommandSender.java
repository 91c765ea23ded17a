// Stand-in for Bukkit's org.bukkit.command.CommandSender (API 1.16.5).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
