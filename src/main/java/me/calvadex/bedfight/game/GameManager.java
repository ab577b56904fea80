/*
 * Drives the match lifecycle through static state shared with commands, listeners and the UI.
 * setLobby resets to an adventure-mode lobby with a small border. startCountdown moves to STARTING
 * and runs a ten-second countdown, startGame switches to INGAME and launches a once-per-second
 * timer, and endGame moves to END. Each timer run advances the elapsed-seconds counter, refreshes
 * the scoreboard and boss bar, turns PvP on at 1800 seconds and checks whether a team has been
 * eliminated. The scheduler task ids are kept so that endGame can cancel both repeating tasks.
 */
package me.calvadex.bedfight.game;

import java.util.List;

import me.calvadex.bedfight.Main;
import me.calvadex.bedfight.team.TeamManager;
import me.calvadex.bedfight.ui.BossBarManager;
import me.calvadex.bedfight.ui.ScoreboardManager;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class GameManager {
    public static GameState state = GameState.LOBBY;
    /**
     * Elapsed game seconds. It is reset to 0 by setLobby and startGame, incremented once per timer
     * run, and rendered by getFormattedTimer.
     */
    public static int timer = 0;
    /**
     * Whether PvP has been enabled this match; enablePvP uses it as its once-only guard.
     */
    public static boolean pvp = false;
    
    /**
     * -1 means no task has been scheduled yet, and endGame skips cancelling in that case.
     */
    private static int countdownTaskId = -1;
    private static int gameTimerTaskId = -1;
    
    public static void setLobby() {
        state = GameState.LOBBY;
        timer = 0;
        pvp = false;
        
        // Uses the first world in the server's world list; startGame and enablePvP use the same
        // one.
        World world = Bukkit.getWorlds().get(0);
        // A 30-block border keeps lobby players near spawn; startGame widens it to 1000.
        world.getWorldBorder().setSize(30);
        world.setPVP(false);
        
        TeamManager.resetTeams();
        
        Bukkit.getOnlinePlayers().forEach(p -> {
            p.setGameMode(GameMode.ADVENTURE);
            p.teleport(world.getSpawnLocation());
            p.getInventory().clear();
        });
        
        Bukkit.broadcastMessage("§6========= §eBED§cFIGHT LOBBY §6=========");
        Bukkit.broadcastMessage("§eUse §c/team1 <player> §eor §c/team2 <player> §eto assign teams");
        Bukkit.broadcastMessage("§eUse §c/start §eto begin the game");
    }
    
    public static void startCountdown() {
        // Only starts from LOBBY, so a second start request during STARTING or INGAME does
        // nothing.
        if (state != GameState.LOBBY) return;
        
        if (TeamManager.team1.isEmpty() || TeamManager.team2.isEmpty()) {
            Bukkit.broadcastMessage("§cBoth teams must have at least 1 player!");
            return;
        }
        
        state = GameState.STARTING;
        
        // Runs with no delay and then every 20 ticks. The count lives in the anonymous Runnable,
        // so each countdown begins fresh at 10.
        countdownTaskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
            int count = 10;
            
            @Override
            public void run() {
                // On the 11th run, ten seconds after the first, count has reached 0, so the task
                // cancels itself and starts the game. countdownTaskId is assigned by then because
                // the first ten runs never reach this branch.
                if (count <= 0) {
                    Bukkit.getScheduler().cancelTask(countdownTaskId);
                    startGame();
                    return;
                }
                
                // Announces only at 10, 5, 3, 2 and 1; the runs for 9, 8, 7, 6 and 4 only
                // decrement the count.
                if (count <= 3 || count == 5 || count == 10) {
                    Bukkit.broadcastMessage("§e⏱ Start in §c" + count + "§es...");
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendTitle("§c§l" + count, "§eGame starting...", 10, 20, 10);
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
                    }
                }
                
                count--;
            }
        }, 0L, 20L).getTaskId();
    }
    
    public static void startGame() {
        // Guards only against INGAME, so a direct call from LOBBY or END starts a game without the
        // countdown.
        if (state == GameState.INGAME) return;
        
        state = GameState.INGAME;
        timer = 0;
        pvp = false;
        
        World world = Bukkit.getWorlds().get(0);
        // Opens the border to 1000 blocks and resets the time of day; PvP stays off until
        // enablePvP.
        world.getWorldBorder().setSize(1000);
        world.setPVP(false);
        world.setTime(0);
        world.setGameRuleValue("announceAdvancements", "false");
        
        Bukkit.getOnlinePlayers().forEach(p -> {
            p.getInventory().clear();
            p.setGameMode(GameMode.SURVIVAL);
            p.setHealth(20);
            p.setFoodLevel(20);
        });
        
        // Tab teams, teleports, scoreboard and boss bar are all set up before startTimer begins
        // calling their update methods.
        TeamManager.applyTabTeams();
        TeamManager.teleportTeams();
        ScoreboardManager.init();
        BossBarManager.start();
        
        Bukkit.broadcastMessage("§6§l=== GAME STARTED ===");
        Bukkit.broadcastMessage("§c§l⛔ You have 45 seconds of invincibility!");
        Bukkit.broadcastMessage("§ePlace your bed at exactly 1 location");
        Bukkit.broadcastMessage("§ePvP will enable in 30 minutes");
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle("§6§lGAME START!", "§eGood luck!", 10, 70, 20);
            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 0.8f);
            p.playSound(p.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LAUNCH, 1.0f, 1.0f);
            
            World gameWorld = p.getWorld();
            Location loc = p.getLocation();
            // One firework per online player, spawned at their position after the team teleport
            // above.
            Firework firework = (Firework) gameWorld.spawnEntity(loc, EntityType.FIREWORK);
            FireworkMeta meta = firework.getFireworkMeta();
            
            FireworkEffect effect = FireworkEffect.builder()
                .withColor(Color.RED, Color.BLUE, Color.GREEN)
                .withFade(Color.YELLOW)
                .with(FireworkEffect.Type.BALL_LARGE)
                .trail(true)
                .build();
            meta.addEffect(effect);
            meta.setPower(1);
            firework.setFireworkMeta(meta);
        }
        
        startTimer();
    }
    
    private static void startTimer() {
        // The first run comes after 20 ticks, so timer reads 1 one second after the start and
        // reaches 1800 after 30 minutes.
        gameTimerTaskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
            timer++;
            
            ScoreboardManager.update();
            BossBarManager.update(timer);
            
            // The !pvp check skips this call once PvP is on, including after a forced PvP;
            // enablePvP also guards itself.
            if (timer >= 1800 && !pvp) {
                enablePvP();
            }
            
            // Runs every second for the rest of the game, including after PvP is on.
            checkWinCondition();
        }, 20L, 20L).getTaskId();
    }
    
    public static void enablePvP() {
        if (pvp) return;
        
        pvp = true;
        Bukkit.getWorlds().get(0).setPVP(true);
        BossBarManager.remove();
        
        Bukkit.broadcastMessage("§c§l⚔ PVP ENABLED! ⚔");
    }
    
    public static void forcePvP() {
        // Only allowed during INGAME. If PvP is already on, enablePvP returns early but the forced
        // message is still broadcast.
        if (state != GameState.INGAME) return;
        
        enablePvP();
        Bukkit.broadcastMessage("§c§lPvP FORCED by admin!");
    }
    
    private static void checkWinCondition() {
        // Team 1 is checked first, so if both teams are eliminated in the same check, team 2 is
        // declared the winner.
        if (TeamManager.isTeamEliminated(1)) {
            endGame(2);
        } else if (TeamManager.isTeamEliminated(2)) {
            endGame(1);
        }
    }
    
    /**
     * synchronized together with the END guard makes the body run at most once until state leaves
     * END.
     */
    public static synchronized void endGame(int winningTeam) {
        if (state == GameState.END) return;
        
        state = GameState.END;
        
        if (countdownTaskId != -1) {
            Bukkit.getScheduler().cancelTask(countdownTaskId);
        }
        // Stopping the per-second timer ends win checks and the automatic PvP switch after the
        // match is over.
        if (gameTimerTaskId != -1) {
            Bukkit.getScheduler().cancelTask(gameTimerTaskId);
        }
        
        BossBarManager.remove();
        
        String winnerColor = winningTeam == 1 ? "§c" : "§9";
        String winnerName = winningTeam == 1 ? "RED" : "BLUE";
        // Any value other than 1 is treated as team 2 for the colour, the name and who gets the
        // fireworks.
        List<Player> winnerTeam = winningTeam == 1 ? TeamManager.team1 : TeamManager.team2;
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle(winnerColor + "§l" + winnerName + " WINS!", winnerColor + "§eCongratulations!", 10, 100, 40);
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_DEATH, 1.0f, 0.5f);
        }
        
        Bukkit.broadcastMessage("§6§l================================");
        Bukkit.broadcastMessage(winnerColor + "§l" + winnerName + " TEAM WINS!");
        Bukkit.broadcastMessage("§6§l================================");
        
        // Every online player, winners included, becomes a spectator.
        Bukkit.getOnlinePlayers().forEach(p -> p.setGameMode(GameMode.SPECTATOR));
        
        for (Player winner : winnerTeam) {
            if (!winner.isOnline()) continue;
            
            World world = winner.getWorld();
            // The location is captured now, so all five fireworks burst around where the winner
            // stood at the end, even if they move later.
            Location loc = winner.getLocation();
            
            // Launches five fireworks per online winner, at delays of 0, 10, 20, 30 and 40 ticks.
            // Each is offset by -5 to 5 blocks on x and z and by 2 to 7 blocks upward. For
            // example, random values 0.8, 0.5 and 0.2 give an offset of (+3, +4.5, -3).
            for (int i = 0; i < 5; i++) {
                Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                    // A firework is skipped if the winner logged off before its delay ran out.
                    if (winner.isOnline()) {
                        Location fireworkLoc = loc.clone().add(
                            (Math.random() - 0.5) * 10,
                            Math.random() * 5 + 2,
                            (Math.random() - 0.5) * 10
                        );
                        
                        Firework firework = (Firework) world.spawnEntity(fireworkLoc, EntityType.FIREWORK);
                        FireworkMeta meta = firework.getFireworkMeta();
                        
                        // The burst shape is picked at random from all FireworkEffect.Type values.
                        FireworkEffect effect = FireworkEffect.builder()
                            .withColor(winningTeam == 1 ? Color.RED : Color.BLUE)
                            .withFade(Color.YELLOW, Color.WHITE)
                            .with(FireworkEffect.Type.values()[(int)(Math.random() * FireworkEffect.Type.values().length)])
                            .trail(true)
                            .flicker(true)
                            .build();
                        
                        meta.addEffect(effect);
                        meta.setPower(2);
                        firework.setFireworkMeta(meta);
                    }
                }, i * 10L);
            }
        }
        
        Bukkit.broadcastMessage("§eGame ended! All players are now spectators.");
    }
    
    public static GameState getState() {
        return state;
    }
    
    /**
     * Formats minutes and seconds with at least two digits each, so 125 seconds gives "02:05".
     * Minutes are not capped, so 6000 seconds gives "100:00".
     */
    public static String getFormattedTimer() {
        int min = timer / 60;
        int sec = timer % 60;
        return String.format("%02d:%02d", min, sec);
    }
}
