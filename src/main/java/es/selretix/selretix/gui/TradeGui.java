/*
 * Renders one player's view of a shared trade into an inventory. refresh rebuilds everything from
 * scratch: the viewer's own item offer, the other player's offer mirrored into the opposite slots,
 * one amount icon per configured extra, and the confirm button, with the slot layout taken from
 * the config manager. Each TradeGui is bound to one fixed viewer and one counterpart, so each side
 * of a trade needs its own instance. refresh must be called after a change to the trade for the
 * view to match it.
 */
package es.selretix.selretix.gui;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.extras.Extra;
import es.selretix.selretix.managers.TradeManager;
import es.selretix.selretix.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Representa la GUI compartida de intercambio visible para ambos jugadores.
 * Se comunica con TradeManager para leer el estado del trato.
 */
public class TradeGui {

    private final SelreTix plugin;
    private final TradeManager.Trade trade;
    private final Inventory inv;
    private final Player viewer;
    private final Player other;

    public TradeGui(SelreTix plugin, TradeManager.Trade trade, Inventory inv,
                    Player viewer, Player other) {
        this.plugin = plugin;
        this.trade = trade;
        this.inv = inv;
        this.viewer = viewer;
        this.other = other;
    }

    /** Refresca el contenido de la GUI con el estado actual del trato. */
    public void refresh() {
        // Clearing first removes icons from slots that the current layout no longer fills.
        inv.clear();
        var cfg = plugin.getConfigManager();
        List<Integer> mySlots = cfg.getMySlots();
        List<Integer> theirSlots = cfg.getTheirSlots();
        List<Integer> extraSlots = cfg.getExtraSlots();

        // Slots del jugador propio — mostrar su oferta de ítems (clon)
        Map<Integer, ItemStack> myOffer = trade.getOffer(viewer);
        for (int s : mySlots) {
            // Slots outside 0 to 53 are skipped instead of being written.
            if (s < 0 || s >= 54) continue;
            ItemStack offer = myOffer.get(s);
            if (offer != null) {
                // The stored stack is cloned, so changes to the displayed copy do not reach the
                // trade's offer.
                inv.setItem(s, offer.clone());
            } else {
                inv.setItem(s, buildStatusIcon(false, viewer, "click-colocar"));
            }
        }

        // Slots del otro jugador — el i-ésimo sus-slot muestra el ítem de su i-ésimo mis-slot (clon)
        Map<Integer, ItemStack> otherOffer = trade.getOffer(other);
        for (int i = 0; i < theirSlots.size(); i++) {
            int s = theirSlots.get(i);
            if (s < 0 || s >= 54) continue;
            // Offers are keyed by the owner's own slot numbers, so the i-th of theirSlots reads
            // the other player's item at the i-th of mySlots; theirSlots must not be longer than
            // mySlots.
            ItemStack offer = otherOffer.get(mySlots.get(i));
            if (offer != null) {
                inv.setItem(s, offer.clone());
            } else {
                inv.setItem(s, buildStatusIcon(false, other, "viendo"));
            }
        }

        // Slots de extras — iconos de monto de cada extra para el viewer
        List<Extra> extras = plugin.getExtras();
        // Extras are paired with extraSlots by position, and whichever list is shorter limits how
        // many icons are drawn.
        for (int i = 0; i < extras.size() && i < extraSlots.size(); i++) {
            int slot = extraSlots.get(i);
            Extra e = extras.get(i);
            double offer = trade.getMoneyOffer(viewer, e.getId());
            double balance = e.getBalance(viewer);
            inv.setItem(slot, e.buildIcon(viewer, offer, balance));
        }

        // Slot confirmar
        inv.setItem(cfg.getConfirmButtonSlot(), buildConfirmIcon());
    }

    public ItemStack buildStatusIcon(boolean accepted, Player owner, String type) {
        Material mat;
        String name;
        // "viendo" is checked before accepted, so the counterpart's empty slots stay grey whatever
        // accepted says; any other type, such as click-colocar, depends on accepted alone.
        if ("viendo".equals(type)) {
            mat = Material.GRAY_STAINED_GLASS_PANE;
            name = "&7" + owner.getName() + " está colocando…";
        } else if (accepted) {
            mat = Material.LIME_STAINED_GLASS_PANE;
            name = "&a&l¡Listo! &7" + owner.getName();
        } else {
            mat = Material.LIGHT_GRAY_STAINED_GLASS_PANE;
            name = "&7Coloca tu item aquí";
        }
        ItemStack is = new ItemStack(mat);
        ItemMeta meta = is.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(TextUtil.color(name));
            is.setItemMeta(meta);
        }
        return is;
    }

    public ItemStack buildConfirmIcon() {
        ItemStack is = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta meta = is.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(TextUtil.color("&a&lCONFIRMAR INTERCAMBIO"));
            List<String> lore = new ArrayList<>();
            lore.add(TextUtil.color("&7Haz clic para confirmar tu oferta."));
            lore.add(TextUtil.color("&7Ambos deben confirmar para iniciar"));
            lore.add(TextUtil.color("&7la cuenta atrás."));
            meta.setLore(lore);
            is.setItemMeta(meta);
        }
        return is;
    }
}
