/*
 * Keeps the certificate chosen for signing: the opened KeyStore, the entry alias and its password,
 * the X.509 certificate, its chain and private key, plus CPF and CNPJ values. All fields are plain
 * mutable references set from outside. Nothing here opens the keystore or checks that the parts
 * belong together.
 */
package br.gov.go.detran.sad.model;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.demoiselle.signer.core.extension.ICPBrasilExtension;
import org.demoiselle.signer.core.extension.ICPBrasilExtensionType;

/**
 * Certificado digital em uso: keystore, alias, senha, chave e cadeia. cpf e cpfCnpj são
 * preenchidos pelo CertificateManager a partir das extensões ICP-Brasil.
 */
public class CertificadoDigital {

	/**
	 * Marked transient, so serializers that honour the modifier leave it out; the same applies to
	 * the password, certificate, chain and key.
	 */
	private transient KeyStore keyStore;
	/**
	 * Not transient, so it is the part of the certificate state that serializers keep.
	 */
	private String alias;
	/**
	 * The char array is kept by reference; clearing it elsewhere also clears it here.
	 */
	private transient char[] senha;
	private transient X509Certificate x509;
	private transient Certificate[] chain;
	private transient PrivateKey privateKey;

	/**
	 * Demoiselle's annotation ties this field to the certificate's CPF extension.
	 */
	@ICPBrasilExtension(type = ICPBrasilExtensionType.CPF)
	private String cpf;

	/**
	 * CNPJ, presente só em certificados de pessoa jurídica.
	 */
	@ICPBrasilExtension(type = ICPBrasilExtensionType.CNPJ)
	private String cpfCnpj;

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public char[] getSenha() {
		return senha;
	}

	public void setSenha(char[] senha) {
		this.senha = senha;
	}

	public X509Certificate getX509() {
		return x509;
	}

	public void setX509(X509Certificate x509) {
		this.x509 = x509;
	}

	public Certificate[] getChain() {
		return chain;
	}

	public void setChain(Certificate[] chain) {
		this.chain = chain;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}
}
