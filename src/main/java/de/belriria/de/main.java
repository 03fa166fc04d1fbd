/*
 * Keeps a per-player money balance in the plugin's config file under keys of the form
 * money.<player UUID>, and serves it through the money, pay, setmoney, addmoney and removemoney
 * commands. onEnable writes the defaultmoney setting and registers the join listener, which gives
 * that default to each player who has no balance yet. onCommand matches the command name
 * case-insensitively and checks the arguments. It looks up targets only among online players by
 * name, updates their config entries and saves the file. Amounts are ints, and additions are
 * checked against Integer.MAX_VALUE using long arithmetic.
 */
package de.belriria.de;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, so onEnable can register this same instance
 * for PlayerJoinEvent.
 */
public class main extends JavaPlugin implements Listener
{
    @Override
    public void onDisable()
    {
        Bukkit.getConsoleSender().sendMessage("§cDas money Plugin wurde Deaktiviert!§b Coded By Alpha + Beta");
    }

    @Override
    public void onEnable()
    {
        Bukkit.getConsoleSender().sendMessage("§aDas money Plugin wurde Erflogreich aktiviert!§b Coded By Alpha + Beta");
        loadConfig();
        // Without this registration onJoin never runs and new players get no starting balance.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    /**
     * copyDefaults(true) makes saveConfig write defaultmoney: 1000 into the file when the key is
     * missing, and a value already in the file is kept. reloadConfig then rereads the file, so
     * later getConfig calls see what was saved.
     */
    public void loadConfig()
    {
        getConfig().addDefault("defaultmoney", 1000);

        getConfig().options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {

        // player stays null for the console and other non-player senders. money and pay reject
        // that case, while the admin commands work for any sender.
        Player player = null;
        if (sender instanceof Player)
            player = (Player) sender;


        //Money command
        if (command.getName().equalsIgnoreCase("money"))
        {
            if (player == null)
            {
                sender.sendMessage(ChatColor.RED + "Du musst ein Spieler sein!");
                return true;
            }

            if (command.getName().equalsIgnoreCase("money"))
            {
                // Only the single argument help is handled specially. Any other argument count or
                // value falls through to showing the balance.
                if (args.length == 1)
                {
                    if (args[0].equalsIgnoreCase("help"))
                    {
                        player.sendMessage("§e§lHilfe:");
                        player.sendMessage("§e- /money §8- §6Zeigt deinen Kontostand");
                        player.sendMessage("§e- /pay <Spieler> <Zahl> §8- §6Zahlt Geld an einen Spieler");
                        // Runs /money as the player, so the help text ends with the current
                        // balance.
                        player.performCommand("money");
                        player.sendMessage("§2Gecoded by Beta + Alpha");
                        player.sendMessage("§7§oUnser Server: server.example");

                        return true;
                    }
                }

                // A player with no entry is shown $0 instead of a value read from a missing key.
                if (getConfig().contains("money." + player.getUniqueId()))
                    player.sendMessage("§cDein Kontostand: §6$" + getConfig().getInt("money." + player.getUniqueId()));
                else
                    player.sendMessage("§cDein Kontostand: §6$0");
            }
        }


        // Pay command
        if (command.getName().equalsIgnoreCase("pay"))
        {
            if (player == null)
            {
                sender.sendMessage(ChatColor.RED + "Du musst ein Spieler sein!");
                return true;
            }

            if (args.length != 2)
            {
                player.sendMessage("§cBenutzung: §e/pay <Spieler> <Zahl>");
                return true;
            }

            try
            {
                // Parses once only to reject input that is not a number or is beyond int range.
                // The amount is parsed again wherever it is used.
                Integer.parseInt(args[1]);
            } catch (NumberFormatException e)
            {
                player.sendMessage("§cDu musst eine Zahl eingeben!");
                return true;
            }

            // Negative amounts would take money from the target
            if (Integer.parseInt(args[1]) < 0)
            {
                player.sendMessage("§cDu musst eine Zahl eingeben!");
                return true;
            }

            // The payer needs an existing entry that holds at least the amount. For example, a
            // balance of 500 can pay 500 but not 501. A missing entry always lands in the else
            // branch, even for an amount of 0.
            if (getConfig().contains("money." + player.getUniqueId())
                    && getConfig().getInt("money." + player.getUniqueId()) >= Integer.parseInt(args[1]))
            {
                for (Player target : Bukkit.getOnlinePlayers())
                {
                    if (target.getName().equalsIgnoreCase(args[0]))
                    {
                        // The sum is computed in long so it cannot wrap. A target balance of
                        // 2,147,483,000 plus 1,000 gives 2,147,484,000, which is above
                        // Integer.MAX_VALUE, so the payment is refused. Paying oneself skips this
                        // check because that balance ends where it started.
                        if (!target.getUniqueId().equals(player.getUniqueId())
                                && (long) getConfig().getInt("money." + target.getUniqueId()) + Integer.parseInt(args[1]) > Integer.MAX_VALUE)
                        {
                            player.sendMessage("§cDer Betrag ist zu hoch!");
                            return true;
                        }
                        // Debits first, then reads the target's balance after the debit. When
                        // payer and target are the same player, the second set restores the
                        // original value.
                        getConfig().set("money." + player.getUniqueId(), getConfig().getInt("money." + player.getUniqueId()) - Integer.parseInt(args[1]));
                        getConfig().set("money." + target.getUniqueId(), getConfig().getInt("money." + target.getUniqueId()) + Integer.parseInt(args[1]));
                        player.sendMessage("§aDu hast §6" + target.getName() + " " + args[1] + " §agezahlt!");
                        target.sendMessage("§6" + player.getName() + " §ahat dir §6" + args[1] + " §agezahlt!");
                        // Both balance changes are written to disk together, after both sets.
                        saveConfig();
                        return true;
                    }
                }
                // Reached only when no online player's name matches args[0].
                player.sendMessage("§cDer Spieler ist nicht online!");
            } else
            {
                player.sendMessage("§cDu hast nicht genügend Geld!");

                // The JSON text describes a gray hint followed by a /money part with hover text
                // and a click event that runs /money. The component goes directly onto the
                // player's connection as a chat packet.
                IChatBaseComponent comp = new IChatBaseComponent.ChatSerializer().a("[\"\",{\"text\":\"§7§oUm deinen Kontostand anzuzeigen mache \"},{\"text\":\"§6/money\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"§6/money\"},\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/money\"}}]");
                ((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(comp));
            }
        }

        // SetMoney Command
        if (command.getName().equalsIgnoreCase("setmoney"))
        {
            // Argument count and number format are checked before the permission, so a sender
            // without money.set still sees the usage message for malformed input.
            if (args.length != 2)
            {
                sender.sendMessage("§cBenutzung: §e/setmoney <Spieler> <Zahl>");
                return true;
            }

            try
            {
                Integer.parseInt(args[1]);
            } catch (NumberFormatException e)
            {
                sender.sendMessage("§cDu musst eine Zahl eingeben!");
                return true;
            }
            if (sender.hasPermission("money.set"))
            {
                for (Player target : Bukkit.getOnlinePlayers())
                {
                    if (target.getName().equalsIgnoreCase(args[0])) {
                        // Overwrites the balance with the given value, creating the entry if the
                        // player had none.
                        getConfig().set("money." + target.getUniqueId(), Integer.parseInt(args[1]));
                        sender.sendMessage("§aDu hast §6" + target.getName() + " $" + args[1] + " §agesetzt!");
                        saveConfig();
                        return true;
                    }
                }
                sender.sendMessage("§cDer Spieler ist nicht online!");
            }
            else
            {
                sender.sendMessage("§4Du hast keinen Zugriff auf diesen Befehl.");
            }
        }

        // Add Money command
        if (command.getName().equalsIgnoreCase("addmoney"))
        {
            if (args.length != 2)
            {
                sender.sendMessage("§cBenutzung: §e/addmoney <Spieler> <Zahl>");
                return true;
            }

            try
            {
                Integer.parseInt(args[1]);
            } catch (NumberFormatException e)
            {
                sender.sendMessage("§cDu musst eine Zahl eingeben!");
                return true;
            }

            if (sender.hasPermission("money.add"))
            {
                for (Player target : Bukkit.getOnlinePlayers())
                {
                    if (target.getName().equalsIgnoreCase(args[0])) {
                        // Uses the same long-based overflow guard as pay. For example, a balance
                        // of 2,147,483,600 plus 100 is refused.
                        if ((long) getConfig().getInt("money." + target.getUniqueId()) + Integer.parseInt(args[1]) > Integer.MAX_VALUE)
                        {
                            sender.sendMessage("§cDer Betrag ist zu hoch!");
                            return true;
                        }
                        getConfig().set("money." + target.getUniqueId(), getConfig().getInt("money." + target.getUniqueId()) + Integer.parseInt(args[1]));
                        sender.sendMessage("§aDu hast §6" + target.getName() + " $" + args[1] + " §agegeben!");
                        saveConfig();
                        return true;
                    }
                }
                sender.sendMessage("§cDer Spieler ist nicht online!");
            }
            else
            {
                sender.sendMessage("§4Du hast keinen Zugriff auf diesen Befehl.");
            }
        }

        // Removemoney command
        if (command.getName().equalsIgnoreCase("removemoney"))
        {
            if (args.length != 2)
            {
                sender.sendMessage("§cBenutzung: §e/removemoney <Spieler> <Zahl>");
                return true;
            }

            try
            {
                Integer.parseInt(args[1]);
            } catch (NumberFormatException e)
            {
                sender.sendMessage("§cDu musst eine Zahl eingeben!");
                return true;
            }

            if (sender.hasPermission("money.remove"))
            {
                for (Player target : Bukkit.getOnlinePlayers())
                {
                    if (target.getName().equalsIgnoreCase(args[0])) {
                        // Removing more than the balance clears it to 0 and reports the amount
                        // actually taken. A balance of 300 with a removal of 500 reports $300 and
                        // sets 0, while a balance of 800 with a removal of 500 leaves 300.
                        if (getConfig().getInt("money." + target.getUniqueId()) < Integer.parseInt(args[1]))
                        {
                            sender.sendMessage("§aDu hast §6" + target.getName() + " $" + getConfig().getInt("money." + target.getUniqueId()) + " §cgelöscht!" );
                            getConfig().set("money." + target.getUniqueId(), 0);
                            saveConfig();
                            return true;
                        }
                        getConfig().set("money." + target.getUniqueId(), getConfig().getInt("money." + target.getUniqueId()) - Integer.parseInt(args[1]));
                        sender.sendMessage("§aDu hast §6" + target.getName() + " $" + args[1] + " §cgelöscht!");
                        saveConfig();
                        return true;
                    }
                }
                sender.sendMessage("§cDer Spieler ist nicht online!");
            }
            else
            {
                sender.sendMessage("§4Du hast keinen Zugriff auf diesen Befehl.");
            }
        }

        // Reached by unknown command names and by branches that do not return early, such as
        // showing the balance or a failed payment. Returning true keeps Bukkit from printing the
        // command's usage text.
        saveConfig();
        return true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e)
    {
        // Only players without an entry get defaultmoney, so existing balances survive a rejoin.
        // This also means that every player who has joined has the entry that pay's contains check
        // requires.
        if (!getConfig().contains("money." + e.getPlayer().getUniqueId()))
        {
            getConfig().set("money." + e.getPlayer().getUniqueId(), getConfig().getInt("defaultmoney"));
            saveConfig();
        }
    }
}
