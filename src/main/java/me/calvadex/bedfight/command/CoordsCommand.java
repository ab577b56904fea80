/*
 * Team membership comes from a single lookup in TeamManager's two static lists, and that one
 * result picks the recipients, the colour code and the label. team1 is checked first, so a player
 * listed on both counts as RED.
 */
package me.calvadex.bedfight.command;

import java.util.List;

import me.calvadex.bedfight.team.TeamManager;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /coords shares the sender's block coordinates, in the team's colour, with every online
 * teammate. A player on neither team gets them alone.
 */
public class CoordsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console has no location, so it is refused before the cast below.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command!");
            return true;
        }

        Player player = (Player) sender;
        // 0 means neither team.
        int playerTeam = TeamManager.team1.contains(player) ? 1 : (TeamManager.team2.contains(player) ? 2 : 0);
        // An unteamed sender gets a one-element list, so the send loop below needs no special
        // case.
        List<Player> teamList = playerTeam == 1 ? TeamManager.team1 : (playerTeam == 2 ? TeamManager.team2 : List.of(player));
        String colorCode = playerTeam == 1 ? "§c" : (playerTeam == 2 ? "§9" : "§e");

        Location loc = player.getLocation();
        // Block coordinates are floored, so x 10.5 gives 10 and z -3.2 gives -4.
        String message = colorCode + player.getName() + ": " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
        for (Player p : teamList) {
            // Team members who are not online are skipped here, not removed.
            if (p.isOnline()) {
                p.sendMessage(message);
            }
        }
        // Every path has already sent its own message, so returning false would only add the usage
        // text.
        return true;
    }
}
