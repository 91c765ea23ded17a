// Stand-in for the Vault plug-in: registers with the services manager an economy that keeps each
// player's balance in memory for as long as the server runs.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        Map<String, Double> balances = new HashMap<>();
        // Real Vault registers no economy of its own.
        getServer().getServicesManager().register(Economy.class, new Economy() {
            @Override
            public void depositPlayer(OfflinePlayer player, double amount) {
                balances.merge(player.getName(), amount, Double::sum);
            }

            @Override
            public double getBalance(OfflinePlayer player) {
                return balances.getOrDefault(player.getName(), 0d);
            }
        });
    }
}
