/*
 * Drives each job through console lines on one shared server and checks the printed text, mostly
 * by substring. A boost or limit left by one test would leak into the next, so the tests either
 * reset config files or tick a boost away.
 */
package me.zenvavik.moneydrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, each with its own player, from the default config files. */
class JobsTest extends ServerTest {

    @BeforeAll
    static void startServer() throws Exception {
        start(true);
    }

    @BeforeEach
    void defaultConfigs() throws IOException {
        // Passing null deletes both files before /mdreload, so an edited file from an earlier
        // test, such as the kill limit of 2, is undone.
        reload(null, null);
    }

    @Test
    void killOfAConfiguredMobPaysTheRewardAndTellsThePlayer() {
        String out = run("join Steve", "kill Steve zombie", "balance Steve");
        assertTrue(out.contains("[Steve] [!] You killed a zombie and earned $1.00"), out);
        assertTrue(out.contains("Steve's balance: 1.00"), out);
    }

    @Test
    void killsPastTheLimitPayNothingUntilTheMinuteTaskClearsThem() throws IOException {
        // Only config.yml is written, with a limit of 2 kills a minute; the mob file stays
        // deleted, so the default mob table applies.
        reload("mobCash:\n  maxKillsPerMinute: 2\n", null);
        String out = run("join Kim", "kill Kim zombie", "kill Kim zombie", "kill Kim zombie", "kill Kim zombie", "balance Kim");
        // Of four kills, the first two pay and the cooldown message appears exactly once, so the
        // fourth kill stays silent and the balance holds at 2.00.
        assertEquals(1, count(out, "[Kim] [!] Mob rewards cooling down..."), out);
        assertTrue(out.contains("Kim's balance: 2.00"), out);
        // 1200 ticks is one minute at 20 ticks a second, the period of the task that clears the
        // kill counts.
        assertTrue(tick(1200).contains("[Kim] [\u2714] Mob rewards refreshed!"));
        assertTrue(run("kill Kim zombie").contains("[Kim] [!] You killed a zombie and earned $1.00"));
    }

    @Test
    void boostMultipliesRewardsAndIsAnnouncedWhenItsMinutesPass() {
        // This sets a x2 boost for 1 minute. The second player has the all-expired announcement
        // turned off, so that player is expected to get the single-boost message instead.
        String out = run("join Bo", "join Cy", "perm Cy moneydrops.boost.announceallexpire false", "/setboost 2 1", "kill Bo zombie");
        assertTrue(out.contains("[Bo] [!] You killed a zombie and earned $2.00 (x2.0 multiplier)"), out);
        out = tick(1200);
        assertTrue(out.contains("[Cy] [!] x2.0 mob reward boost has expired!"), out);
        assertTrue(out.contains("[Bo] [!] All mob reward boosts have expired!"), out);
        // The newline after $1.00 proves the line has no multiplier suffix once the boost is gone.
        assertTrue(run("kill Bo zombie").contains("earned $1.00\n"));
    }

    @Test
    void reloadPicksUpAnEditedMobConfig() throws IOException {
        // A range key 5-10 with chance 100 also renames zombies to walker. The amount is random
        // within the range, so it is parsed from chat rather than matched.
        reload(null, "mobs:\n  zombie:\n    displayname: walker\n    rewards:\n      5-10: 100\n");
        Matcher paid = Pattern.compile("\\[Dan] \\[!] You killed a walker and earned \\$(\\S+)").matcher(run("join Dan", "kill Dan zombie"));
        assertTrue(paid.find());
        double reward = Double.parseDouble(paid.group(1));
        assertTrue(reward >= 5 && reward <= 10, paid.group(1));
    }

    @Test
    void actionBarHolderGetsTheRewardOnTheActionBar() {
        // The action-bar permission sends the message as a GAME_INFO packet, which the player
        // connection prints with an action bar tag.
        String out = run("join Ana", "perm Ana moneydrops.action true", "kill Ana zombie", "balance Ana");
        assertTrue(out.contains("[Ana action bar] [!] You killed a zombie and earned $1.00"), out);
        assertTrue(out.contains("Ana's balance: 1.00"), out);
    }

    @Test
    void operatorWhoJoinsGetsTheVersionCheck() {
        // Only the player who joins as op gets the version result, and the second player gets no
        // chat line at all.
        String out = run("join Ada op", "join Bea");
        assertTrue(out.contains("[Ada] [!] An unknown error occurred when checking the plugin version"), out);
        assertFalse(out.contains("[Bea]"), out);
    }
}
