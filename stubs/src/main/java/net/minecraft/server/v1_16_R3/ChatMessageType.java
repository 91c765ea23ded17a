// Stand-in for the 1.16 server's internal net.minecraft.server.v1_16_R3.ChatMessageType: where a
// chat packet shows; GAME_INFO is the action bar.
package net.minecraft.server.v1_16_R3;

public enum ChatMessageType {
    CHAT, SYSTEM, GAME_INFO
}
