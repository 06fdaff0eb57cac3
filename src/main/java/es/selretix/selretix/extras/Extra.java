package es.selretix.selretix.extras;

import es.selretix.selretix.SelreTix;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Clase base abstracta para todos los extras de intercambio.
 * Cada extra gestiona su propio tipo de economía, su ítem de GUI y las acciones
 * de deposición, retirada y devolución para ambos jugadores.
 */
public abstract class Extra {

    protected final SelreTix plugin;
    protected final String id;
    protected final String nombre;
    protected final String materialName;
    protected final double incremento;   // incremento por click
    protected final double impuesto;     // % de comisión sobre el importe ofertado
    protected final String modo;

    protected Extra(SelreTix plugin, String id) {
        this.plugin = plugin;
        this.id = id;
        this.nombre = plugin.getConfig().getString("extras." + id + ".nombre", id);
        this.materialName = plugin.getConfig().getString("extras." + id + ".material", "GOLD_INGOT");
        this.incremento = plugin.getConfig().getDouble("extras." + id + ".incremento", 10);
        this.impuesto = plugin.getConfig().getDouble("extras." + id + ".impuesto-porcentaje", 0.0);
        this.modo = plugin.getConfig().getString("extras." + id + ".modo", "CHAT");
    }

    public String getId() { return id; }
    public String getNombre() { return nombre; }
    public String getMaterialName() { return materialName; }
    public double getIncremento() { return incremento; }
    public double getImpuesto() { return impuesto; }
    public String getModo() { return modo; }

    /** Obtiene el saldo disponible del jugador para este extra. */
    public abstract double getBalance(Player p);

    /** Comprueba si el jugador tiene saldo suficiente para ofertar esa cantidad. */
    public abstract boolean canOffer(Player p, double amount);

    /** Retira el importe ofertado del inventario/economía del jugador. */
    public abstract void take(Player p, double amount);

    /** Devuelve el importe retirado al jugador. */
    public abstract void refund(Player p, double amount);

    /** Entrega el importe al jugador. */
    public abstract void give(Player p, double amount);

    /**
     * Construye el ItemStack del botón de oferta en la GUI.
     * @param viewer Jugador que ve el item.
     * @param currentOffer Oferta actual configurada.
     * @param balance Saldo disponible del jugador.
     */
    public abstract ItemStack buildIcon(Player viewer, double currentOffer, double balance);

    /**
     * Obtiene las líneas de descripción del ítem.
     */
    public abstract List<String> getLore(Player viewer, double currentOffer, double balance);
}
