package me.calvadex.bedfight.command;

import me.calvadex.bedfight.team.TeamManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /team1 <player> puts an online player on RED. Without a name it returns false, so the usage
 * shows.
 */
public class Team1Command implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 1) return false;

        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage("§cPlayer not found: " + args[0]);
            return true;
        }

        addToTeam(target);
        return true;
    }

    protected void addToTeam(Player player) {
        TeamManager.addToTeam1(player);
    }
}
