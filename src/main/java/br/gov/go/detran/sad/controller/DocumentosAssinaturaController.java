/*
 * Drives the JavaFX screen where an operator lists their pending documents and signs a batch.
 * initialize wires the table columns and the page listener. setApp fills the combo boxes and loads
 * page 0. listar builds the filter and page request and redraws the table and page count. assinar
 * signs each selected document into a temporary folder, then sends all results in one
 * salvarMultiplosArquivos call. The folder is always cleared in the finally block.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.core.bean.PaginatedListVHBean;
import br.gov.go.detran.core.bean.PaginationListFieldsBean;
import br.gov.go.detran.sad.MainApp;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.enumerador.EnumSituacaoAssinaturaMultipla;
import br.gov.go.detran.sad.impl.AssinaturaRespositoryImpl;
import br.gov.go.detran.sad.impl.ValidadorPdfRepositoryImpl;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.PaginatedListVH;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;
import br.gov.go.detran.sad.service.DocumentosService;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.MensagensUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Pagination;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import org.apache.commons.codec.binary.Base64;

/**
 * Tela dos documentos do operador: lista paginada e filtrada, e assinatura dos selecionados.
 */
public class DocumentosAssinaturaController extends EtapasUtil implements Initializable {

    /**
     * Used both in the page request and in the page-count arithmetic; the two must match.
     */
    private static final int TAMANHO_PAGINA = 10;

    /**
     * Class name sent as the location of trace errors.
     */
    private static final String LOCAL = DocumentosAssinaturaController.class.getName();

    @FXML
    private ComboBox<TipoDocumento> tipoDocumento;
    @FXML
    private ComboBox<ServicoSistema> sistema;
    @FXML
    private TableView<Documentos> tabela;
    @FXML
    private TableColumn<Documentos, String> colNome, colSistema, colDataInclusao, colDataFinal;
    @FXML
    private TableColumn<Documentos, Integer> colAssinaturas;
    @FXML
    private Pagination paginacao;

    private final DocumentosService documentosService = new DocumentosService();

    private final AssinaturaRespositoryImpl assinatura = new AssinaturaRespositoryImpl();

