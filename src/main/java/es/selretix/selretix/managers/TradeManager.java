/*
 * Keeps all trade state: pending requests, expiry tasks, toggled-off players, cooldown and
 * last-trade timestamps, each player's open Trade and players typing an amount in chat.
 * sendRequest stores a request, and acceptRequest consumes it and builds a Trade after checks on
 * both players. Each Trade has two Sides, each with its own 54-slot window, GUI, items and extra
 * amounts. Every offer edit goes through change, which applies the antiscam rules and redraws both
 * GUIs. When both confirm, a one-second timer counts down to complete, which swaps items and
 * extras; cancel returns items, and close removes both players from the maps.
 */
package es.selretix.selretix.managers;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.config.ConfigManager;
import es.selretix.selretix.config.LangManager;
import es.selretix.selretix.extras.Extra;
import es.selretix.selretix.gui.TradeGui;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * Solicitudes, toggles, cooldowns e intercambios en curso.
 */
public class TradeManager {

    /** Segundos hasta que una solicitud expira. */
    public static final int REQUEST_SECONDS = 60;

    private final SelreTix plugin;
    /**
     * Keyed by receiver, so a receiver holds at most one request and a newer one replaces it.
     */
    private final Map<UUID, UUID> pending = new HashMap<>();
    private final Map<UUID, BukkitTask> expiries = new HashMap<>();
    private final Set<UUID> toggledOff = new HashSet<>();
    /**
     * Milliseconds from System.currentTimeMillis, compared with the configured cooldown in
     * seconds.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * When each player last completed a trade; refusal checks it against the minimum interval.
     */
    private final Map<UUID, Long> lastTrades = new HashMap<>();
    /**
     * Both players map to the same Trade; Side's constructor adds them and close removes them.
     */
    private final Map<UUID, Trade> trades = new HashMap<>();
    /** Quien escribe en el chat la cantidad de un extra; el chat es asíncrono. */
    private final Map<UUID, Extra> awaitingAmount = new ConcurrentHashMap<>();

    public TradeManager(SelreTix plugin) {
        this.plugin = plugin;
    }

    private ConfigManager cfg() {
        return plugin.getConfigManager();
    }

    private LangManager lang() {
        return plugin.getLangManager();
    }

    /** El mapa vivo de solicitudes: del receptor al emisor. */
    public Map<UUID, UUID> pendingRequests() {
        return pending;
    }

    public boolean hasPending(UUID receiver) {
        return pending.containsKey(receiver);
    }

    public UUID getSenderFor(UUID receiver) {
        return pending.get(receiver);
    }

