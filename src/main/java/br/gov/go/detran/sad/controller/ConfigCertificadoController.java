/*
 * Drives the certificate settings screen: the user picks an A1 key file or an A3 token module,
 * types a password, and saves through the matching repository. On initialize the prompts are set,
 * and each save button is bound so it stays disabled until both of its fields hold text. A check
 * then looks for the provider jar in the runtime's lib/ext folder. When the jar is missing it is
 * downloaded, the user is told, and the program launches a new copy of its own jar and exits.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.sad.MainApp;
import br.gov.go.detran.sad.impl.CertificadoA1RespositoryImpl;
import br.gov.go.detran.sad.impl.CertificadoA3RepositoryImpl;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Util;
import br.gov.go.detran.util.LogDetranUtil;
import br.gov.go.detran.util.ObjetoUtil;

import com.jfoenix.controls.JFXButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

import org.demoiselle.signer.core.keystore.loader.configuration.Configuration;

public class ConfigCertificadoController extends EtapasUtil implements Initializable {

    // Fields
    @FXML private TextField nomeA1, caminhoModulo, senhaA1, senhaA3;
    @FXML private JFXButton salvarA1, salvarA3;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        
        // Prompt Texts
        nomeA1.setPromptText("Caminho do Arquivo (.pfx)");
        senhaA1.setPromptText("Password");
        caminhoModulo.setPromptText("Caminho do Módulo (.dll - .dylib - .so)");
        senhaA3.setPromptText("Password");

        buttonAction();
        // This runs inside initialize on every load of this screen, so the file check, and a
        // download when the jar is absent, happen before the user can act.
        criarBouncyCastle();

    }
    
    // Button A1
    @FXML public void configA1() {
        CertificadoA1RespositoryImpl cert = new CertificadoA1RespositoryImpl();
        // Both values are trimmed, so spaces around the path or password are dropped before the A1
        // repository receives them.
        cert.A1(this.nomeA1.getText().trim(), this.senhaA1.getText().trim());
    }
    
    // Habilitar e Desabilitar
    private void buttonAction() {

        // Button A1
        salvarA1.disableProperty().bind(Bindings.createBooleanBinding(() ->
                senhaA1.getText().isEmpty() || nomeA1.getText().isEmpty(),
                        senhaA1.textProperty(), nomeA1.textProperty())
        );

        // Button A3
        salvarA3.disableProperty().bind(Bindings.createBooleanBinding(() ->
                senhaA3.getText().isEmpty() || caminhoModulo.getText().isEmpty(),
                        senhaA3.textProperty(), caminhoModulo.textProperty())
        );

    }

    // Button A3
    @FXML public void configA3() {

        try {

            CertificadoA3RepositoryImpl cert = new CertificadoA3RepositoryImpl();
            // The module path is registered under the name A3 before the key store is requested
            // with the password. Any exception from either step ends in an error alert with the
            // exception message.
            Configuration.getInstance().addDriver("A3", this.caminhoModulo.getText().trim());
            cert.getKeyStoreToken(this.senhaA3.getText().trim());

        } catch (Exception e) {
            getAlertHelper().showAlert(Alert.AlertType.ERROR,
                    "Assinador Digital - Detran GO", e.getMessage());
        }

    }
    
    // Selecionar arquivo do certificado A1
    @FXML
    public void openWindowA1() {

        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(".pfx", "*.pfx"));

        // With a null owner the dialog is tied to no window. Cancelling returns null, and the
        // field changes only when the reference check accepts the file.
        File file = fileChooser.showOpenDialog(null);

        if (ObjetoUtil.isReferencia(file)) {
            nomeA1.setText(file.getAbsolutePath());
        }
    }

    // Selecionar módulo do token A3
    @FXML
    public void openWindowA3() {

        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(".dll .so .dylib", "*.so", "*.dylib", "*.dll"));
        File file = fileChooser.showOpenDialog(null);

        if (ObjetoUtil.isReferencia(file)) {
            caminhoModulo.setText(file.getAbsolutePath());
        }
    }

    // Voltar Tela
    @FXML
    public void voltarTelaLogin() {
        getMain().gotoLogin();
    }

    // Carregar
    public void setApp(MainApp app) {
        setMain(app);
    }

    private void criarBouncyCastle() {

        // Builds java.home/lib/ext/jar-name, the extension folder of the running runtime.
        String javaExt
            = System.getProperty("java.home")
                .concat(File.separator).concat("lib")
                    .concat(File.separator).concat("ext")
                        .concat(File.separator)
                            .concat("bcprov-jdk15on-1.62.jar");
        
        LogDetranUtil.info("BOUNCE_CASTLE : " + javaExt);

        File file = new File(javaExt);
        // Only a missing file triggers the download; an existing file counts as present without
        // its contents being checked.
        if (!file.exists())
            downloadBouncyCastle(javaExt);

    }

    private void downloadBouncyCastle(String path) {

        try (
            BufferedInputStream in = new BufferedInputStream(
                new URL(
                    "https://repo1.maven.org/maven2/org/bouncycastle/bcprov-jdk15on/1.62/bcprov-jdk15on-1.62.jar"
                ).openStream()
            );
        
            FileOutputStream fileOutputStream = new FileOutputStream(path)

        ) {

            final byte dataBuffer[] = new byte[1024];
            // off stays 0, so each read fills the buffer from its start and each write copies
            // exactly the bytesRead bytes just read. The loop ends when read returns -1 at end of
            // stream.
            int bytesRead, off = 0;
            while ((bytesRead = in.read(dataBuffer, off, dataBuffer.length)) != -1)
                fileOutputStream.write(dataBuffer, off, bytesRead);

            getAlertHelper().showAlert(Alert.AlertType.INFORMATION,
                "Assinador Digital - Detran GO", 
                    "Um pacote foi Atualizado!\nAssinador será Reiniciado.");

            // The restart follows a finished copy, so a fresh runtime starts with the new jar
            // already in its extension folder.
            reiniciaAssinador();

        } catch (final IOException erro) {

            Util.log("BOUNCE_CASTLE : ", erro);
            // Um download interrompido não fica no lugar da biblioteca
            new File(path).delete();

            getAlertHelper().showAlert(Alert.AlertType.ERROR,
                "Assinador Digital - Detran GO", 
                    "Ocorreu uma falha ao Atualizar o Pacote.");
            
        }

    }

    /** REINICIAR ASSINADOR DEPOIS DO DOWNLOAD */
    private void reiniciaAssinador() {

        try {

            /** CAMINHO DO EXECUTAVEL DO JAVA */
            String javaexe = System.getProperty("java.home")
                                .concat(File.separator).concat("bin")
                                    .concat(File.separator).concat("java");

            /** ACESSAR O JAR DO PROGRAMA */
            File currentJar = new File(
                getClass()
                    .getProtectionDomain()
                        .getCodeSource()
                            .getLocation()
                                .toURI()
            );

            /** CRIAR O COMANDO DE EXECUCAO */
            ArrayList<String> command = new ArrayList<>();
            // The relaunch command is java -jar followed by the location this class was loaded
            // from, which is the program's jar when it runs packaged.
            command.add(javaexe);
            command.add("-jar");
            command.add(currentJar.getPath());

            /** EXECUTAR */
            ProcessBuilder builder = new ProcessBuilder(command);
            // The child process is started without waiting on it, and this process then exits with
            // status 0.
            builder.start();

            System.exit(0);

        } catch (URISyntaxException | IOException erro) {

            getAlertHelper().showAlert(Alert.AlertType.INFORMATION,
                "Assinador Digital - Detran GO", 
                    "Falha ao Reiniciar o Assinador.\nExecute novamente.");

            // On failure the FX toolkit is shut down and the process still exits, so the user
            // starts the program again by hand, as the alert says.
            Platform.exit();
            System.exit(0);
            
        }


    }

}
