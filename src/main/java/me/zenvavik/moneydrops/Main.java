/*
 * Starts the plugin only when a Vault economy provider is registered, then builds the shared state
 * that the listeners and commands are handed. It writes the config.yml defaults and loads
 * mobCashConfig.yml into one Rewards object per mob key. It asks the SpigotMC API for the latest
 * version number and runs a one-minute task that empties the per-player kill counts. loadConfigs
 * can be run again: it refills the same mobsRewards map, and getMobsRewards returns that map.
 */
package me.zenvavik.moneydrops;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import me.zenvavik.moneydrops.commands.reloadConfigCommand;
import me.zenvavik.moneydrops.commands.setBoostCommand;
import me.zenvavik.moneydrops.listeners.entityDeathListener;
import me.zenvavik.moneydrops.listeners.playerJoinListener;
import me.zenvavik.moneydrops.utils.Utils;
import me.zenvavik.moneydrops.utils.mobCashConfig;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public final class Main extends JavaPlugin {

    private final Logger log = this.getLogger();
    /**
     * Static so getEconomy needs no plugin instance; it stays null until setupEconomy finds a
     * provider.
     */
    private static Economy econ = null;
    private HashMap<String, Rewards> mobsRewards = new HashMap<>();
    /**
     * Kill count per player for the current minute; the repeating task empties it every 60
     * seconds.
     */
    public HashMap<Player, Integer> recentKills = new HashMap<>();
    /**
     * Multiplier constructors append themselves here; their expiry task only sets the expired flag
     * and leaves the object in the list.
     */
    public ArrayList<Multiplier> multipliers = new ArrayList<>();
    /**
     * Starts at 1, a neutral boost when no multiplier is active.
     */
    public double totalMultiplier = 1;
    /**
     * Set by versionChecker so the outdated message can print the version that was fetched.
     */
    private double recentVersion = 0;

    @Override
    public void onDisable() {
        log.info(String.format("Disabled Version [%s]", getDescription().getVersion()));
    }

    @Override
    public void onEnable() {
        // Without an economy the plugin disables itself and returns before any listener, command
        // or timer is registered.
        if(!setupEconomy() ) {
            log.severe("Disabled due to no Vault dependency found!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // LOAD CONFIGS / FILES
        loadConfigs();

        // LISTENERS
        new entityDeathListener(this);
        // The listeners are created only after loadConfigs, so the reward map is already filled
        // when they are built.
        new playerJoinListener(this);

        // COMMANDS
        new reloadConfigCommand(this);
        new setBoostCommand(this);

        // CHECK FOR VERSION UPDATES
        versionChecker(null);

        // RUNNABLE TIMER
        recentKillsChecker(this);
    }

    // TIMER
    private void recentKillsChecker(Main plugin) {
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        /** RUNNING TASK TIMER **/
          scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // The limit is read again on each run, so changes picked up by a reload apply from
                // the next minute.
                Integer maxKillsPerMin = plugin.getConfig().getInt("mobCash.maxKillsPerMinute");
                // Zero or a negative value means no real limit; for example, 0 becomes 999999.
                if(maxKillsPerMin <= 0) maxKillsPerMin = 999999;
                // Players who reached the limit during the minute are told their rewards are back,
                // before all counts are reset.
                for (Player p : recentKills.keySet()){
                    if(recentKills.get(p) >= maxKillsPerMin){
                        String message = Utils.getMessageFromConfig("Mob rewards refreshed!","mobCash.cashRefreshMessage",plugin);
                        Utils.sendPlayerMessage(p,message,Utils.messageTypes.SUCCESS);
                    }
                }
                recentKills.clear();
            }
        }, 0L, 20L * 60);
        /** END OF RUNNING TASK TIMER **/
    }

    private boolean setupEconomy() {
        // Vault must be installed, and it must also have a registered Economy service; either one
        // missing returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    // LOAD ALL CONFIGS
    public void loadConfigs(){

        /** CONFIG.YML **/
        this.getConfig().options().header("MoneyDrops\nVersion: " + this.getDescription().getVersion() + "\nAuthor: " + this.getDescription().getAuthors().get(0) + "\nCredits: MilkBowl - VaultAPI\nAny unauthorised re-distribution of this plugin's source code is not permitted.");
        // addDefault with copyDefaults(true) fills in only the keys that are missing, so values
        // the user already set are kept when the file is saved.
        this.getConfig().addDefault("mobCash.cashPickupMessage","&6You killed a&l [mobName] &r&6and earned &l$[reward]");
        this.getConfig().addDefault("mobCash.gamemodes.creative",false);
        this.getConfig().addDefault("mobCash.gamemodes.survival",true);
        this.getConfig().addDefault("mobCash.gamemodes.spectator",false);
        this.getConfig().addDefault("mobCash.gamemodes.adventure",true);
        this.getConfig().addDefault("mobCash.worlds.world",true);
        this.getConfig().addDefault("mobCash.worlds.world_nether",true);
        this.getConfig().addDefault("mobCash.worlds.world_the_end",true);
        this.getConfig().addDefault("mobCash.cashCooldownMessage","&4Mob rewards cooling down...");
        this.getConfig().addDefault("mobCash.cashRefreshMessage","&6Mob rewards refreshed!");
        this.getConfig().addDefault("mobCash.maxKillsPerMinute",50);
        this.getConfig().addDefault("mobCash.boostExpiredMessage",Utils.chatColour + "[multiplier] mob reward boost has expired!");
        this.getConfig().addDefault("mobCash.allBoostsExpiredMessage",Utils.chatColour + "All mob reward boosts have expired!");
        this.getConfig().options().copyHeader(true);
        this.getConfig().options().copyDefaults(true);
        saveConfig();
        /** END OF CONFIG.YML **/

        /** MOBCASHCONFIG.YML **/

        mobsRewards.clear(); // for use with the /mdreload command so that it can be run to update this

        // Must run before getConfig so the file exists and is loaded.
        mobCashConfig.setupConfig();
        FileConfiguration mobConfig = mobCashConfig.getConfig();

        // ADD MOBS TO CONFIG IF THEY DON'T EXIST
        // The LinkedHashMap preserves the ordering when adding it to the config
        LinkedHashMap<String,String> defaultMobs = new LinkedHashMap<>();
        defaultMobs.put("spider","spider");
        defaultMobs.put("cave_spider","cave spider");
        defaultMobs.put("zombie","zombie");
        defaultMobs.put("skeleton","skeleton");
        defaultMobs.put("blaze","blaze");
        defaultMobs.put("creeper","creeper");
        defaultMobs.put("ghast","ghast");
        defaultMobs.put("enderman","enderman");
        defaultMobs.put("drowned","drowned");
        defaultMobs.put("husk","husk");
        defaultMobs.put("slime","slime");
        defaultMobs.put("wither_skeleton","wither skeleton");
        // The keys and values are copied into two lists in the same insertion order, so index x
        // pairs each mob key with its display name.
        List<String> mobNames = new ArrayList<>(defaultMobs.keySet());
        List<String> mobNicknames = new ArrayList<>(defaultMobs.values());
        for(int x = 0; x < defaultMobs.size(); x++){
            String mobName = mobNames.get(x);
            mobConfig.addDefault("mobs." + mobName + ".displayname",mobNicknames.get(x));

            // A mob still on the older reward/chance keys, or with rewards of its own, gets no
            // default rewards.1 entry, so the saved data is not added to.
            boolean hasLegacyReward = mobConfig.get("mobs." + mobName + ".reward") != null;
            if(!hasLegacyReward && mobConfig.get("mobs." + mobName + ".rewards") == null) mobConfig.addDefault("mobs." + mobName + ".rewards.1",100); // if there is no legacy or saved mob reward provide it with a 1 dollar reward
        }

        // SET THE DEFAULTS
        mobConfig.options().copyDefaults(true);

        // SET THE HEADER FOR THE FILE
        mobConfig.options().header(mobCashConfig.getHeader());

        // SAVE FILE
        mobCashConfig.saveConfig();

        // GRAB UPDATED MOBCASHCONFIG
        mobConfig = mobCashConfig.getConfig();

        // GRAB MOB SECTION
        ConfigurationSection mobsConfigSection = mobConfig.getConfigurationSection("mobs");

        // GRAB ALL THE MOBS IN THE MOB SECTION
        mobNames = new ArrayList<>(mobsConfigSection.getKeys(false));
        // Counts every top-level key under mobs, so mobs the user added beyond the twelve defaults
        // are included.
        log.info(Utils.chat("Found " + mobNames.size() + " mobs in config",Utils.messageTypes.INFO));
        for(String mob : mobNames){
            // Each Rewards object reads mobCashConfig itself, so this must come after the defaults
            // are saved; a missing displayname makes it fall back to the mob key.
            mobsRewards.put(mob,new Rewards(mob,mobConfig.getString("mobs." + mob + ".displayname")));
        }
        /** END OF MOBCASHCONFIG.YML **/
    }

    // VERSION CHECKER
    class UnknownMDVersion extends Exception {}
    class OutdatedMDVersion extends Exception {}
    /**
     * With op null the result is logged to the console. With a player given, only failure and
     * outdated messages are sent to that player; the up-to-date message is never sent.
     */
    public void versionChecker(Player op){
        String message = null;
        try{
            URL url = new URL("https://api.spigotmc.org/simple/0.1/index.php?action=getResource&id=78789");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 is treated as an unknown version.
            if(connection.getResponseCode() != 200) throw new UnknownMDVersion();
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            reader.close();

            JSONParser parser = new JSONParser();
            JSONObject jsonObject = (JSONObject) parser.parse(line);
            // The first line of the response is parsed as a JSON object, and current_version is
            // read as a double; a value of zero or less counts as unknown.
            recentVersion = Double.parseDouble((String) jsonObject.get("current_version"));
            if(recentVersion<=0) throw new UnknownMDVersion();

            // Compares both sides as numbers; for example, a fetched 2.1 against a local 2.0
            // raises OutdatedMDVersion.
            if(recentVersion > Double.parseDouble(this.getDescription().getVersion())) throw new OutdatedMDVersion();
            message = Utils.chat(ChatColor.GREEN + "MoneyDrops is running on the latest version!",Utils.messageTypes.SUCCESS);
            if(op==null) log.info(message);
        }catch(Exception e){
            // The exact class is compared, so network, parse, cast and number-format errors all
            // fall to the generic message.
            if(e.getClass() == UnknownMDVersion.class) {
                message = Utils.chat(ChatColor.DARK_RED + "Version checker could not find version number for MoneyDrops from SpigotMC.org!",Utils.messageTypes.ERROR);
            }else if(e.getClass() == OutdatedMDVersion.class){
                message = Utils.chat(ChatColor.GOLD + "MoneyDrops is outdated. You are running version " + this.getDescription().getVersion() + " but version " + recentVersion + " is available.\nPlease update it to receive important changes and bug fixes!",Utils.messageTypes.ERROR);
            }else{
                message = Utils.chat("An unknown error occurred when checking the plugin version",Utils.messageTypes.ERROR);
            }
            if(op==null) log.warning(message);
            if(op!=null) op.sendMessage(message);
        }
    }

    // GETTERS
    public static Economy getEconomy() {
        return econ;
    }
    public HashMap<String, Rewards> getMobsRewards(){
        // Returns the live map rather than a copy, so holders see the contents that loadConfigs
        // refills on reload.
        return this.mobsRewards;
    }
}
