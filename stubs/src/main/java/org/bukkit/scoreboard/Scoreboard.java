// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;

public class Scoreboard {
    final List<Objective> objectives = new ArrayList<>();
    private final List<Team> teams = new ArrayList<>();

    /**
     * A name already in use is accepted; Bukkit throws IllegalArgumentException.
     */
    public Team registerNewTeam(String name) {
        Team team = new Team(name);
        teams.add(team);
        return team;
    }

    public Set<Objective> getObjectives() {
        return new HashSet<>(objectives);
    }

    /**
     * A duplicate name is accepted here too, where Bukkit throws IllegalArgumentException.
     */
    public Objective registerNewObjective(String name, String criteria, Component displayName) {
        Objective objective = new Objective(this, name, displayName);
        objectives.add(objective);
        return objective;
    }

    public Set<String> getEntries() {
        Set<String> entries = new HashSet<>();
        objectives.forEach(o -> entries.addAll(o.scores.keySet()));
        return entries;
    }

    public void resetScores(String entry) {
        objectives.forEach(o -> o.scores.remove(entry));
    }

    /** The team holding the entry and the sidebar, as the holder of this board sees them. */
    public String describe(String entry) {
        String team = teams.stream().filter(t -> t.hasEntry(entry)).map(Team::toString).findFirst().orElse("none");
        String sidebar = objectives.stream().filter(o -> o.slot == DisplaySlot.SIDEBAR).map(Objective::toString)
            .findFirst().orElse("none");
        return "team " + team + "\nsidebar " + sidebar;
    }
}
