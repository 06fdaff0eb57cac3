// The typed console: starts the stand-in server with a plugin jar and plays it, one line and one tick at a time.
package standin;

import java.io.*;
import java.net.*;
import java.util.Objects;
import org.bukkit.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;

public class Console {
    public final StubServer server;

    public Console(StubServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("server"));
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                console.run(line.stripLeading());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    /** Runs one console line, then lets one tick pass. */
    public void run(String line) throws InterruptedException {
        String[] w = line.split(" ");
        String rest = line.substring(Math.min(line.length(), w[0].length() + 1));
        switch (w[0]) {
            case "" -> { }
            case "join" -> {
                boolean at = w.length >= 6;
                server.join(w[1], at ? w[2] : "world", at ? Double.parseDouble(w[3]) : 0, at ? Double.parseDouble(w[4]) : 64,
                        at ? Double.parseDouble(w[5]) : 0, w.length % 2 == 1 ? w[w.length - 1] : "127.0.0.1");
            }
            case "console" -> server.command(server.console, rest.substring(1), false);
            case "give" -> player(w[1]).inventory.addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "money" -> server.economy.set(player(w[1]), Double.parseDouble(w[2]));
            case "xp" -> player(w[1]).giveExp(Integer.parseInt(w[2]));
            case "level" -> player(w[1]).setLevel(Integer.parseInt(w[2]));
            case "gamemode" -> player(w[1]).gameMode = GameMode.valueOf(w[2].toUpperCase());
            case "perm" -> player(w[1]).permissions.add(w[2]);
            case "wait" -> {
                for (int i = 0; i < Double.parseDouble(w[1]) * 20; i++) {
                    server.tick();
                    Thread.sleep(50);
                }
            }
            default -> playerLine(player(w[0]), w, rest);
        }
        server.tick();
    }

    private StubPlayer player(String name) { return Objects.requireNonNull(server.getPlayerExact(name), "no player " + name); }

    private void playerLine(StubPlayer p, String[] w, String rest) {
        StubInventory open = p.open;
        switch (rest.startsWith("/") ? "/" : w[1]) {
            case "/" -> server.command(p, rest.substring(1), false);
            case "tab" -> p.sendMessage("(tab) " + server.command(p, rest.substring(5), true));
            case "click" -> server.callEvent(new InventoryClickEvent(open, p, Integer.parseInt(w[2]),
                    w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT));
            case "drag" -> server.callEvent(new InventoryDragEvent(open, p));
            case "chat" -> {
                // Fired on the console thread between ticks, whereas Bukkit fires player chat off
                // the main server thread.
                AsyncPlayerChatEvent chat = server.callEvent(new AsyncPlayerChatEvent(p, rest.substring(5)));
                if (!chat.isCancelled()) server.getOnlinePlayers().forEach(o -> o.sendMessage("<" + p.getName() + "> " + chat.getMessage()));
            }
            case "sneakclick" -> {
                p.sneaking = true;
                for (EquipmentSlot hand : EquipmentSlot.values()) server.callEvent(new PlayerInteractEntityEvent(p, player(w[2]), hand));
                p.sneaking = false;
            }
            case "close" -> p.closeInventory();
            case "quit" -> server.quit(p);
            case "show" -> {
                int base = open == null ? 0 : open.getSize();
                if (open != null) show(p, "window " + open.title, open, 0);
                show(p, "own inventory", p.inventory, base);
                show(p, "money " + server.economy.getBalance(p) + ", level " + p.getLevel() + ", experience " + p.getTotalExperience(), null, 0);
            }
            default -> throw new IllegalArgumentException(w[1]);
        }
    }

    /** Prints the stacks under the slot numbers that "click" takes. */
    private static void show(StubPlayer p, String heading, StubInventory inventory, int base) {
        System.out.println("[" + p.getName() + "] " + heading.replaceAll("§.", ""));
        for (int i = 0; inventory != null && i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) System.out.println("  " + (base + i) + ": " + inventory.getItem(i).toString().replaceAll("§.", ""));
        }
    }
}
