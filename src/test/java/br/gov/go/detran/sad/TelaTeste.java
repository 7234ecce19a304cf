/*
 * Base class for the JavaFX screen tests. It starts the FX toolkit once per JVM and starts
 * ServidoresStandIn once per test class. It replaces EtapasUtil's alert and exception hooks with
 * ones that record every message in alertas. Helpers run code on the FX thread and poll for
 * conditions; clicking does not wait, because a click may open a blocking dialog. criarPfx builds
 * a self-signed RSA A1 .pfx whose CRL distribution point is served from a CRL file written
 * straight into the Demoiselle cache, so the revocation check passes with no CRL server.
 */
package br.gov.go.detran.sad;

import static org.junit.Assert.fail;

import br.gov.go.detran.rs.wso2.OAuth2Client;
import br.gov.go.detran.sad.model.CertificadoDigital;
import br.gov.go.detran.sad.util.AlertHelper;
import br.gov.go.detran.sad.util.AlertaException;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.stubs.ServidoresStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.jfoenix.controls.JFXListView;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.demoiselle.signer.core.repository.Configuration;
import org.demoiselle.signer.core.util.RepositoryUtil;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base das telas: JavaFX headless, o stand-in dos servidores e os alertas registrados.
 */
public abstract class TelaTeste {

	protected static final String CPF_OPERADOR = "52998224725";

	/**
	 * Thread-safe because the hooks add to it on the FX thread while the test thread reads and
	 * clears it.
	 */
	protected static final List<String> alertas = new CopyOnWriteArrayList<>();

	protected static ServidoresStandIn standIn;

	private static boolean fxIniciado;

	@BeforeClass
	public static void iniciarAmbiente() throws Exception {
		if (!fxIniciado) {
			Platform.startup(() -> { });
			// Keeps the toolkit alive after the last window closes, for example when a test exits
			// the program through SAIR.
			Platform.setImplicitExit(false);
			fxIniciado = true;
		}
		standIn = new ServidoresStandIn(ServidoresStandIn.PORTA);
		standIn.iniciar();
		// A new server has no knowledge of earlier tokens, so any cached token is dropped.
		OAuth2Client.resetToken();
		EtapasUtil.setAlertHelper(new AlertHelper() {
			@Override
			public void showAlert(Alert.AlertType tipo, String titulo, String mensagem) {
				alertas.add(mensagem);
			}
		});
		EtapasUtil.setAlertaException(new AlertaException() {
			@Override
			public void mostrarException(Exception e, String titulo) {
				alertas.add("EXCEPTION " + e);
			}
		});
	}

	@AfterClass
	public static void pararStandIn() {
		standIn.parar();
	}

	@Before
	public void limparEstado() {
		alertas.clear();
		// A fresh empty CertificadoDigital, so a certificate configured in one test is not seen by
		// the next.
		EtapasUtil.setCertificadoDigital(new CertificadoDigital());
	}

	/** Abre o programa como MainApp.main e espera a tela de login depois do splash. */
	protected static Stage abrirPrograma() throws Exception {
		Stage stage = naFx(() -> {
			Stage s = new Stage();
			// MainApp.start runs on the FX thread, as the launcher would call it.
			new MainApp().start(s);
			return s;
		});
		esperar(() -> stage.getScene().lookup("#login") != null);
		return stage;
	}

