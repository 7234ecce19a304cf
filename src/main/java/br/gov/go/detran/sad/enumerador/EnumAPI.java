package br.gov.go.detran.sad.enumerador;

/**
 * Enum que informa a API que deve ser acessada, União da API de acordo já com o Arquivo de Configuração.
 */
public enum EnumAPI {
	LOCAL("ambiente"),
	PSW("url.psw"),
	SCA("url.sca"),
	SCA_20("url.sca.2"),
	SVD("url.svd"),
	VERSION("version"),
	DOCFLOW("url.docFlow"),
	SGCP("url.sgcp"),
	SAD("sad.hist")
	;
	
	private final String urlKey;
	
	EnumAPI (String s){
		urlKey = s;
	}
	
	/**
	 * Returns the configuration file key to look up, not a resolved value.
	 */
	public String getUrlKey(){
		return urlKey;
	}
}
