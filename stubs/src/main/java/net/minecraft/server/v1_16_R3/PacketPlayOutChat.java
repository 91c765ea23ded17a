// Stand-in for the 1.16 server's internal net.minecraft.server.v1_16_R3.PacketPlayOutChat: a chat
// text for the client and where it shows; the sender's id is not kept.
package net.minecraft.server.v1_16_R3;

import java.util.UUID;

public class PacketPlayOutChat implements Packet {

    final IChatBaseComponent component;
    final ChatMessageType type;

    public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type, UUID sender) {
        this.component = component;
        this.type = type;
    }
}
