// Stand-in for Bukkit's ItemStack, with its item meta (a name and lore) kept inside.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private Meta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public ItemMeta getItemMeta() { return meta == null ? new Meta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : (Meta) meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta;
        return copy;
    }

    @Override
    public String toString() {
        return amount + " x " + type + (meta == null ? "" : " \"" + meta.name + "\"" + (meta.lore == null ? "" : " " + meta.lore));
    }

    // Never changed once stored, so copies of a stack share it.
    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        public void setDisplayName(String name) { this.name = name; }

        public String getDisplayName() { return name; }

        public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }

        public List<String> getLore() { return lore; }

        // Flags only hide tooltip lines, which this stand-in does not draw.
        public void addItemFlags(ItemFlag... flags) {}

        public Meta clone() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore;
            return copy;
        }
    }
}
