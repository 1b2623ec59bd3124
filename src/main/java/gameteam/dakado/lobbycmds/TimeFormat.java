package gameteam.dakado.lobbycmds;

public class TimeFormat {

	// e.g. 93784000 ms gives "1d 2h 3m 4s".
	public static String getTime(long millis) {
		long seconds = millis / 1000;
		return seconds / 86400 + "d " + seconds / 3600 % 24 + "h " + seconds / 60 % 60 + "m " + seconds % 60 + "s";
	}
}
