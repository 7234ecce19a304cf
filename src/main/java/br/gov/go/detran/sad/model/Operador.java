/*
 * Holds an operator's ids, person text, history id and login type as a plain Serializable bean
 * with no logic; every field stays null until it is set.
 */
package br.gov.go.detran.sad.model;

import java.io.Serializable;

/**
 * Pojo do operador
 * 
 */
public class Operador implements Serializable {
	
	/**
	 * Attributes
	 */
	private Long id;
	/**
	 * Separate from id, and nothing in this class links the two values.
	 */
	private Long operador;
	private String dtPessoa;
	private Long idHistOperador;
	/**
	 * Free text with no check against any set of allowed login types.
	 */
	private String tipoLogin;

	/**
	 * Getters and Setters
	 */
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getOperador() {
		return operador;
	}
	public void setOperador(Long operador) {
		this.operador = operador;
	}
	public String getDtPessoa() {
		return dtPessoa;
	}
	public void setDtPessoa(String dtPessoa) {
		this.dtPessoa = dtPessoa;
	}
	public Long getIdHistOperador() {
		return idHistOperador;
	}
	public void setIdHistOperador(Long idHistOperador) {
		this.idHistOperador = idHistOperador;
	}
	public String getTipoLogin() {
		return tipoLogin;
	}
	public void setTipoLogin(String tipoLogin) {
		this.tipoLogin = tipoLogin;
	}
	
}
