package br.gov.go.detran.sad.repository;

import br.gov.go.detran.sad.model.Login;
import br.gov.go.detran.sad.model.Operador;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UnsupportedEncodingException;

/**
 * Contrato de Interface para Serviço de Login
 * 
 *
 */
public interface LoginRepository {
	/**
	 * Verifica Login Autenticado
	 * Verifica Sessão Ativa em WSO2
	 * Verifica Acesso com Parâmetros Login e Token OAuth
	 * 
	 * @param login
	 * @return 
	 * @throws InterruptedException 
	 * @throws JsonProcessingException 
	 * @throws UnsupportedEncodingException 
	 */
	String login(Login login) throws JsonProcessingException, UnsupportedEncodingException, InterruptedException;
	
	/**
	 * Consulta Operador da Sessão
	 * 
	 * @param respostaLogin
	 * @return
	 * @throws InterruptedException 
	 */
	Operador consultarOperadorDaSessao(String respostaLogin) throws InterruptedException;
	
	/**
	 * Retorna Sessão Ativa
	 * 
	 * @param sessao
	 * @return
	 */
	Operador getSessaoAtiva(String sessao);
}
