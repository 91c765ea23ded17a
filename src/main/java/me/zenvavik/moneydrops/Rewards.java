package me.zenvavik.moneydrops;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import me.zenvavik.moneydrops.utils.Utils;
import me.zenvavik.moneydrops.utils.mobCashConfig;

import org.apache.commons.math3.distribution.EnumeratedDistribution;
import org.apache.commons.math3.util.Pair;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A mob's weighted reward table; chances are percentages that together make up 100, and any
 * shortfall becomes a reward of 0.
 */
public class Rewards {

    /**
     * Looks up the plugin by name, so this class only works while MoneyDrops is loaded.
     */
    private final Plugin plugin = Bukkit.getPluginManager().getPlugin("MoneyDrops");
    private final Logger log = plugin.getLogger();
    private String mob;
    private String displayName;
    private List<Pair<String,Double>> rewards = new ArrayList<>();

    // CONSTRUCTOR
    public Rewards(String mob,String displayName){
        this.mob = mob;
        if(displayName != null){
            this.displayName = displayName;
        }else{
            this.displayName = mob;
        }

        // LOAD MOB REWARDS
        FileConfiguration mobConfig = mobCashConfig.getConfig();

        if(!mobConfig.contains("mobs." + this.mob)){
            log.severe(Utils.chat("&4There was an error accessing data for &l" + this.mob + "&r" + Utils.chatColour + " from mobCashConfig.yml. &lPlease run '/mdreload' to fix!",Utils.messageTypes.ERROR));
            // Returning here leaves the rewards list empty, so getRandomisedReward returns -1 for
            // this mob.
            return;
        }

        // COLLECT THE REWARDS
        HashMap<String,Double> rewards = new HashMap<>();
        double totalPercentages = 0;

        //TEMP:check if there is a legacy reward stored from the plugin
        Pair<String,Double> legacyReward = getLegacyReward(mobConfig);
        // The legacy reward is added to the same map as the new-style rewards, and its chance
        // counts toward the same 100 limit.
        if(legacyReward != null){
            rewards.put(legacyReward.getKey(),legacyReward.getValue());
            totalPercentages += legacyReward.getValue();
        }


        ConfigurationSection savedRewards = mobConfig.getConfigurationSection("mobs." + this.mob + ".rewards");
        if(savedRewards != null){
            Set<String> rewardValues = savedRewards.getKeys(false);
            for(String rewardVal : rewardValues){
                String chance = mobConfig.getString("mobs." + this.mob + ".rewards." + rewardVal);
                if(chance==null) continue;
                double rewardChance = formatChance(chance);
                // Zero also covers chances that could not be parsed, so those entries are skipped.
                if(rewardChance == 0) continue;
                // A key equal to the legacy reward's string replaces that entry, but both chances
                // stay in totalPercentages.
                rewards.put(rewardVal,rewardChance);
                totalPercentages += rewardChance;
            }
        }
        // A total over 100 rejects the whole mob; its list stays empty and every roll returns -1.
        if(totalPercentages > 100){
            log.warning(Utils.chat("&4&l" + this.mob + "&r&4 could not be added; all chances must not exceed 100%",Utils.messageTypes.ERROR));
            rewards = null;
            return;
        }

        // ADD THE REWARDS TO THE LIST
        for(String reward : rewards.keySet()){
            addReward(reward,rewards.get(reward));
        }

        // IF THERE ARE REWARDS, ENSURE THE TOTAL CHANCE IS 100% BY ADDING THE REMAINING NON-REWARD CHANCE AS A 0 REWARD
        if(this.rewards != null && this.rewards.size()>0){
            // Example: rewards at 30% and 20% add a "0" reward with 50%, so half of all kills pay
            // nothing.
            if((100 - totalPercentages) > 0){
                addReward("0",(100 - totalPercentages));
            }
            log.info(Utils.chat("&aSuccessfully set up reward(s) for " + this.mob + "!",Utils.messageTypes.SUCCESS));
        }else{
            log.warning(Utils.chat("&4&l" + this.mob + "&r&4 could not be added; please check the mobCashConfig.yml file and try again",Utils.messageTypes.ERROR));
        }
    }

    // For earlier versions of the plugin, the mobCashConfig file used 'reward' and 'chance' rather than 'rewards'
    // This function adds support for this so that past data isn't lost
    private Pair<String,Double> getLegacyReward(FileConfiguration mobConfig){
        // if there is a legacy reward, get it, else return as no reward.
        double legacyReward = mobConfig.getDouble("mobs." + this.mob + ".reward");
        if(legacyReward <= 0) return null;
        String legacyChanceString = mobConfig.getString("mobs." + this.mob + ".chance");
        if(legacyChanceString==null) return null;
        double legacyChance = formatChance(legacyChanceString);
        if(legacyChance <= 0) return null;
        // The amount becomes a string key such as "5.0" so it goes through the same parsing as the
        // new-style rewards.
        return new Pair<>(legacyReward + "",legacyChance);
    }

