/*
 * Backs the money extra of a trade with the Vault economy: balance checks, withdrawals and
 * deposits go through the VaultHook, while canOffer and take both add the configured percentage
 * fee to the offered amount, so the check and the charge agree. refund and give deposit the plain
 * amount. buildIcon and getLore show the offer and the balance through format, which drops the
 * decimals from whole numbers.
 */
package es.selretix.selretix.extras;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.hooks.VaultHook;
import es.selretix.selretix.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Extra de tipo económico usando la API de Vault.
 * La oferta es un número decimal. El saldo se muestra con 2 decimales si es necesario.
 */
public class EconomyExtra extends Extra {

    private final VaultHook vault;

    public EconomyExtra(SelreTix plugin, VaultHook vault) {
        super(plugin, "economia");
        this.vault = vault;
    }

    @Override
    public double getBalance(Player p) {
        return vault.getBalance(p);
    }

    @Override
    public boolean canOffer(Player p, double amount) {
        // The balance must cover the offer plus its fee: with impuesto 5 and amount 100 the check
        // is has(p, 105.0).
        return vault.has(p, amount + amount * (impuesto / 100.0));
    }

    @Override
    public void take(Player p, double amount) {
        // Aplicar impuesto en la retirada si está configurado
        if (impuesto > 0) {
            // This is the same fee that canOffer checked, so a player who passed that check can
            // pay it; with impuesto 0 or below, the plain amount is withdrawn.
            double fee = amount * (impuesto / 100.0);
            vault.withdraw(p, amount + fee);
        } else {
            vault.withdraw(p, amount);
        }
    }

    @Override
    public void refund(Player p, double amount) {
        vault.deposit(p, amount);
    }

    @Override
    public void give(Player p, double amount) {
        vault.deposit(p, amount);
    }

    @Override
    public ItemStack buildIcon(Player viewer, double currentOffer, double balance) {
        Material mat;
        // valueOf is case-sensitive, hence toUpperCase; an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException, and both fall back
        // to GOLD_INGOT.
        try { mat = Material.valueOf(materialName.toUpperCase()); }
        catch (Exception e) { mat = Material.GOLD_INGOT; }

        ItemStack icon = new ItemStack(mat);
        ItemMeta meta = icon.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(TextUtil.color("&eOferta de " + nombre + ": &6" + format(currentOffer)));
            List<String> lore = new ArrayList<>();
            lore.add(TextUtil.color("&7Click izq: +" + format(incremento)));
            lore.add(TextUtil.color("&7Click der: -" + format(incremento)));
            lore.add(TextUtil.color("&7Shift+izq: introducir monto"));
            lore.add(TextUtil.color("&7Shift+der: poner a 0"));
            lore.add(TextUtil.color(""));
            lore.add(TextUtil.color("&7Tienes &e" + format(balance) + " " + nombre + "&7."));
            meta.setLore(lore);
            // Ocultar todos los atributos del ítem
            meta.addItemFlags(ItemFlag.values());
            icon.setItemMeta(meta);
        }
        return icon;
    }

    @Override
    public List<String> getLore(Player viewer, double currentOffer, double balance) {
        List<String> lore = new ArrayList<>();
        lore.add(TextUtil.color("&7Click izq: +" + format(incremento)));
        lore.add(TextUtil.color("&7Click der: -" + format(incremento)));
        lore.add(TextUtil.color("&7Tienes &e" + format(balance) + " " + nombre + "&7."));
        return lore;
    }

    private String format(double d) {
        // Whole values print without decimals (10.0 gives "10"); other values get two decimals
        // (2.5 gives "2.50"), with the decimal separator taken from the default locale.
        if (d == (long) d) return String.valueOf((long) d);
        return String.format("%.2f", d);
    }
}
