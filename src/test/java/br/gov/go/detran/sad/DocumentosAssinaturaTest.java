package br.gov.go.detran.sad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import br.gov.go.detran.sad.impl.ValidadorPdfRepositoryImpl;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Pagination;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

/**
 * Tela de documentos: lista, filtro e assinatura.
 */
public class DocumentosAssinaturaTest extends TelaTeste {

	@SuppressWarnings("unchecked")
	private static TableView<Documentos> tabela(Stage stage) {
		return (TableView<Documentos>) stage.getScene().lookup("#tabela");
	}

	private static List<Long> ids(Stage stage) throws Exception {
		return naFx(() -> tabela(stage).getItems().stream().map(Documentos::getIdDocumento).collect(Collectors.toList()));
	}

	@Test
	public void listaFiltraEAssinaDoisDocumentos() throws Exception {
		Stage stage = abrirComA1("Operador Teste");
		logar(stage, CPF_OPERADOR);
		esperar(() -> stage.getScene().lookup("#tabela") != null);
		assertEquals(List.of(1001L, 1002L, 1003L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L), ids(stage));

		// Segunda página: o restante
		naFx(() -> {
			((Pagination) stage.getScene().lookup("#paginacao")).setCurrentPageIndex(1);
			return null;
		});
		esperar(() -> tabela(stage).getItems().size() == 1);
		assertEquals(List.of(1012L), ids(stage));

		// Filtro por tipo
		naFx(() -> {
			@SuppressWarnings("unchecked")
			ComboBox<TipoDocumento> tipo = (ComboBox<TipoDocumento>) stage.getScene().lookup("#tipoDocumento");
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
			sistema.getSelectionModel().select(sistema.getItems().stream().filter(t -> t.getId() == 10L).findFirst().get());
			return null;
		});
		clicar(stage, "#pesquisar");
		esperar(() -> alertas.contains("Nenhum resultado encontrado."));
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
		esperar(() -> tabela(stage).getItems().size() == 10);

		// Dois documentos num lote
		naFx(() -> {
			tabela(stage).getSelectionModel().select(0);
			tabela(stage).getSelectionModel().select(2);
			return null;
		});
		clicar(stage, "#assinar");
		esperar(() -> alertas.contains("Assinatura(s) Realizada(s) 2"));
		esperar(() -> tabela(stage).getItems().size() == 9);
		assertEquals(List.of(1002L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L), ids(stage));

		for (long id : new long[] { 1001L, 1003L }) {
			Documentos documento = standIn.documento(id);
			assertEquals(Integer.valueOf(1), documento.getQtsPessoasAssinados());
			assertEquals(Long.valueOf(1), documento.getSituacaoAssinatura());
			assertNotNull(documento.getListaAssinantes().get(0).getDataAssinatura());
			byte[] pdf = standIn.pdfAtual(id);
			new ValidadorPdfRepositoryImpl().validaAssinatura(pdf);
			try (PDDocument lido = PDDocument.load(pdf)) {
				assertEquals(1, lido.getSignatureDictionaries().size());
			}
		}
	}
}
