// Stand-in for the CraftBukkit 1.16.5 server, org.bukkit.craftbukkit.v1_16_R3.CraftServer: loads
// the stand-in Vault and the plug-in jars in plugins/, ticks 20 times a second and runs console
// lines from standard input between ticks (see the README).
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server whose plug-ins keep their data in folder/plugins, printing to out; it becomes Bukkit's server. */
    public CraftServer(File folder, PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(this, new File(folder, "plugins"));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                print("[" + logRecord.getLevel() + "] " + logRecord.getMessage());
                if (logRecord.getThrown() != null) {
                    logRecord.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.enableVault();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.pluginManager.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.print("Could not read the console: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!server.execute(line)) {
                    return;
                }
            }
            server.scheduler.tick();
            Thread.sleep(50);
        }
    }

    /** Enables the stand-in Vault plug-in, which registers its economy. */
    public void enableVault() {
        pluginManager.enablePlugin(new Vault(), new PluginDescriptionFile("Vault", "1.7.3", Vault.class.getName()));
    }

    /** Prints a line as the console shows it, colour codes removed. */
    public void print(String line) {
        out.println(line.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
    }

    /** Runs one console line (see the README); returns false once the server has stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    CraftPlayer player = new CraftPlayer(this, words[1], words.length > 2 && words[2].equals("op"));
                    players.put(player.getName(), player);
                    print(player.getName() + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "gamemode" -> player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                case "world" -> player(words[1]).setWorld(words[2]);
                case "perm" -> player(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                case "kill" -> kill(words[1].equals("-") ? null : player(words[1]), EntityType.valueOf(words[2].toUpperCase()));
                case "balance" -> print(words[1] + "'s balance: " + String.format("%.2f",
                        servicesManager.getRegistration(Economy.class).getProvider().getBalance(player(words[1]))));
                case "stop" -> {
                    // This only disables the plug-ins; the real stop also saves the worlds and
                    // disconnects the players.
                    pluginManager.disablePlugins();
                    return false;
                }
                default -> {
                    // Only slash lines reach plug-in commands, whereas the real console runs a
                    // command typed with or without the slash.
                    if (words[0].startsWith("/")) {
                        dispatchCommand(console, line.trim().substring(1));
                    } else {
                        print("Unknown console line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            print("Could not run '" + line + "': " + e);
        }
        return true;
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** A mob of this type dies, killed by the player, or by no player when killer is null. */
    private void kill(Player killer, EntityType type) {
        pluginManager.callEvent(new EntityDeathEvent(new LivingEntity() {
            @Override
            public EntityType getType() {
                return type;
            }

            @Override
            public World getWorld() {
                return killer == null ? () -> "world" : killer.getWorld();
            }

            @Override
            public Player getKiller() {
                return killer;
            }
        }));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This returns the live map view, which allows removal, whereas the real server hands out
        // an unmodifiable view.
        return players.values();
    }

    @Override
    public String getBukkitVersion() {
        // This is a fixed string, unlike the real server, which reports the version it was built
        // as.
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return pluginManager.getCommand(name);
    }

    /** Runs a plug-in command, found by name or alias, as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only plug-in commands are looked up, so built-in server commands such as help count as
        // unknown here, unlike on the real server.
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
