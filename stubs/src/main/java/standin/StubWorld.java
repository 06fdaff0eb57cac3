// Stand-in for a Minecraft world: it only shows the items dropped in it.
package standin;

import org.bukkit.*;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StubWorld implements World {
    private final String name;

    StubWorld(String name) { this.name = name; }

    public String getName() { return name; }

    /** This stand-in has no entities, so no Item is returned. */
    public Item dropItemNaturally(Location location, ItemStack item) {
        System.out.println("[" + name + "] dropped " + item);
        return null;
    }
}
