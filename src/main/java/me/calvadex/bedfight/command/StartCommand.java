package me.calvadex.bedfight.command;

import me.calvadex.bedfight.game.GameManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /start begins the lobby countdown; GameManager refuses it outside the lobby or with an empty
 * team.
 */
public class StartCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        GameManager.startCountdown();
        return true;
    }
}
