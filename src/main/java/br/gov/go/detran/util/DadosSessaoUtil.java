/*
 * True only when the operator, service and session ids are all non-null; a null bean throws
 * NullPointerException.
 */
package br.gov.go.detran.util;

import br.gov.go.detran.core.bean.DadosSessaoBean;

public class DadosSessaoUtil {
	
	
	public static boolean isAudit(DadosSessaoBean dadosSessaoBean) {
		if(dadosSessaoBean.getIdOperador() != null && dadosSessaoBean.getIdServico() != null && dadosSessaoBean.getIdSessao() != null) {
			return true;
		}
		return false;
	}
}
