/*
 * Connects player events to TradeManager. Quitting clears the player's requests and cancels their
 * trade. A sneaking right-click on another player runs /trade with that player's name when the
 * config enables it. A chat line from a player awaiting an amount is withheld from chat and passed
 * to offerFromChat.
 */
package es.selretix.selretix.listeners;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.extras.Extra;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Salidas, clic derecho agachado sobre un jugador y cantidades escritas en el chat.
 */
public class PlayerListener implements Listener {

    private final SelreTix plugin;

    public PlayerListener(SelreTix plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        plugin.getTradeManager().handleQuit(e.getPlayer());
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent e) {
        // El evento llega una vez por mano; solo cuenta la principal.
        if (plugin.getConfigManager().isActionSneak() && e.getHand() == EquipmentSlot.HAND
                && e.getPlayer().isSneaking() && e.getRightClicked() instanceof Player target) {
            // Runs the command as the player, so a sneak-click goes through the same path as
            // typing /trade <name>.
            e.getPlayer().performCommand("trade " + target.getName());
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // remove reads and clears the waiting entry in one step on the concurrent map, so only the
        // first line after askAmount counts as the amount.
        Extra extra = plugin.getTradeManager().awaitingAmount().remove(e.getPlayer().getUniqueId());
        if (extra == null) return;
        e.setCancelled(true);
        // The chat event runs off the main thread, so the offer is applied in a task on the next
        // server tick, where inventories and the trade may be changed.
        Bukkit.getScheduler().runTask(plugin, () -> plugin.getTradeManager().offerFromChat(e.getPlayer(), extra, e.getMessage()));
    }
}
