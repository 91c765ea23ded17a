// Stand-in for the 1.16 server's internal net.minecraft.server.v1_16_R3.PlayerConnection: the
// connection to a player's client; a chat packet is printed as the client would show it.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class PlayerConnection {

    private final CraftServer server;
    private final String name;

    public PlayerConnection(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public void sendPacket(Packet packet) {
        // Other packets vanish; the real one sends them.
        if (packet instanceof PacketPlayOutChat chat) {
            String place = chat.type == ChatMessageType.GAME_INFO ? " action bar" : "";
            server.print("[" + name + place + "] " + chat.component.getText());
        }
    }
}
