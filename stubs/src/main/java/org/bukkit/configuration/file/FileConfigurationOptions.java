// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfigurationOptions (API 1.16.5): the
// header and copyDefaults, handed on to org.bspfsystems' YAML configuration library.
package org.bukkit.configuration.file;

import java.util.Arrays;

import org.bspfsystems.yamlconfiguration.file.YamlConfigurationOptions;

public class FileConfigurationOptions {

    private final YamlConfigurationOptions options;

    FileConfigurationOptions(YamlConfigurationOptions options) {
        this.options = options;
    }

    /** The header's lines are written as comments above the values. */
    public FileConfigurationOptions header(String value) {
        options.setHeader(Arrays.asList(value.split("\n")));
        return this;
    }

    /**
     * Copying the header of a default configuration file: no such file is given to a
     * configuration here, so there is no header to copy and the header set above is kept.
     */
    public FileConfigurationOptions copyHeader(boolean value) {
        return this;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        options.setCopyDefaults(value);
        return this;
    }
}
