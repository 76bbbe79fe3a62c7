/*
 * Reads a text file into a raw HashSet of its lines and skips the blank ones.
 */
package app.device.info;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

public abstract class FileLines {
	public static HashSet readLines(File file) throws IOException {
		HashSet lines = new HashSet();
		// try-with-resources closes the reader even if reading fails. The platform default charset
		// is used, lines keep their own whitespace, duplicates collapse to one entry and line
		// order is lost.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					lines.add(line);
				}
			}
		}

		return lines;
	}
}
