// Stand-in for a Minecraft world: it only keeps the items dropped in it.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StubWorld implements World {
    public final List<ItemStack> dropped = new ArrayList<>();
    private final String name;

    StubWorld(String name) { this.name = name; }

    public String getName() { return name; }

    /** Keeps the stack; this stand-in has no entities, so no Item is returned. */
    public Item dropItemNaturally(Location location, ItemStack item) {
        dropped.add(item);
        System.out.println("[" + name + "] dropped " + item);
        return null;
    }
}
