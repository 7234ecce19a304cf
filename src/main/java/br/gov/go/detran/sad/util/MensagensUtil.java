/*
 * Holds shared alert texts and marker strings as constants, which the rest of the program reads
 * statically.
 */
package br.gov.go.detran.sad.util;

/**
 * Mensagens Comuns de Alerta
 * 
 *
 */
public class MensagensUtil {

	public static final String ERRO = "Erro Inesperado";
	public static final String ASSINADOS = "ASSINADOS";

	public static final String ITEM_NAO_SELECIONADO = "Nenhum Documento Selecionado.";
	public static final String CERTIFICADO_NOT_FOUND = "Nenhum Certificado configurado na Máquina.";
	public static final String DOWNLOAD = "DOWNLOAD";
	/**
	 * File extension including its dot, ready to be appended to a base name.
	 */
	public static final String PDF = ".pdf";
	/**
	 * Ends with a space, so text appended after it stays separated.
	 */
	public static final String ASSINATURAS_REALIZADAS = "Assinatura(s) Realizada(s) ";
	public static final String DOC_INDISPONIVEL = "Não foi possível carregar o Documento";
	public static final String ACIMA_PERMITIDO = "Tamanho de arquivo(s) excedido(s)!";
	/**
	 * The embedded line breaks split the text onto separate lines in the alert.
	 */
	public static final String NOVA_VERSAO = "\n Nova versão disponível! \n Download obrigatório para continuar.";
	public static final String SAIR = "SAIR";
	public static final String ATUALIZACAO_REQUIRIDA = "REQUIRIDA";
	public static final String USUARIO_INVALIDO = "Atenção, Usuário ou senha inválidos!";
	public static final String INDISPONVEL = "Não foi possível realizar operação. \n Tente novamente mais tarde.";
	/**
	 * Ends with the CPF label, so callers append the number after it.
	 */
	public static final String USUARIO_BASE = "Atenção, Usuário não cadastrado na base!\nCPF: ";

	/**
	 * Same opening text as INDISPONVEL, without its retry advice line.
	 */
	public static final String OPERACAO_INVALIDA = "Não foi possível realizar operação.";

	public static final String MSG_ASSINADOR = "Assinador Digital - Detran GO";
	public static final String NAO_ENCONTRADO = "Arquivo não encontrado.";
	public static final String NO_RESULT = "Nenhum resultado encontrado.";

	/**
	 * Construtor restrito ao pacote.
	 * Esta classe não deve ser instanciada.
	 */
	MensagensUtil() {

	}

	/**
	 * Texts that ConexaoUtil.isErrorConexao looks for in cause strings.
	 */
	public static final String UNKNOWN_HOST = "UnknownHostException";
	public static final String TIME_OUT = "SocketTimeoutException";
	/**
	 * TracerBuilder sets this as the device name on every trace it builds.
	 */
	public static final String ASSINADOR = "ASSINADOR";

}
