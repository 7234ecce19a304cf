/*
 * Tests the start screen, A1 certificate configuration and login through TelaTeste's helpers.
 * Covered cases: no certificate configured, a wrong password or missing file, a CPF the server
 * does not know, a CRL that cannot be obtained, and a minimum version above the running one. A
 * last test builds a tracer event and sends it to an unreachable host without any exception
 * escaping.
 */
package br.gov.go.detran.sad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.go.detran.sad.service.TracerService;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.TracerBuilder;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Início, configuração do certificado A1 e login.
 */
public class LoginTest extends TelaTeste {

	@Test
	public void iniciaNoLoginEPedeCertificadoNoLinux() throws Exception {
		Stage stage = abrirPrograma();
		// The version label shows the running version, 1.0.0.
		assertEquals("v 1.0.0", ((Text) no(stage, "#versao")).getText());
		assertTrue(no(stage, "#configCertificado").isVisible());

		clicar(stage, "#login");
		// Pressing login with no certificate configured only raises the configuration alert.
		esperar(() -> alertas.contains("Configure o certificado para utilizar o Assinador."));
	}

	@Test
	public void configuraA1ELogaAteOsDocumentos() throws Exception {
		Stage stage = abrirComA1("Operador Teste");
		// The alias is the name given to criarPfx, because criarPfx stores the key entry under
		// that name.
		assertEquals("Operador Teste", EtapasUtil.getCertificadoDigital().getAlias());

		logar(stage, CPF_OPERADOR);
		esperar(() -> stage.getScene().lookup("#tabela") != null);
		assertEquals(CPF_OPERADOR, EtapasUtil.getOperador().getDtPessoa());
		assertEquals("Certificado", EtapasUtil.getOperador().getTipoLogin());
		// As chamadas não desligam a conferência de host do HTTPS no processo
		assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("localhost", null));
	}

	@Test
	public void a1ComSenhaErradaOuArquivoAusente() throws Exception {
		File pasta = Files.createTempDirectory("a1").toFile();
		File pfx = criarPfx(pasta, "Operador Teste", "segredo");
		Stage stage = abrirPrograma();

		// A wrong password raises one alert, and pointing to a missing file raises another; since
		// neither save succeeds, the key store stays null.
		configurarA1(stage, pfx, "errada");
		esperar(() -> alertas.contains("Senha Incorreta.\nFavor Verificar."));
		digitar(stage, "#nomeA1", new File(pasta, "ausente.pfx").getAbsolutePath());
		clicar(stage, "#salvarA1");
		esperar(() -> alertas.contains("Arquivo não encontrado."));
		assertNull(EtapasUtil.getCertificadoDigital().getKeyStore());
	}

	@Test
	public void cpfNaoCadastradoNaoEntra() throws Exception {
		Stage stage = abrirComA1("Sem Cadastro");
		// This CPF is not registered on the server, so the alert shows it and the document table
		// never opens.
		logar(stage, "39053344705");
		esperar(() -> alertas.contains("Atenção, Usuário não cadastrado na base!\nCPF: 39053344705"));
		assertNull(no(stage, "#tabela"));
	}

	@Test
	public void semLcrNaoEntra() throws Exception {
		Stage stage = abrirComA1("Sem LCR");
		// A LCR não está no cache e o endereço do certificado não a serve
		arquivoLcr("Sem LCR").delete();
		logar(stage, CPF_OPERADOR);
		esperar(() -> alertas.contains("Não foi possível consultar a revogação do certificado!\nNão é possível continuar"));
		assertNull(no(stage, "#tabela"));
	}

	@Test
	public void versaoRequiridaMostraDownloadESair() throws Exception {
		// A minimum version above 1.0.0 makes login show a dialog offering DOWNLOAD and SAIR;
		// finally restores 1.0.0 for later tests.
		standIn.setVersaoMinima("2.0.0");
		try {
			Stage stage = abrirPrograma();
			clicar(stage, "#login");
			Stage dialogo = janelaCom(".dialog-pane");
			naFx(() -> {
				DialogPane painel = (DialogPane) dialogo.getScene().getRoot();
				assertTrue(painel.getButtonTypes().stream().map(ButtonType::getText).anyMatch("DOWNLOAD"::equals));
				((Button) painel.lookupButton(painel.getButtonTypes().stream()
						.filter(b -> b.getText().equals("SAIR")).findFirst().get())).fire();
				return null;
			});
			esperar(() -> !dialogo.isShowing());
			// The half-second pause lets closing finish before checking that no
			// certificate-selection window is showing and that no alert was raised.
			Thread.sleep(500);
			assertTrue(naFx(() -> Window.getWindows().stream().noneMatch(w -> w.getScene().lookup("#selecionar") != null && w.isShowing())));
			assertTrue(alertas.isEmpty());
		} finally {
			standIn.setVersaoMinima("1.0.0");
		}
	}

	@Test
	public void tracerMontaOEventoEFalhaEmSilencioNoHostFixo() throws Exception {
		// This TracerBuilder, from sad.util, produces dispositivo "ASSINADOR" and upper-case keys
		// in "data", unlike the one under rs.service.
		JSONObject evento = new JSONObject(new TracerBuilder().local("LoginViewController").path("LOGIN").ip("10.0.0.1").ok().toJson());
		assertEquals(200, evento.getInt("status"));
		assertEquals("ASSINADOR", evento.getString("dispositivo"));
		assertEquals("desenv", evento.getJSONObject("data").getString("AMBIENTE"));
		assertEquals("1.0.0", evento.getJSONObject("data").getString("VERSAO"));
		// O host do tracer, fixo no código, não existe aqui: o envio devolve null sem lançar
		assertNull(TracerService.send(evento.toString()));
		// The test passes only if enviarTracerError also returns without throwing.
		Tracer.enviarTracerError("LOGIN", "falha", "teste");
	}
}
