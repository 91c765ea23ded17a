// Stand-in for Bukkit's org.bukkit.OfflinePlayer (API 1.16.5): the player an economy account belongs to.
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
