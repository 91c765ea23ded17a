// Stand-in for Bukkit's org.bukkit.plugin.Plugin (API 1.16.5).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
