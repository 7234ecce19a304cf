/*
 * Holds the bytes of a document to be signed, the CPFs that must sign it and, optionally, the CPF
 * of the requester, as a plain Serializable holder with no checks.
 */
package br.gov.go.detran.sad.model;

import java.io.Serializable;

/**
 * Classe para montagem do arquivo do arquivo a ser assinado.
 *
 */
public class Arquivo implements Serializable {

    /**
     * Vetor de bytes contendo o arquivo em si.
     */
    private byte[] documento;
    /**
     * Stored as the same array passed in, so later changes by the caller show through.
     */
    private String[] cpfs;
    private String cpfSolicitante;

    /**
     * Construtor.
     *
     * @param documento Array de bytes contendo o arquivo
     * @param cpfs cpfs de quem vai assinar o arquivo.
     */
    public Arquivo(byte[] documento, String[] cpfs) {
        // This constructor leaves cpfSolicitante null until setCpfSolicitante is called.
        this.documento = documento;
        this.cpfs = cpfs;
    }

    public Arquivo(byte[] documento, String[] cpfs, String cpfSolicitante) {
        this.documento = documento;
        this.cpfs = cpfs;
        this.cpfSolicitante = cpfSolicitante;
    }

    public String getCpfSolicitante() {
        return cpfSolicitante;
    }

    public void setCpfSolicitante(String cpfSolicitante) {
        this.cpfSolicitante = cpfSolicitante;
    }

    public byte[] getDocumento() {
        return documento;
    }

    public void setDocumento(byte[] documento) {
        this.documento = documento;
    }

    public String[] getCpfs() {
        return cpfs;
    }

    public void setCpfs(String[] cpfs) {
        this.cpfs = cpfs;
    }

}
