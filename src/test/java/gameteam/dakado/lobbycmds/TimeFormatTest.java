/*
 * Checks TimeFormat.getTime; the added 999 ms shows leftover milliseconds are dropped, not
 * rounded.
 */
package gameteam.dakado.lobbycmds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatTest {

	@Test
	public void splitsIntoDaysHoursMinutesAndSeconds() {
		assertEquals("1d 2h 3m 4s", TimeFormat.getTime(((26 * 60 + 3) * 60 + 4) * 1000L + 999));
		assertEquals("0d 23h 59m 59s", TimeFormat.getTime(86399999));
	}
}
