/*
 * Drives the document screen through TelaTeste's helpers: login with a generated A1 certificate,
 * then paging, filtering by tipo and sistema, the empty-selection alert, and signing two documents
 * in one batch. The batch result is checked against the documents and PDFs held by standIn. Two
 * more tests call the repositories directly. One signs with a key held in a JKS store and expects
 * InfraException. The other sends a batch that is first refused; the server is then stopped, so
 * the retry fails, and that failure is the one reported.
 */
package br.gov.go.detran.sad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.rs.wso2.OAuth2Client;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.impl.AssinaturaRespositoryImpl;
import br.gov.go.detran.sad.impl.DocumentosRepositoryImpl;
import br.gov.go.detran.sad.impl.ValidadorPdfRepositoryImpl;
import br.gov.go.detran.sad.model.CertificadoDigital;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.Operador;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;
import br.gov.go.detran.stubs.ServidoresStandIn;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Pagination;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

/**
 * Tela de documentos: lista, filtro e assinatura.
 */
public class DocumentosAssinaturaTest extends TelaTeste {

	@SuppressWarnings("unchecked")
	private static TableView<Documentos> tabela(Stage stage) {
		// lookup returns a plain Node, so the cast to the typed table is unchecked.
		return (TableView<Documentos>) stage.getScene().lookup("#tabela");
	}

	private static List<Long> ids(Stage stage) throws Exception {
		// The table's items are read on the FX thread, through naFx.
		return naFx(() -> tabela(stage).getItems().stream().map(Documentos::getIdDocumento).collect(Collectors.toList()));
	}

	@Test
	public void listaFiltraEAssinaDoisDocumentos() throws Exception {
		Stage stage = abrirComA1("Operador Teste");
		logar(stage, CPF_OPERADOR);
		esperar(() -> stage.getScene().lookup("#tabela") != null);
		// The first page shows ten ids; 1004 is not listed.
		assertEquals(List.of(1001L, 1002L, 1003L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L), ids(stage));

		// Segunda página: o restante
		naFx(() -> {
			((Pagination) stage.getScene().lookup("#paginacao")).setCurrentPageIndex(1);
			return null;
		});
		// Page index 1 is the second page, which holds only 1012.
		esperar(() -> tabela(stage).getItems().size() == 1);
		assertEquals(List.of(1012L), ids(stage));

		// Filtro por tipo
		naFx(() -> {
			@SuppressWarnings("unchecked")
			ComboBox<TipoDocumento> tipo = (ComboBox<TipoDocumento>) stage.getScene().lookup("#tipoDocumento");
			// Selects the document type with id 2; after the search only 1002 remains.
			tipo.getSelectionModel().select(tipo.getItems().stream().filter(t -> t.getId() == 2L).findFirst().get());
			return null;
		});
		clicar(stage, "#pesquisar");
		esperar(() -> tabela(stage).getItems().size() == 1);
		assertEquals(List.of(1002L), ids(stage));

		// Tipo e sistema sem documento em comum
		naFx(() -> {
			@SuppressWarnings("unchecked")
			ComboBox<ServicoSistema> sistema = (ComboBox<ServicoSistema>) stage.getScene().lookup("#sistema");
			// Adds sistema 10 while tipo 2 is still selected; no document matches both, so the
			// search raises the no-results alert.
			sistema.getSelectionModel().select(sistema.getItems().stream().filter(t -> t.getId() == 10L).findFirst().get());
			return null;
		});
		clicar(stage, "#pesquisar");
		esperar(() -> alertas.contains("Nenhum resultado encontrado."));
		// Clears only the sistema; tipo 2 stays selected until it is cleared below.
		naFx(() -> {
			((ComboBox<?>) stage.getScene().lookup("#sistema")).getSelectionModel().clearSelection();
			return null;
		});

		// Nada selecionado
		clicar(stage, "#assinar");
		esperar(() -> alertas.contains("Nenhum Documento Selecionado."));

		naFx(() -> {
			((ComboBox<?>) stage.getScene().lookup("#tipoDocumento")).getSelectionModel().clearSelection();
			return null;
		});
		clicar(stage, "#pesquisar");
		// With both filters cleared, the first page is back to ten rows.
		esperar(() -> tabela(stage).getItems().size() == 10);

		// Dois documentos num lote
		naFx(() -> {
			// The later asserts show both rows stay selected, which relies on the table allowing
			// multiple selection; rows 0 and 2 are documents 1001 and 1003.
			tabela(stage).getSelectionModel().select(0);
			tabela(stage).getSelectionModel().select(2);
			return null;
		});
		clicar(stage, "#assinar");
		esperar(() -> alertas.contains("Assinatura(s) Realizada(s) 2"));
		// Signed documents leave the list, so nine remain and 1012 moves up onto the first page.
		esperar(() -> tabela(stage).getItems().size() == 9);
		assertEquals(List.of(1002L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L), ids(stage));

		for (long id : new long[] { 1001L, 1003L }) {
			Documentos documento = standIn.documento(id);
			// Each signed document shows one signer, situation 1 and a filled signing date for
			// that signer.
			assertEquals(Integer.valueOf(1), documento.getQtsPessoasAssinados());
			assertEquals(Long.valueOf(1), documento.getSituacaoAssinatura());
			assertNotNull(documento.getListaAssinantes().get(0).getDataAssinatura());
			byte[] pdf = standIn.pdfAtual(id);
			// validaAssinatura throws if the signature does not check, and PDFBox must find
			// exactly one signature dictionary.
			new ValidadorPdfRepositoryImpl().validaAssinatura(pdf);
			try (PDDocument lido = PDDocument.load(pdf)) {
				assertEquals(1, lido.getSignatureDictionaries().size());
			}
		}
	}

