package br.gov.go.detran.sad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import br.gov.go.detran.sad.impl.ValidadorPdfRepositoryImpl;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.util.EtapasUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Token A3 no SoftHSM2: configuração, login com o CPF do certificado e assinatura.
 */
public class TokenA3Test extends TelaTeste {

	private static final String MODULO = "/usr/lib/softhsm/libsofthsm2.so";
	private static final String PIN = "4321";
	private static final String CPF_TOKEN = "11144477735";

	@BeforeClass
	public static void criarToken() throws Exception {
		String conf = System.getenv("SOFTHSM2_CONF");
		assumeTrue("SoftHSM2 e OpenSC não instalados", conf != null && new File(MODULO).exists());
		File pasta = new File(conf).getParentFile();
		// Só apaga e escreve dentro da pasta de build, para onde o Maven aponta a variável
		assumeTrue("SOFTHSM2_CONF fora de target/", pasta.getCanonicalPath().startsWith(new File("target").getCanonicalPath() + File.separator));
		File tokens = new File(pasta, "tokens");
		executar("rm", "-rf", pasta.getAbsolutePath());
		tokens.mkdirs();
		Files.writeString(new File(conf).toPath(), "directories.tokendir = " + tokens.getAbsolutePath() + "\n");
		executar("softhsm2-util", "--init-token", "--free", "--label", "A3", "--so-pin", "1234", "--pin", PIN);

		// Chave e certificado com o CPF na extensão ICP-Brasil (otherName 2.16.76.1.3.1)
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		String pessoaFisica = "01011980" + CPF_TOKEN + "00000000000" + "000000000000000" + "SSPGO ";
		GeneralName cpf = new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
				new ASN1ObjectIdentifier("2.16.76.1.3.1"), new DERTaggedObject(true, 0, new DEROctetString(pessoaFisica.getBytes())) }));
		X500Name dono = new X500Name("CN=Operador Token, O=ICP-Brasil, C=BR");
		long agora = System.currentTimeMillis();
		JcaX509v3CertificateBuilder construtor = new JcaX509v3CertificateBuilder(dono, BigInteger.valueOf(agora),
				new Date(agora - 86_400_000L), new Date(agora + 365 * 86_400_000L), dono, par.getPublic());
		construtor.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(cpf));
		byte[] certificado = certificadoComLcr(construtor, dono, par, "Operador Token").getEncoded();

		File chave = new File(pasta, "chave.pem");
		Files.writeString(chave.toPath(), "-----BEGIN PRIVATE KEY-----\n"
				+ Base64.getMimeEncoder().encodeToString(par.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n", StandardCharsets.US_ASCII);
		File der = new File(pasta, "certificado.der");
		Files.write(der.toPath(), certificado);
		executar("softhsm2-util", "--import", chave.getAbsolutePath(), "--token", "A3", "--label", "operador", "--id", "01", "--pin", PIN);
		executar("pkcs11-tool", "--module", MODULO, "--login", "--pin", PIN, "--write-object", der.getAbsolutePath(),
				"--type", "cert", "--id", "01", "--label", "operador");
	}

	private static void executar(String... comando) throws Exception {
		Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
		String saida = new String(processo.getInputStream().readAllBytes());
		assertEquals(saida, 0, processo.waitFor());
	}

	private static void configurarA3(Stage stage, String pin) throws Exception {
		clicar(stage, "#configCertificado");
		esperar(() -> stage.getScene().lookup("#caminhoModulo") != null);
		digitar(stage, "#caminhoModulo", MODULO);
		digitar(stage, "#senhaA3", pin);
		clicar(stage, "#salvarA3");
	}

	@Test
	public void configuraTokenLogaComCpfDoCertificadoEAssina() throws Exception {
		Stage stage = abrirPrograma();
		configurarA3(stage, "0000");
		esperar(() -> alertas.contains("Senha Incorreta.\nFavor Verificar."));
		digitar(stage, "#senhaA3", PIN);
		clicar(stage, "#salvarA3");
		esperar(() -> stage.getScene().lookup("#login") != null);
		assertEquals("operador", EtapasUtil.getCertificadoDigital().getAlias());
		assertEquals("PKCS11", EtapasUtil.getCertificadoDigital().getKeyStore().getType());

		logar(stage, "");
		esperar(() -> stage.getScene().lookup("#tabela") != null);
		assertEquals(CPF_TOKEN, EtapasUtil.getOperador().getDtPessoa());

		naFx(() -> {
			@SuppressWarnings("unchecked")
			TableView<Documentos> tabela = (TableView<Documentos>) stage.getScene().lookup("#tabela");
			assertEquals(2, tabela.getItems().size());
			tabela.getSelectionModel().select(tabela.getItems().stream().filter(d -> d.getIdDocumento() == 1001L).findFirst().get());
			return null;
		});
		clicar(stage, "#assinar");
		esperar(() -> alertas.contains("Assinatura(s) Realizada(s) 1"));
		assertEquals(Long.valueOf(0), standIn.documento(1001L).getSituacaoAssinatura());
		new ValidadorPdfRepositoryImpl().validaAssinatura(standIn.pdfAtual(1001L));
		assertTrue(standIn.documento(1001L).getListaAssinantes().get(1).getDataAssinatura() != null);
	}
}
