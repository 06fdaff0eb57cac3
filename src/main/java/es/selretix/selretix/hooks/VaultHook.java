/*
 * Wraps Vault's Economy. The constructor asks the services manager for an Economy provider only
 * when a plugin named Vault is loaded, and isEnabled tells whether one was found. The other
 * methods call the provider with no null check, so callers must check isEnabled first.
 */
package es.selretix.selretix.hooks;

import es.selretix.selretix.SelreTix;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

/**
 * Economía de Vault: activa si Vault está y hay un proveedor de Economy.
 */
public class VaultHook {

    private Economy economy;

    public VaultHook(SelreTix plugin) {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
            // Stays null when Vault is loaded but no economy plugin has registered a provider.
            economy = plugin.getServer().getServicesManager().load(Economy.class);
        }
    }

    public boolean isEnabled() {
        return economy != null;
    }

    public double getBalance(Player p) {
        return economy.getBalance(p);
    }

    public boolean has(Player p, double amount) {
        return economy.has(p, amount);
    }

    public void withdraw(Player p, double amount) {
        economy.withdrawPlayer(p, amount);
    }

    public void deposit(Player p, double amount) {
        economy.depositPlayer(p, amount);
    }
}
