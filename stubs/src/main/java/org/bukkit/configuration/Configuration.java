// Stand-in for Bukkit's Configuration interface.
package org.bukkit.configuration;

public interface Configuration {
}
