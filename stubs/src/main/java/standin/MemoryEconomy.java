// Stand-in for Vault and an economy plugin: the "Vault" plugin and its Economy provider, in memory.
package standin;

import java.util.*;
import net.milkbowl.vault.economy.*;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class MemoryEconomy implements Economy, Plugin {
    private final Map<UUID, Double> balances = new HashMap<>();

    public void set(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), amount); }

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // Failure leaves the balance alone and carries no error message.
        if (!has(player, amount)) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, null);
        return depositPlayer(player, -amount);
    }

    /**
     * Takes negative amounts unchecked; withdrawPlayer relies on that.
     */
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        set(player, getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}
