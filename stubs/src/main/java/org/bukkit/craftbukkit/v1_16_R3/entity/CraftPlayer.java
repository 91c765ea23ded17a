// Stand-in for CraftBukkit 1.16.5's org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer: an online
// player, with the permissions the console grants and a handle into the server's internals.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final String name;
    private final boolean op;
    private final EntityPlayer handle;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private String worldName = "world";

    public CraftPlayer(CraftServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.handle = new EntityPlayer(server, name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    @Override
    public World getWorld() {
        // A world made from the stored name alone; CraftBukkit gives the player's loaded world.
        return () -> worldName;
    }

    public void setWorld(String worldName) {
        this.worldName = worldName;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Player getKiller() {
        // Always null here; CraftBukkit gives the player who killed this one, if any.
        return null;
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the console under the player's name; CraftBukkit sends it to the player's
        // chat.
        server.print("[" + name + "] " + message);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /** The player's own grant first, then plugin.yml's default; an undeclared node is for operators. */
    @Override
    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node);
        if (own != null) {
            return own;
        }
        String standard = server.getPluginManager().getPermissionDefault(node);
        if (standard == null) {
            return op;
        }
        return switch (standard) {
            case "true" -> true;
            case "op" -> op;
            case "not op" -> !op;
            default -> false;
        };
    }
}
