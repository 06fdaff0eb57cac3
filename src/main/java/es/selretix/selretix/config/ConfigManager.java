/*
 * Gives typed, read-only access to config.yml. Each getter looks up one key in the plugin's
 * current FileConfiguration and returns a built-in default when the key is missing. Display text
 * passes through TextUtil.color. Nothing is cached beyond the configuration object, so values
 * changed by reload are seen on the next call.
 */
package es.selretix.selretix.config;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.utils.TextUtil;

import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final SelreTix plugin;
    /**
     * Not final because Bukkit's reloadConfig replaces the plugin's configuration object. reload
     * fetches it again so the getters do not read the stale one.
     */
    private FileConfiguration cfg;

    public ConfigManager(SelreTix plugin) {
        this.plugin = plugin;
        this.cfg = plugin.getConfig();
    }

    public void reload() {
        plugin.reloadConfig();
        cfg = plugin.getConfig();
    }

    public String getLanguage() {
        // Lowercased with the root locale so "ES" and "es" select the same language file whatever
        // the server's default locale.
        return cfg.getString("idioma", "es").toLowerCase(Locale.ROOT);
    }

    public boolean isInventoryFullEnabled() {
        return cfg.getBoolean("inventario-lleno.habilitado", true);
    }

    public String getInventoryFullTitle() {
        return TextUtil.color(cfg.getString("inventario-lleno.titulo", "&c¡Inventario lleno!"));
    }

    public boolean isTradeLogEnabled() {
        return cfg.getBoolean("registro-de-intercambios", true);
    }

    public int getCooldownSeconds() {
        // Seconds; 10 when the key is absent.
        return cfg.getInt("cooldown-solicitud", 10);
    }

    public boolean isSameIpAllowed() {
        return cfg.getBoolean("permitir-misma-ip", true);
    }

    public boolean isCreativeAllowed() {
        return cfg.getBoolean("permitir-creativo", false);
    }

    public boolean isPermissionRequired() {
        return cfg.getBoolean("permiso-obligatorio", false);
    }

    public String getPermissionSend() {
        return cfg.getString("permisos.enviar", "selretix.use");
    }

    public String getPermissionAccept() {
        return cfg.getString("permisos.aceptar", "selretix.use");
    }

    /**
     * Blocks, used as a straight-line distance limit between two players in the same world.
     */
    public double getSameWorldRange() {
        return cfg.getDouble("distancias.mismo-mundo", 10.0);
    }

    public double getCrossWorldRange() {
        return cfg.getDouble("distancias.crossworld", 0.0);
    }

    public boolean isCrossWorldAllowed() {
        return cfg.getBoolean("distancias.permitir-crossworld", false);
    }

    public List<String> getBlockedWorlds() {
        // Bukkit returns an empty list rather than null when the key is missing, as it does for
        // the integer lists below.
        return cfg.getStringList("distancias.mundos-bloqueados");
    }

    public boolean isActionSneak() {
        // True when the value matches "CRACKEAR_CLICK_DERECHO" ignoring case, including when the
        // key is absent, since that is the default. Any other value gives false.
        return cfg.getString("accion-iniciar", "CRACKEAR_CLICK_DERECHO").equalsIgnoreCase("CRACKEAR_CLICK_DERECHO");
    }

    public int getCountdown() {
        return cfg.getInt("antiscam.cuenta-atras", 5);
    }

    public boolean isCancelOnChange() {
        return cfg.getBoolean("antiscam.cancelar-si-cambia", true);
    }

    public boolean isPreventChangeOnAccept() {
        return cfg.getBoolean("antiscam.evitar-cambio-al-aceptar", true);
    }

    public boolean isDiscrepancyDetection() {
        return cfg.getBoolean("antiscam.deteccion-discrepancia", true);
    }

    public int getMinIntervalBetweenTrades() {
        return cfg.getInt("antiscam.intervalo-min-entre-intercambios", 2);
    }

    public String getGuiTitle(String j1, String j2) {
        // Placeholders are replaced first, so the player names go into the raw template and the
        // finished title is colored as a whole.
        return TextUtil.color(cfg.getString("gui.titulo", "&8Intercambio: &e%JUGADOR1% &8<-> &e%JUGADOR2%")
                .replace("%JUGADOR1%", j1).replace("%JUGADOR2%", j2));
    }

    public List<Integer> getMySlots() {
        return cfg.getIntegerList("gui.mis-slots");
    }

    public List<Integer> getTheirSlots() {
        return cfg.getIntegerList("gui.sus-slots");
    }

    public int getConfirmButtonSlot() {
        // Slot 49 when the key is absent.
        return cfg.getInt("gui.boton-confirmar", 49);
    }

    public List<Integer> getExtraSlots() {
        return cfg.getIntegerList("gui.extra-slots");
    }

    public boolean isBlockedItemsEnabled() {
        return cfg.getBoolean("items-bloqueados.habilitado", false);
    }

    public List<String> getBlockedItems() {
        return cfg.getStringList("items-bloqueados.lista");
    }

    public boolean isSoundEnabled() {
        return cfg.getBoolean("sonidos.habilitado", true);
    }

    public String getSoundOnChange() {
        // Sound names come back as raw strings; turning them into a sound is up to the caller.
        return cfg.getString("sonidos.al-cambiar-oferta", "ENTITY_VILLAGER_NO");
    }

    public String getSoundOnAccept() {
        return cfg.getString("sonidos.al-aceptar", "ENTITY_PLAYER_LEVELUP");
    }

    public String getSoundOnComplete() {
        return cfg.getString("sonidos.al-completar", "ENTITY_EXPERIENCE_ORB_PICKUP");
    }

    public String getSoundOnCountdown() {
        return cfg.getString("sonidos.durante-cuenta-atras", "UI_BUTTON_CLICK");
    }

    public boolean isDebug() {
        return cfg.getBoolean("debug", false);
    }
}
