/*
 * Turns actions in the trade window into trade operations. Each handler first uses tradeOf, which
 * accepts the event's inventory only when it is the player's own side of their current trade;
 * every other inventory is ignored. Inside that window every click and drag is cancelled, and the
 * raw slot picks the action: a stack from the player's own inventory is offered, a my-slot is
 * taken back, an extra slot changes that extra's amount and the confirm slot toggles confirmation.
 * Closing the window cancels the trade unless the player is typing an amount in chat.
 */
package es.selretix.selretix.listeners;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.config.ConfigManager;
import es.selretix.selretix.extras.Extra;
import es.selretix.selretix.managers.TradeManager;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Clics, arrastres y cierres en la ventana de intercambio; todo clic en ella se cancela.
 */
public class InventoryListener implements Listener {

    private final SelreTix plugin;

    public InventoryListener(SelreTix plugin) {
        this.plugin = plugin;
    }

    /**
     * Compares by reference with this player's own side, so the other trader's window or any other
     * inventory gives null.
     */
    private TradeManager.Trade tradeOf(HumanEntity who, Inventory inv) {
        if (!(who instanceof Player p)) return null;
        TradeManager.Trade trade = plugin.getTradeManager().getTradeByPlayer(p);
        return trade != null && trade.getInventory(p) == inv ? trade : null;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        TradeManager.Trade trade = tradeOf(e.getWhoClicked(), e.getInventory());
        if (trade == null) return;
        // Cancelled before anything else, so no click moves items by itself; items move only
        // through the Trade methods below.
        e.setCancelled(true);
        Player p = (Player) e.getWhoClicked();
        ConfigManager cfg = plugin.getConfigManager();
        int slot = e.getRawSlot();
        // The slot's position in the extra-slot list selects the extra at the same index in
        // plugin.getExtras(). The result is -1 for a slot that is not an extra slot, and extra
        // slots beyond the number of extras do nothing.
        int extraIndex = cfg.getExtraSlots().indexOf(slot);

        // Raw slots below the window size of 54 belong to the trade window; from there up they are
        // the clicker's own inventory.
        if (slot >= e.getInventory().getSize()) {
            ItemStack item = e.getCurrentItem();
            if (item == null || item.getType() == Material.AIR) {
                return;
            } else if (cfg.isBlockedItemsEnabled() && cfg.getBlockedItems().contains(item.getType().name())) {
                p.sendMessage(plugin.getLangManager().get("errores.item-bloqueado"));
            } else if (trade.offerItem(p, item)) {
                // The stack leaves the player's inventory only after offerItem took it. A refused
                // offer, with all my-slots full or a locked confirmed offer, leaves it in place.
                e.setCurrentItem(null);
            }
        } else if (cfg.getMySlots().contains(slot)) {
            trade.takeBackItem(p, slot);
        } else if (extraIndex >= 0 && extraIndex < plugin.getExtras().size()) {
            Extra extra = plugin.getExtras().get(extraIndex);
            double offer = trade.getMoneyOffer(p, extra.getId());
            // With an increment of 10 and an offer of 20, left gives 30 if canOffer allows it and
            // right gives 10. Right from 5 is clamped to 0, and shift-right resets to 0; other
            // click types do nothing.
            switch (e.getClick()) {
                case LEFT -> {
                    if (extra.canOffer(p, offer + extra.getIncremento())) trade.setExtra(p, extra, offer + extra.getIncremento());
                }
                case RIGHT -> trade.setExtra(p, extra, Math.max(0, offer - extra.getIncremento()));
                case SHIFT_RIGHT -> trade.setExtra(p, extra, 0);
                case SHIFT_LEFT -> {
                    if ("CHAT".equalsIgnoreCase(extra.getModo())) plugin.getTradeManager().askAmount(p, extra);
                }
            }
        } else if (slot == cfg.getConfirmButtonSlot()) {
            trade.toggleConfirm(p);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // No drag is handled, so items enter the window only through the click path above.
        if (tradeOf(e.getWhoClicked(), e.getInventory()) != null) e.setCancelled(true);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        TradeManager.Trade trade = tradeOf(e.getPlayer(), e.getInventory());
        // Quien cierra para escribir una cantidad en el chat sigue en el intercambio.
        if (trade != null && !plugin.getTradeManager().awaitingAmount().containsKey(e.getPlayer().getUniqueId())) {
            // cancel returns both players' offered items and closes the other trader's window as
            // well.
            trade.cancel();
        }
    }
}
