/*
 * Holds one timed reward boost that takes effect as soon as it is constructed. The constructor
 * adds the boost to the plugin's multiplier list and refreshes the combined boost through Utils.
 * It then schedules a task that runs after the duration in minutes, marks the boost expired,
 * announces it to players with the right permissions, and refreshes the combined boost again.
 */
package me.zenvavik.moneydrops;

import me.zenvavik.moneydrops.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Multiplier {

    double multiplier;
    double duration;
    public boolean expired = false;
    Main plugin;

    public Multiplier(double multiplier,double duration,Main plugin){
        this.multiplier = multiplier;
        this.duration = duration;
        this.plugin = plugin;
        plugin.multipliers.add(this);

        Utils.updateBoostMultipliers(plugin);

        // Minutes become ticks at 20 per second; for example, 1.5 minutes gives 1800 ticks.
        long durationInTicks = (long) (duration*60*20);
        BukkitScheduler scheduler = Bukkit.getScheduler();
        scheduler.runTaskLater(plugin, () -> {
            expired = true;
            // This boost is already flagged, so the count covers only the other boosts still
            // running.
            int activeMultipliers = 0;
            for(Multiplier m : plugin.multipliers){
                if(m.expired) continue;
                activeMultipliers++;
            }
            String message = Utils.getMessageFromConfig(Utils.chatColour + "[multiplier] mob reward boost has expired!","mobCash.boostExpiredMessage",plugin);
            // For a multiplier of 2, the placeholder becomes "&lx2.0&r" followed by the chat
            // colour.
            message = message.replace("[multiplier]","&lx" + multiplier + "&r" + Utils.chatColour);
            for(Player p : Bukkit.getOnlinePlayers()){
                if(p.hasPermission("moneydrops.boost.announcesingleexpiry")){
                    // If other boosts are still active, everyone with the single-expiry permission
                    // is told. If this was the last one, players who also hold announceallexpire
                    // are skipped here.
                    if(activeMultipliers>0) {
                        Utils.sendPlayerMessage(p, message, Utils.messageTypes.INFO);
                    }else{
                        if(!p.hasPermission("moneydrops.boost.announceallexpire")) Utils.sendPlayerMessage(p,message,Utils.messageTypes.INFO);
                    }
                }
            }
            Utils.updateBoostMultipliers(plugin);
        }, durationInTicks);
    }

    // GETTERS
    public double getMultiplier(){
        return multiplier;
    }
}
