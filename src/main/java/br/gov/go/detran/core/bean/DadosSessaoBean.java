/*
 * Holds what was recorded for a session: operator, session and service identifiers plus operator
 * name, function name and client IP. It is a plain mutable bean of getter and setter pairs with no
 * checks, so every field starts null and any value, null included, is stored exactly as given.
 */
package br.gov.go.detran.core.bean;

import java.io.Serializable;

/**
 * Classe que contem o que foi registrado na sessao.
 */
public class DadosSessaoBean implements Serializable {

	private Integer idOperador;
	private Integer idSessao;
	private Integer idServico;
	private String nomeOperador;
	private String nomeFuncao;
	/**
	 * Kept as the text passed in; no address format is checked.
	 */
	private String ipCliente;

	public Integer getIdOperador() {
		return idOperador;
	}

	public void setIdOperador(Integer idOperador) {
		this.idOperador = idOperador;
	}

	public Integer getIdSessao() {
		return idSessao;
	}

	public void setIdSessao(Integer idSessao) {
		this.idSessao = idSessao;
	}

	public Integer getIdServico() {
		return idServico;
	}

	public void setIdServico(Integer idServico) {
		this.idServico = idServico;
	}

	public String getNomeOperador() {
		return nomeOperador;
	}

	public void setNomeOperador(String nomeOperador) {
		this.nomeOperador = nomeOperador;
	}

	public String getNomeFuncao() {
		return nomeFuncao;
	}

	public void setNomeFuncao(String nomeFuncao) {
		this.nomeFuncao = nomeFuncao;
	}

	public String getIpCliente() {
		return ipCliente;
	}

	public void setIpCliente(String ipCliente) {
		this.ipCliente = ipCliente;
	}
}
