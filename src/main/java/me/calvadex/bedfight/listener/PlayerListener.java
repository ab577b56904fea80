package me.calvadex.bedfight.listener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.calvadex.bedfight.Main;
import me.calvadex.bedfight.game.GameManager;
import me.calvadex.bedfight.game.GameState;
import me.calvadex.bedfight.team.TeamManager;
import me.calvadex.bedfight.ui.BossBarManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
    /**
     * UUIDs of players waiting out the 200-tick respawn delay. Membership alone drives the freeze:
     * onPlayerInteract, onPlayerTeleport and onPlayerMove each check it. Entries are removed only
     * by unfreezeRespawningPlayer and onPlayerQuit. The set is static, so every instance of this
     * listener shares it.
     */
    private static final Set<UUID> respawningPlayers = new HashSet<>();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (GameManager.getState() == GameState.LOBBY) {
            // Players stay in adventure mode in the lobby
            player.setGameMode(GameMode.ADVENTURE);

            // Teleport to the surface at 0, 0
            World world = player.getWorld();
            Location spawnLoc = new Location(world, 0.0, 0.0, 0.0);
            // getHighestBlockAt uses only X and Z, so the 0.0 Y above is ignored. The +1 puts the
            // player on top of that block; a top block at y 64 gives y 65.
            spawnLoc = world.getHighestBlockAt(spawnLoc).getLocation()
                .add(0.0, 1.0, 0.0);
            player.teleport(spawnLoc);

            // Apply teams if already set
            if (!TeamManager.team1.isEmpty() || !TeamManager.team2.isEmpty()) {
                // The scoreboard is reapplied only when at least one team has members, so the
                // joining player sees the existing teams.
                TeamManager.applyTeamScoreboard();
            }
        }

        // During game, give existing boss bar to new player
        if (GameManager.getState() == GameState.INGAME && BossBarManager.isActive()) {
            BossBarManager.addPlayer(player);
        }

        event.setJoinMessage("§e" + player.getName() + " §ajoined");
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Cancel ALL interactions during respawn (can't open doors, rotate items, etc.)
        if (respawningPlayers.contains(player.getUniqueId())) {
            event.setCancelled(true);
            return;
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
            Material blockType = event.getClickedBlock().getType();

            // Matching is by material name, so every coloured bed variant passes this check.
            if (blockType.name().endsWith("_BED")) {
                int playerTeam = TeamManager.team1.contains(player) ? 1 : (TeamManager.team2.contains(player) ? 2 : 0);
                if (playerTeam == 0) return;

                Location bedLoc = event.getClickedBlock().getLocation();
                // Both halves of the enemy bed are compared, since the clicked block may be either
                // half.
                Location otherTeamBed = (playerTeam == 1) ? TeamManager.getBed2Location() : TeamManager.getBed1Location();
                Location otherTeamBedSecond = (playerTeam == 1) ? TeamManager.getBed2LocationSecond() : TeamManager.getBed1LocationSecond();

                // Check if this is the enemy's bed
                if ((otherTeamBed != null && bedLoc.equals(otherTeamBed)) ||
                    (otherTeamBedSecond != null && bedLoc.equals(otherTeamBedSecond))) {
                    player.sendMessage("§cYou cannot use the enemy team's bed!");
                    return;
                }

                // Check if player's team already has a spawn point (prevent overwriting)
                if (TeamManager.hasSpawn(playerTeam)) {
                    player.sendMessage("§cYour team already has a spawn location!");
                    return;
                }

                // Not enemy bed and player's team doesn't have spawn - register this as the spawn
                Location otherPart = findOtherBedPart(event.getClickedBlock());

                if (playerTeam == 1) {
                    TeamManager.setBed1Location(bedLoc);
                    if (otherPart != null) {
                        TeamManager.setBed1LocationSecond(otherPart);
                    }
                    // The spawn is the clicked half, whichever half that is.
                    TeamManager.setSpawn(1, bedLoc);
                } else {
                    TeamManager.setBed2Location(bedLoc);
                    if (otherPart != null) {
                        TeamManager.setBed2LocationSecond(otherPart);
                    }
                    TeamManager.setSpawn(2, bedLoc);
                }

                // Teleport all online team members to the claimed bed
                List<Player> teamList = (playerTeam == 1) ? TeamManager.team1 : TeamManager.team2;
                String colorCode = (playerTeam == 1) ? "§c" : "§9";
                String teamName = (playerTeam == 1) ? "RED" : "BLUE";

                for (Player p : teamList) {
                    if (p.isOnline()) {
                        p.teleport(bedLoc);
                        p.playSound(bedLoc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                        p.sendMessage(colorCode + "✓ " + teamName + " bed claimed! You will respawn here on death.");
                    }
                }

                // Broadcast to all
                Bukkit.broadcastMessage(colorCode + "§l" + teamName + " TEAM CLAIMED THEIR BED!");

                // Show title and play sound for all players
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Title timings are in ticks: 10 fade-in, 70 stay, 20 fade-out, i.e. 0.5 s,
                    // 3.5 s and 1 s.
                    p.sendTitle(colorCode + "§lBED CLAIMED!", colorCode + teamName + " team secured their spawn!", 10, 70, 20);
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                }

                player.sendMessage(colorCode + "§l✓ " + teamName + " spawn registered!");
            }
        }
    }


    /**
     * Looks at the four horizontal neighbours in +X, -X, +Z, -Z order and returns the first whose
     * material name ends in "_BED", or null if none does. With two beds side by side, the match
     * can be a block of the other bed.
     */
    private Location findOtherBedPart(Block bedBlock) {
        // Check adjacent blocks for bed part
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

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player victim = (Player) event.getEntity();

        // Invincibility in lobby phase
        if (GameManager.getState() == GameState.LOBBY) {
            event.setCancelled(true);
            return;
        }

        // ONLY allow damage during INGAME state
        if (GameManager.getState() != GameState.INGAME) {
            event.setCancelled(true);
            return;
        }

        // Players in neither team get 0 and take damage normally during INGAME; the timer and PVP
        // rules below apply only to team members.
        int team = TeamManager.team1.contains(victim) ? 1 : (TeamManager.team2.contains(victim) ? 2 : 0);
        if (team != 0) {
            // Invincibility during the first 45 seconds of the timer
            if (GameManager.timer < 45) {
                event.setCancelled(true);
                return;
            }

            // No player damage while PVP is disabled
            if (!GameManager.pvp && event instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event;
                if (damageEvent.getDamager() instanceof Player) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        event.setQuitMessage("§e" + player.getName() + " §cleft");

        // Clean up respawn freeze tracking
        respawningPlayers.remove(player.getUniqueId());

        // Check if game should end
        if (GameManager.getState() == GameState.INGAME) {
            // Eliminate the leaving player, only during the game
            TeamManager.eliminatePlayer(player);

            // Removing the player from both lists comes before the isTeamEliminated checks, so the
            // leaver no longer counts for their team. The game ends only when exactly one team is
            // eliminated; if both or neither are, endGame is not called.
            TeamManager.team1.remove(player);
            TeamManager.team2.remove(player);

            if (TeamManager.isTeamEliminated(1) &&
                !TeamManager.isTeamEliminated(2)) {
                GameManager.endGame(2);
            } else if (TeamManager.isTeamEliminated(2) &&
                       !TeamManager.isTeamEliminated(1)) {
                GameManager.endGame(1);
            }
        }
    }

    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        // Block all portal travel (Nether, End, etc.)
        event.setCancelled(true);
        // Every portal event is cancelled, in any game state.
        event.getPlayer().sendMessage("§cPortals are disabled in this game!");
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Block teleports while a player waits to respawn
        if (respawningPlayers.contains(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Only a change of whole block coordinates counts as movement, so looking around and small
        // steps inside one block pass. For example, x going from 10.2 to 10.9 is allowed, but 10.9
        // to 11.1 is reverted to the previous position.
        Player player = event.getPlayer();

        // During respawn, prevent ALL movement (lock player in place)
        if (respawningPlayers.contains(player.getUniqueId())) {
            // Check if player is trying to move at all
            if (event.getFrom().getBlockX() != event.getTo().getBlockX() ||
                event.getFrom().getBlockY() != event.getTo().getBlockY() ||
                event.getFrom().getBlockZ() != event.getTo().getBlockZ()) {

                // Keep them where they were
                event.setTo(event.getFrom());
                event.setCancelled(true);
            }
        }
    }

    /**
     * HIGHEST priority runs after lower-priority listeners, so the cancel, keep and death-message
     * settings made here override theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        if (GameManager.getState() != GameState.INGAME) {
            return;
        }

        // 0 means the player is in neither team; such deaths are left to default handling.
        int playerTeam = TeamManager.team1.contains(player) ? 1 :
            (TeamManager.team2.contains(player) ? 2 : 0);

        if (playerTeam == 0) {
            return;
        }

        // Check if team's bed is already destroyed (eliminated)
        if (TeamManager.isBedDestroyed(playerTeam)) {
            // Player is eliminated
            TeamManager.eliminatePlayer(player);

            // Drop all items, armor included, here rather than through the event
            event.getDrops().clear();
            Location deathLocation = player.getLocation();
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(deathLocation, item);
                }
            }

            // Clear inventory and equipment
            player.getInventory().clear();
            // An empty array of four clears all four armor slots.
            player.getInventory().setArmorContents(new ItemStack[4]);

            // Set to spectator mode
            player.setGameMode(GameMode.SPECTATOR);

            event.setCancelled(false);

            String teamName = (playerTeam == 1) ? "RED" : "BLUE";
            player.sendMessage("§c§l" + teamName + " bed is destroyed! You are eliminated!");
            return;
        }

        // Get team's spawn location (fixed bed position)
        Location spawnLoc = (playerTeam == 1) ? TeamManager.getBed1Location() : TeamManager.getBed2Location();
        // spawnLoc is null when the team never claimed a bed, and that case eliminates the player
        // permanently.
        boolean bedDestroyed = TeamManager.isBedDestroyed(playerTeam);

        // If no bed location set or bed destroyed, eliminate permanently
        if (spawnLoc == null || bedDestroyed) {
            // Eliminate player permanently
            TeamManager.eliminatePlayer(player);

            // Let the death go through
            event.setCancelled(false);

            // Items are dropped manually and XP is not kept
            event.setKeepLevel(false);
            event.setKeepInventory(false);

            // Hide the death message
            event.setDeathMessage(null);

            // Drop all items manually, armor included, and none through the event
            event.getDrops().clear();
            Location deathLocation = player.getLocation();
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(deathLocation, item);
                }
            }

            player.getInventory().clear();
            player.getInventory().setArmorContents(new ItemStack[4]);

            // Set to spectator mode
            player.setGameMode(GameMode.SPECTATOR);

            String teamName = (playerTeam == 1) ? "RED" : "BLUE";
            player.sendMessage("§c§l" + teamName + " team has no respawn bed! You are eliminated.");
            player.sendTitle("§cELIMINATED", "§eNo respawn available", 10, 70, 20);

            return;
        }

        // Cancel death event (no death screen, no death message)
        event.setCancelled(true);

        // Clear inventory and drop all items immediately
        event.setKeepInventory(false);
        event.setKeepLevel(false);

        // Manually hide death message
        event.setDeathMessage(null);

        // Drop all items, armor included, at death location
        Location deathLocation = player.getLocation();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() != Material.AIR) {
                player.getWorld().dropItemNaturally(deathLocation, item);
            }
        }

        // Clear all items
        player.getInventory().clear();
        player.getInventory().setArmorContents(new ItemStack[4]);

        // Set to spectator mode during respawn timer
        player.setGameMode(GameMode.SPECTATOR);
        // Health and food are set back to 20 before the 10-second wait.
        player.setHealth(20.0);
        player.setFoodLevel(20);

        // Teleport to team bed location immediately
        Location respawnLoc = spawnLoc.clone();
        // Adjust Y coordinate to spawn on top of the bed
        respawnLoc.setY(respawnLoc.getY() + 0.5);

        // spawnLoc is a block corner, so only Y moves: a bed at (10, 64, -3) gives (10, 64.5, -3).
        // This teleport has to run before freezeRespawningPlayer, because onPlayerTeleport cancels
        // teleports for players already in respawningPlayers.
        player.teleport(respawnLoc);

        // Teleport again 1 tick later to make sure they are at the bed location
        Bukkit.getScheduler().scheduleSyncDelayedTask(
            Main.getInstance(),
            () -> {
                if (player.isOnline() && GameManager.getState() == GameState.INGAME) {
                    // Unfrozen for this teleport alone, as onPlayerTeleport would cancel it
                    unfreezeRespawningPlayer(player);
                    player.teleport(respawnLoc);
                    freezeRespawningPlayer(player);
                }
            },
            1L
        );

        // Freeze them for respawn timer (10 seconds = 200 ticks)
        freezeRespawningPlayer(player);

        // Show respawn timer message
        player.sendTitle("§c⏱ RESPAWNING...", "§eStay at your bed location", 10, 70, 20);
        player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 1.0f, 0.5f);

        // After 10 seconds (200 ticks), respawn them if their bed still exists
        Bukkit.getScheduler().scheduleSyncDelayedTask(
            Main.getInstance(),
            () -> {
                // The freeze ends after the wait in every case, also when the game is over or the
                // player has left.
                unfreezeRespawningPlayer(player);
                // All three conditions are checked again after 200 ticks (10 s at 20 ticks per
                // second).
                if (GameManager.getState() == GameState.INGAME && player.isOnline()
                        && !TeamManager.isBedDestroyed(playerTeam)) {
                    // No teleport is needed here; the player was already placed at the bed
                    // position in the death handler.
                    player.setGameMode(GameMode.SURVIVAL);
                    player.setHealth(20.0);
                    player.setFoodLevel(20);

                    player.sendMessage("§a✓ You have been respawned!");
                    // Overwrite respawn timer title immediately
                    player.sendTitle("§a✓ RESPAWNED!", "", 10, 40, 10);
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                } else if (GameManager.getState() == GameState.INGAME && player.isOnline()) {
                    // The bed was destroyed during the wait, so the player is eliminated as on a
                    // death with a destroyed bed.
                    TeamManager.eliminatePlayer(player);
                    player.sendMessage("§c§l" + ((playerTeam == 1) ? "RED" : "BLUE") + " bed is destroyed! You are eliminated!");
                }
            },
            200L  // 10 seconds (200 ticks)
        );

        // Inform player of respawn timer
        player.sendMessage("§c⏱ You will respawn in 10 seconds... Stay still!");
        // Title will be overwritten by respawn message at 10 seconds
    }

    /**
     * These helpers only change set membership; the blocking itself happens in the event handlers
     * that check respawningPlayers.
     */
    private void freezeRespawningPlayer(Player player) {
        respawningPlayers.add(player.getUniqueId());
    }

    private void unfreezeRespawningPlayer(Player player) {
        respawningPlayers.remove(player.getUniqueId());
    }
}
