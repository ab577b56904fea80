/*
 * Draws the BEDFIGHT sidebar as one "game" objective on the team board. Each update refills it
 * with the elapsed time, each team's alive count and bed state, and the PvP flag. init registers
 * the objective and puts online players on the board, while update clears every scored line and
 * writes them again.
 */
package me.calvadex.bedfight.ui;

import java.util.HashSet;

import me.calvadex.bedfight.game.GameManager;
import me.calvadex.bedfight.team.TeamManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {

    private static Objective objective;

    public static void init() {

        Scoreboard board = TeamManager.board;
        // Before any team join there is no team board, so the server's main board is used.
        if (board == null) board = Bukkit.getScoreboardManager().getMainScoreboard();
        Scoreboard finalBoard = board;

        // Para no duplicar objetivo si recarga
        for (Objective obj : board.getObjectives()) {
            if (obj.getName().equals("game")) {
                obj.unregister();
            }
        }

        Component titleComponent = LegacyComponentSerializer.legacySection().deserialize("§6§lBED§cFIGHT");
        // The dummy criterion means scores change only through the setScore calls in update.
        objective = board.registerNewObjective("game", "dummy", titleComponent);

        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        Bukkit.getOnlinePlayers().forEach(p ->
                p.setScoreboard(finalBoard)
        );
    }

    public static void update() {

        // A team change gives the players a new board, so the objective moves to it.
        if (objective == null || objective.getScoreboard() != TeamManager.board) init();

        // limpiar líneas viejas
        HashSet<String> entries = new HashSet<>(objective.getScoreboard().getEntries());

        for (String entry : entries) {
            // Resetting every entry drops stale lines such as the previous time string, whose text
            // changes each second and would otherwise remain as a separate line.
            objective.getScoreboard().resetScores(entry);
        }

        // GameManager.timer is read as seconds, so 125 shows as 02:05.
        int totalSeconds = GameManager.timer;

        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        // The blank-looking lines use different colour codes because each sidebar line needs a
        // distinct entry. The scores 9 down to 1 set the order from top to bottom.
        objective.getScore("§7").setScore(9);
        objective.getScore(String.format("§eTime: §f%02d:%02d", minutes, seconds)).setScore(8);
        objective.getScore("§6").setScore(7);

        objective.getScore("§cRED: §f" + TeamManager.getAlivePlayersCount(1)).setScore(6);
        // A bed with no location shows NOT SET whether or not it was marked destroyed.
        String bedRedStatus = TeamManager.getBed1Location() == null ? "§7NOT SET" : 
                              TeamManager.isBedDestroyed(1) ? "§cBROKEN" : "§aINTACT";
        objective.getScore("§c§lBed: " + bedRedStatus).setScore(5);

        objective.getScore("§9BLUE: §f" + TeamManager.getAlivePlayersCount(2)).setScore(4);
        String bedBlueStatus = TeamManager.getBed2Location() == null ? "§7NOT SET" : 
                               TeamManager.isBedDestroyed(2) ? "§cBROKEN" : "§aINTACT";
        objective.getScore("§9§lBed: " + bedBlueStatus).setScore(3);

        objective.getScore("§5").setScore(2);

        String pvpStatus = GameManager.pvp ? "§cON" : "§eOFF";
        objective.getScore("§ePvP: " + pvpStatus).setScore(1);
    }

    public static void updateForAll() {
        // This only moves players to the current team board and does not rebuild the lines.
        Bukkit.getOnlinePlayers().forEach(p ->
                p.setScoreboard(TeamManager.board)
        );
    }
}
