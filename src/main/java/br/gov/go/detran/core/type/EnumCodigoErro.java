/*
 * Pairs each error kind with a numeric code and a readable phrase, both fixed at declaration.
 */
package br.gov.go.detran.core.type;

public enum EnumCodigoErro {

    NENHUM_RESULTADO(204, "Nenhum Resultado"),
    REGRA_NEGOCIO(400, "Erro de regra de negocio"),
    INFRAESTRUTURA(500, "Erro de infraestrutura"),
    NAO_ENCONTRADO(404, "Não encontrado"),
    ACESSO_NEGADO(403, "Acesso Negado"),
    SERVICO_INDISPONIVEL(503, "Serviço Indisponível"),
    /**
     * Every code above except 700 matches a standard HTTP status; 700 lies outside the HTTP status
     * range.
     */
    VALIDACAO_CAMPOS(700, "Erro de Validacao de campos");
	
	private final Integer value;
	
	private final String reasonPhrase;
	
	private EnumCodigoErro(Integer value, String reasonPhrase) {
		this.value = value;
		this.reasonPhrase = reasonPhrase;
	}
	
	public Integer getValue() {
		return value;
	}

	public String getReasonPhrase() {
		return reasonPhrase;
	}
	
}
