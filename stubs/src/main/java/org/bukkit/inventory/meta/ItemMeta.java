// Stand-in for Bukkit's ItemMeta interface.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;

/**
 * Lacks Bukkit's hasDisplayName and hasLore checks.
 */
public interface ItemMeta extends Cloneable {
    void setDisplayName(String name);

    String getDisplayName();

    void setLore(List<String> lore);

    List<String> getLore();

    void addItemFlags(ItemFlag... flags);

    ItemMeta clone();
}
