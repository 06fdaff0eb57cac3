// Stand-in for Bukkit's HumanEntity interface.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.*;

/**
 * Skips Bukkit's LivingEntity and InventoryHolder supertypes.
 */
public interface HumanEntity extends Entity {
    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    GameMode getGameMode();
}
