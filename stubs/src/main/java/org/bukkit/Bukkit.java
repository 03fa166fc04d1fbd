// Stand-in for the Minecraft 1.8 server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public final class Bukkit
{
    private static final List<Player> onlinePlayers = new ArrayList<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final CommandSender console = new CommandSender()
    {
        public void sendMessage(String message)
        {
            System.out.println(message);
        }

        public boolean hasPermission(String permission)
        {
            return true;
        }
    };

    public static CommandSender getConsoleSender()
    {
        return console;
    }

    public static PluginManager getPluginManager()
    {
        return pluginManager;
    }

    /**
     * A mutable List here, which joins add to; Bukkit gives an unmodifiable Collection.
     */
    public static List<Player> getOnlinePlayers()
    {
        return onlinePlayers;
    }
}
