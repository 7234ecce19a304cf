/*
 * Starts the JavaFX desktop signer in a fixed-size window whose single Group root shows one FXML
 * page at a time. The splash page comes first; each goto method loads its page through
 * replaceSceneContent, which swaps the root's children and returns the page's controller, then
 * passes this app to that controller so it can navigate onward. Any exception while switching is
 * logged at SEVERE instead of propagating.
 */
package br.gov.go.detran.sad;

import br.gov.go.detran.sad.controller.ConfigCertificadoController;
import br.gov.go.detran.sad.controller.DocumentosAssinaturaController;
import br.gov.go.detran.sad.controller.LoginViewController;
import br.gov.go.detran.sad.controller.SplashInicioController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class MainApp extends Application {

    private final Group root = new Group();

    public static void main(String[] args) {
        Application.launch(args);
    }

    @Override
    public void start(Stage primaryStage) {
        primaryStage.setTitle("Assinador Digital - Detran GO");
        // Scene size is computed from the splash page's preferred size, since createContent loads
        // that page before the scene is built.
        primaryStage.setScene(new Scene(createContent()));
		primaryStage.setMaxHeight(750);
		primaryStage.setMaxWidth(1024);
		primaryStage.setResizable(false);
		// set icon
		URL url = this.getClass().getResource("/imagens/detran-log.png");
		// The icon must be on the classpath; otherwise getResource returns null and this line
		// throws.
		primaryStage.getIcons().add(new Image(url.toExternalForm()));
        primaryStage.show();
    }

    public Parent createContent() {
        gotoSplash();
        return root;
    }

    private void gotoSplash() {
        try {
            SplashInicioController splash = (SplashInicioController) replaceSceneContent("view/SplashInicio.fxml");
            splash.main(this);
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void gotoConfigCertificado() {
        try {
            ConfigCertificadoController config = (ConfigCertificadoController) replaceSceneContent("view/ConfigCertificado.fxml");
            config.setApp(this);
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void gotoLogin() {
        try {
            LoginViewController login = (LoginViewController) replaceSceneContent("view/LoginView.fxml");
            login.setApp(this);
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void goToDocumentosAssinatura(){
        try {
            DocumentosAssinaturaController docs = (DocumentosAssinaturaController) replaceSceneContent("view/DocumentosAssinatura.fxml");
            docs.setApp(this);
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }        
    }

    public Initializable replaceSceneContent(String fxml) throws IOException {
        FXMLLoader loader = new FXMLLoader();
        // A relative path resolves against MainApp's package.
        InputStream in = MainApp.class.getResourceAsStream(fxml);
        loader.setBuilderFactory(new JavaFXBuilderFactory());
        // Setting the location lets relative references inside the FXML resolve, even though the
        // content is read from the stream.
        loader.setLocation(MainApp.class.getResource(fxml));
        AnchorPane page;
        try {
            page = loader.load(in);
        } finally {
            in.close();
        }
        // Clearing only after a successful load keeps the old page if loading throws.
        root.getChildren().clear();
        root.getChildren().addAll(new Node[]{page});
        // The controller comes from the FXML; a wrong cast in a goto method throws after the page
        // is already swapped, and is caught and logged there.
        return loader.getController();
    }

}
