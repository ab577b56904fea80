/*
 * Keeps the two-team state of a match in static fields: red and blue player lists, each team's bed
 * blocks and spawn flag, bed-destroyed flags and a per-UUID elimination map. Joining a team takes
 * the player out of the other list. It then rebuilds a fresh Bukkit scoreboard whose t1 and t2
 * teams carry the red and blue colours, and puts every online player on that board. The alive
 * counts and bed states read here feed the sidebar. resetTeams returns everything except the
 * scoreboard to its starting values.
 */
package me.calvadex.bedfight.team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TeamManager {

    /**
     * These lists hold Player objects rather than UUIDs, and nothing removes players who log out,
     * so the counting methods filter by isOnline instead.
     */
    public static List<Player> team1 = new ArrayList<>();
    public static List<Player> team2 = new ArrayList<>();
    private static Location bed1Location;
    private static Location bed1LocationSecond;
    private static Location bed2Location;
    private static Location bed2LocationSecond;
    private static boolean bed1Destroyed = false;
    private static boolean bed2Destroyed = false;
    private static boolean team1HasSpawn = false;
    private static boolean team2HasSpawn = false;
    /**
     * This map only ever holds true, and an absent UUID reads as not eliminated.
     */
    private static Map<UUID, Boolean> eliminatedPlayers = new HashMap<>();

    public static Scoreboard board;
    public static Team t1;
    public static Team t2;

    /**
     * Friendly fire is off inside each team, and teammates can still see each other while
     * invisible.
     */
    public static void setupTeams() {

        board = Bukkit.getScoreboardManager().getNewScoreboard();

        t1 = board.registerNewTeam("t1");
        t2 = board.registerNewTeam("t2");

        t1.setColor(ChatColor.RED);
        t1.setAllowFriendlyFire(false);
        t1.setCanSeeFriendlyInvisibles(true);

        t2.setColor(ChatColor.BLUE);
        t2.setAllowFriendlyFire(false);
        t2.setCanSeeFriendlyInvisibles(true);
    }

    public static void applyTabTeams() {
        applyTeamScoreboard();
    }

    public static void applyTeamScoreboard() {

        // Each call builds a brand-new board; ScoreboardManager.update moves the sidebar to it.
        setupTeams();

        // Entries are player names, which is how Bukkit teams match players for colouring.
        for (Player p : team1) {
            t1.addEntry(p.getName());
        }

        for (Player p : team2) {
            t2.addEntry(p.getName());
        }

        // Every online player, including those on neither team, is switched to the new board.
        Bukkit.getOnlinePlayers().forEach(p ->
                p.setScoreboard(board)
        );
    }

    public static void teleportTeams() {
        World world = Bukkit.getWorlds().get(0);
        Location spawn = world.getSpawnLocation();

        // Red lands 200 blocks toward negative X from the first world's spawn and blue 200 blocks
        // toward positive X. The clone keeps add from moving the spawn location, which both lines
        // reuse.
        team1.forEach(p -> p.teleport(getSurfaceLocation(world, spawn.clone().add(-200, 0, 0))));
        team2.forEach(p -> p.teleport(getSurfaceLocation(world, spawn.clone().add(200, 0, 0))));
    }

    private static Location getSurfaceLocation(World world, Location location) {
        Location surface = world.getHighestBlockAt(location).getLocation();
        // One block above the highest block puts the player standing on it rather than inside it.
        surface.setY(surface.getY() + 1);
        return surface;
    }

    public static void addToTeam1(Player player) {
        if (team2.contains(player)) {
            team2.remove(player);
        }
        if (!team1.contains(player)) {
            team1.add(player);
        }
        // The message is broadcast even when the player was already on this team.
        Bukkit.broadcastMessage("§c" + player.getName() + " §ejoined §c§lRED§e team");
        applyTeamScoreboard();
    }
    public static void addToTeam2(Player player) {
        if (team1.contains(player)) {
            team1.remove(player);
        }
        if (!team2.contains(player)) {
            team2.add(player);
        }
        Bukkit.broadcastMessage("§9" + player.getName() + " §ejoined §9§lBLUE§e team");
        applyTeamScoreboard();
    }

    /**
     * Clearing the second block means setBed1LocationSecond must be called after this, not before.
     */
    public static void setBed1Location(Location loc) {
        bed1Location = loc;
        bed1LocationSecond = null;
    }
    
    public static void setBed2Location(Location loc) {
        bed2Location = loc;
        bed2LocationSecond = null;
    }
    
    public static void setBed1LocationSecond(Location loc) {
        bed1LocationSecond = loc;
    }
    
    public static void setBed2LocationSecond(Location loc) {
        bed2LocationSecond = loc;
    }
    
    public static Location getBed1LocationSecond() {
        return bed1LocationSecond;
    }
    
    public static Location getBed2LocationSecond() {
        return bed2LocationSecond;
    }
    
    public static Location getBed1Location() {
        return bed1Location;
    }
    
    public static Location getBed2Location() {
        return bed2Location;
    }
    
    /**
     * Values other than 1 and 2 change nothing.
     */
    public static void destroyBed(int team) {
        if (team == 1) {
            bed1Destroyed = true;
        } else if (team == 2) {
            bed2Destroyed = true;
        }
    }
    
    public static boolean isBedDestroyed(int team) {
        // Any value other than 1 reads the blue flag.
        return team == 1 ? bed1Destroyed : bed2Destroyed;
    }

    /**
     * The board and its teams are left as they are, and the next applyTeamScoreboard rebuilds
     * them.
     */
    public static void resetTeams() {
        team1.clear();
        team2.clear();
        bed1Location = null;
        bed1LocationSecond = null;
        bed2Location = null;
        bed2LocationSecond = null;
        bed1Destroyed = false;
        bed2Destroyed = false;
        team1HasSpawn = false;
        team2HasSpawn = false;
        eliminatedPlayers.clear();
    }
    
    public static void eliminatePlayer(Player player) {
        eliminatedPlayers.put(player.getUniqueId(), true);
    }
    
    public static boolean isPlayerEliminated(Player player) {
        return eliminatedPlayers.getOrDefault(player.getUniqueId(), false);
    }

    /**
     * Offline members are ignored, and allMatch on an empty stream is true, so a team with no
     * online members counts as eliminated.
     */
    public static boolean isTeamEliminated(int team) {
        List<Player> teamList = team == 1 ? team1 : team2;
        return teamList.stream()
                .filter(p -> p.isOnline())
                .allMatch(p -> isPlayerEliminated(p));
    }

    public static int getAlivePlayersCount(int team) {
        List<Player> teamList = team == 1 ? team1 : team2;
        return (int) teamList.stream()
                .filter(p -> !isPlayerEliminated(p) && p.isOnline())
                .count();
    }

    public static boolean hasSpawn(int team) {
        return team == 1 ? team1HasSpawn : team2HasSpawn;
    }

    /**
     * This writes the same field as setBed1Location or setBed2Location, so afterwards
     * getBed1Location returns the spawn and the sidebar no longer shows NOT SET. The second bed
     * block is left untouched.
     */
    public static void setSpawn(int team, Location location) {
        if (team == 1) {
            bed1Location = location;
            team1HasSpawn = true;
        } else if (team == 2) {
            bed2Location = location;
            team2HasSpawn = true;
        }
    }

}
