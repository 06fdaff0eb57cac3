// Stand-in for a Minecraft server running Bukkit: loads one plugin, dispatches commands and events, runs the scheduler.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
    }

    public final MemoryEconomy economy = new MemoryEconomy();
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println("[console] " + message.replaceAll("§.", "")); }

        public boolean hasPermission(String name) { return true; }

        public String getName() { return "CONSOLE"; }
    };
    private final Map<String, StubPlayer> players = new LinkedHashMap<>();
    private final Map<String, StubWorld> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final File folder;
    private JavaPlugin plugin;
    private long tick;

    public StubServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Loads and enables the plugin in the loader's plugin.yml. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) yml.get("commands")).forEach((label, props) -> {
            PluginCommand command = new PluginCommand(label, plugin);
            commands.put(label, command);
            if (props != null && props.get("aliases") instanceof List<?> aliases) aliases.forEach(a -> commands.put(a.toString(), command));
        });
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
        tasks.clear();
    }

    public StubPlayer join(String name, String world, double x, double y, double z, String ip) {
        // Fires no join event, as a real server would.
        StubPlayer player = new StubPlayer(this, name, new Location(worlds.computeIfAbsent(world, StubWorld::new), x, y, z), ip);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(StubPlayer player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /** Runs a command line (without its slash), or with tab true returns its completions. */
    public List<String> command(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) return command == null ? List.of() : command.tabComplete(sender, words[0], args);
        if (command == null) sender.sendMessage("Unknown command."); else command.execute(sender, words[0], args);
        return null;
    }

    public <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops the dispatch and reaches the caller, where Bukkit
                // logs it and goes on to the next handler.
                throw new IllegalStateException(e.getCause());
            }
        }
        return event;
    }

    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.next > tick) continue;
            task.run.run();
            if (task.period > 0) task.next += task.period; else task.cancelled = true;
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private final class Task implements BukkitTask {
        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable run, long delay, long period) {
            this.run = run;
            this.period = period;
            next = tick + Math.max(1, delay);
            tasks.add(this);
        }

        public void cancel() { cancelled = true; }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return new Task(task, 1, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return new Task(task, delay, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return new Task(task, delay, period); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Takes only public methods, where Bukkit also picks up the listener's private and
        // protected handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(listener, method));
        }
    }

    /**
     * Knows only Vault; the loaded plugin is not found by its own name as it would be on Bukkit.
     */
    public Plugin getPlugin(String name) { return name.equals("Vault") ? economy : null; }

    /**
     * Hands out the economy for any type it implements, with nothing registered.
     */
    public <T> T load(Class<T> service) { return service.isInstance(economy) ? service.cast(economy) : null; }

    public PluginManager getPluginManager() { return this; }

    public BukkitScheduler getScheduler() { return this; }

    public ServicesManager getServicesManager() { return this; }

    public StubPlayer getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public StubPlayer getPlayerExact(String name) { return players.get(name.toLowerCase()); }

    public Collection<StubPlayer> getOnlinePlayers() { return List.copyOf(players.values()); }

    /**
     * Accepts any size, where Bukkit throws unless it is a multiple of 9 up to 54; the holder is
     * dropped.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StubInventory(size, title); }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
}