    // This function formats the chance string from the mobCashConfig.yml config and converts it to a double value
    private double formatChance(String chance){
        // Accepts both "25%" and "25"; text that still fails to parse becomes 0.
        chance = chance.replace("%","");
        double output;
        try {
            output = Double.parseDouble(chance);
        }catch (NumberFormatException error){
            output = 0;
        }
        return output;

    }

    // This function is used to add a reward (which can be static or ranged) to the list of reward options for the mob

    public void addReward(String reward,Double chance){
        // A reward containing "-" is treated as a range "min-max", so a negative static amount is
        // rejected by the split check.
        if(reward.contains("-")){ // ranged reward
            if(reward.split("-").length != 2){
                log.warning("Ranged reward for " + mob + " has not been added as it was not formatted correctly (" + reward + ")");
                return;
            }
            String s1 = reward.split("-")[0];
            String s2 = reward.split("-")[1];
            // Rejects forms with an empty side such as "5-"; note that split drops trailing empty
            // parts, so "5-" already fails the length check above.
            if(s1.length()>0 && s2.length()>0){
                // parse min and max reward values
                Float startingNum;
                Float endingNum;
                try{
                    startingNum = Float.parseFloat(s1);
                    endingNum = Float.parseFloat(s2);
                }catch (NumberFormatException e){
                    log.warning("Ranged reward for " + mob + " has not been added as it was not formatted correctly (" + reward + ")");
                    return;
                }
                if(startingNum < 0 || endingNum < 0){
                    log.warning("Ranged reward for " + mob + " has not been added as both values must be positive numbers (" + reward + ")");
                    return;
                }
                // Equal ends are stored as a single static amount, which avoids a range of width
                // zero.
                if(startingNum.floatValue()==endingNum.floatValue()){
                    rewards.add(new Pair<>(endingNum.toString(),chance));
                    log.warning("Ranged reward for " + mob + " (" + reward + ") has the same min reward as the max reward. It has been saved as a static reward of " + endingNum);
                    return;
                }
                // The range is stored by value without swapping, so "10-5" is kept and later rolls
                // between 10 and 5.
                rewards.add(new Pair(startingNum + "-" + endingNum,chance));
                return;
            }
            log.warning("Ranged reward for " + mob + " has not been added as it was not formatted correctly (" + reward + ")");
            return;
        }else{ // static reward
            Float num;
            try{
                num = Float.parseFloat(reward);
                // Negative amounts go through the same catch as unparsable text, so they share one
                // warning.
                if(num<0) throw new NumberFormatException("");
            }catch (NumberFormatException e){
                log.warning("Static reward for " + mob + " has not been added as the reward must be a positive number (" + reward + ")");
                return;
            }
            rewards.add(new Pair<>(num.toString(),chance));
        }
    }

    // This function is used when a mob dies to randomise the reward based on the chance
    public double getRandomisedReward(){
        // -1 means the mob has no usable reward table, which is different from a rolled reward of
        // 0.
        if(rewards == null) return -1;
        if(rewards.isEmpty()) return -1;
        double randomReward;
        // The sampler normalises the weights, but the "0" filler entry keeps them adding up to 100
        // anyway.
        String selectedReward = new EnumeratedDistribution<String>(rewards).sample();
        randomReward = 0;

        try{
            if(selectedReward.contains("-")) { // ranged reward
                Float startingNum = Float.parseFloat(selectedReward.split("-")[0]);
                Float endingNum = Float.parseFloat(selectedReward.split("-")[1]);
                // A uniform amount from startingNum up to, but not including, endingNum.
                randomReward = startingNum + (Math.random()*(endingNum - startingNum));
            }else{ // static reward
                randomReward = (Float.parseFloat(selectedReward));
            }
            // Rounds to two decimals. DecimalFormat uses the default locale, so in a locale with a
            // decimal comma the parse fails and the catch below returns 0.
            return Float.parseFloat(new DecimalFormat("####0.00").format(randomReward));
        }catch (NumberFormatException e){
            log.warning("Reward for " + mob + " could not be calculated due to an incorrectly formatted reward (" + selectedReward + "). Returning 0");
            return 0;
        }
    }

    // getters
    public String getDisplayName(){
        return this.displayName;
    }
}
