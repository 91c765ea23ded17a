// Stand-in for Bukkit's org.bukkit.GameMode (API 1.16.5).
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
