// Stand-in for the Minecraft 1.8 server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

import java.util.UUID;

/**
 * Bukkit's Player declares far more methods than these.
 */
public interface Player extends CommandSender
{
    String getName();

    UUID getUniqueId();

    boolean performCommand(String command);
}
