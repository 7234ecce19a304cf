/*
 * Holds one page of results and the total count across all pages, which the screen uses to compute
 * the page count.
 */
package br.gov.go.detran.sad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Página de uma lista e o total de registros.
 */
public class PaginatedListVH<T> {

	/**
	 * Starts as an empty list, so getLista is not null unless setLista(null) is called; the screen
	 * calls isEmpty on it.
	 */
	private List<T> lista = new ArrayList<>();

	/**
	 * Total across every page, not the size of lista.
	 */
	private long totalRegistros;

	public List<T> getLista() {
		return lista;
	}

	public void setLista(List<T> lista) {
		this.lista = lista;
	}

	public long getTotalRegistros() {
		return totalRegistros;
	}

	public void setTotalRegistros(long totalRegistros) {
		this.totalRegistros = totalRegistros;
	}
}
