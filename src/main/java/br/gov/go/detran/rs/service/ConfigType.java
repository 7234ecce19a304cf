/*
 * Maps each constant to a fixed string through val(); AMBIENTE's string is the properties key that
 * names the environment.
 */
package br.gov.go.detran.rs.service;

/**
 * Configuracao dos ambientes
 *
 */
public enum ConfigType {

    AMBIENTE("ambiente"),

    DESENV("desenv"),

    PROD("prod"),

    LOCALHOST("127.0.0.1");

    private final String valor;

    private ConfigType(String code) {
        this.valor = code;
    }

    public String val() {
        return valor;
    }

}
