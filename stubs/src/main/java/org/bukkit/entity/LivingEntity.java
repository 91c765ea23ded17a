// Stand-in for Bukkit's org.bukkit.entity.LivingEntity (API 1.16.5).
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    /** The player who killed this entity, or null when no player did. */
    Player getKiller();
}
