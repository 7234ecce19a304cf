/*
 * Carries one page request: a page index, a page size and a filter object of any type T. The
 * signing screen fills it with a PaginationListFieldsBean and passes it to
 * DocumentosService.listarDocumentos.
 */
package br.gov.go.detran.core.bean;

import java.io.Serializable;

/**
 * Pedido de uma página de lista: número da página, tamanho e filtro.
 */
public class PaginatedListVHBean<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Começa em 0.
	 */
	private int pagina;

	/**
	 * The listing screen sets TAMANHO_PAGINA (10) here; nothing in this class rejects zero or
	 * negative sizes.
	 */
	private int tamanhoPagina;

	private T filtro;

	public int getPagina() {
		return pagina;
	}

	public void setPagina(int pagina) {
		this.pagina = pagina;
	}

	public int getTamanhoPagina() {
		return tamanhoPagina;
	}

	public void setTamanhoPagina(int tamanhoPagina) {
		this.tamanhoPagina = tamanhoPagina;
	}

	public T getFiltro() {
		return filtro;
	}

	public void setFiltro(T filtro) {
		this.filtro = filtro;
	}
}
