// Stand-in for Bukkit's Entity interface.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;

/**
 * Keeps only Bukkit's CommandSender supertype.
 */
public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();
}
