// Stand-in for Bukkit's org.bukkit.command.PluginCommand (API 1.16.5): a command from a plug-in's
// plugin.yml, run by the executor that the plug-in sets.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usageMessage, Plugin owner) {
        super(name, usageMessage);
        this.owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Skips Bukkit's permission and enabled checks; Bukkit also defaults the executor to the
        // owning plug-in.
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
