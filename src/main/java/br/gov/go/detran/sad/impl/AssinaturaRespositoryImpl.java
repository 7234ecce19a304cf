/*
 * Signs PDF documents with a certificate held in a keystore, in two independent ways. geraProvider
 * builds a CMS generator from the keystore's chain and key, and pkcs7 uses it to wrap bytes as a
 * PKCS#7 package. gerarBytesPdf is the usual way to get those bytes from a file. signPdf works on
 * its own: it embeds a detached CAdES signature in the PDF read by a PdfReader and writes the
 * result to the given stream. It can also draw a visible stamp on the bottom edge of page 1.
 * Signing errors in signPdf become InfraException or ValidationException; the CMS methods throw a
 * plain Exception.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.sad.model.CertificadoDigital;
import br.gov.go.detran.sad.repository.AssinaturaRepository;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;
import br.gov.go.detran.util.DataUtil;
import br.gov.go.detran.util.LogDetranUtil;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.ExternalDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

public class AssinaturaRespositoryImpl implements AssinaturaRepository {

	@Override
	public byte[] gerarBytesPdf(File pdf) throws IOException {
		// Reads the whole file with a single read call into an array sized from its length;
		// try-with-resources closes the stream even when reading fails.
		try (FileInputStream file = new FileInputStream(pdf)) {
			byte[] res = new byte[(int) pdf.length()];
			file.read(res);
			return res;
		}
	}

	/**
	 * The signer uses SHA256withRSA through the keystore's own provider, so keys held on a token
	 * sign there, while a new BouncyCastle provider computes the digests. The chain is attached to
	 * the output, and any failure is rewrapped in a plain Exception carrying the signing error
	 * message.
	 */
	@Override
	public CMSSignedDataGenerator geraProvider(KeyStore keystore, PrivateKey key, String alias) throws Exception {
		try {
			Certificate[] chain = keystore.getCertificateChain(alias);
			List<Certificate> certlist = new ArrayList<Certificate>();
			// A null chain gives an empty certificate store instead of failing at this point.
			int length = chain == null ? 0 : chain.length;
			for (int i = 0; i < length; i++) {
				certlist.add(chain[i]);
			}
			Store certstore = new JcaCertStore(certlist);
			Certificate cert = keystore.getCertificate(alias);
			ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").setProvider(keystore.getProvider())
					.build(key);
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
					new JcaDigestCalculatorProviderBuilder().setProvider(new BouncyCastleProvider()).build()).build(
							signer, (X509Certificate) cert));
			gen.addCertificates(certstore);
			return gen;
		} catch (Exception e) {
			throw new Exception("Erro ao Realizar a Assinatura do PDF", e);
		}
	}

	/**
	 * Passing true puts the PDF bytes inside the signed data, so the result is an attached PKCS#7
	 * package carrying both content and signature; the generator must come from geraProvider or be
	 * set up the same way.
	 */
	@Override
	public byte[] pkcs7(byte[] pdf, CMSSignedDataGenerator gen) throws Exception {
		CMSTypedData res = new CMSProcessableByteArray(pdf);
		CMSSignedData signeddata = gen.generate(res, true);
		return signeddata.getEncoded();
	}

	/**
	 * When marcaDagua is true, both Integer arguments are unboxed, so neither may be null.
	 */
	@Override
	public void signPdf(CertificadoDigital certificadoDigital, PdfReader reader, FileOutputStream os,
			boolean marcaDagua, Integer qtdAssinaturas, Integer posicaoCarimbo) {
		try {
			LogDetranUtil.error("############## ASSINAR_PDF ##############");
			Certificate[] cadeias = certificadoDigital.getKeyStore().getCertificateChain(certificadoDigital.getAlias());
			// Append mode (the final true) adds the signature as an incremental update, so
			// signatures already in the file stay valid; '\0' keeps the PDF version and null keeps
			// the work in memory.
			PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0', null, true);
			PdfSignatureAppearance aparencia = stamper.getSignatureAppearance();
			aparencia.setSignDate(Calendar.getInstance());

			if (marcaDagua) {
				// Stamp slots are 50 units wide along the bottom of page 1; position 0 places the
				// stamp by the count of earlier signatures.
				if (posicaoCarimbo == 0) {
					aparencia.setLayer2Text(
							"Assinado por : " + certificadoDigital.getAlias() + "\nData Assinatura : " + DataUtil.dataHora());
					aparencia.setImage(Image.getInstance(getClass().getResource("/imagens/detran-log.png")));
					aparencia.setCertificate(
							certificadoDigital.getKeyStore().getCertificate(certificadoDigital.getAlias()));
					// Slot n spans x from n*50 to (n+1)*50. For 2 signatures posicaoInicial is 150
					// and posicaoFinal 100, so the slot lies between 100 and 150; for 0 it lies
					// between 0 and 50.
					int posicaoInicial = qtdAssinaturas == 0 ? 0 : (qtdAssinaturas + 1) * 50;
					int posicaoFinal = posicaoInicial == 0 ? 50 : posicaoInicial - 50;
					// The field name is a random integer, which makes a clash with an existing
					// field name unlikely.
					aparencia.setVisibleSignature(new Rectangle(posicaoInicial, 0, posicaoFinal, 50), 1,
							Integer.toString(new Random().nextInt()));
				} else {
					// An explicit position picks the slot directly: posicaoCarimbo 3 draws the
					// stamp from x 150 to 200.
					int posicao = posicaoCarimbo * 50;
					aparencia.setLayer2Text(
							"Assinado por : " + certificadoDigital.getAlias() + "\nData Assinatura : " + DataUtil.dataHora());
					aparencia.setImage(Image.getInstance(getClass().getResource("/imagens/detran-log.png")));
					aparencia.setCertificate(
							certificadoDigital.getKeyStore().getCertificate(certificadoDigital.getAlias()));
					aparencia.setVisibleSignature(new Rectangle(posicao, 0, posicao + 50, 50), 1,
							Integer.toString(new Random().nextInt()));
				}
			}
			ExternalDigest digest = new BouncyCastleDigest();
			// Adding BouncyCastle again does nothing once a provider of that name is installed.
			Security.addProvider(new BouncyCastleProvider());
			// The private key is used through the keystore provider's name, which lets PKCS#11
			// token keys sign.
			ExternalSignature assinatura = new PrivateKeySignature(certificadoDigital.getPrivateKey(), "SHA-256",
					certificadoDigital.getKeyStore().getProvider().getName());
			// 10400 bytes are reserved for the CAdES container; no CRL, OCSP or timestamp clients
			// are passed, so none of these are embedded.
			MakeSignature.signDetached(aparencia, digest, assinatura, cadeias, null, null, null, 10400,
					MakeSignature.CryptoStandard.CADES);
		} catch (IOException | GeneralSecurityException e) {
			// I/O and security errors are logged, traced and rethrown, so the caller never takes
			// an unsigned PDF for a signed one.
			Util.log("STACK : ", e);
			Tracer.enviarTracerValidacao("ASSINAR_PDF", ConexaoUtil.msgException(e), AssinaturaRespositoryImpl.class.getName());
			throw new InfraException("Erro ao Realizar a Assinatura do PDF", e);
		} catch (DocumentException e) {
			Util.log("STACK : ", e);
			throw new ValidationException("Erro ao Assinar PDF\nArquivo Corrompido, Nulo ou Inválido");
		} finally {
			// The end marker is logged whether signing succeeded or failed.
			LogDetranUtil.error("############## FIM_ASSINAR_PDF ##############");
		}
	}
}
