// Stand-in for Bukkit 1.20's InventoryView class.
package org.bukkit.inventory;

public abstract class InventoryView {
}
