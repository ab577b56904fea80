package me.calvadex.bedfight.command;

import me.calvadex.bedfight.game.GameManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /pvp turns PvP on before the 30-minute timer; it does nothing outside a running game.
 */
public class PvpCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        GameManager.forcePvP();
        return true;
    }
}
