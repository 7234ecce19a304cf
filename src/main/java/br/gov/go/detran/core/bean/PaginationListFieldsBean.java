/*
 * Holds the three criteria of a document listing. The screen sets every field on each query, and
 * an unset criterion stays null rather than 0 or an empty string.
 */
package br.gov.go.detran.core.bean;

import java.io.Serializable;

/**
 * Filtro da lista de documentos: pessoa, tipo de documento e sistema (nulos: todos).
 */
public class PaginationListFieldsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The listing screen fills this from the logged operator's getDtPessoa() on every call to
	 * listar.
	 */
	private String dtPessoa;

	/**
	 * Null when the document-type combo box has nothing selected.
	 */
	private Long idTipoDocumento;

	/**
	 * Null when the system combo box has nothing selected.
	 */
	private Long idServicoSistema;

	public String getDtPessoa() {
		return dtPessoa;
	}

	public void setDtPessoa(String dtPessoa) {
		this.dtPessoa = dtPessoa;
	}

	public Long getIdTipoDocumento() {
		return idTipoDocumento;
	}

	public void setIdTipoDocumento(Long idTipoDocumento) {
		this.idTipoDocumento = idTipoDocumento;
	}

	public Long getIdServicoSistema() {
		return idServicoSistema;
	}

	public void setIdServicoSistema(Long idServicoSistema) {
		this.idServicoSistema = idServicoSistema;
	}
}
