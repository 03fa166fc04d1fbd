// Stand-in for the Minecraft 1.8 server: a plugin, with its config.yml in its data folder.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import java.io.File;

public abstract class JavaPlugin
{
    private File configFile;
    private FileConfiguration config;

    public void init(File dataFolder)
    {
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    public FileConfiguration getConfig()
    {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void saveConfig()
    {
        getConfig().save(configFile);
    }

    /**
     * Reads only the file; Bukkit also takes defaults from the jar's config.yml.
     */
    public void reloadConfig()
    {
        config = new FileConfiguration(configFile);
    }
}
