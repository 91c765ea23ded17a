package me.zenvavik.moneydrops.listeners;

import java.text.DecimalFormat;

import me.zenvavik.moneydrops.Main;
import me.zenvavik.moneydrops.Rewards;
import me.zenvavik.moneydrops.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Pays players for mob kills from the mobs config, scaled by the active boost and rate-limited per
 * player per minute.
 */
public class entityDeathListener implements Listener{

	Main plugin;
	
	public entityDeathListener(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
		LivingEntity ent = e.getEntity();
		Player killer = ent.getKiller();
		
		if(ent == null) {
			return;
		}
		
		if(killer == null) {//Only reward if a player killed the mob
			return;
		}
		
		// Runs before the permission checks, so mobs that have no rewards are skipped without any
		// permission lookups.
		Rewards mobRewards = getMobFromConfig(ent);
		
		if(mobRewards == null) {//If mob doesnt have any rewards
			return;
		}
		
		if(!killer.hasPermission("moneydrops.mobcash.earn")) {//If player cant earn mob rewards
			return;
		}
		
		// The config key is the lower-case game mode name, so SURVIVAL reads
		// mobCash.gamemodes.survival. A missing key reads as false and blocks the reward.
		String gamemode = killer.getGameMode().toString();
		boolean permittedGamemode = killer.hasPermission("moneydrops.mobcash.gamemodeexempt");//Checks players permission
		if(!permittedGamemode) {
			permittedGamemode = plugin.getConfig().getBoolean("mobCash.gamemodes."+gamemode.toLowerCase());//If they do not have the permission, checks the config for the gamemode
		}
		
		// The world name is lower-cased for the key, so two worlds differing only in case share
		// one setting. A missing key blocks the reward.
		String world = killer.getWorld().getName();
		boolean permittedWorld = killer.hasPermission("moneydrops.mobcash.worldexempt");//Checks players permission
		if(!permittedWorld) {
			permittedWorld = plugin.getConfig().getBoolean("mobCash.worlds."+world.toLowerCase());//If they do not have the permission, checks the config for the world
		}
		
		if(!permittedGamemode || !permittedWorld) {
			return;
		}
		
		//from here on we can just assume theyre allowed to get the reward (make sure whatever happens below works on true logic)
		
		boolean dropText = killer.hasPermission("moneydrops.mobcash.displayluck");//Checks players permission
		
		String mobName = mobRewards.getDisplayName();
		double reward = mobRewards.getRandomisedReward();
		
		// totalMultiplier is 1 when no boost is active, so the reward is unchanged then.
		reward *= plugin.totalMultiplier;//times by the current multiplier
		
		// Always two decimals, for example 3.456 shows as "3.46".
		String rewardString = new DecimalFormat("####0.00").format(reward);
		
		if(plugin.totalMultiplier > 1d) {//Then modify reward string
			rewardString+=" &6(x"+plugin.totalMultiplier+" multiplier)";
		}
		
		// The count is keyed by the Player object and is only ever raised here, so resetting it
		// each minute must happen elsewhere.
		Integer killsThisMinute = 0;
		if(plugin.recentKills.containsKey(killer)) {//Looks up the kills this minute
			killsThisMinute = plugin.recentKills.get(killer);//stores the amount of kills this min
		}
		
		// A value of 0 or less means no limit.
		Integer maxKillsPerMin = plugin.getConfig().getInt("mobCash.maxKillsPerMinute");
		if(maxKillsPerMin<=0) {
			maxKillsPerMin=999999;//Auto allows them to have 999999 max kills per min
		}
		
		// The kill is counted before the immunity check, so immune players still build up a count.
		killsThisMinute++;//Adds a kill to their current one
		plugin.recentKills.put(killer, killsThisMinute);
		
		String cooldownMessage = "";
		if(! (killer.hasPermission("moneydrops.mobcash.timeoutimmune") ) ) {//If they arent immune
			
			// With a limit of 5, the 6th kill shows the cooldown message once and pays nothing.
			// Later kills in the same minute pay nothing and stay silent.
			if(killsThisMinute-1 == maxKillsPerMin) {//On the new kill they went over the limit
				//Send them a message saying theyre on cooldown and dont give them money
				cooldownMessage = Utils.getMessageFromConfig("Mob rewards cooling down...", "mobCash.cashCooldownMessage", plugin);
				sendFormattedMessage(killer, cooldownMessage, mobName, rewardString);
				return;
			}else if(killsThisMinute-1 > maxKillsPerMin) {//Then we dont display cooldown message again
				//Dont give them money as theyre on cooldown
				return;
			}
			
		}
		
		//As they are allowed to get reward
		if(reward < 0) {
			//Dont reward them for this one
			return;
		}
		
		// A zero roll is the only case that shows "Unlucky...", and only to players with the
		// displayluck permission.
		if(reward == 0d) {//Then it was an unlucky drop
			//dont get them any money :(
			if(dropText) {
				Utils.sendPlayerMessage(killer, "Unlucky...", Utils.messageTypes.INFO);
			}
			return;
		}
		
		//Otherwise pay out the reward
		Main.getEconomy().depositPlayer(killer, reward);
		
		String killedMessage = Utils.getMessageFromConfig("You killed a &l"+mobName+"&r"+Utils.chatColour+" and earned &l$"+rewardString+"&r"+Utils.chatColour+"!", "mobCash.cashPickupMessage", plugin);
		
		sendFormattedMessage(killer, killedMessage, mobName, rewardString);
		
	}
	
	/**
	 * Matches the entity type name, such as WITHER_SKELETON, against the config keys ignoring
	 * case. This is a linear scan done on every kill.
	 */
	private Rewards getMobFromConfig(Entity ent) {
		for(String mobName : plugin.getMobsRewards().keySet()) {//Searches though mobs config for mob
			if(mobName.equalsIgnoreCase(ent.getType().toString())) {
				return plugin.getMobsRewards().get(mobName);//return rewards if mob found
			}
		}
		return null;//mob not in config
	}
	
	/**
	 * Fills in the [mobName], [reward] and [defaultCol] placeholders that config messages may
	 * contain.
	 */
	private void sendFormattedMessage(Player player, String message, String mobName, String rewardString) {
		message = message.replace("[mobName]", mobName);
		message = message.replace("[reward]", rewardString);
		message = message.replace("[defaultCol]", Utils.chatColour);
		Utils.sendPlayerMessage(player, message, Utils.messageTypes.INFO);
	}

}