    public void sendRequest(Player sender, Player target) {
        UUID to = target.getUniqueId();
        pending.put(to, sender.getUniqueId());
        // Una solicitud nueva al mismo jugador anula la expiración de la anterior.
        BukkitTask old = expiries.put(to, Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Removes the entry only while the receiver still holds a request from this sender. A
            // request already accepted, denied or dropped on quit therefore sends no expiry
            // message; 60 seconds are 1200 ticks.
            if (pending.remove(to, sender.getUniqueId())) sender.sendMessage(lang().get("expirar"));
        }, REQUEST_SECONDS * 20L));
        if (old != null) old.cancel();
    }

    public void toggle(UUID id) {
        // remove returns false when the player was not in the set, so one call adds and the next
        // removes.
        if (!toggledOff.remove(id)) toggledOff.add(id);
    }

    public boolean isToggledOff(UUID id) {
        return toggledOff.contains(id);
    }

    public void setCooldown(UUID id) {
        cooldowns.put(id, System.currentTimeMillis());
    }

    public boolean isOnCooldown(UUID id) {
        return isRecent(cooldowns, id, cfg().getCooldownSeconds());
    }

    private static boolean isRecent(Map<UUID, Long> times, UUID id, int seconds) {
        Long time = times.get(id);
        // With a 5-second cooldown, an entry 4999 ms old is recent and one 5000 ms old is not; a
        // missing entry is never recent.
        return time != null && System.currentTimeMillis() - time < seconds * 1000L;
    }

    public Trade getTradeByPlayer(Player p) {
        return trades.get(p.getUniqueId());
    }

    public Map<UUID, Extra> awaitingAmount() {
        return awaitingAmount;
    }

    public void handleQuit(Player p) {
        UUID id = p.getUniqueId();
        // Drops the request this player received, then every request this player sent to others.
        pending.remove(id);
        pending.values().removeIf(id::equals);
        Trade trade = trades.get(id);
        if (trade != null) trade.cancel();
    }

    public void shutdownAllTrades() {
        // Copied into a set because both players map to the same Trade, so each trade is cancelled
        // once. cancel also removes entries from trades while the loop runs.
        new HashSet<>(trades.values()).forEach(Trade::cancel);
    }

    public boolean acceptRequest(Player receiver) {
        // The request is removed before any check, so a refused accept still uses it up.
        Player sender = Bukkit.getPlayer(pending.remove(receiver.getUniqueId()));
        // Checks run in order: sender online, receiver permission when required, the sender's
        // refusal, then the receiver's. Only the first error is sent, to the receiver alone.
        String error = sender == null ? "errores.jugador-no-encontrado"
                : cfg().isPermissionRequired() && !receiver.hasPermission(cfg().getPermissionAccept()) ? "errores.sin-permisos.aceptar"
                : refusal(sender);
        if (error == null) error = refusal(receiver);
        if (error != null) {
            receiver.sendMessage(lang().get(error));
            return false;
        }
        new Trade(sender, receiver);
        return true;
    }

    /** Por qué el jugador no puede empezar un intercambio, o null. */
    private String refusal(Player p) {
        // Being in a trade already and having finished one less than the minimum interval ago give
        // the same message.
        if (trades.containsKey(p.getUniqueId()) || isRecent(lastTrades, p.getUniqueId(), cfg().getMinIntervalBetweenTrades())) {
            return "errores.espera-expirar";
        }
        if (!cfg().isCreativeAllowed() && p.getGameMode() == GameMode.CREATIVE) return "errores.creativo";
        return cfg().getBlockedWorlds().contains(p.getWorld().getName()) ? "errores.mundo-bloqueado" : null;
    }

    public void askAmount(Player p, Extra extra) {
        // Set before the window closes, so the close handler sees the player waiting and keeps the
        // trade open.
        awaitingAmount.put(p.getUniqueId(), extra);
        // Bukkit no deja cerrar la ventana dentro del propio evento de clic.
        Bukkit.getScheduler().runTask(plugin, p::closeInventory);
        p.sendMessage(lang().get("intercambio.escribe-monto", "%EXTRA%", extra.getNombre()));
    }

    public void offerFromChat(Player p, Extra extra, String text) {
        Trade trade = getTradeByPlayer(p);
        if (trade == null) return;
        double amount;
        try {
            // " 30 " parses to 30.0. Text that is not a number becomes -1 and is refused like a
            // negative amount, and "NaN" fails the amount >= 0 test too.
            amount = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount >= 0 && extra.canOffer(p, amount)) trade.setExtra(p, extra, amount);
        else p.sendMessage(lang().get("errores.monto-invalido"));
        // The window reopens whether or not the amount was accepted; a trade that already ended
        // returned above without reopening.
        trade.open(p);
    }

    /** Tira a los pies lo que no cabe; devuelve si cupo todo. */
    private boolean giveOrDrop(Player p, Collection<ItemStack> items) {
        // addItem returns only the stacks that did not fit, keyed by index, and those are dropped
        // at the player's feet.
        Collection<ItemStack> left = p.getInventory().addItem(items.toArray(new ItemStack[0])).values();
        left.forEach(item -> p.getWorld().dropItemNaturally(p.getLocation(), item));
        return left.isEmpty();
    }

    private void sound(Player p, String name) {
        if (!cfg().isSoundEnabled()) return;
        try {
            // Sound names come from the config. A name Sound.valueOf does not know throws
            // IllegalArgumentException, which is ignored so the trade goes on silently.
            p.playSound(p.getLocation(), Sound.valueOf(name), 1f, 1f);
        } catch (IllegalArgumentException unknownSound) {
        }
    }

    private void debug(String message) {
        if (cfg().isDebug()) plugin.getLogger().info("[debug] " + message);
    }

    public class Trade {

        private final Side first;
        private final Side second;
        private final List<Side> sides;
        private BukkitTask countdown;
        /**
         * Seconds still to announce; toggleConfirm sets it and countdownStep lowers it once a
         * second.
         */
        private int secondsLeft;

        private Trade(Player a, Player b) {
            first = new Side(a, b);
            second = new Side(b, a);
            sides = List.of(first, second);
            refresh();
            open(a);
            open(b);
            debug("Intercambio abierto: " + a.getName() + " <-> " + b.getName());
        }

        private Side side(Player p) {
            // Any player who is not the first trader is taken as the second, so callers must pass
            // one of the two.
            return first.player.getUniqueId().equals(p.getUniqueId()) ? first : second;
        }

        /** Ítems ofrecidos por el jugador, por su slot de gui.mis-slots. */
        public Map<Integer, ItemStack> getOffer(Player p) {
            return side(p).items;
        }

        public double getMoneyOffer(Player p, String extraId) {
            return side(p).extras.getOrDefault(extraId, 0.0);
        }

        public Inventory getInventory(Player p) {
            return side(p).inv;
        }

        public void open(Player p) {
            p.openInventory(side(p).inv);
        }

        /** Pone el ítem en el primer mis-slot libre; devuelve si lo tomó. */
        public boolean offerItem(Player p, ItemStack item) {
            // The first my-slot in config order not yet in the offer map. When all are full it is
            // null, and change is not called.
            Integer free = cfg().getMySlots().stream().filter(slot -> !getOffer(p).containsKey(slot)).findFirst().orElse(null);
            return free != null && change(p, s -> s.items.put(free, item));
        }

        public void takeBackItem(Player p, int slot) {
            // Only a filled slot is taken back. It goes through change so the antiscam rules
            // apply, and the item goes to the inventory or the ground.
            if (getOffer(p).containsKey(slot)) change(p, s -> giveOrDrop(p, List.of(s.items.remove(slot))));
        }

        public void setExtra(Player p, Extra extra, double amount) {
            change(p, s -> s.extras.put(extra.getId(), amount));
        }

        /** Cambia la oferta del jugador según las reglas antiscam; devuelve si la cambió. */
        private boolean change(Player p, Consumer<Side> edit) {
            Side s = side(p);
            // With prevent-change-on-accept, a confirmed player must unconfirm before editing
            // their own offer.
            if (cfg().isPreventChangeOnAccept() && s.confirmed) {
                p.sendMessage(lang().get("errores.oferta-confirmada"));
                return false;
            }
            edit.accept(s);
            // With cancel-on-change, any edit while either side is confirmed clears both
            // confirmations and stops the countdown. The countdown therefore cannot finish on an
            // edited offer.
            if (cfg().isCancelOnChange() && (first.confirmed || second.confirmed)) {
                first.confirmed = false;
                second.confirmed = false;
                stopCountdown();
                tellBoth(null, "antiscam.cambio", "%JUGADOR%", p.getName());
            }
            sound((s == first ? second : first).player, cfg().getSoundOnChange());
            debug(p.getName() + " cambia su oferta");
            refresh();
            return true;
        }

        public void toggleConfirm(Player p) {
            Side s = side(p);
            s.confirmed = !s.confirmed;
            tellBoth(cfg().getSoundOnAccept(), s.confirmed ? "intercambio.confirmado" : "intercambio.desconfirmado", "%JUGADOR%", p.getName());
            debug(p.getName() + " confirma: " + s.confirmed);
            // Every toggle stops a running countdown; it restarts from the full count only when
            // this toggle leaves both confirmed.
            stopCountdown();
            if (first.confirmed && second.confirmed) {
                secondsLeft = cfg().getCountdown();
                // The first step runs on the next tick, then every 20 ticks. With a countdown of 5
                // it announces 5, 4, 3, 2 and 1 a second apart and completes on the sixth step;
                // with 0 it completes at once.
                countdown = Bukkit.getScheduler().runTaskTimer(plugin, this::countdownStep, 0L, 20L);
            }
        }

        private void countdownStep() {
            if (secondsLeft <= 0) {
                complete();
            } else {
                tellBoth(cfg().getSoundOnCountdown(), "intercambio.cuenta-atras", "%SEGUNDOS%", String.valueOf(secondsLeft--));
            }
        }

        private void stopCountdown() {
            if (countdown != null) countdown.cancel();
            countdown = null;
        }

        private void tellBoth(String sound, String key, String... replacements) {
            for (Side s : sides) {
                s.player.sendMessage(lang().get(key, replacements));
                if (sound != null) sound(s.player, sound);
            }
        }

        private void refresh() {
            sides.forEach(s -> s.gui.refresh());
        }

        private void complete() {
            List<Extra> extras = plugin.getExtras();
            for (Side s : sides) {
                for (Extra e : extras) {
                    // Before anything moves, every extra amount of both players must still be
                    // payable. One that is not ends the trade with items returned and no extra
                    // transferred.
                    if (cfg().isDiscrepancyDetection() && !e.canOffer(s.player, getMoneyOffer(s.player, e.getId()))) {
                        end("antiscam.discrepancia");
                        return;
                    }
                }
            }
            // close stops this timer, removes both players from the maps and closes the windows
            // before any goods move.
            close();
            for (Side s : sides) {
                Side o = s == first ? second : first;
                // Each player receives the other's items. What does not fit is dropped, and the
                // full-inventory title shows if enabled.
                if (!giveOrDrop(s.player, o.items.values()) && cfg().isInventoryFullEnabled()) {
                    s.player.sendTitle(cfg().getInventoryFullTitle(), "", 10, 60, 10);
                }
                for (Extra e : extras) {
                    double amount = getMoneyOffer(o.player, e.getId());
                    if (amount > 0) {
                        e.take(o.player, amount);
                        e.give(s.player, amount);
                    }
                }
                s.player.sendMessage(lang().get("intercambio.completado", "%JUGADOR%", o.player.getName()));
                sound(s.player, cfg().getSoundOnComplete());
                lastTrades.put(s.player.getUniqueId(), System.currentTimeMillis());
            }
            if (cfg().isTradeLogEnabled()) {
                plugin.getLogger().info("Intercambio: " + first.player.getName() + " dio " + first.items.values() + " " + first.extras
                        + "; " + second.player.getName() + " dio " + second.items.values() + " " + second.extras);
            }
        }

        /** Cada uno recupera sus ítems y nada de los extras cambia de manos. */
        public void cancel() {
            end("intercambio.cancelado");
        }

        private void end(String key) {
            close();
            // Each player gets back only their own offered items; extras were never taken, so
            // there is nothing to refund.
            sides.forEach(s -> giveOrDrop(s.player, s.items.values()));
            tellBoth(null, key);
        }

        private void close() {
            stopCountdown();
            for (Side s : sides) {
                trades.remove(s.player.getUniqueId());
                // Clearing a pending chat amount here keeps a later chat line from being swallowed
                // after the trade ended.
                awaitingAmount.remove(s.player.getUniqueId());
                // The close event this fires finds no trade, since the entry was just removed, so
                // onClose does not cancel again.
                s.player.closeInventory();
            }
            debug("Intercambio terminado: " + first.player.getName() + " <-> " + second.player.getName());
        }

        private class Side {
            private final Player player;
            private final Inventory inv;
            private final TradeGui gui;
            private final Map<Integer, ItemStack> items = new HashMap<>();
            private final Map<String, Double> extras = new HashMap<>();
            private boolean confirmed;

            Side(Player player, Player other) {
                this.player = player;
                // Each Side has its own window titled with both names, which is how tradeOf tells
                // the two players' windows apart.
                inv = Bukkit.createInventory(null, 54, cfg().getGuiTitle(player.getName(), other.getName()));
                gui = new TradeGui(plugin, Trade.this, inv, player, other);
                trades.put(player.getUniqueId(), Trade.this);
            }
        }
    }
}
