/*
 * Turns bed blocks into each team's spawn point and life; any material whose name ends in "_BED"
 * counts as a bed. During INGAME, a team member's bed placement is checked against the other
 * team's bed. If it passes, TeamManager stores it as the team's bed and spawn, and later beds are
 * refused once the team has a spawn. Breaking or exploding a stored bed location marks that team's
 * bed destroyed once and announces it. Outside INGAME, all block placement and all bed breaking by
 * players are cancelled.
 */
package me.calvadex.bedfight.listener;

import java.util.List;

import me.calvadex.bedfight.game.GameManager;
import me.calvadex.bedfight.game.GameState;
import me.calvadex.bedfight.team.TeamManager;
import me.calvadex.bedfight.ui.ScoreboardManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class BlockListener implements Listener {
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        // Every placement is refused before the game starts or after it ends, not only beds.
        if (GameManager.getState() != GameState.INGAME) {
            event.setCancelled(true);
            return;
        }
        
        Material blockType = event.getBlockPlaced().getType();
        // Any material whose name ends in "_BED" counts as a bed. All other blocks are placed
        // normally.
        if (!blockType.name().endsWith("_BED")) return;
        
        // team1 is checked first. A player in neither list gets 0 and cannot place beds, with no
        // message.
        int playerTeam = TeamManager.team1.contains(event.getPlayer()) ? 1 : 
                         TeamManager.team2.contains(event.getPlayer()) ? 2 : 0;
        
        if (playerTeam == 0) {
            event.setCancelled(true);
            return;
        }
        
        if (TeamManager.hasSpawn(playerTeam)) {
            event.getPlayer().sendMessage("§cYour team already has a spawn location!");
            event.setCancelled(true);
            return;
        }
        
        Location bedLoc = event.getBlockPlaced().getLocation();
        // Team 1's bed is checked against team 2's stored locations and vice versa; those stay
        // null until that team claims a bed.
        Location otherTeamBed = (playerTeam == 1) ? TeamManager.getBed2Location() : TeamManager.getBed1Location();
        Location otherTeamBedSecond = (playerTeam == 1) ? TeamManager.getBed2LocationSecond() : TeamManager.getBed1LocationSecond();
        
        if (otherTeamBed != null && bedLoc.equals(otherTeamBed)) {
            event.getPlayer().sendMessage("§cThis bed location is already occupied by the other team!");
            event.setCancelled(true);
            return;
        }
        
        if (otherTeamBedSecond != null && bedLoc.equals(otherTeamBedSecond)) {
            event.getPlayer().sendMessage("§cThis bed location is already occupied by the other team!");
            event.setCancelled(true);
            return;
        }
        
        // Distance is measured only to the other team's first stored bed block. Beds 49 blocks
        // apart along one axis are refused, while 50 blocks apart is allowed.
        if (otherTeamBed != null) {
            double distance = bedLoc.distance(otherTeamBed);
            if (distance < 50.0) {
                event.getPlayer().sendMessage("§cBeds must be at least 50 blocks apart from the other team's bed!");
                event.setCancelled(true);
                return;
            }
        }
        
        // If this returns null, only the first location is stored, so only that block counts when
        // the bed is broken later.
        Location otherPart = findOtherBedPart(event.getBlockPlaced());
        
        if (playerTeam == 1) {
            TeamManager.setBed1Location(bedLoc);
            if (otherPart != null) {
                TeamManager.setBed1LocationSecond(otherPart);
            }
            // The placed block's location becomes both the bed record and the team spawn.
            TeamManager.setSpawn(1, bedLoc);
        } else {
            TeamManager.setBed2Location(bedLoc);
            if (otherPart != null) {
                TeamManager.setBed2LocationSecond(otherPart);
            }
            TeamManager.setSpawn(2, bedLoc);
        }
        
        List<Player> teamList = playerTeam == 1 ? TeamManager.team1 : TeamManager.team2;
        String colorCode = playerTeam == 1 ? "§c" : "§9";
        String teamName = playerTeam == 1 ? "RED" : "BLUE";
        
        // Every online team member is teleported onto the new bed, not only the player who placed
        // it.
        for (Player player : teamList) {
            if (!player.isOnline()) continue;
            player.teleport(bedLoc);
            player.playSound(bedLoc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
            player.sendMessage(colorCode + "✓ " + teamName + " bed claimed! You will respawn here on death.");
        }
        
        String announcement = colorCode + "§l" + teamName + " TEAM PLACED THEIR BED!";
        Bukkit.broadcastMessage(announcement);
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle(colorCode + "§lBED PLACED!", colorCode + teamName + " team secured their spawn!", 10, 70, 20);
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
        }
        
        event.getPlayer().sendMessage(colorCode + "§l✓ " + teamName + " spawn registered!");
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // Non-bed blocks are ignored here, so ordinary mining works in every state.
        Material blockType = event.getBlock().getType();
        if (!blockType.name().endsWith("_BED")) return;
        
        if (GameManager.getState() != GameState.INGAME) {
            event.setCancelled(true);
            return;
        }
        
        // The break is not cancelled. Bed blocks at locations that no team stored break with no
        // further effect.
        checkAndDestroyBed(event.getBlock().getLocation(), event.getPlayer().getName());
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Outside INGAME, explosions are left alone, bed blocks included.
        if (GameManager.getState() != GameState.INGAME) return;
        
        // Both halves of one bed may be in the list; the destroyed check in checkAndDestroyBed
        // limits the announcement to one.
        for (Block block : event.blockList()) {
            if (!block.getType().name().endsWith("_BED")) continue;
            checkAndDestroyBed(block.getLocation(), "Explosion");
        }
    }
    
    private void checkAndDestroyBed(Location blockLoc, String cause) {
        // Location.equals returns false for a null argument, so unset locations never match. Team
        // 1's locations are checked first, and a location that matches neither team does nothing.
        if (blockLoc.equals(TeamManager.getBed1Location()) || blockLoc.equals(TeamManager.getBed1LocationSecond())) {
            // Only the first hit on a team's bed destroys it and broadcasts; a later hit on the
            // other half is ignored.
            if (!TeamManager.isBedDestroyed(1)) {
                TeamManager.destroyBed(1);
                broadcastBedBreak(1, cause);
            }
        }
        else if (blockLoc.equals(TeamManager.getBed2Location()) || blockLoc.equals(TeamManager.getBed2LocationSecond())) {
            if (!TeamManager.isBedDestroyed(2)) {
                TeamManager.destroyBed(2);
                broadcastBedBreak(2, cause);
            }
        }
    }
    
    /**
     * Checks the four horizontal neighbours in the order +x, -x, +z, -z. Returns the location of
     * the first one whose material name ends in "_BED", or null if none does.
     */
    private Location findOtherBedPart(Block bedBlock) {
        Block[] adjacent = {
            bedBlock.getRelative(1, 0, 0),
            bedBlock.getRelative(-1, 0, 0),
            bedBlock.getRelative(0, 0, 1),
            bedBlock.getRelative(0, 0, -1)
        };
        
        for (Block block : adjacent) {
            if (block.getType().name().endsWith("_BED")) {
                return block.getLocation();
            }
        }
        
        return null;
    }
    
    private void broadcastBedBreak(int team, String cause) {
        String teamName = team == 1 ? "RED" : "BLUE";
        String colorCode = team == 1 ? "§c" : "§9";
        
        // cause is either the breaking player's name or "Explosion".
        Bukkit.broadcastMessage(colorCode + "§l" + teamName + " BED DESTROYED §7[" + cause + "]!");
        
        Bukkit.getOnlinePlayers().forEach(p -> {
            p.playSound(p.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1.0f, 1.0f);
            p.playSound(p.getLocation(), Sound.ENTITY_WITHER_BREAK_BLOCK, 1.0f, 0.5f);
            p.sendTitle(colorCode + "§lBED DESTROYED!", colorCode + "§e" + teamName + " team's bed was broken!", 10, 70, 20);
        });
        
        // Refreshes the scoreboard immediately instead of waiting for the next per-second timer
        // run.
        ScoreboardManager.update();
    }
}
