package br.gov.go.detran.sad.repository;

import br.gov.go.detran.sad.model.CertificadoDigital;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;

import org.bouncycastle.cms.CMSSignedDataGenerator;

/**
 * Interface de contrato para métodos de assinatura
 * 
 *
 */
public interface AssinaturaRepository {
	/**
	 * Gera Bytes de PDF para Assinatura PKCS7
	 * 
	 * @param pdf
	 * @return
	 * @throws IOException 
	 */
	byte[] gerarBytesPdf(File pdf) throws IOException;
	/**
	 * Técnica comum de assinatura digital
	 * 
	 * @param ks
	 * @param chavePrivada
	 * @param alias
	 * @return
	 * @throws Exception 
	 */
	CMSSignedDataGenerator geraProvider(KeyStore ks, PrivateKey chavePrivada, String alias ) throws Exception;
	
	/**
	 * Geração padrão de assinatura digital em PDF seguindo arquiteturas Java
	 * 
	 * @param bytesComHash
	 * @param gerador
	 * @return
	 * @throws Exception 
	 */
	byte[] pkcs7(byte[] bytesComHash, CMSSignedDataGenerator gerador) throws Exception;
	
	/**
	 * Assinador do documento PDF
	 * 
	 * @param cadeiaCertificado
	 * @param reader
	 * @param fout
	 * @param visible
	 * @param altura
	 * @param largura
	 * @throws Exception 
	 */
	void signPdf(CertificadoDigital cadeiaCertificado, PdfReader reader, FileOutputStream fout, boolean visible, Integer altura, Integer largura) throws Exception;
}
