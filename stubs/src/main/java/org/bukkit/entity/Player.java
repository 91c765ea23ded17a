// Stand-in for Bukkit's org.bukkit.entity.Player (API 1.16.5).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, OfflinePlayer, CommandSender {

    GameMode getGameMode();

    boolean isOp();
}
