// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private ChatColor color;
    private boolean friendlyFire = true;
    private boolean seeFriendlyInvisibles;

    Team(String name) {
        this.name = name;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }

    public void setAllowFriendlyFire(boolean enabled) {
        friendlyFire = enabled;
    }

    public void setCanSeeFriendlyInvisibles(boolean enabled) {
        seeFriendlyInvisibles = enabled;
    }

    public void addEntry(String entry) {
        // Entries on other teams stay there; the server first removes an entry from its previous
        // team.
        entries.add(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    @Override
    public String toString() {
        return name + " " + color + ", friendly fire " + friendlyFire + ", sees invisible allies " + seeFriendlyInvisibles;
    }
}
