// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration (API 1.16.5): a YAML
// configuration kept and written by org.bspfsystems' YAML configuration library.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    private final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml;
    private final FileConfigurationOptions options;

    protected FileConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml) {
        super(yaml);
        this.yaml = yaml;
        this.options = new FileConfigurationOptions(yaml.getOptions());
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /** Writes the values, and the defaults when copyDefaults is set, under the header; creates the folder. */
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        yaml.save(file);
    }
}
