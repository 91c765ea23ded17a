// Stand-in for Bukkit's org.bukkit.command.Command (API 1.16.5): a command with its name and usage.
package org.bukkit.command;

public abstract class Command {

    private final String name;
    private final String usageMessage;

    protected Command(String name, String usageMessage) {
        this.name = name;
        this.usageMessage = usageMessage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
