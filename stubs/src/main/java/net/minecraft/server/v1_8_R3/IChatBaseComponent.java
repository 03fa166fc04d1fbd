// Stand-in for the Minecraft 1.8 server: a chat line from JSON, kept as the text that it shows.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class IChatBaseComponent
{
    final String text;

    IChatBaseComponent(String text)
    {
        this.text = text;
    }

    public static class ChatSerializer
    {
        /** A list of parts shows them one after another: a string as it is, an object its "text". */
        public IChatBaseComponent a(String json)
        {
            StringBuilder text = new StringBuilder();
            for (JsonElement part : JsonParser.parseString(json).getAsJsonArray())
                text.append((part.isJsonObject() ? part.getAsJsonObject().get("text") : part).getAsString());
            return new IChatBaseComponent(text.toString());
        }
    }
}
