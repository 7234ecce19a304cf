/*
 * Lists the key entries of the certificate store already loaded into the shared CertificadoDigital
 * and lets the user pick one. It then validates that certificate and derives the CPF used for
 * login. initTela opens the window on a static Stage, and the FXML-initialized instance fills and
 * handles the list. After a successful selection, login stores the CPF, passes it to
 * LoginViewController.getSessaoAtiva and closes that same shared window.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.impl.ValidadoresRepositoryImpl;
import br.gov.go.detran.sad.model.CertificadoDigital;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;
import br.gov.go.detran.util.StringUtil;

import com.google.gson.Gson;
import com.jfoenix.controls.JFXListView;
import com.jfoenix.controls.JFXTextField;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import org.demoiselle.signer.core.CertificateManager;

public class SelecionarCertificadoController extends EtapasUtil implements Initializable {

    @FXML
    private Button selecionar;
    @FXML
    private JFXListView<String> view;
    @FXML
    private JFXTextField cpfField;

    /**
     * The Stage is static so that the instance handling the selection closes the window opened by
     * initTela, even when another instance opened it.
     */
    private static final Stage stage = new Stage();

    private static final String LOCAL = SelecionarCertificadoController.class.getName();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        view.setItems(criaKeyStore());
        selecionar.setDisable(Boolean.TRUE);
        clickAction();

        // The CPF override field is shown only when the API value for EnumAPI.LOCAL is not exactly
        // "prod".
        String apiUrl = Util.getUrlApi(EnumAPI.LOCAL);

        cpfField.setVisible(!"prod".equals(apiUrl));
    }

    public void initTela() {
        try {
            // The window is fixed at 475 by 365 and not resizable.
            Parent root = FXMLLoader.load(getClass().getResource("/br/gov/go/detran/sad/view/SelecionarCertificado.fxml"));
            stage.setTitle("Assinador Digital - Detran GO");
            stage.setScene(new Scene(root, 475, 365));
            stage.setResizable(false);
            URL url = getClass().getResource("/imagens/detran-log.png");
            stage.getIcons().add(new Image(url.toExternalForm()));
            stage.show();

        } catch (IOException e) {
            getAlertaException().mostrarException(e, "Assinador Digital - Detran GO");
        }
    }

    /**
     * Builds the list from the aliases in the shared key store, keeping only key entries, since
     * only those carry a private key usable for signing.
     */
    private ObservableList<String> criaKeyStore() {
        try {
            ObservableList<String> certificadoDigital = FXCollections.observableArrayList();

            Enumeration<String> alias = getCertificadoDigital().getKeyStore().aliases();
            while (alias.hasMoreElements()) {
                String aliasKey = alias.nextElement();
                if (getCertificadoDigital().getKeyStore().isKeyEntry(aliasKey)) {
                    certificadoDigital.add(aliasKey);
                }
            }
            // When no key entry exists, or reading the store throws, the user is alerted and null
            // is returned, so the list view gets null items.
            if (!certificadoDigital.isEmpty()) {
                return certificadoDigital;
            }
            getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", "Nenhum Certificado configurado na Máquina.");

        } catch (Exception e) {
            getAlertaException().mostrarException(e, "Erro Inesperado");
        }

        return null;
    }

    private void clickAction() {
        // Each click re-evaluates the selection, so the select button is enabled only while an
        // item is selected.
        view.setOnMouseClicked(event -> selecionar.setDisable(Objects.isNull(view.getSelectionModel().getSelectedItem())));
    }

    @FXML
    public void certificadoSelecionado() {

        getCertificadoDigital().setAlias(view.getSelectionModel().getSelectedItem());

        // A failed validation returns false with no message here and leaves the window open.
        if (validadoresCertificado(getCertificadoDigital())) {
            CertificateManager cm = new CertificateManager(getCertificadoDigital().getX509(), Boolean.FALSE);
            CertificadoDigital certificadoDigital = cm.load(CertificadoDigital.class);
            String cpfInput = cpfField.getText();

            // The CPF is chosen in order: the typed override first, then the certificate's CPF,
            // then its CPF/CNPJ. For example, an empty field and a certificate with only CPF/CNPJ
            // set logs in with that value.
            if (!StringUtil.isNullOrEmpty(cpfInput)) {
                login(cpfInput);
            } else if (!StringUtil.isNullOrEmpty(certificadoDigital.getCpf())) {
                login(certificadoDigital.getCpf());
            } else if (!StringUtil.isNullOrEmpty(certificadoDigital.getCpfCnpj())) {
                login(certificadoDigital.getCpfCnpj());
            } else {
                // When no identifier can be found, the certificate's contents are sent to Tracer
                // as JSON before the error alert.
                Tracer.enviarTracerValidacao("SELECIONA_CERTIFICADO", new Gson().toJson(certificadoDigital), LOCAL);
                getAlertHelper().showAlert(Alert.AlertType.ERROR, "Assinador Digital - Detran GO", "Não foi possível realizar operação.");
            }
        }
    }

    /**
     * Runs four checks in order: reading the entry with the stored password, expiry, revocation,
     * and private-key authentication. The first check that throws stops the rest, and any
     * exception yields false.
     */
    private boolean validadoresCertificado(CertificadoDigital certificadoDigital) {
        try {
            ValidadoresRepositoryImpl valid = new ValidadoresRepositoryImpl();
            valid.leituraCertificado(certificadoDigital.getKeyStore(), certificadoDigital.getAlias(), certificadoDigital.getSenha());
            valid.verificaVencimentoCertificado(certificadoDigital.getX509());
            valid.verificaCertificadoRevogado(certificadoDigital.getX509());
            valid.autenticacaoCertificado(certificadoDigital.getPrivateKey(), certificadoDigital.getKeyStore());

            return Boolean.TRUE;

        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    private void login(String cpf) {
        // The CPF is stored on the shared certificate before the session lookup, and the window
        // closes only after getSessaoAtiva returns.
        getCertificadoDigital().setCpf(cpf);
        new LoginViewController().getSessaoAtiva(cpf);
        stage.close();
    }
}
