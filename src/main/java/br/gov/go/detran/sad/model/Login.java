/*
 * Carries a CPF, client IP and token for a certificate login. It is a plain mutable holder with no
 * checks.
 */
package br.gov.go.detran.sad.model;

import java.io.Serializable;

/**
 * Dados do login por certificado enviados ao SCA.
 */
public class Login implements Serializable {

	private String cpf;
	private String ip;
	private String token;

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
