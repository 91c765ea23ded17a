// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile (API 1.16.5): what a plug-in's
// plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    private Map<String, Map<String, Object>> commands = Map.of();
    private Map<String, Map<String, Object>> permissions = Map.of();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing name, version or main key becomes the text "null" here; Bukkit throws
        // InvalidDescriptionException.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        if (map.get("author") != null) {
            authors.add(String.valueOf(map.get("author")));
        }
        if (map.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(String.valueOf(author)));
        }
        commands = (Map<String, Map<String, Object>>) map.getOrDefault("commands", commands);
        permissions = (Map<String, Map<String, Object>>) map.getOrDefault("permissions", permissions);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /**
     * The raw plugin.yml map here; Bukkit returns a list of Permission objects.
     */
    public Map<String, Map<String, Object>> getPermissions() {
        return permissions;
    }
}
