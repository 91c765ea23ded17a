// Stand-in for the 1.16 server's internal net.minecraft.server.v1_16_R3.EntityPlayer: the server's
// side of a player, holding the connection to the player's client.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class EntityPlayer {

    public final PlayerConnection playerConnection;

    public EntityPlayer(CraftServer server, String name) {
        this.playerConnection = new PlayerConnection(server, name);
    }
}
