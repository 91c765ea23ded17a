// Stand-in for Bukkit's org.bukkit.plugin.PluginManager (API 1.16.5): loads plug-ins by their
// plugin.yml, enables and disables them, and holds their listeners, commands and permissions.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it. */
    public Plugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        // Enables at once, unlike Bukkit, whose loadPlugin only loads and leaves enabling to
        // enablePlugin.
        enablePlugin(plugin, description);
        return plugin;
    }

    /** Registers the plug-in by name and its commands, then runs its onEnable. */
    @SuppressWarnings("unchecked")
    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(server, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        description.getCommands().forEach((name, values) -> {
            List<String> aliases = (List<String>) values.getOrDefault("aliases", List.of());
            PluginCommand command = new PluginCommand(name, String.valueOf(values.getOrDefault("usage", "")), plugin);
            commands.put(name.toLowerCase(), command);
            aliases.forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        enabled.add(plugin);
        server.getLogger().info("[" + description.getName() + "] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            server.getLogger().info("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            // Only listeners are dropped here; Bukkit also cancels the plug-in's tasks and
            // unregisters its services.
            listeners.values().removeIf(plugin::equals);
        }
    }

    /** Disables every plug-in, the last enabled first, as a stopping server does. */
    public void disablePlugins() {
        List<Plugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            disablePlugin(all.get(i));
        }
    }

    /** The command with this name or alias, or null when none or its plug-in is disabled. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = commands.get(name.toLowerCase());
        return command != null && isPluginEnabled(command.getPlugin()) ? command : null;
    }

    /** plugin.yml's default for a permission node (true, false, op or not op), or null if undeclared. */
    public String getPermissionDefault(String node) {
        for (Plugin plugin : plugins.values()) {
            Map<String, Object> permission = plugin.getDescription().getPermissions().get(node);
            if (permission != null && permission.get("default") != null) {
                return String.valueOf(permission.get("default")).toLowerCase();
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls each listener's @EventHandler methods whose parameter takes this event. */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                                + " to " + listeners.get(listener).getDescription().getName(), e.getCause());
                    }
                }
            }
        }
    }
}
