// Stand-in for Bukkit's org.bukkit.World (API 1.16.5): a world is known here by its name alone.
package org.bukkit;

public interface World {

    String getName();
}
