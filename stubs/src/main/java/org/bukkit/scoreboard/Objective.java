// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public class Objective {
    private final Scoreboard board;
    private final String name;
    private final Component displayName;
    final Map<String, Integer> scores = new LinkedHashMap<>();
    DisplaySlot slot;

    Objective(Scoreboard board, String name, Component displayName) {
        this.board = board;
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public Scoreboard getScoreboard() {
        return board;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        // Another objective already in this slot keeps it too; the server holds one objective per
        // slot and replaces the old one.
        this.slot = slot;
    }

    public void unregister() {
        board.objectives.remove(this);
    }

    public Score getScore(String entry) {
        return score -> scores.put(entry, score);
    }

    /** The title, then the lines from the highest score down. */
    @Override
    public String toString() {
        return scores.entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .map(Map.Entry::getKey)
            .collect(Collectors.joining(" | ", LegacyComponentSerializer.legacySection().serialize(displayName) + ": ", ""));
    }

    public interface Score {
        void setScore(int score);
    }
}
