// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player. What the player receives prints on the server's output, naming the player.
 */
public class Player extends Entity implements CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private boolean online = true;

    public Player(Server server, String name, Location location) {
        super(location);
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Derived from the name, as on a server in offline mode, so it stays the same across joins. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        message.lines().forEach(line -> server.print("[" + name + "] " + line));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade and stay times are ignored; the title prints as one line.
        sendMessage("title: " + title + " | " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored.
        sendMessage("sound: " + sound);
    }

    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        setLocation(to);
        return true;
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is kept; Bukkit throws for health below 0 or above the maximum.
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return gameMode + " at " + location + ", health " + health + ", food " + foodLevel;
    }
}
