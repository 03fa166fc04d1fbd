/*
 * Runs the built plugin in a separate server process, feeds console lines to its standard input
 * and checks what it prints and the plugins/Money/config.yml it saves. Tests that call run more
 * than once share one temporary folder, so each run starts from the files the run before it saved.
 * A line "Name: /cmd" is that player's command, join, op and stop drive the server, and any other
 * line is a console command. Messages to a player come back prefixed "[Name] ".
 */
package de.belriria.de;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.*;
import java.nio.file.*;
import java.util.Scanner;

import static org.junit.Assert.*;

/** Starts the stand-in server in a new folder, with target/Money.jar in its plugins folder. */
public class MoneyIT
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns all the output, with stderr merged in, and fails with that output as the message on
     * a nonzero exit code.
     */
    private String run(String... console) throws Exception
    {
        Files.createDirectories(folder.getRoot().toPath().resolve("plugins"));
        // REPLACE_EXISTING lets a test call run again in the same folder, where the jar is already
        // in place.
        Files.copy(Paths.get("target/Money.jar"), folder.getRoot().toPath().resolve("plugins/Money.jar"), StandardCopyOption.REPLACE_EXISTING);
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
                new File("stubs/target/server.jar").getAbsolutePath()).directory(folder.getRoot()).redirectErrorStream(true).start();
        // Closing the input ends the server's read loop, so it disables the plugins and exits even
        // without stop; left open, the read below would wait forever.
        try (Writer in = new OutputStreamWriter(server.getOutputStream(), "UTF-8"))
        {
            in.write(String.join("\n", console) + "\n");
        }
        String out = new Scanner(server.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Output is drained before waitFor, so a full pipe cannot stall the process.
        assertEquals(out, 0, server.waitFor());
        return out;
    }

    private static void assertLines(String out, String... lines)
    {
        // The lines must appear in this order, next to each other, each ended by a newline.
        assertTrue(out, out.contains(String.join("\n", lines) + "\n"));
    }

    private Path config()
    {
        return folder.getRoot().toPath().resolve("plugins/Money/config.yml");
    }

    @Test
    public void serverLoadsEnablesAndDisablesThePlugin() throws Exception
    {
        assertEquals("§aDas money Plugin wurde Erflogreich aktiviert!§b Coded By Alpha + Beta\n"
                + "§cDas money Plugin wurde Deaktiviert!§b Coded By Alpha + Beta\n", run("stop"));
    }

    @Test
    public void editedDefaultmoneySurvivesRestartAndSeedsFirstJoin() throws Exception
    {
        run();
        assertEquals("defaultmoney: 1000\n", new String(Files.readAllBytes(config())));
        Files.write(config(), "defaultmoney: 250\n".getBytes());
        assertLines(run("join Alice", "Alice: /money"), "[Alice] §cDein Kontostand: §6$250");
        // Saving during that run kept the edited value rather than writing 1000 back.
        assertEquals("defaultmoney: 250", Files.readAllLines(config()).get(0));
    }

    @Test
    public void savedBalanceIsReadAfterRestartAndLaterJoinKeepsIt() throws Exception
    {
        run("join Alice", "setmoney Alice 500");
        // The key is the UUID CraftPlayer derives from Alice's name, so every run finds the same
        // entry.
        assertTrue(new String(Files.readAllBytes(config())).contains("money:\n  10920508-d5d8-3eed-93d2-92f193afe7d7: 500\n"));
        // Each change must be saved at once: the next run starts from the file.
        String[] changes = {"Alice: /pay Bob 100", "addmoney Alice 20", "removemoney Alice 100", "removemoney Alice 1000", "stop"};
        // Each run shows what the previous change saved: 500 − 100 = 400, then + 20 = 420, then −
        // 100 = 320, and removing 1000 from 320 leaves 0.
        String[] balances = {"500", "400", "420", "320", "0"};
        for (int i = 0; i < changes.length; i++)
            assertLines(run("join Alice", "join Bob", "Alice: /money", changes[i]), "[Alice] §cDein Kontostand: §6$" + balances[i]);
    }

    @Test
    public void moneyShowsBalanceAndHelpToPlayersOnly() throws Exception
    {
        assertLines(run("join Alice", "money", "Alice: /money help"), "§cDu musst ein Spieler sein!",
                "[Alice] §e§lHilfe:",
                "[Alice] §e- /money §8- §6Zeigt deinen Kontostand",
                "[Alice] §e- /pay <Spieler> <Zahl> §8- §6Zahlt Geld an einen Spieler",
                "[Alice] §cDein Kontostand: §6$1000",
                "[Alice] §2Gecoded by Beta + Alpha",
                "[Alice] §7§oUnser Server: server.example");
    }

    @Test
    public void payMovesMoneyAndRefusesWhatItChecks() throws Exception
    {
        // Traced: bob in lower case still finds Bob, leaving Alice 700; 701 is then too much;
        // paying herself 700 keeps her at 700; Bob's 2147483000 + 700 = 2147483700 would pass the
        // int maximum 2147483647, and the test expects that payment refused.
        assertLines(run("join Alice", "join Bob", "Alice: /pay bob 300", "Bob: /money",
                        "Alice: /pay Bob", "Alice: /pay Bob x", "Alice: /pay Bob -1", "Alice: /pay Carl 1",
                        "Alice: /pay Bob 701", "Alice: /pay Alice 700", "Alice: /money",
                        "setmoney Bob 2147483000", "Alice: /pay Bob 700", "pay Bob 1"),
                "[Alice] §aDu hast §6Bob 300 §agezahlt!",
                "[Bob] §6Alice §ahat dir §6300 §agezahlt!",
                "[Bob] §cDein Kontostand: §6$1300",
                "[Alice] §cBenutzung: §e/pay <Spieler> <Zahl>",
                "[Alice] §cDu musst eine Zahl eingeben!",
                "[Alice] §cDu musst eine Zahl eingeben!",
                "[Alice] §cDer Spieler ist nicht online!",
                "[Alice] §cDu hast nicht genügend Geld!",
                "[Alice] §7§oUm deinen Kontostand anzuzeigen mache §6/money",
                "[Alice] §aDu hast §6Alice 700 §agezahlt!",
                "[Alice] §6Alice §ahat dir §6700 §agezahlt!",
                "[Alice] §cDein Kontostand: §6$700",
                "§aDu hast §6Bob $2147483000 §agesetzt!",
                "[Alice] §cDer Betrag ist zu hoch!",
                "§cDu musst ein Spieler sein!");
    }

    @Test
    public void adminCommandsNeedPermissionAndAnOnlineTarget() throws Exception
    {
        // A missing amount shows the usage even before Bob has op, and removing 1000 from 420
        // reports the 420 actually taken.
        assertLines(run("join Alice", "join Bob", "Bob: /setmoney Alice", "Bob: /addmoney Alice 5", "op Bob",
                        "Bob: /setmoney Alice 500", "addmoney Alice x", "addmoney Alice 20", "Bob: /removemoney Alice 100",
                        "removemoney Alice 1000", "Alice: /money", "removemoney Carl 1"),
                "[Bob] §cBenutzung: §e/setmoney <Spieler> <Zahl>",
                "[Bob] §4Du hast keinen Zugriff auf diesen Befehl.",
                "[Bob] §aDu hast §6Alice $500 §agesetzt!",
                "§cDu musst eine Zahl eingeben!",
                "§aDu hast §6Alice $20 §agegeben!",
                "[Bob] §aDu hast §6Alice $100 §cgelöscht!",
                "§aDu hast §6Alice $420 §cgelöscht!",
                "[Alice] §cDein Kontostand: §6$0",
                "§cDer Spieler ist nicht online!");
    }
}
