// Stand-in for Bukkit's Player interface.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.*;

/**
 * Has only some of Bukkit's Player supertypes and methods.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    InetSocketAddress getAddress();

    boolean isSneaking();

    int getLevel();

    void setLevel(int level);

    int getTotalExperience();

    float getExp();

    int getExpToLevel();

    void giveExp(int amount);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    boolean performCommand(String command);
}
