/*
 * Holds one e-mail attachment: file name, raw bytes and an EnumExtensaoArquivo type. The
 * constructor sets all three and only getters exist, so the fields cannot be replaced afterwards.
 */
package br.gov.go.detran.core.bean;

import br.gov.go.detran.core.type.EnumExtensaoArquivo;

/**
 * Anexo de e-mail: nome, conteúdo e tipo do arquivo.
 */
public class AnexoEmailBean {

	private String nomeArquivo;

	/**
	 * The array is stored and returned as the same instance, so changing it outside also changes
	 * the attachment.
	 */
	private byte[] arquivo;

	private EnumExtensaoArquivo tipoArquivo;

	public AnexoEmailBean(String nomeArquivo, byte[] arquivo, EnumExtensaoArquivo tipoArquivo) {
		this.nomeArquivo = nomeArquivo;
		this.arquivo = arquivo;
		this.tipoArquivo = tipoArquivo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public byte[] getArquivo() {
		return arquivo;
	}

	public EnumExtensaoArquivo getTipoArquivo() {
		return tipoArquivo;
	}
}
