// Stand-in for Bukkit's org.bukkit.command.Command (API 1.16.5): a command with its name, usage and aliases.
package org.bukkit.command;

import java.util.List;

public abstract class Command {

    private final String name;
    private final String usageMessage;
    private final List<String> aliases;

    protected Command(String name, String usageMessage, List<String> aliases) {
        this.name = name;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
