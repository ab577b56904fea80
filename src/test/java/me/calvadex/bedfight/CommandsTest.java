/*
 * Drives the command executors with console lines on the in-memory server, then checks the printed
 * replies and the game state read back through reflection. Each test gets a newly loaded plugin
 * from ServerTest, so teams and state start empty.
 */
package me.calvadex.bedfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
    @Test
    void enablingSetsUpTheLobbyAndTheCommandsAnswer() throws Exception {
        // Enabling alone must leave the lobby with a border of 30 and PvP off.
        assertEquals("LOBBY", state());
        assertTrue(run("show").startsWith("border 30.0, pvp false"));
        // With nobody on a team, /start is refused.
        assertEquals("Both teams must have at least 1 player!\n", run("/start"));
        // Outside a game, /pvp prints nothing at all.
        assertEquals("", run("/pvp"));
        // With no name, the command returns false, so the usage line read from plugin.yml is
        // printed.
        assertEquals("/team1 <player>\n", run("/team1"));
        assertEquals("/team2 <player>\n", run("/team2"));
        // The console is not a player, so /coords refuses it.
        assertEquals("Only players can use this command!\n", run("/coords"));
    }

    @Test
    void teamCommandsPutPlayersOnTeams() {
        run("join Alice", "join Bob");
        assertEquals("Alice joined RED team\n", run("/team1 Alice"));
        assertEquals("Bob joined BLUE team\n", run("/team2 Bob"));
        assertTrue(run("show Alice").contains("[Alice] team t1 RED"));
        assertTrue(run("show Bob").contains("[Bob] team t2 BLUE"));

        // Moving Alice to BLUE takes her off RED, so she then receives Bob's coordinates at the
        // join spawn 0, 65, 0.
        run("/team2 Alice");
        assertTrue(run("show Alice").contains("[Alice] team t2 BLUE"));
        assertTrue(run("Bob /coords").contains("[Alice] Bob: 0, 65, 0"));
        assertEquals("Player not found: Zed\n", run("/team1 Zed"));
    }

    @Test
    void startCountsDownThenTeleportsTheTeamsApart() throws Exception {
        run("join Alice", "join Bob", "/team1 Alice");
        // With only RED filled, /start is refused, and even 220 ticks later the game stays in the
        // lobby.
        assertTrue(run("/start", "tick 220").contains("Both teams must have at least 1 player!"));
        assertEquals("LOBBY", state());

        // 199 ticks reach the last second of the 10-second countdown but not the start; 21 more,
        // 220 in all, start the game.
        String countdown = run("/team2 Bob", "/start", "tick 199");
        assertTrue(countdown.contains("Start in 10s...") && countdown.contains("Start in 1s..."));
        assertEquals("STARTING", state());
        assertTrue(run("tick 21").contains("=== GAME STARTED ==="));
        assertEquals("INGAME", state());
        // The start widens the border from 30 to 1000 but leaves PvP off.
        assertTrue(run("show").startsWith("border 1000.0, pvp false"));
        // The teams start 400 blocks apart on the x axis.
        assertTrue(run("show Alice").contains("SURVIVAL at -200.0, 65.0, 0.0"));
        assertTrue(run("show Bob").contains("SURVIVAL at 200.0, 65.0, 0.0"));
    }

    @Test
    void pvpTurnsOnOnlyInGame() {
        // /pvp before a game is ignored, so PvP is still off.
        run("join Alice", "join Bob", "/team1 Alice", "/team2 Bob", "/pvp");
        assertTrue(run("show").contains("pvp false"));

        run("/start", "tick 220");
        assertTrue(run("/pvp").contains("PvP FORCED by admin!"));
        assertTrue(run("show").contains("pvp true"));
    }

    @Test
    void coordsReachTeammatesOnly() {
        // tp moves Alice to 10.5, 70, -3.2 without firing a move event.
        run("join Alice", "join Carol", "join Bob", "/team1 Alice", "/team1 Carol", "/team2 Bob", "tp Alice 10.5 70 -3.2");
        String coords = run("Alice /coords");
        assertTrue(coords.contains("[Alice] Alice: 10, 70, -4"));
        assertTrue(coords.contains("[Carol] Alice: 10, 70, -4"));
        // Bob is on BLUE, so he hears nothing.
        assertFalse(coords.contains("[Bob]"));
    }
}
