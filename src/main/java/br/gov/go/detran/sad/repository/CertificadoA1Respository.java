package br.gov.go.detran.sad.repository;

/**
 * Contrato de interface para métodos de carregamento
 * de Certificado A1 ( .pfx )
 * 
 *
 */
public interface CertificadoA1Respository {
	/**
	 * Carrega Cadeia de Certificado A1 ( .pfx ).
	 * informar: certificado path e senha.
	 * 
	 * @param caminhoCertificadoA1
	 * @param senha
	 * @throws Exception 
	 */
	void A1(String caminhoCertificadoA1, String senha) throws Exception;
}