	protected static <T> T naFx(Callable<T> acao) throws Exception {
		CompletableFuture<T> futuro = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				futuro.complete(acao.call());
			} catch (Throwable t) {
				futuro.completeExceptionally(t);
			}
		});
		// Waits at most 60 seconds; anything thrown by the action comes back wrapped in
		// ExecutionException.
		return futuro.get(60, TimeUnit.SECONDS);
	}

	protected static void esperar(BooleanSupplier condicao) throws Exception {
		// Checks the condition on the FX thread every 100 ms for up to 60 seconds; on timeout the
		// failure lists the alerts recorded so far.
		long limite = System.currentTimeMillis() + 60_000;
		while (!naFx(condicao::getAsBoolean)) {
			if (System.currentTimeMillis() > limite) {
				fail("condição não atingida; alertas: " + alertas);
			}
			Thread.sleep(100);
		}
	}

	protected static Node no(Stage stage, String id) throws Exception {
		return naFx(() -> stage.getScene().lookup(id));
	}

	protected static void digitar(Stage stage, String id, String texto) throws Exception {
		naFx(() -> {
			((TextInputControl) stage.getScene().lookup(id)).setText(texto);
			return null;
		});
	}

	/** Dispara o botão sem esperar: a ação pode abrir um diálogo modal. */
	protected static void clicar(Stage stage, String id) {
		Platform.runLater(() -> ((ButtonBase) stage.getScene().lookup(id)).fire());
	}

	/** A janela aberta que contém o nó. */
	protected static Stage janelaCom(String id) throws Exception {
		// Windows without a scene are skipped; after waiting, the first matching window is
		// returned.
		esperar(() -> Window.getWindows().stream().anyMatch(w -> w.getScene() != null && w.getScene().lookup(id) != null));
		return naFx(() -> (Stage) Window.getWindows().stream()
				.filter(w -> w.getScene() != null && w.getScene().lookup(id) != null).findFirst().get());
	}

	/** Configura o .pfx pela engrenagem da tela de login e volta ao login. */
	protected static void configurarA1(Stage stage, File pfx, String senha) throws Exception {
		clicar(stage, "#configCertificado");
		esperar(() -> stage.getScene().lookup("#nomeA1") != null);
		digitar(stage, "#nomeA1", pfx.getAbsolutePath());
		digitar(stage, "#senhaA1", senha);
		clicar(stage, "#salvarA1");
	}

	/** Abre o programa e configura um .pfx novo, de volta ao login. */
	protected static Stage abrirComA1(String nome) throws Exception {
		File pfx = criarPfx(Files.createTempDirectory("a1").toFile(), nome, "segredo");
		Stage stage = abrirPrograma();
		configurarA1(stage, pfx, "segredo");
		esperar(() -> stage.getScene().lookup("#login") != null);
		return stage;
	}

	/** Login: escolhe o primeiro certificado da janela e informa o CPF. */
	protected static void logar(Stage stage, String cpf) throws Exception {
		clicar(stage, "#login");
		Stage janela = janelaCom("#selecionar");
		naFx(() -> {
			// Selects the first certificate and calls the click handler directly with a null
			// event, so the selection takes effect as it would after a mouse click.
			JFXListView<?> lista = (JFXListView<?>) janela.getScene().lookup("#view");
			lista.getSelectionModel().select(0);
			lista.getOnMouseClicked().handle(null);
			((TextInputControl) janela.getScene().lookup("#cpfField")).setText(cpf);
			return null;
		});
		clicar(janela, "#selecionar");
	}

	/** Certificado A1 de teste (.pfx) com chave RSA e certificado autoassinado. */
	protected static File criarPfx(File pasta, String nome, String senha) throws Exception {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		// 2048-bit RSA key.
		gerador.initialize(2048);
		KeyPair par = gerador.generateKeyPair();
		X500Name dono = new X500Name("CN=" + nome + ", O=ICP-Brasil, C=BR");
		long agora = System.currentTimeMillis();
		// The serial number is the current time in milliseconds; validity runs from one day ago to
		// 365 days ahead, and the subject is also the issuer.
		X509Certificate certificado = certificadoComLcr(new JcaX509v3CertificateBuilder(dono,
				BigInteger.valueOf(agora), new Date(agora - 86_400_000L), new Date(agora + 365 * 86_400_000L), dono, par.getPublic()),
				dono, par, nome);
		// Gravado pelo BouncyCastle, que o lê de volta como o CertificadoA1RespositoryImpl
		Security.addProvider(new BouncyCastleProvider());
		KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
		ks.load(null, null);
		// The key entry's alias is the given name, which is what the login screen later reports as
		// the certificate alias.
		ks.setKeyEntry(nome, par.getPrivate(), senha.toCharArray(), new Certificate[] { certificado });
		File pfx = new File(pasta, nome + ".pfx");
		try (FileOutputStream out = new FileOutputStream(pfx)) {
			ks.store(out, senha.toCharArray());
		}
		return pfx;
	}

	/** Endereço da LCR do certificado de teste; o stand-in não o serve. */
	protected static String urlLcr(String nome) {
		// Spaces become hyphens: "Sem LCR" gives /lcr/Sem-LCR.crl on ServidoresStandIn.PORTA.
		return "http://localhost:" + ServidoresStandIn.PORTA + "/lcr/" + nome.replace(' ', '-') + ".crl";
	}

	/** Arquivo da LCR do certificado de teste no cache do Demoiselle. */
	protected static File arquivoLcr(String nome) {
		// The cache file is named by RepositoryUtil.urlToMD5 of the URL, inside Configuration's
		// CRL path.
		return new File(Configuration.getInstance().getCrlPath(), RepositoryUtil.urlToMD5(urlLcr(nome)));
	}

	/**
	 * Certificado autoassinado com o ponto de distribuição da LCR. A LCR, vazia e emitida pelo
	 * próprio dono, vai para o cache do Demoiselle, onde a verificação de revogação a lê.
	 */
	protected static X509Certificate certificadoComLcr(JcaX509v3CertificateBuilder construtor, X500Name dono, KeyPair par, String nome)
			throws Exception {
		GeneralNames url = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, urlLcr(nome)));
		// The distribution point extension is non-critical and holds just the URL from urlLcr.
		construtor.addExtension(Extension.cRLDistributionPoints, false,
				new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(new DistributionPointName(url), null, null) }));
		// The CRL lists no revoked certificates, is issued now, becomes due one day later, and is
		// signed with the certificate's own key.
		X509v2CRLBuilder lcr = new X509v2CRLBuilder(dono, new Date());
		lcr.setNextUpdate(new Date(System.currentTimeMillis() + 86_400_000L));
		// Creates the cache directory if it does not exist yet, before the CRL is written.
		arquivoLcr(nome).getParentFile().mkdirs();
		Files.write(arquivoLcr(nome).toPath(),
				lcr.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())).getEncoded());
		return new JcaX509CertificateConverter().getCertificate(construtor.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())));
	}
}
