// Stand-in for a server's inventories: a window or a player's own 36 slots.
package standin;

import java.util.*;
import org.bukkit.inventory.*;

public class StubInventory implements PlayerInventory {
    final String title;
    private final ItemStack[] items;

    StubInventory(int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    public void clear() { Arrays.fill(items, null); }

    /** Each stack to the first empty slot (no merging); what finds none is returned. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) left.put(i, add[i]); else items[free] = add[i];
        }
        return left;
    }
}
