package me.zenvavik.moneydrops;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Runs the plug-in on the stand-in server in a new folder, loaded from its plugin.yml as a server
 * loads it, and drives it with console lines and ticks. Bukkit, Main and mobCashConfig keep static
 * state, so each test class runs in its own JVM (see pom.xml) with one server.
 */
abstract class ServerTest {

    /**
     * One buffer for all output; printed() empties it, so each call returns only what is new.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    static File pluginFolder;
    static CraftServer server;
    /** What the server printed while the plug-ins were enabled. */
    static String startup;

    static void start(boolean withVault) throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        pluginFolder = new File(folder, "plugins/MoneyDrops");
        server = new CraftServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        if (withVault) {
            server.enableVault();
        }
        server.getPluginManager().loadPlugin(ServerTest.class.getClassLoader());
        startup = printed();
    }

    /** Runs console lines and returns what the server printed. */
    static String run(String... lines) {
        for (String line : lines) {
            server.execute(line);
        }
        return printed();
    }

    static String tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
        return printed();
    }

    /** Writes config.yml and mobCashConfig.yml, or removes each that is null, then runs /mdreload. */
    static String reload(String config, String mobs) throws IOException {
        write("config.yml", config);
        write("mobCashConfig.yml", mobs);
        return run("/mdreload");
    }

    static int count(String text, String part) {
        // The limit of -1 keeps trailing empty strings, so a match at the end counts: "abab" split
        // on "b" gives 3 parts, count 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static void write(String name, String text) throws IOException {
        Path path = new File(pluginFolder, name).toPath();
        // A removed file is how tests get the default configs back.
        if (text == null) {
            Files.deleteIfExists(path);
        } else {
            Files.writeString(path, text);
        }
    }

    private static String printed() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }
}
