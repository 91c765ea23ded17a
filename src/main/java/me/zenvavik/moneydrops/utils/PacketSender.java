package me.zenvavik.moneydrops.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * 
 * Can only send action bar packets for the 1.8+
 *
 */

public class PacketSender {

	
	/**
	 * The fourth package segment of the CraftServer class, such as v1_16_R3, is the versioned
	 * server package. Returns null if the class is missing, so callers can then fail with a
	 * NullPointerException.
	 */
	private Class<?> getNMSClass(String className) {//To get the maingamecode for the current minecraft version
	    String fullName = "net.minecraft.server." + Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3] + "." + className;
	    Class<?> clazz = null;
	    try {
	        clazz = Class.forName(fullName);
	    } catch (ClassNotFoundException e) {}
	    return clazz;
	}
	
	private Object buildPacket(String input) {//To build the packet to send to the player
		try {
			
			// Backslashes are escaped first so that the backslashes added for quotes are not
			// doubled again.
			input = input.replace("\\", "\\\\").replace("\"", "\\\"");//Escapes the text so it stays a valid JSON string
			
			Class<?> ChatSerializerClass = null;
			Object ChatSerializerObject = null;
			Class<?> IChatBaseComponentClass = getNMSClass("IChatBaseComponent");//Need to get this for below (this line only works for 1.8+
			
			// The branch checks below use contains on the version string, so "1.1" style prefixes
			// are never tested. Only the listed minor numbers are matched.
			String version = Bukkit.getBukkitVersion().split("-")[0];//Gets version, eg "1.8.8"
			
			// Only 1.8 to 1.11 use this instance. The later branches call the serializer
			// statically.
			if(version.contains("1.8") || version.contains("1.9") || version.contains("1.10") || version.contains("1.11") || version.contains("1.12") || version.contains("1.13") || version.contains("1.14") || version.contains("1.15")) {//For EDGE case differences
				
				ChatSerializerClass = getNMSClass("IChatBaseComponent$ChatSerializer");
				ChatSerializerObject = ChatSerializerClass.newInstance();
			}
			
			Object PacketPlayOutChatObject;
			
			// Before 1.12 the chat position is the raw byte 2, which places the text on the action
			// bar.
			if(version.contains("1.8") || version.contains("1.9") || version.contains("1.10") || version.contains("1.11")) {//Then we are on a version from 1.8-1.11 included
				
				Constructor<?> PacketPlayOutChatConstructor = getNMSClass("PacketPlayOutChat").getConstructor( new Class<?>[] {IChatBaseComponentClass, byte.class});//Gets the packet for us
				
				
				Method method = ChatSerializerClass.getMethod("a", String.class);
				Object resultFromAMethod = method.invoke(ChatSerializerObject, "{\"text\":\""+input+"\"}");
				
				PacketPlayOutChatObject = PacketPlayOutChatConstructor.newInstance( new Object[] {resultFromAMethod, (byte)2});
				
				return PacketPlayOutChatObject;
			}else if(version.contains("1.12") || version.contains("1.13") || version.contains("1.14") || version.contains("1.15")) {//Then we are on a version 1.12, 1.13, 1.14 or 1.15
				
				Method method = getNMSClass("IChatBaseComponent$ChatSerializer").getMethod("b", String.class);//Finds the method with this description
				Object resultFromMethod = method.invoke(null, "{\"text\":\""+input+"\"}");//calls the method, providing all the parameters
				
				Constructor<?> PacketPlayOutChatConstructor = getNMSClass("PacketPlayOutChat").getConstructor( new Class<?>[] {getNMSClass("IChatBaseComponent"), getNMSClass("ChatMessageType")});//Gets the packet to send as "PacketPlayOutChatObject"
				
				// Index 2 of ChatMessageType, the third constant, is the action bar position,
				// matching the byte 2 used in older versions.
				PacketPlayOutChatObject = PacketPlayOutChatConstructor.newInstance( resultFromMethod, getNMSClass("ChatMessageType").getEnumConstants()[2]);//Converts it to an object based on params
				
				return PacketPlayOutChatObject;
				
			}else if(version.contains("1.16")) {
				
				Method method = getNMSClass("IChatBaseComponent$ChatSerializer").getMethod("b", String.class);//Finds the method with this description
				Object resultFromMethod = method.invoke(null, "{\"text\":\""+input+"\"}");//calls the method, providing all the parameters
				
				// 1.16 added a sender UUID to the constructor, so a random UUID is passed.
				Constructor<?> PacketPlayOutChatConstructor = getNMSClass("PacketPlayOutChat").getConstructor( new Class<?>[] {getNMSClass("IChatBaseComponent"), getNMSClass("ChatMessageType"),
		        		UUID.class
		        		});//Gets the packet to send as "PacketPlayOutChatObject"
				
				PacketPlayOutChatObject = PacketPlayOutChatConstructor.newInstance( resultFromMethod, getNMSClass("ChatMessageType").getEnumConstants()[2], UUID.randomUUID());//Converts it to an object based on params
				
				return PacketPlayOutChatObject;
				
			}else {//1.17+
				
				try {
					
					IChatBaseComponentClass = Class.forName("net.minecraft.network.chat.IChatBaseComponent");//Gets the needed classes
					ChatSerializerClass = Class.forName("net.minecraft.network.chat.IChatBaseComponent$ChatSerializer");
					
					Method method = ChatSerializerClass.getMethod("b", String.class);//Finds the method with this description
					Object resultFromMethod = method.invoke(null, "{\"text\":\""+input+"\"}");//calls the method, providing all the parameters
					
					Class<?> PacketPlayOutChatClass = Class.forName("net.minecraft.network.protocol.game.PacketPlayOutChat");//Gets the needed class
					
					Class<?> ChatMessageTypeClass = Class.forName("net.minecraft.network.chat.ChatMessageType");//Gets the needed class

					Constructor<?> PacketPlayOutChatConstructor = PacketPlayOutChatClass.getConstructor( new Class<?>[] {IChatBaseComponentClass, ChatMessageTypeClass,
			        		UUID.class
			        		});//Gets the packet to send as "PacketPlayOutChatObject"
					
					PacketPlayOutChatObject = PacketPlayOutChatConstructor.newInstance( resultFromMethod, ChatMessageTypeClass.getEnumConstants()[2], UUID.randomUUID());//Converts it to an object based on params
					
					return PacketPlayOutChatObject;
					
				} catch (ClassNotFoundException e) {//If it cant find mainClass
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			Bukkit.getLogger().warning(e.getLocalizedMessage());
			Bukkit.getLogger().severe("MoneyDrops: Action bar messages are not supported by this version. Please wait for an update that supports them.");
		}
		// Reached when a reflective step fails. Callers treat null as "action bar unsupported".
		return null;
	}
	
	/**
	 * Failures are only logged, so a broken action bar never stops the chat message or the reward.
	 */
	public void sendPacket(String message, Player player) {//Sends an in game packet (for the action bar)
		try {
			
			Object packet = buildPacket(message);
			if(packet==null) {
				//Failed to build the packet (incompatible version)
				return;
			}
			
			Object handle = player.getClass().getMethod("getHandle").invoke(player);//Gets the handle of the player
			
			Object playerConnection = null;
			
			String version = Bukkit.getBukkitVersion().split("-")[0];//Gets version, eg "1.8.8"
			
			Class<?> PacketClass = null;
			
			if(version.contains("1.17") || version.contains("1.18")) {//Packet sending changed in 1.17
				
				playerConnection = handle.getClass().getField("b").get(handle);//Works for 1.17+
				PacketClass = Class.forName("net.minecraft.network.protocol.Packet");//Changed from normal to this in 1.17+
				
			}else {
				
				playerConnection = handle.getClass().getField("playerConnection").get(handle);//For 1.8-1.16 versions
				PacketClass = getNMSClass("Packet");
				
			}
			
			// 1.19 and later match neither check and fall through to the pre-1.17 field and method
			// names.
			if(version.contains("1.18")) {//1.18 renamed the send method to "a"
				
				playerConnection.getClass().getMethod("a", PacketClass).invoke(playerConnection, packet);
				
			}else {//Then use the method they had before anyway
				
				playerConnection.getClass().getMethod("sendPacket", PacketClass).invoke(playerConnection, packet);
				
			}
			
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException | ClassNotFoundException e) {
			Bukkit.getLogger().warning(e.getLocalizedMessage());
		}
	}
	
}
