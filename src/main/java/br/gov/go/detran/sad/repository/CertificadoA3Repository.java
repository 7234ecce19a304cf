package br.gov.go.detran.sad.repository;

import java.security.Provider;

/**
 * Contrato De Interface para métodos de carregamento 
 * de Certificado Digitais baseados em Provider A3 (PKCS#11)
 * 
 *
 */
public interface CertificadoA3Repository {
	/**
	 * Criação de provedor padrão para configuração A3
	 * 
	 * @return
	 */
	Provider carregaToken();
	
	/**
	 * Pega a cadeia de token de certificado
	 * informar qualquer string como parâmetro
	 * 
	 * @param senha
	 * @throws Exception 
	 */
	void getKeyStoreToken(String senha) throws Exception;
}
