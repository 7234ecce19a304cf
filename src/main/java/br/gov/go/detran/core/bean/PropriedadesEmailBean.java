/*
 * Gathers everything needed to send one e-mail: mail server, port and SSL flag, login, sender,
 * three recipient groups as JavaMail Address arrays, subject, body and the AnexoEmailBean
 * attachments. It is a plain mutable holder with no validation. Every field starts null, and ssl
 * starts false, until a setter runs. Only getListaCopiaOculta derives a value; every other getter
 * returns the stored reference.
 */
package br.gov.go.detran.core.bean;

import java.util.List;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

/**
 * Propriedades de envio de e-mail: servidor, conta, destinatários, conteúdo e anexos.
 */
public class PropriedadesEmailBean {

	private String servidor;
	/**
	 * Kept as text, so any number conversion is left to whoever reads it.
	 */
	private String porta;
	private boolean ssl;
	private String usuario;
	private String senha;
	private String remetente;
	/**
	 * Direct recipients; the arrays are kept by reference, not copied.
	 */
	private Address[] destinoEnvio;
	private Address[] destinoEnvioCopia;
	/**
	 * Blind-copy recipients; getListaCopiaOculta turns them into text for logging.
	 */
	private Address[] destinoEnvioCopiaOculta;
	private String assunto;
	private String corpo;
	/**
	 * Null until set; callers should not assume an empty list.
	 */
	private List<AnexoEmailBean> anexos;

	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	public String getPorta() {
		return porta;
	}

	public void setPorta(String porta) {
		this.porta = porta;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getRemetente() {
		return remetente;
	}

	public void setRemetente(String remetente) {
		this.remetente = remetente;
	}

	public Address[] getDestinoEnvio() {
		return destinoEnvio;
	}

	public void setDestinoEnvio(Address[] destinoEnvio) {
		this.destinoEnvio = destinoEnvio;
	}

	public Address[] getDestinoEnvioCopia() {
		return destinoEnvioCopia;
	}

	public void setDestinoEnvioCopia(Address[] destinoEnvioCopia) {
		this.destinoEnvioCopia = destinoEnvioCopia;
	}

	public Address[] getDestinoEnvioCopiaOculta() {
		return destinoEnvioCopiaOculta;
	}

	public void setDestinoEnvioCopiaOculta(Address[] destinoEnvioCopiaOculta) {
		this.destinoEnvioCopiaOculta = destinoEnvioCopiaOculta;
	}

	/**
	 * Cópias ocultas separadas por vírgula, para o log.
	 */
	public String getListaCopiaOculta() {
		// InternetAddress.toString joins the addresses with commas and returns null, not an empty
		// string, when the array is null or empty.
		return InternetAddress.toString(destinoEnvioCopiaOculta);
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getCorpo() {
		return corpo;
	}

	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	public List<AnexoEmailBean> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<AnexoEmailBean> anexos) {
		this.anexos = anexos;
	}
}
