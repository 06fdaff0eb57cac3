// Stand-in for Bukkit's YamlConfigurationOptions (nothing is saved here, so copyDefaults does nothing).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    YamlConfigurationOptions() {}

    public YamlConfigurationOptions copyDefaults(boolean value) { return this; }
}
