/*
 * Drives the login screen: it sets up the buttons and version label, and starts the certificate
 * login chain when the login button is pressed. verificaSO first checks the version with
 * VerificaVersao, then hands off to VerificaSO, which opens the certificate picker. The picker
 * calls back into getSessaoAtiva with a CPF. An existing certificate session is reused; otherwise
 * login runs the service call behind a loading overlay and routes on the returned token. Both
 * paths end with EtapasUtil holding the operator and the main app showing the documents screen.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.core.exception.ValidationException;
import br.gov.go.detran.sad.MainApp;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.model.Login;
import br.gov.go.detran.sad.model.Operador;
import br.gov.go.detran.sad.model.SistemaOperacional;
import br.gov.go.detran.sad.service.LoginService;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.LoadingHelper;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import com.jfoenix.controls.JFXButton;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class LoginViewController extends EtapasUtil implements Initializable {

    @FXML
    private final AnchorPane painelPrincipal;
    @FXML
    private JFXButton login, sair;
    @FXML
    private ImageView logoDetran;
    @FXML
    private ImageView settings;
    @FXML
    private Text versao;
    @FXML
    private Button configCertificado;

    private final LoginService loginService;

    /**
     * One loading image is built per controller and shown and removed by every LoadingHelper run
     * of login.
     */
    private final ImageView logoCarregando = new ImageView(new Image(LoadingHelper.class.getResourceAsStream("/imagens/ajax-loading.gif")));

    /**
     * Operation tag sent to Tracer and Util.log for both the session-reuse path and the full login
     * path.
     */
    private static final String LOGIN_SESSAO = "LOGIN";

    public LoginViewController() {
        painelPrincipal = new AnchorPane();
        loginService = new LoginService();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        logoDetran.setImage(new Image(getClass().getResourceAsStream("/imagens/detran-log.png")));

        // The certificate configuration button is hidden on Windows, where VerificaSO reads the
        // system certificate store directly; other systems get the settings icon and the button.
        if (new SistemaOperacional().isWindows()) {
            configCertificado.setVisible(false);
        } else {
            settings.setImage(new Image(getClass().getResourceAsStream("/imagens/settings.png")));
            configCertificado.setVisible(true);
        }

        // The label shows the value that Util.getUrlApi returns for EnumAPI.VERSION, prefixed with
        // "v ".
        versao.setText("v " + Util.getUrlApi(EnumAPI.VERSION));

        login.setGraphic(Util.imageView("/imagens/login.png", 25));
        login.setAlignment(Pos.CENTER);

        sair.setGraphic(Util.imageView("/imagens/close.png", 20));
        sair.setAlignment(Pos.CENTER);
    }

    @FXML
    private void verificaSO() {
        // A required update makes versaoAtualizada return false, so the OS check and the
        // certificate picker never open.
        if (versaoAtualizada()) {
            new VerificaSO().verificaSistemaOperacional();
        }
    }

    @FXML
    private void onSair() {
        // Platform.exit only stops the JavaFX toolkit; System.exit(0) follows so the JVM also ends
        // if other non-daemon threads are still running.
        Platform.exit();
        System.exit(0);
    }

    private boolean versaoAtualizada() {

        try {
            // Returns normally when no update is required; it throws ValidationException after
            // showing the mandatory-download dialog.
            new VerificaVersao().verificarVersaoAssinador();
            return true;
        } catch (ValidationException e) {
            return false;
        }
    }

    @FXML
    public void gotoConfigCertificado() {
        getMain().gotoConfigCertificado();
    }

    /**
     * Entry point used by the certificate picker once it has chosen a CPF.
     */
    public void getSessaoAtiva(String cpf) {
        Operador operador = loginService.getSessaoAtiva(cpf);

        // A session is reused only when the service returns an operator whose login type equals
        // "Certificado", ignoring case; a null operator or any other type falls through to a full
        // login.
        if (!Objects.isNull(operador) && operador.getTipoLogin().equalsIgnoreCase("Certificado")) {
            EtapasUtil.setOperador(operador);
            Tracer.enviarTracerOK(LOGIN_SESSAO, LoginViewController.class.getName());
            getMain().goToDocumentosAssinatura();
        } else {
            login(cpf);
        }
    }

    public void login(String cpf) {
        // The overlay is drawn over painelPrincipal, and every branch below that stays on this
        // screen must dismiss it.
        LoadingHelper loading = new LoadingHelper(painelPrincipal, logoCarregando);

        // The handler is registered before start() so it is already in place when the task
        // succeeds; all routing on the token happens inside it.
        loading.setOnSucceeded(event -> {

            try {
                Login log = new Login();
                log.setCpf(cpf);
                log.setIp(Util.getIpMaquina());

                // The service answers with either a session token or one of the sentinel strings
                // matched below.
                log.setToken(loginService.login(log));

                switch (log.getToken()) {
                    // An invalid user or password sends the app back to a fresh login screen with
                    // no alert, while the variant ending in "-" keeps this screen and warns
                    // instead.
                    case "userPasswordInvalid": {
                        getMain().gotoLogin();
                        break;
                    }
                    case "userPasswordInvalid-": {
                        getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", "Atenção, Usuário ou senha inválidos!");
                        loading.dimissLoading(painelPrincipal, logoCarregando);
                        break;
                    }
                    // Matches the literal text "null" returned by the service, not a null
                    // reference.
                    case "null": {
                        getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", "Não foi possível realizar operação. \n Tente novamente mais tarde.");
                        loading.dimissLoading(painelPrincipal, logoCarregando);
                        break;
                    }
                    case "operadorNaoRegistrado": {
                        getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", "Atenção, Usuário não cadastrado na base!\nCPF: " + cpf);
                        loading.dimissLoading(painelPrincipal, logoCarregando);
                        break;
                    }
                    default: {
                        // An empty token is treated like operadorNaoRegistrado and shows the same
                        // message with the CPF.
                        if (log.getToken().isEmpty()) {
                            getAlertHelper().showAlert(Alert.AlertType.WARNING, "Assinador Digital - Detran GO", "Atenção, Usuário não cadastrado na base!\nCPF: " + cpf);
                            loading.dimissLoading(painelPrincipal, logoCarregando);
                        } else {

                            // Any other token is taken as a valid session; the operator for it is
                            // fetched and stored before navigating, and the overlay is left as is
                            // because the screen changes.
                            EtapasUtil.setOperador(loginService.consultarOperadorDaSessao(log.getToken()));
                            Tracer.enviarTracerOK(LOGIN_SESSAO, LoginViewController.class.getName());
                            getMain().goToDocumentosAssinatura();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure is traced and shown, and the overlay is then removed. An IOException
                // from that removal is only logged, so the user is never shown a second dialog.
                Tracer.enviarTracerError(LOGIN_SESSAO, ConexaoUtil.msgException(e), LoginViewController.class.getName());
                getAlertaException().mostrarException(e, "Não foi possível realizar operação.");
                try {
                    loading.dimissLoading(painelPrincipal, logoCarregando);
                } catch (IOException ex) {
                    Util.log(LOGIN_SESSAO, ex);
                }
            }

        });
        loading.start();
    }

    /**
     * Must be called before login or getSessaoAtiva, since both reach the main app through
     * getMain.
     */
    public void setApp(MainApp mainApp) {
        setMain(mainApp);
    }
}
