// Stand-in for Bukkit's org.bukkit.event.entity.EntityDeathEvent (API 1.16.5).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent {

    private final LivingEntity entity;

    /**
     * Bukkit's constructor also takes the dropped items.
     */
    public EntityDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
