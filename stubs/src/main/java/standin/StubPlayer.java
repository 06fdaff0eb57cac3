// Stand-in for an online Minecraft player; what they are told is printed as "[name] text" and kept.
package standin;

import java.net.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public class StubPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public final StubInventory inventory = new StubInventory(36, "inventory");
    public GameMode gameMode = GameMode.SURVIVAL;
    boolean sneaking;
    public StubInventory open;
    private final StubServer server;
    private final String name;
    private final UUID id;
    private final Location location;
    private final InetSocketAddress address;
    private int level;
    private float exp;
    private int totalExperience;

    StubPlayer(StubServer server, String name, Location location, String ip) {
        this.server = server;
        this.name = name;
        this.location = location;
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        address = new InetSocketAddress(ip, 25565);
    }

    public void sendMessage(String message) {
        String text = message.replaceAll("§.", "");
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    /**
     * Only names added by the console's perm line count; a real server also grants operators and
     * plugin.yml permission defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public String getName() { return name; }

    public UUID getUniqueId() { return id; }

    public Location getLocation() { return location; }

    public World getWorld() { return location.getWorld(); }

    public InetSocketAddress getAddress() { return address; }

    public boolean isSneaking() { return sneaking; }

    public GameMode getGameMode() { return gameMode; }

    public StubInventory getInventory() { return inventory; }

    public InventoryView openInventory(Inventory window) {
        closeInventory();
        open = (StubInventory) window;
        sendMessage("(window opened: " + open.title + ")");
        // Returns null where a real server returns the opened view.
        return null;
    }

    public void closeInventory() {
        Inventory window = open;
        open = null;
        if (window != null) server.callEvent(new InventoryCloseEvent(window, this));
    }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public int getTotalExperience() { return totalExperience; }

    public float getExp() { return exp; }

    public int getExpToLevel() { return toNextLevel(level); }

    /** Fills the level bar (exp, a fraction) by Minecraft's level curve. */
    public void giveExp(int amount) {
        totalExperience = Math.max(0, totalExperience + amount);
        int points = Math.round(exp * toNextLevel(level)) + amount;
        for (; points >= toNextLevel(level); points -= toNextLevel(level++)) { }
        for (; points < 0 && level > 0; points += toNextLevel(--level)) { }
        exp = Math.max(0, points) / (float) toNextLevel(level);
    }

    private static int toNextLevel(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    /**
     * Logs the sound as a kept message instead of playing it.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { sendMessage("(sound " + sound + ")"); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { sendMessage("(title) " + title + " " + subtitle); }

    public boolean performCommand(String line) {
        server.command(this, line, false);
        // True even for an unknown command, where Bukkit's performCommand gives false.
        return true;
    }
}
