package br.gov.go.detran.sad.repository;

import br.gov.go.detran.sad.enumerador.EnumAPI;

/**
 * Contract for checking the application version and for getting the update download URL.
 */
public interface VerificaVersaoRepository {
	/**
	 * Verificar Versão do Aplicativo
	 * 
	 * @param tp
	 * @return
	 */
	String verificaVersao(EnumAPI tp);
	
	/**
	 * Retorna URL de Download para Deploy Atualizado
	 * 
	 * @return
	 */
	String urlDownload();
}
