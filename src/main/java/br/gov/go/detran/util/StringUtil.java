/*
 * Holds the shared blank-text test; OAuthUtils.isValid uses it to reject missing or
 * whitespace-only settings.
 */
package br.gov.go.detran.util;

/**
 * Utilitário para textos.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * Verifica se o texto é nulo ou vazio (espaços contam como vazio).
	 *
	 * @param valor
	 * @return
	 */
	public static boolean isNullOrEmpty(String valor) {
		return valor == null || valor.trim().isEmpty();
	}
}