    private final ValidadorPdfRepositoryImpl validador = new ValidadorPdfRepositoryImpl();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Multiple selection is what allows batch signing in assinar.
        tabela.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // PropertyValueFactory looks up getters by these names through reflection; a misspelled
        // name gives an empty column, not an error.
        colNome.setCellValueFactory(new PropertyValueFactory<>("descNome"));
        colSistema.setCellValueFactory(new PropertyValueFactory<>("descServicoOrigem"));
        colDataInclusao.setCellValueFactory(new PropertyValueFactory<>("dataInclusao"));
        colDataFinal.setCellValueFactory(new PropertyValueFactory<>("dataFinalAssinatura"));
        colAssinaturas.setCellValueFactory(new PropertyValueFactory<>("qtsPessoasAssinados"));
        // The listener fires only when the index actually changes, which is why pesquisar handles
        // page 0 separately.
        paginacao.currentPageIndexProperty().addListener((obs, anterior, pagina) -> listar(pagina.intValue()));
    }

    /**
     * Must run once after FXML loading, because initialize lists nothing. The combo boxes are
     * filled before the first listar so their values start null.
     */
    public void setApp(MainApp app) {
        setMain(app);
        tipoDocumento.getItems().setAll(documentosService.listarTiposDocumento());
        sistema.getItems().setAll(documentosService.listarSistemas());
        listar(0);
    }

    // Aplica os filtros a partir da primeira página
    @FXML
    public void pesquisar() {
        // Setting index 0 while already on 0 fires no change event, so listar is called directly.
        // Otherwise the listener does the listing.
        if (paginacao.getCurrentPageIndex() == 0) {
            listar(0);
        } else {
            paginacao.setCurrentPageIndex(0);
        }
    }

    private void listar(int pagina) {
        PaginationListFieldsBean filtro = new PaginationListFieldsBean();
        filtro.setDtPessoa(getOperador().getDtPessoa());
        TipoDocumento tipo = tipoDocumento.getValue();
        // No selection sends null, which leaves that criterion unset.
        filtro.setIdTipoDocumento(tipo == null ? null : tipo.getId());
        ServicoSistema servico = sistema.getValue();
        filtro.setIdServicoSistema(servico == null ? null : servico.getId());

        PaginatedListVHBean<PaginationListFieldsBean> listVH = new PaginatedListVHBean<>();
        listVH.setPagina(pagina);
        listVH.setTamanhoPagina(TAMANHO_PAGINA);
        listVH.setFiltro(filtro);

        PaginatedListVH<Documentos> resultado = documentosService.listarDocumentos(listVH);
        // setAll replaces the current rows.
        tabela.getItems().setAll(resultado.getLista());
        // Ceiling division: 25 records give (25+9)/10 = 3 pages. Zero records give 0, raised to 1.
        paginacao.setPageCount((int) Math.max(1, (resultado.getTotalRegistros() + TAMANHO_PAGINA - 1) / TAMANHO_PAGINA));

        // The alert also shows on a later page that has come back empty.
        if (resultado.getLista().isEmpty()) {
            getAlertHelper().showAlert(Alert.AlertType.INFORMATION, MensagensUtil.MSG_ASSINADOR, MensagensUtil.NO_RESULT);
        }
    }

    // Assina os documentos selecionados e envia o lote
    @FXML
    public void assinar() {
        // Copies the selection, since the selected-items list is live and changes when the table
        // is refreshed.
        List<Documentos> selecionados = new ArrayList<>(tabela.getSelectionModel().getSelectedItems());
        if (selecionados.isEmpty()) {
            getAlertHelper().showAlert(Alert.AlertType.WARNING, MensagensUtil.MSG_ASSINADOR, MensagensUtil.ITEM_NAO_SELECIONADO);
            return;
        }

        // Signed files go to a folder under the user's home directory; the finally block clears
        // it.
        File pasta = new File(System.getProperty("user.home"), MensagensUtil.ASSINADOS);
        Util.criarPath(pasta);

        // Um documento: assinatura única; vários no mesmo lote: assinatura múltipla
        EnumSituacaoAssinaturaMultipla situacao = selecionados.size() == 1
                ? EnumSituacaoAssinaturaMultipla.LIBERADO : EnumSituacaoAssinaturaMultipla.BLOQUEADO;
        // Collects one entry per signed document; nothing is sent until the loop ends.
        List<SalvarDocumentoBean> lote = new ArrayList<>();

        try {
            for (Documentos selecionado : selecionados) {
                // Re-reads each document, so the signature count and stamp position are current,
                // not the possibly stale table row.
                Documentos documento = documentosService.consultarDocumentoAtualizado(selecionado.getIdDocumento());

                ClienteResponse pdf = documentosService.downloadPdfDocFlow(documento.getDocFlow());
                // A 400 ends the whole batch before salvarMultiplosArquivos. Documents already
                // handled keep their updated status, and finally still clears the folder.
                if (pdf.getResponseCode() == 400) {
                    getAlertHelper().showAlert(Alert.AlertType.WARNING, MensagensUtil.MSG_ASSINADOR, MensagensUtil.DOC_INDISPONIVEL);
                    return;
                }

                File assinado = new File(pasta, documento.getIdDocumento() + MensagensUtil.PDF);
                // try-with-resources closes the output before gerarBytesPdf reads the file back;
                // reading earlier could see an incomplete PDF.
                try (FileOutputStream out = new FileOutputStream(assinado)) {
                    assinatura.signPdf(getCertificadoDigital(), new PdfReader(pdf.getFile()), out, true,
                            documento.getQtsPessoasAssinados(), documento.getPosicaoCarimbo());
                }

                byte[] bytes = assinatura.gerarBytesPdf(assinado);
                // Any exception it throws skips the rest of the batch and goes to the catch block.
                validador.validaAssinatura(bytes);
                // A null tamanhoMaximoArquivo means no limit; otherwise the signed size in bytes
                // is compared with it and the batch stops when over.
                if (documento.getTamanhoMaximoArquivo() != null && bytes.length > documento.getTamanhoMaximoArquivo()) {
                    getAlertHelper().showAlert(Alert.AlertType.WARNING, MensagensUtil.MSG_ASSINADOR, MensagensUtil.ACIMA_PERMITIDO);
                    return;
                }

                String base64 = Base64.encodeBase64String(bytes);
                validador.isBase64Valido(base64);
                lote.add(new SalvarDocumentoBean(getOperador(), base64, documento.getIdDocumento()));
                // Runs per document inside the loop, before the batch is saved.
                documentosService.atualizarStatusAssinatura(documento.getIdDocumento(), situacao);
            }

            // A single call saves the whole batch under the operator's dtPessoa.
            documentosService.salvarMultiplosArquivos(lote, getOperador().getDtPessoa());
            getAlertHelper().showAlert(Alert.AlertType.INFORMATION, MensagensUtil.MSG_ASSINADOR,
                    MensagensUtil.ASSINATURAS_REALIZADAS + lote.size());
            // Reloads from page 0, which clears the signed rows from the current view.
            pesquisar();

        } catch (Exception e) {
            // Every failure is traced under ASSINAR_DOCUMENTOS and then shown with its stack
            // trace.
            Tracer.enviarTracerError("ASSINAR_DOCUMENTOS", ConexaoUtil.msgException(e), LOCAL);
            getAlertaException().mostrarException(e, MensagensUtil.MSG_ASSINADOR);
        } finally {
            // Runs on every exit, including the early returns.
            Util.limparArquivos(pasta);
        }
    }

    @FXML
    public void voltar() {
        getMain().gotoLogin();
    }
}
