/*
 * Lets players offer experience in a trade, counted either as levels or as raw points depending on
 * the por-niveles flag, which is read once at construction. Balance and affordability compare
 * whole numbers, with offers truncated to int, and points are rebuilt from the level and the
 * progress bar by currentExperience. take and give ignore amounts below 1, and refund simply gives
 * the amount back.
 */
package es.selretix.selretix.extras;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Extra de tipo experiencia (XP).
 * Configurable entre puntos de XP y niveles mediante "por-niveles" en config.
 */
public class ExperienceExtra extends Extra {

    private final boolean porNiveles;

    public ExperienceExtra(SelreTix plugin) {
        super(plugin, "experiencia");
        this.porNiveles = plugin.getConfig().getBoolean("extras.experiencia.por-niveles", false);
    }

    @Override
    public double getBalance(Player p) {
        if (porNiveles) {
            return p.getLevel();
        }
        return currentExperience(p);
    }

    @Override
    public boolean canOffer(Player p, double amount) {
        if (porNiveles) {
            // The cast truncates toward zero, so an offer of 2.9 levels needs only 2.
            return p.getLevel() >= (int) amount;
        }
        return currentExperience(p) >= (int) amount;
    }

    /** Puntos actuales; el total de por vida no baja al gastar niveles. */
    private int currentExperience(Player p) {
        // This is the progress within the current level: getExp is a fraction of the bar, scaled
        // by the points this level needs.
        int points = Math.round(p.getExp() * p.getExpToLevel());
        // Adds the cost of each completed level l: 7 + 2l below 15, 37 + 5(l-15) from 15 to 29,
        // and 112 + 9(l-30) from 30 up; at level 2 with an empty bar the total is 7 + 9 = 16.
        for (int l = 0; l < p.getLevel(); l++) points += l >= 30 ? 112 + (l - 30) * 9 : l >= 15 ? 37 + (l - 15) * 5 : 7 + l * 2;
        return points;
    }

    @Override
    public void take(Player p, double amount) {
        int a = (int) amount;
        if (a <= 0) return;
        if (porNiveles) {
            // The result is clamped so that an offer larger than the current level cannot leave a
            // negative level.
            p.setLevel(Math.max(0, p.getLevel() - a));
        } else {
            p.giveExp(-a);
        }
    }

    @Override
    public void refund(Player p, double amount) {
        give(p, amount);
    }

    @Override
    public void give(Player p, double amount) {
        int a = (int) amount;
        if (a <= 0) return;
        if (porNiveles) {
            p.setLevel(p.getLevel() + a);
        } else {
            p.giveExp(a);
        }
    }

    @Override
    public ItemStack buildIcon(Player viewer, double currentOffer, double balance) {
        Material mat;
        // This fallback is only reached when the configured material name is invalid; with no
        // entry at all, the base class default GOLD_INGOT applies instead of the bottle.
        try { mat = Material.valueOf(materialName.toUpperCase()); }
        catch (Exception e) { mat = Material.EXPERIENCE_BOTTLE; }

        ItemStack icon = new ItemStack(mat);
        ItemMeta meta = icon.getItemMeta();
        if (meta != null) {
            String unit = porNiveles ? "niveles" : "puntos";
            meta.setDisplayName(TextUtil.color("&aOferta de XP: &2" + (int) currentOffer + " " + unit));
            List<String> lore = new ArrayList<>();
            lore.add(TextUtil.color("&7Click izq: +" + (int) incremento));
            lore.add(TextUtil.color("&7Click der: -" + (int) incremento));
            lore.add(TextUtil.color("&7Shift+izq: introducir monto"));
            lore.add(TextUtil.color("&7Shift+der: poner a 0"));
            lore.add(TextUtil.color(""));
            lore.add(TextUtil.color("&7Tienes &e" + (int) balance + " " + unit + "&7."));
            meta.setLore(lore);
            icon.setItemMeta(meta);
        }
        return icon;
    }

    @Override
    public List<String> getLore(Player viewer, double currentOffer, double balance) {
        List<String> lore = new ArrayList<>();
        String unit = porNiveles ? "niveles" : "XP";
        lore.add(TextUtil.color("&7Click para editar tu oferta."));
        lore.add(TextUtil.color("&7Tienes &e" + (int) balance + " " + unit + "&7."));
        return lore;
    }
}
