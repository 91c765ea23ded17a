// Stand-in for Bukkit's org.bukkit.entity.Entity (API 1.16.5).
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {

    EntityType getType();

    World getWorld();
}
