package gameteam.dakado.lobbycmds;

import java.lang.management.ManagementFactory;

import com.sun.management.UnixOperatingSystemMXBean;

import net.md_5.bungee.api.ChatColor;

/**
 * Scheduled every 50 ms, so a proxy that keeps up ticks 20 times a second.
 */
public class Lag implements Runnable {

	static final long[] TICKS = new long[100];
	static int tickcount = 0;

	public void run() {
		TICKS[tickcount % TICKS.length] = System.currentTimeMillis();
		tickcount++;
	}

	// Ticks per second over the last 100 ticks, at most 20.
	public static double getTPS() {
		int ticks = Math.min(tickcount, TICKS.length);
		long elapsed = System.currentTimeMillis() - TICKS[(tickcount - ticks) % TICKS.length];
		return Math.min(20, ticks * 1000.0 / elapsed);
	}

	public static ChatColor getColor(double tps) {
		if (tps >= 18) {
			return ChatColor.GREEN;
		}
		return tps >= 15 ? ChatColor.YELLOW : ChatColor.RED;
	}

	public static long getFiles() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	public static long getMaxFiles() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getMaxFileDescriptorCount();
	}
}
