/*
 * Enum of configuration keys, each holding a fixed string returned by val().
 */
package br.gov.go.detran.sad.util;

public enum ConfigType {

	AMBIENTE("ambiente"),
	DESENV("desenv"),
	PROD("prod"),
	LOCALHOST("127.0.0.1");

	private final String valor;

	private ConfigType(String valor) {
		this.valor = valor;
	}

	public String val() {
		return  this.valor;
	}

}
