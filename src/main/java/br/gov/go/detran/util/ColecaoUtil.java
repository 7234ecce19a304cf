/*
 * Null-safe emptiness test for any collection.
 */
package br.gov.go.detran.util;

import java.util.Collection;

/**
 * Utilitário para coleções.
 */
public class ColecaoUtil {

	private ColecaoUtil() {
	}

	/**
	 * Verifica se a coleção é nula ou não possui elementos.
	 *
	 * @param colecao
	 * @return
	 */
	public static boolean isVazio(Collection<?> colecao) {
		// The null check comes first, so isEmpty is never called on null.
		return colecao == null || colecao.isEmpty();
	}
}
