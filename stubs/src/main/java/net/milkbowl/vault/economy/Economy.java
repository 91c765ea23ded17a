// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the economy service that pays players.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    /**
     * Returns nothing here; Vault's returns an EconomyResponse.
     */
    void depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
