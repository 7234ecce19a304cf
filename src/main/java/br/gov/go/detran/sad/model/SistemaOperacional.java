/*
 * Tests the os.name property once, when the object is created, and answers by substring match.
 */
package br.gov.go.detran.sad.model;

import java.util.Locale;

/**
 * Sistema operacional da máquina, lido de os.name.
 */
public class SistemaOperacional {

	/**
	 * Lowercasing with Locale.ROOT avoids locale-specific case rules, so "WIN" always becomes
	 * "win".
	 */
	private final String nome = System.getProperty("os.name").toLowerCase(Locale.ROOT);

	public boolean isWindows() {
		return nome.contains("win");
	}

	public boolean isMac() {
		return nome.contains("mac");
	}

	public boolean isUnix() {
		// Matches names containing Unix, Linux or AIX.
		return nome.contains("nix") || nome.contains("nux") || nome.contains("aix");
	}
}
