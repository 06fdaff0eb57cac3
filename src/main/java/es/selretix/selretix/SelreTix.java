/*
 * Bootstraps the plugin. On enable it builds the config, language, Vault and trade managers,
 * registers the optional economy and experience extras, wires the /trade and /selretix
 * commands and both event listeners, then logs the active language. Other classes reach the
 * managers through the getters or the static instance, so these exist only after onEnable has run.
 * onDisable passes any running trades to the trade manager for shutdown. reload re-reads the
 * config file before refreshing the language text.
 */
package es.selretix.selretix;

import es.selretix.selretix.commands.SelreTixCommand;
import es.selretix.selretix.commands.TradeCommand;
import es.selretix.selretix.config.ConfigManager;
import es.selretix.selretix.config.LangManager;
import es.selretix.selretix.extras.EconomyExtra;
import es.selretix.selretix.extras.ExperienceExtra;
import es.selretix.selretix.extras.Extra;
import es.selretix.selretix.hooks.VaultHook;
import es.selretix.selretix.listeners.InventoryListener;
import es.selretix.selretix.listeners.PlayerListener;
import es.selretix.selretix.managers.TradeManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class SelreTix extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so getInstance returns null until the plugin has been
     * enabled.
     */
    private static SelreTix instance;

    private ConfigManager configManager;
    private LangManager langManager;
    private TradeManager tradeManager;
    private VaultHook vaultHook;

    private final List<Extra> extras = new ArrayList<>();

    @Override
    public void onEnable() {
        instance = this;

        // Writes the bundled config.yml to the data folder only when none exists, so the managers
        // below read a real file on first start.
        saveDefaultConfig();

        // Order matters here: LangManager's constructor reads the language code through
        // getConfigManager(), so the config manager must already be assigned.
        configManager = new ConfigManager(this);
        langManager = new LangManager(this);
        vaultHook = new VaultHook(this);
        tradeManager = new TradeManager(this);

        // The economy extra needs both a detected Vault hook and the config flag. A missing flag
        // counts as enabled.
        if (vaultHook.isEnabled() && getConfig().getBoolean("extras.economia.habilitado", true)) {
            extras.add(new EconomyExtra(this, vaultHook));
            getLogger().info("Extra Economía: ACTIVADO (Vault detectado).");
        } else {
            getLogger().info("Extra Economía: DESACTIVADO (Vault no detectado o deshabilitado en config).");
        }

        if (getConfig().getBoolean("extras.experiencia.habilitado", true)) {
            extras.add(new ExperienceExtra(this));
            getLogger().info("Extra Experiencia: ACTIVADO.");
        }

        TradeCommand tradeCmd = new TradeCommand(this);
        getCommand("trade").setExecutor(tradeCmd);
        getCommand("trade").setTabCompleter(tradeCmd);

        SelreTixCommand adminCmd = new SelreTixCommand(this);
        getCommand("selretix").setExecutor(adminCmd);
        getCommand("selretix").setTabCompleter(adminCmd);

        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(this), this);

        getLogger().info("SelreTix v" + getDescription().getVersion() + " cargado. Idioma: " + langManager.getCurrentLanguage());
    }

    @Override
    public void onDisable() {
        if (tradeManager != null) {
            tradeManager.shutdownAllTrades();
        }
        getLogger().info("SelreTix desactivado.");
    }

    public void reload() {
        reloadConfig();
        // The language manager reads its code through the config manager, so the config must be
        // refreshed first for a changed "idioma" value to take effect.
        configManager.reload();
        langManager.reload();
        getLogger().info("Configuraciones recargadas. Idioma: " + langManager.getCurrentLanguage());
    }

    public static SelreTix getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public LangManager getLangManager() {
        return langManager;
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    public VaultHook getVaultHook() {
        return vaultHook;
    }

    /**
     * Returns the live list, not a copy. Extras are added only during onEnable and are not rebuilt
     * by reload.
     */
    public List<Extra> getExtras() {
        return extras;
    }
}
