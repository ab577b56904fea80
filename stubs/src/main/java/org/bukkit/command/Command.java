// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.command;

/**
 * A command declared in plugin.yml; the server shows its usage when the executor returns false.
 */
public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String[] args) {
        if (!executor.onCommand(sender, this, name, args)) {
            sender.sendMessage(usage);
        }
    }
}
