/*
 * Unit tests of Lag: the TPS is capped at 20, and the colour thresholds at 18 and 15 are
 * inclusive.
 */
package gameteam.dakado.lobbycmds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.md_5.bungee.api.ChatColor;

public class LagTest {

	@Test
	public void tpsIsAtMostTwenty() {
		for (int i = 0; i < 5; i++) {
			new Lag().run();
		}
		// Five runs within a few ms give a rate far over 20, or an infinite one when elapsed is 0,
		// which the cap turns into 20.
		assertEquals(20, Lag.getTPS(), 0);
	}

	@Test
	public void colorIsGreenYellowOrRed() {
		assertEquals(ChatColor.GREEN, Lag.getColor(18));
		assertEquals(ChatColor.YELLOW, Lag.getColor(17.9));
		assertEquals(ChatColor.YELLOW, Lag.getColor(15));
		assertEquals(ChatColor.RED, Lag.getColor(14.9));
	}
}
