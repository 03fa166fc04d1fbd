// Stand-in for the Minecraft 1.8 server: a connected player, with the UUID of an offline-mode server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.entity.Player;
import standin.Server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CraftPlayer implements Player
{
    private final String name;
    private final UUID uniqueId;
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name)
    {
        this.name = name;
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName()
    {
        return name;
    }

    public UUID getUniqueId()
    {
        return uniqueId;
    }

    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * True only for names opped on this server's console; Bukkit also applies permission defaults
     * and attachments.
     */
    public boolean hasPermission(String permission)
    {
        return Server.ops.contains(name);
    }

    public boolean performCommand(String command)
    {
        Server.dispatch(this, command);
        return true;
    }

    public EntityPlayer getHandle()
    {
        return handle;
    }
}
