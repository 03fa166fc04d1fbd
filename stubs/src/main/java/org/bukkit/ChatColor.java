// Stand-in for the Minecraft 1.8 server.
package org.bukkit;

public enum ChatColor
{
    RED;

    @Override
    public String toString()
    {
        return "§c";
    }
}
