// Stand-in for the 1.16 server's internal net.minecraft.server.v1_16_R3.IChatBaseComponent: a chat
// text, read from its JSON form by ChatSerializer.
package net.minecraft.server.v1_16_R3;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public interface IChatBaseComponent {

    String getText();

    class ChatSerializer {

        /** Reads a JSON chat text such as {"text":"..."}. */
        public static IChatBaseComponent b(String json) {
            Object text = ((JSONObject) JSONValue.parse(json)).get("text");
            return () -> String.valueOf(text);
        }
    }
}
