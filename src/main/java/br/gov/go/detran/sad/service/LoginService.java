package br.gov.go.detran.sad.service;

import br.gov.go.detran.sad.impl.LoginRepositoryImpl;
import br.gov.go.detran.sad.model.Login;
import br.gov.go.detran.sad.model.Operador;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Serviço de Login para Acesso
 * 
 *
 */
public class LoginService {

	/**
	 * Calls go through the concrete LoginRepositoryImpl, whose overrides declare fewer checked
	 * exceptions than the interface: login omits UnsupportedEncodingException and
	 * consultarOperadorDaSessao omits InterruptedException.
	 */
	private final LoginRepositoryImpl loginRepositoryImpl = new LoginRepositoryImpl();

	/**
	 * Serviço que Trás Sessão Ativa
	 * 
	 * @param sessao
	 * @return
	 */
	public Operador getSessaoAtiva(String sessao) {
		return loginRepositoryImpl.getSessaoAtiva(sessao);
	}

	/**
	 * Serviço de Login e validação de Token OAuth
	 * 
	 * @param login
	 * @return
	 * @throws InterruptedException 
	 * @throws JsonProcessingException 
	 */
	public String login(Login login) throws InterruptedException, JsonProcessingException {
		return loginRepositoryImpl.login(login);
	}

	/**
	 * Serviço que consulta Operador da Sessão
	 * 
	 * @param respostaLogin
	 * @return
	 */
	public Operador consultarOperadorDaSessao(String respostaLogin) {
		return loginRepositoryImpl.consultarOperadorDaSessao(respostaLogin);
	}

}
