// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((Meta) meta).clone();
        return true;
    }

    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    public String toString() { return amount + " x " + type + (meta.name == null ? "" : " \"" + meta.name + "\" " + meta.lore); }

    // Never changed once stored, so copies of a stack share it.
    private static final class Meta implements ItemMeta {
        private String name;
        /**
         * Starts empty, so getLore never returns null as Bukkit's does without lore.
         */
        private List<String> lore = List.of();

        public void setDisplayName(String name) { this.name = name; }

        public String getDisplayName() { return name; }

        /**
         * Null throws here; Bukkit clears the lore.
         */
        public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }

        public List<String> getLore() { return lore; }

        public void addItemFlags(ItemFlag... flags) {}

        public Meta clone() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore;
            return copy;
        }
    }
}
