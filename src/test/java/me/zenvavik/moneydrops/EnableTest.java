/*
 * Starts one server with the economy, then checks what enabling the plug-in left behind: the
 * startup log, the two YAML files in its folder and the default mob table. The second test stops
 * that same server, while the first reads only the saved startup text and the files.
 */
package me.zenvavik.moneydrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start(true);
    }

    @Test
    void enableWritesBothConfigsAndSetsUpARewardTablePerMob() throws Exception {
        // 12 is the number of mobs in the default file, and each mob must log its own set-up line.
        assertTrue(startup.contains("[MoneyDrops] [!] Found 12 mobs in config"), startup);
        assertEquals(12, count(startup, "Successfully set up reward(s) for "), startup);
        // The version check at startup is expected to end in its unknown-error warning.
        assertTrue(startup.contains("[WARNING] [MoneyDrops] [!] An unknown error occurred when checking the plugin version"), startup);

        String config = Files.readString(new File(pluginFolder, "config.yml").toPath());
        assertTrue(config.startsWith("# MoneyDrops\n# Version: 1.0\n# Author: zenvavik\n"), config);
        assertTrue(config.contains("maxKillsPerMinute: 50") && config.contains("creative: false"), config);

        File mobFile = new File(pluginFolder, "mobCashConfig.yml");
        assertTrue(Files.readString(mobFile.toPath()).startsWith("# The config file for the mob cash drops."));
        FileConfiguration mobs = YamlConfiguration.loadConfiguration(mobFile);
        // List.copyOf keeps the key set's order, so this also checks the order in which the mobs
        // are written.
        assertEquals(List.of("spider", "cave_spider", "zombie", "skeleton", "blaze", "creeper", "ghast", "enderman",
                "drowned", "husk", "slime", "wither_skeleton"), List.copyOf(mobs.getConfigurationSection("mobs").getKeys(false)));
        assertEquals("wither skeleton", mobs.getString("mobs.wither_skeleton.displayname"));
        for (String mob : mobs.getConfigurationSection("mobs").getKeys(false)) {
            // Key 1 is the amount paid and 100 is its chance, which is why a default zombie kill
            // pays $1.00 in the other tests.
            assertEquals(100, mobs.getInt("mobs." + mob + ".rewards.1"), mob);
        }
    }

    @Test
    void stoppingTheServerDisablesThePlugin() {
        assertTrue(run("stop").contains("[INFO] [MoneyDrops] Disabled Version [1.0]"));
    }
}
