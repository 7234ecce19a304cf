package br.gov.go.detran.sad.repository;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Interface de Validadores para Assinatura
 * Condições de autenticidade
 * 
 *
 */
public interface ValidadoresRepository {
	/**
	 * Verifica se o certificado está vencido
	 * 
	 * @param certificado
	 * @throws Exception 
	 */
	void verificaVencimentoCertificado(X509Certificate certificado) throws Exception;

	/**
	 * Verifica se o certificado foi revogado
	 * 
	 * @param certificado
	 * @throws Exception 
	 */
	void verificaCertificadoRevogado(X509Certificate certificado) throws Exception;

	/**
	 * Verifica se pode ler o certificado
	 * 
	 * @param ks
	 * @param alias
	 * @param senhaChavePrivada
	 * @throws Exception
	 */
	void leituraCertificado(KeyStore ks, String alias, char[] senhaChavePrivada) throws Exception;
	
	/**
	 * Verifica autenticidade do certificado
	 * 
	 * @param chavePrivada
	 * @param ks
	 * @throws Exception
	 */
	void autenticacaoCertificado(PrivateKey chavePrivada, KeyStore ks) throws Exception;

}
