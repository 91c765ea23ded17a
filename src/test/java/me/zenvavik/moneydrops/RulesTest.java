/*
 * Pushes each edge case through console lines on one shared server, checking printed text and
 * balances. The @BeforeEach reload deletes both files, so a test's edited limits, worlds or tables
 * never reach the next test.
 */
package me.zenvavik.moneydrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on, each test with its own players. */
class RulesTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start(true);
    }

    @BeforeEach
    void defaultConfigs() throws IOException {
        reload(null, null);
    }

    @Test
    void rewardTables() throws IOException {
        // Four tables are set up: a chance written with a percent sign, a chance so small the test
        // expects no payment, a table with a non-numeric amount and a non-numeric chance, and the
        // single reward/chance form.
        String out = reload(null, "mobs:\n"
                + "  zombie:\n    rewards:\n      '4': 100%\n"
                + "  husk:\n    rewards:\n      '5': 0.000001\n"
                + "  slime:\n    rewards:\n      abc: 50\n      '3': often\n      '2': 50\n"
                + "  spider:\n    reward: 7\n    chance: 100\n");
        // The slime table logs this warning yet still pays from its '2' entry, as the later
        // assertion shows.
        assertTrue(out.contains("[WARNING] [MoneyDrops] Static reward for slime has not been added"), out);
        out = run("join Eve", "kill Eve zombie", "kill Eve husk", "kill Eve slime", "kill Eve spider", "balance Eve");
        assertTrue(out.contains("You killed a zombie and earned $4.00"), out);
        assertTrue(out.contains("[Eve] [!] Unlucky..."), out);
        assertTrue(out.contains("You killed a slime and earned $2.00"), out);
        assertTrue(out.contains("You killed a spider and earned $7.00"), out);
        // 13.00 is 4 + 2 + 7; the husk kill adds nothing.
        assertTrue(out.contains("Eve's balance: 13.00"), out);
    }

    @Test
    void chancesOverOneHundredLeaveTheMobUnpaidEvenWithABoost() throws IOException {
        // Chances 60 and 50 sum to 110, over 100, so the whole zombie table is dropped.
        String out = reload(null, "mobs:\n  zombie:\n    rewards:\n      '1': 60\n      '2': 50\n");
        assertTrue(out.contains("zombie could not be added; all chances must not exceed 100%"), out);
        out = run("join Ivy", "/setboost 2 1", "kill Ivy zombie", "balance Ivy");
        // The one-minute boost is ticked away so that it cannot raise payouts in later tests on
        // this server; the printed text is discarded.
        tick(1200);
        // There is no chat line at all, so the boost does not turn a dropped table into a payment.
        assertFalse(out.contains("[Ivy]"), out);
        assertTrue(out.contains("Ivy's balance: 0.00"), out);
    }

    @Test
    void whoIsPaid() throws IOException {
        // The limit is one kill a minute and the nether is marked false; the mob file keeps its
        // defaults.
        reload("mobCash:\n  maxKillsPerMinute: 1\n  worlds:\n    world_nether: false\n", null);
        // There is one player per case: a plain player, no earn permission, creative mode, the
        // disabled world, and one with the timeout-immune permission.
        run("join Max", "join Ole", "perm Ole moneydrops.mobcash.earn false", "join Pia", "gamemode Pia creative",
                "join Quin", "world Quin world_nether", "join Rex", "perm Rex moneydrops.mobcash.timeoutimmune true");
        // A kill with no killer, a mob missing from the table, and each blocked player must all
        // print nothing.
        String out = run("kill - zombie", "kill Max cow", "kill Ole zombie", "kill Pia zombie", "kill Quin zombie");
        assertEquals("", out);
        // The exempt permissions lift the gamemode and world checks, and the immune player is paid
        // on all three kills despite the limit of one.
        out = run("perm Pia moneydrops.mobcash.gamemodeexempt true", "perm Quin moneydrops.mobcash.worldexempt true",
                "kill Pia zombie", "kill Quin zombie", "kill Rex zombie", "kill Rex zombie", "kill Rex zombie");
        assertTrue(out.contains("[Pia] [!] You killed a zombie") && out.contains("[Quin] [!] You killed a zombie"), out);
        assertEquals(3, count(out, "[Rex] [!] You killed a zombie and earned $1.00"), out);
    }

    @Test
    void setBoostRejectsBadInputWithItsMessageAndUsage() {
        // The cases are missing minutes, a non-numeric multiplier and negative minutes, each
        // paired with part of the message it must print.
        String[][] cases = {{"/setboost 2", "Please provide additional parameters"}, {"/setboost two 1", "valid number"},
            {"/setboost 2 -1", "positive number"}};
        for (String[] badInput : cases) {
            String out = run(badInput[0]);
            assertTrue(out.contains(badInput[1]) && out.contains("/setboost <multiplier> <minutes>"), out);
        }
        // A later kill still pays the plain $1.00, so no rejected input left a boost running.
        assertTrue(run("join Sam", "kill Sam zombie").contains("earned $1.00\n"));
    }

    @Test
    void boostsAddUpAndOnlyTheLastToExpireAnnouncesAll() {
        // Boosts add: x2 for 1 minute plus x3 for 2 minutes gives x5, so a $1.00 reward becomes
        // $5.00.
        String out = run("join Tom", "/setboost 2 1", "/setboost 3 2", "kill Tom zombie");
        assertTrue(out.contains("earned $5.00 (x5.0 multiplier)"), out);
        out = tick(1200);
        // After the first minute only the x2 boost ends, with its own message.
        assertTrue(out.contains("[Tom] [!] x2.0 mob reward boost has expired!") && !out.contains("All mob"), out);
        out = tick(1200);
        // After the second minute the x3 boost ends, and the all-expired line replaces its own
        // message.
        assertTrue(out.contains("[Tom] [!] All mob reward boosts have expired!") && !out.contains("x3.0"), out);
    }

    @Test
    void emptyConfigMessageFallsBackAndNoChannelMeansSilence() throws IOException {
        // An empty pickup message is written, with the mob file left at its defaults.
        reload("mobCash:\n  cashPickupMessage: ''\n", null);
        String out = run("join Uma", "join Val", "perm Val moneydrops.chat false", "kill Uma zombie", "kill Val zombie", "balance Val");
        // The fallback text ends in an exclamation mark straight after the amount.
        assertTrue(out.contains("[Uma] [!] You killed a zombie and earned $1.00!"), out);
        // With chat permission turned off, the second player sees nothing, yet the next line shows
        // the payment still happened.
        assertFalse(out.contains("[Val"), out);
        assertTrue(out.contains("Val's balance: 1.00"), out);
    }
}
