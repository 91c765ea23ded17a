/*
 * Starts a server without the economy and expects the plug-in to turn itself off: it logs why and
 * writes no config. Afterwards kills stay unpaid, and its commands are unknown even to an op.
 */
package me.zenvavik.moneydrops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class NoEconomyTest extends ServerTest {

    @Test
    void withoutAnEconomyThePluginDisablesItselfAndRegistersNothing() throws Exception {
        start(false);
        assertTrue(startup.contains("[SEVERE] [MoneyDrops] Disabled due to no Vault dependency found!"), startup);
        assertTrue(startup.contains("[MoneyDrops] Disabled Version [1.0]"), startup);
        assertFalse(new File(pluginFolder, "config.yml").exists());

        // An op joins too, so even the version check must stay quiet.
        String out = run("join Steve op", "kill Steve zombie", "/setboost 2 1", "/mdreload");
        assertFalse(out.contains("[Steve]"), out);
        assertTrue(out.contains("Unknown command") && !out.contains("Activated") && !out.contains("reloaded"), out);
    }
}
