/*
 * Names a source system by id and description, as listed in the system combo box.
 */
package br.gov.go.detran.sad.model;

import java.io.Serializable;

/**
 * Sistema de origem dos documentos.
 */
public class ServicoSistema implements Serializable {

	private Long id;
	private String descricao;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// ComboBox shows the item's toString, so the description is the label the user sees.
		return descricao;
	}
}
