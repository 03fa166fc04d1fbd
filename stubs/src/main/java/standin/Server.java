// Stand-in for the Minecraft 1.8 server, not the real one: loads the jars in ./plugins, connects
// players and hands the console's lines to the plugins' commands.
package standin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class Server
{
    public static final Set<String> ops = new HashSet<>();
    private static final Map<String, JavaPlugin> commands = new HashMap<>();

    public static void main(String[] args) throws Exception
    {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        List<JavaPlugin> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
        {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.findResource("plugin.yml").openStream())
            {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
            plugin.init(new File("plugins", (String) description.get("name")));
            // A plugin.yml without commands fails here; Bukkit loads such plugins.
            for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
                commands.put(command.toString().toLowerCase(), plugin);
            plugins.add(plugin);
        }
        for (JavaPlugin plugin : plugins)
            plugin.onEnable();

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && !line.equals("stop"))
        {
            String[] playerLine = line.split(": /", 2);
            if (line.startsWith("join "))
            {
                Player player = new CraftPlayer(line.substring(5));
                Bukkit.getOnlinePlayers().add(player);
                Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
            }
            else if (line.startsWith("op "))
                ops.add(line.substring(3));
            else if (playerLine.length == 2)
            {
                for (Player player : Bukkit.getOnlinePlayers())
                    if (player.getName().equals(playerLine[0]))
                        dispatch(player, playerLine[1]);
            }
            else
                dispatch(Bukkit.getConsoleSender(), line);
        }
        for (JavaPlugin plugin : plugins)
            plugin.onDisable();
    }

    public static void dispatch(CommandSender sender, String line)
    {
        String[] words = line.trim().split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null)
            sender.sendMessage("Unknown command: " + words[0]);
        else
            plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
