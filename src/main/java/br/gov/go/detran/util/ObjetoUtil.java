/*
 * Wraps a single null test as a static helper; the private constructor keeps it from being
 * instantiated.
 */
package br.gov.go.detran.util;

/**
 * Utilitário para verificação de objetos.
 */
public class ObjetoUtil {

	private ObjetoUtil() {
	}

	/**
	 * Verifica se o objeto possui referência (não é nulo).
	 *
	 * @param objeto
	 * @return
	 */
	public static boolean isReferencia(Object objeto) {
		return objeto != null;
	}
}
