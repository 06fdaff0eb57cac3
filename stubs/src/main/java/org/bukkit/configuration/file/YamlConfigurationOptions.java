// Stand-in for Bukkit's YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    YamlConfigurationOptions() {}

    /**
     * Ignores the value, unlike Bukkit, which stores it.
     */
    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
