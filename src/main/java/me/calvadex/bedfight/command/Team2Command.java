package me.calvadex.bedfight.command;

import me.calvadex.bedfight.team.TeamManager;

import org.bukkit.entity.Player;

/**
 * /team2 <player> works as /team1 but puts the player on BLUE.
 */
public class Team2Command extends Team1Command {
    @Override
    protected void addToTeam(Player player) {
        TeamManager.addToTeam2(player);
    }
}
