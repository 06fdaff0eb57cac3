// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(Inventory inventory, HumanEntity who, int rawSlot, ClickType click) {
        super(inventory, who);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    private Inventory clicked() { return rawSlot < getInventory().getSize() ? getInventory() : getWhoClicked().getInventory(); }

    public int getRawSlot() { return rawSlot; }

    /**
     * Counts player slots in order from the window's end; Bukkit's raw numbering puts the hotbar
     * last.
     */
    public int getSlot() { return rawSlot < getInventory().getSize() ? rawSlot : rawSlot - getInventory().getSize(); }

    public ClickType getClick() { return click; }

    public ItemStack getCurrentItem() { return clicked().getItem(getSlot()); }

    public void setCurrentItem(ItemStack item) { clicked().setItem(getSlot(), item); }
}
