/*
 * Exercises the plugin's event handlers through the stub server's console actions. It covers beds
 * being placed, clicked, broken and blown up; deaths with and without a bed; the damage rules; the
 * clock and sidebar; joins, quits and portals. Most tests begin from startGame, with Alice on RED
 * spawned at -200, 65, 0 and Bob on BLUE at 200, 65, 0.
 */
package me.calvadex.bedfight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {
    @Test
    void placedBedClaimsTheTeamSpawnUnlessARuleRefusesIt() {
        run("join Carol", "place Carol RED_BED 5 65 5");
        startGame();
        assertEquals("", run("click Alice 5 65 5"), "a bed placed in the lobby is taken back");
        // Carol is on no team, so her bed mid-game gets no reply.
        assertEquals("", run("place Carol RED_BED 300 65 0"));

        assertEquals("", run("place Alice BEDROCK -180 64 0"), "bedrock is no bed");
        assertTrue(run("place Alice RED_BED -180 65 0").contains("RED TEAM PLACED THEIR BED!"));
        // Placing the bed also moves Alice onto it.
        assertTrue(run("show Alice").contains("at -180.0, 65.0, 0.0"));
        // Once RED has a spawn, a second RED bed is refused.
        assertTrue(run("place Alice RED_BED -100 65 0").contains("Your team already has a spawn location!"));
        // A BLUE bed one block from RED's is refused as occupied; at -150, only 30 blocks from
        // -180, it breaks the 50-block spacing rule.
        assertTrue(run("place Bob BLUE_BED -179 65 0").contains("already occupied by the other team!"));
        assertTrue(run("place Bob BLUE_BED -150 65 0").contains("at least 50 blocks apart"));
    }

    @Test
    void clickedBedIsClaimedButNotTheEnemyBed() {
        startGame();
        // The two BLUE_BED blocks form one bed with halves at 150 and 151; the bedrock beside them
        // is no bed.
        run("setblock BLUE_BED 150 65 0", "setblock BLUE_BED 151 65 0", "setblock BEDROCK 152 65 0");
        // Clicking the 151 half claims it, and BLUE's spawn moves to that block.
        assertTrue(run("click Bob 151 65 0").contains("BLUE TEAM CLAIMED THEIR BED!"));
        assertTrue(run("show Bob").contains("at 151.0, 65.0, 0.0"));
        assertEquals("", run("click Alice 152 65 0"), "bedrock is no bed");
        assertTrue(run("click Alice 150 65 0").contains("You cannot use the enemy team's bed!"));
    }

    @Test
    void bedIsDestroyedThroughEitherHalfOrAnExplosionOnce() {
        // Carol's break in the lobby is cancelled, so the bed still stands for Alice to claim
        // after the start.
        run("join Carol", "setblock RED_BED 5 65 5", "setblock RED_BED 6 65 5", "break Carol 5 65 5");
        startGame();
        assertTrue(run("click Alice 5 65 5").contains("RED TEAM CLAIMED THEIR BED!"), "breaking in the lobby is refused");

        // Breaking both halves in turn must announce the loss once; indexOf equal to lastIndexOf
        // proves a single message.
        String broken = run("break Bob 6 65 5", "break Bob 5 65 5");
        assertEquals(broken.indexOf("RED BED DESTROYED [Bob]!"), broken.lastIndexOf("RED BED DESTROYED"));
        assertTrue(broken.contains("RED BED DESTROYED [Bob]!"));
        run("place Bob BLUE_BED 150 65 0");
        // The blast at 151, 66, 0 reaches both bed halves at y 65 through its one-block cube.
        assertTrue(run("explode 151 66 0").contains("BLUE BED DESTROYED [Explosion]!"));
        assertTrue(run("show Alice").contains("| Bed: BROKEN | BLUE: 1 | Bed: BROKEN |"));
    }

    @Test
    void deathWithABedFreezesThePlayerThenRespawnsThem() {
        startGame();
        // Alice stands on her bed at -180 when she dies, so her items and worn helmet drop there.
        run("place Alice RED_BED -180 65 0", "give Alice STONE 5", "wear Alice IRON_HELMET", "tick 900", "hit Alice 25");
        assertTrue(run("show").contains("dropped [STONE x5 at -180.0, 65.0, 0.0, IRON_HELMET x1 at -180.0, 65.0, 0.0]\n"));

        // Neither the move nor the tp takes her away from the bed during the wait, and her click
        // gets no reply.
        run("move Alice -170 65 0", "tp Alice 0 65 0");
        assertEquals("", run("click Alice -180 65 0"));
        // She waits as a spectator half a block above the bed.
        assertTrue(run("show Alice").contains("SPECTATOR at -180.0, 65.5, 0.0"));
        // 200 ticks, 10 seconds at 20 a second, end the wait.
        assertTrue(run("tick 200").contains("You have been respawned!"));
        assertTrue(run("show Alice").contains("SURVIVAL at -180.0, 65.5, 0.0, health 20.0"));
    }

    @Test
    void deathWithoutABedOrWithItDestroyedEliminates() {
        startGame();
        // Carol keeps RED alive, so Alice's bedless death eliminates her without ending the game.
        run("join Carol", "/team1 Carol", "give Alice STONE 5", "wear Alice IRON_HELMET", "tick 900");
        assertTrue(run("hit Alice 25").contains("RED team has no respawn bed! You are eliminated."));
        assertTrue(run("show").contains("dropped [STONE x5 at -200.0, 65.0, 0.0, IRON_HELMET x1 at -200.0, 65.0, 0.0]\n"));
        assertTrue(run("show Alice").contains("SPECTATOR"));

        // Bob breaks RED's new bed before Carol dies.
        run("place Carol RED_BED -180 65 0", "break Bob -180 65 0", "wear Carol IRON_HELMET");
        assertTrue(run("hit Carol 25").contains("RED bed is destroyed! You are eliminated!"));
        // Alice's earlier drops stay listed, and Carol's helmet is added at the bed where she
        // stood.
        assertTrue(run("show").contains("IRON_HELMET x1 at -200.0, 65.0, 0.0, IRON_HELMET x1 at -180.0, 65.0, 0.0]\n"));
        assertTrue(run("show Carol").contains("SPECTATOR"));
    }

    @Test
    void damageWaitsForTheGameAndPlayerDamageForPvp() {
        // Damage in the lobby is cancelled.
        run("join Carol", "hit Carol 5");
        assertTrue(run("show Carol").contains("health 20.0"));
        startGame();
        run("hit Alice 5");
        assertTrue(run("show Alice").contains("health 20.0"), "45 seconds of invincibility");

        // After the invincibility, plain damage hurts, but Bob's hit is cancelled until PvP
        // starts.
        run("tick 900", "hit Alice 5", "hit Alice 5 Bob");
        assertTrue(run("show Alice").contains("health 15.0"));
        run("/pvp", "hit Alice 5 Bob");
        assertTrue(run("show Alice").contains("health 10.0"));
    }

    @Test
    void gameClockShowsOnTheSidebarAndTurnsPvpOnAtThirtyMinutes() {
        startGame();
        String shown = run("tick 20", "show Alice");
        assertTrue(shown.contains("sidebar BEDFIGHT:  | Time: 00:01 |  | RED: 1 | Bed: NOT SET | BLUE: 1 | Bed: NOT SET |  | PvP: OFF"));
        assertTrue(shown.contains("boss bar PvP STARTS IN 29:59"));

        // 20 ticks plus 35980 make 36000 ticks, which is 30 minutes at 20 ticks a second.
        assertTrue(run("tick 35980").contains("PVP ENABLED!"));
        shown = run("tick 20", "show Alice");
        assertTrue(shown.contains("Time: 30:01") && shown.contains("PvP: ON"));
        // Once PvP is on, the boss bar countdown is gone.
        assertFalse(shown.contains("boss bar"));
    }

    @Test
    void teamWithEveryMemberEliminatedLoses() throws Exception {
        startGame();
        // Alice is RED's only member, so her bedless death eliminates the whole team.
        assertTrue(run("tick 900", "hit Alice 25", "tick 20").contains("BLUE TEAM WINS!"));
        assertEquals("END", state());
        String shown = run("show Bob");
        assertTrue(shown.contains("SPECTATOR"));
        // After the end, more ticks change nothing that Bob sees.
        assertEquals(shown, run("tick 100", "show Bob"), "the clock stops");
    }

    @Test
    void quitInGameThatEmptiesATeamEndsTheGame() throws Exception {
        startGame();
        // Bob was BLUE's only member.
        assertTrue(run("quit Bob").contains("RED TEAM WINS!"));
        assertEquals("END", state());
    }

    @Test
    void joiningPlacesThePlayerForTheLobbyOrTheGame() {
        // With stone at 0, 65, 0, a lobby join lands on top of it at y 66.
        run("setblock STONE 0 65 0", "join Carol");
        assertTrue(run("show Carol").contains("ADVENTURE at 0.0, 66.0, 0.0"));
        startGame();
        run("join Dave");
        // A player who joins mid-game is added to the PvP countdown boss bar.
        assertTrue(run("show Dave").contains("boss bar PvP STARTS IN"));
    }

    @Test
    void portalsAreCancelled() {
        // The second printed line is Carol's reply to the portal.
        assertEquals("[Carol] Portals are disabled in this game!\n", run("join Carol", "portal Carol").split("\n", 2)[1]);
    }
}
