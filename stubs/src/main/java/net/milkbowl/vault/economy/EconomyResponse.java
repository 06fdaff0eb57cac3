// Stand-in for Vault's EconomyResponse.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType { SUCCESS, FAILURE }

    public final double amount;
    public final ResponseType type;

    /**
     * balance and errorMessage are dropped here, while Vault's EconomyResponse keeps both as
     * public fields.
     */
    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.type = type;
    }
}
