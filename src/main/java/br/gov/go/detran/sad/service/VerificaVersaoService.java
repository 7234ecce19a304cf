package br.gov.go.detran.sad.service;

import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.impl.VerificaVersaoImpl;

/**
 * Serviço VErsão de Update / Download
 * 
 *
 */
public class VerificaVersaoService {

	/**
	 * Only the version check is delegated to the concrete VerificaVersaoImpl.
	 */
	private final VerificaVersaoImpl versaoImpl = new VerificaVersaoImpl();

	/**
	 * Serviço de Verificar versão Atualizada
	 * 
	 * @param versao
	 * @return
	 */
	public String verificaVersao(EnumAPI versao) {
		return versaoImpl.verificaVersao(versao);
	}

	
}