	@Test(expected = InfraException.class)
	public void falhaDoProvedorNaoDaPdfPorAssinado() throws Exception {
		File pfx = criarPfx(Files.createTempDirectory("a1").toFile(), "Operador Teste", "segredo");
		// The .pfx written by criarPfx is read back with the BC provider to obtain the key and its
		// certificate chain.
		KeyStore pkcs12 = KeyStore.getInstance("PKCS12", "BC");
		try (FileInputStream in = new FileInputStream(pfx)) {
			pkcs12.load(in, "segredo".toCharArray());
		}
		String alias = pkcs12.aliases().nextElement();
		// Num keystore JKS o provedor é o SUN, que não assina com RSA
		KeyStore jks = KeyStore.getInstance("JKS");
		jks.load(null, null);
		// The same key and chain are copied into an empty JKS store under the same alias and
		// password.
		jks.setKeyEntry(alias, pkcs12.getKey(alias, "segredo".toCharArray()), "segredo".toCharArray(), pkcs12.getCertificateChain(alias));
		CertificadoDigital certificado = new CertificadoDigital();
		certificado.setKeyStore(jks);
		certificado.setAlias(alias);
		certificado.setPrivateKey((PrivateKey) jks.getKey(alias, "segredo".toCharArray()));
		try (FileOutputStream out = new FileOutputStream(File.createTempFile("assinado", ".pdf"))) {
			// The test passes only if signPdf throws InfraException instead of writing output that
			// looks signed.
			new AssinaturaRespositoryImpl().signPdf(certificado, new PdfReader(standIn.pdfAtual(1005L)), out, true, 0, 0);
		}
	}

	@Test
	public void loteRecusadoDuasVezesMostraASegundaFalha() throws Exception {
		Operador operador = new Operador();
		operador.setId(501L);
		operador.setIdHistOperador(9001L);
		// Two documents for operator 501, each current PDF sent Base64-encoded.
		List<SalvarDocumentoBean> lote = List.of(
				new SalvarDocumentoBean(operador, Base64.encodeBase64String(standIn.pdfAtual(1005L)), 1005L),
				new SalvarDocumentoBean(operador, Base64.encodeBase64String(standIn.pdfAtual(1006L)), 1006L));
		try {
			// 1006 já assinado pelo CPF: o primeiro envio do lote é recusado por isso
			standIn.documento(1006L).getListaAssinantes().stream().filter(a -> a.getDtPessoa().equals(CPF_OPERADOR))
					.findFirst().get().setDataAssinatura("01/01/2026 10:00:00");
			CompletableFuture<Void> envio = CompletableFuture.runAsync(
					() -> new DocumentosRepositoryImpl().salvarMultiplosArquivos(lote, CPF_OPERADOR));
			// O SVD sai do ar antes do reenvio: a falha do reenvio é a que volta
			Thread.sleep(2000);
			standIn.parar();
			// A failure inside runAsync reaches get wrapped in ExecutionException, which is why
			// the cause is checked.
			envio.get(60, TimeUnit.SECONDS);
			fail("lote não gravado tomado por já assinado");
		} catch (ExecutionException e) {
			assertEquals(InfraException.class, e.getCause().getClass());
		} finally {
			// The finally block always replaces the stopped server with a new one on the same port
			// and clears the token, so later tests in the class still have a working server.
			standIn = new ServidoresStandIn(ServidoresStandIn.PORTA);
			standIn.iniciar();
			OAuth2Client.resetToken();
		}
	}
}
