// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection (API 1.16.5): hands each call
// on to the same section of org.bspfsystems' YAML configuration library.
package org.bukkit.configuration;

import java.util.Set;

public class ConfigurationSection {

    private final org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection section;

    protected ConfigurationSection(org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection section) {
        this.section = section;
    }

    public Set<String> getKeys(boolean deep) {
        return section.getKeys(deep);
    }

    public boolean contains(String path) {
        return section.contains(path);
    }

    public Object get(String path) {
        return section.get(path);
    }

    public String getString(String path) {
        return section.getString(path);
    }

    public int getInt(String path) {
        return section.getInt(path);
    }

    public double getDouble(String path) {
        return section.getDouble(path);
    }

    public boolean getBoolean(String path) {
        return section.getBoolean(path);
    }

    public void addDefault(String path, Object value) {
        section.addDefault(path, value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection child = section.getConfigurationSection(path);
        // Each call wraps the section in a new object, so two calls never return the same
        // instance, unlike Bukkit, which returns the stored section.
        return child == null ? null : new ConfigurationSection(child);
    }
}
