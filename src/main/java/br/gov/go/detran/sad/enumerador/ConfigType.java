/*
 * Lists configuration settings; each constant keeps a fixed string that val() returns.
 */
package br.gov.go.detran.sad.enumerador;

public enum ConfigType {
	AMBIENTE("ambiente"),
	DESENV("desenv"),
	PROD("prod"),
	LOCALHOST("127.0.0.1");
	private final String valor;
	private ConfigType(String s) {
		valor = s;
	}
	
	public String val() {
		return valor;
	}
}
