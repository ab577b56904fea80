// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(double progress) {
        // Any value is kept, unlike Bukkit, which throws for progress outside 0.0 to 1.0.
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removeAll() {
        players.clear();
    }

    public boolean hasPlayer(Player player) {
        return players.contains(player);
    }

    @Override
    public String toString() {
        return title + " (" + progress + ")";
    }
}
