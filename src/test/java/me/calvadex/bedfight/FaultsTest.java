/*
 * Covers overlaps between game events: a bed lost while its owner waits to respawn, the game
 * ending during that wait, a quit in the lobby, and a team change mid-game. Each case is checked
 * through console output and the game state.
 */
package me.calvadex.bedfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FaultsTest extends ServerTest {
    @Test
    void bedDestroyedDuringTheRespawnWaitEliminatesThePlayer() throws Exception {
        startGame();
        // Tick 900 ends the 45 seconds of invincibility, so 25 damage kills Alice while her bed
        // stands; Bob then breaks it during her wait.
        run("place Alice RED_BED -180 65 0", "tick 900", "hit Alice 25", "break Bob -180 65 0");
        assertTrue(run("tick 220").contains("BLUE TEAM WINS!"));
        assertEquals("END", state());
        assertTrue(run("move Alice -170 65 0", "show Alice").contains("at -170.0, 65.0, 0.0"), "no longer frozen");
    }

    @Test
    void gameEndingDuringTheRespawnWaitReleasesTheFreeze() {
        startGame();
        run("place Alice RED_BED -180 65 0", "tick 900", "hit Alice 25");
        assertTrue(run("quit Bob").contains("RED TEAM WINS!"));
        assertTrue(run("tick 200", "move Alice -170 65 0", "show Alice").contains("at -170.0, 65.0, 0.0"));
    }

    @Test
    void quitInTheLobbyIsNoElimination() throws Exception {
        // Alice quits before the game, and startGame's join brings her back; the game must keep
        // running.
        run("join Alice", "quit Alice");
        startGame();
        run("tick 100");
        assertEquals("INGAME", state());
    }

    @Test
    void sidebarShowsAgainAfterATeamChangeInGame() {
        startGame();
        run("join Carol", "/team1 Carol", "tick 20");
        for (String player : new String[] {"Alice", "Bob", "Carol"}) {
            assertTrue(run("show " + player).contains("sidebar BEDFIGHT:  | Time: 00:01 |"), player);
        }
    }
}
