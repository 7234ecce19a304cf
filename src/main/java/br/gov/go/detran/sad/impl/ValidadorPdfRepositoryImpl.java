/*
 * Checks that a PDF given as bytes carries digital signatures that verify, reading it with PDFBox
 * and checking each CMS signature with Bouncy Castle. The document is loaded and rejected if it is
 * encrypted or has no signature. Each signature is then verified in turn, and the document is
 * closed in a finally block. Problems the user can act on raise ValidationException; read and
 * crypto failures raise InfraException with a generic message.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import java.io.IOException;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Classe que realiza as validações do arquivo PDF.
 * 
 * **/
public class ValidadorPdfRepositoryImpl {

	private static final String ERROR_PDF = "Não foi possível validar o PDF\nArquivo Corrompido ou Inválido.";
	
	private static final String LOCAL = ValidadorPdfRepositoryImpl.class.getName();

	public void validaAssinatura(byte[] pdf) {
		
		// Loaded before the try because the finally block closes it; if loading throws, there is
		// no open document to close.
		PDDocument pdDocument = leituraPdf(pdf);

		try {
			List<PDSignature> lista = listaAssinaturas(pdDocument);

			for (PDSignature assinatura : lista) {

				CMSSignedData cmsSignedData = cms(assinatura, pdf);

				// Only the first signer of each signature, and the first certificate matching its
				// signer id, are checked.
				SignerInformation signerInfo = cmsSignedData.getSignerInfos().getSigners().iterator()
						.next();

				X509CertificateHolder cert = (X509CertificateHolder) cmsSignedData.getCertificates()
						.getMatches(signerInfo.getSID()).iterator().next();

				// The first signature that fails stops the loop with an exception, so later ones
				// are not checked.
				isAssinaturaValida(cert, signerInfo);
			}
		} finally {
			closeDocumento(pdDocument);
		}
	}

	private void closeDocumento(PDDocument pdDocument) {
		try {
			pdDocument.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private CMSSignedData cms(PDSignature assinatura, byte[] pdf) {
		try {

			// getContents gives the CMS signature bytes and getSignedContent the bytes covered by
			// the signature's byte range; together they form a detached CMS structure.
			byte[] signatureAsBytes = assinatura.getContents(pdf);
			byte[] signedContentAsBytes = assinatura.getSignedContent(pdf);
			return new CMSSignedData(new CMSProcessableByteArray(signedContentAsBytes), signatureAsBytes);

		} catch (IOException | CMSException e) {
			Util.log("LEITURA CMS :", e);
			Tracer.enviarTracerValidacao("LEITURA_CMS", ConexaoUtil.msgException(e), LOCAL);
			throw new InfraException(ERROR_PDF, e);
		}
	}

	private PDDocument leituraPdf(byte[] pdf) {
		try {
			final PDDocument pdDocument = PDDocument.load(pdf);
			if (pdDocument.isEncrypted()) {
				// Closed here because the caller never receives an encrypted document to close.
				closeDocumento(pdDocument);
				throw new ValidationException("Documento Encriptado, não é possível validar.");
			}
			return pdDocument;
		} catch (IOException ioException) {
			Util.log("LEITURA PDF :", ioException);
			Tracer.enviarTracerValidacao("LEITURA_PDF", ConexaoUtil.msgException(ioException), LOCAL);
			throw new ValidationException(ERROR_PDF);
		}
	}

	private List<PDSignature> listaAssinaturas(PDDocument pdDocument) {

		try {
			final List<PDSignature> signatures = pdDocument.getSignatureDictionaries();
			if (signatures.isEmpty()) {
				throw new ValidationException("PDF não possui Assinatura Digital.");
			}
			return signatures;
		} catch (IOException exception) {
			Util.log("LISTA ASSINATURAS :", exception);
			Tracer.enviarTracerValidacao("LEITURA ASSINATURAS", ConexaoUtil.msgException(exception), LOCAL);
			throw new InfraException(ERROR_PDF, exception);
		}
	}

	/**
	 * Only checks that every byte is a Base64 alphabet character, padding or whitespace; it does
	 * not decode, so passing says nothing about PDF content.
	 */
	public void isBase64Valido(final String base64) {
		boolean isBase64 = Base64.isBase64(base64.getBytes());
		if (!isBase64) {
			throw new ValidationException(ERROR_PDF);
		}
	}

	private void isAssinaturaValida(X509CertificateHolder cert, SignerInformation signerInfo) {

		try {

			final SignerInformationVerifier verificador = new JcaSimpleSignerInfoVerifierBuilder()
					.setProvider(new BouncyCastleProvider()).build(cert);

			boolean isValido = signerInfo.verify(verificador);
			
			if (!isValido) {
				throw new ValidationException("Assinatura Inválida");
			}

		} catch (ValidationException e) {
			// Rethrown unchanged so the generic catch below does not wrap an invalid-signature
			// result into InfraException.
			throw e;
		} catch (Exception e) {
			Util.log("ASSINATURA_VALIDA", e);
			Tracer.enviarTracerValidacao("ASSINATURA_VALIDA", ConexaoUtil.msgException(e), LOCAL);

			throw new InfraException(ERROR_PDF, e);
		}
	}
}
