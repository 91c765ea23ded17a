// Stand-in for Bukkit's org.bukkit.event.Listener (API 1.16.5): marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
