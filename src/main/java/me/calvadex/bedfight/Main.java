/*
 * Plugin entry point. On enable it stores itself in a static field, puts the server into the lobby
 * state, binds five command executors and registers three event listeners. Disabling only logs a
 * message. Other classes reach the plugin through getInstance, for example to schedule tasks.
 */
package me.calvadex.bedfight;

import me.calvadex.bedfight.command.CoordsCommand;
import me.calvadex.bedfight.command.PvpCommand;
import me.calvadex.bedfight.command.StartCommand;
import me.calvadex.bedfight.command.Team1Command;
import me.calvadex.bedfight.command.Team2Command;
import me.calvadex.bedfight.game.GameManager;
import me.calvadex.bedfight.listener.AchievementListener;
import me.calvadex.bedfight.listener.BlockListener;
import me.calvadex.bedfight.listener.PlayerListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    
    @Override
    public void onEnable() {
        // Set before anything else so that getInstance returns this plugin to any code that runs
        // from here on.
        instance = this;
        getLogger().info("§6========= BedFight Plugin Loading =========");
        
        // Setup managers
        GameManager.setLobby();
        
        // Register commands
        getCommand("start").setExecutor(new StartCommand());
        getCommand("pvp").setExecutor(new PvpCommand());
        getCommand("team1").setExecutor(new Team1Command());
        getCommand("team2").setExecutor(new Team2Command());
        getCommand("coords").setExecutor(new CoordsCommand());
        
        // Register listeners
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new BlockListener(), this);
        getServer().getPluginManager().registerEvents(new AchievementListener(), this);
        
        getLogger().info("§a✓ BedFight enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("§cBedFight disabled!");
    }

    public static Main getInstance() {
        return instance;
    }
}
