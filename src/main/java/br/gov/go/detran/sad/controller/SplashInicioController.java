/*
 * Shows the opening splash image and fades the root pane down and back up, then moves the app to
 * the login screen. The MainApp reference must be set through main before the second fade
 * finishes, because the final callback reaches it through getMain.
 */
package br.gov.go.detran.sad.controller;

import br.gov.go.detran.sad.MainApp;
import br.gov.go.detran.sad.util.AnimationGenerator;
import br.gov.go.detran.sad.util.EtapasUtil;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class SplashInicioController extends EtapasUtil implements Initializable {

    @FXML
    ImageView splash;

    @FXML
    private AnchorPane parent;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        splash.setImage(new Image(getClass().getResourceAsStream("/imagens/financial-contract-keys-and-pen-on-desk.jpg")));
        animarSplash();
    }

    private void animarSplash() {
        AnimationGenerator animationGenerator = new AnimationGenerator();

        // The second fade starts only when the first one finishes, and runs with the 1.0 and 0.5
        // values swapped, so the pane ends where it started before login opens.
        animationGenerator.applyFadeAnimationOn(parent, 1000, 1.0, 0.5, 1, event -> animationGenerator.applyFadeAnimationOn(parent, 1000, 0.5, 1.0, 1, finished -> getMain().gotoLogin()));
    }

    public void main(MainApp main) {

        setMain(main);
    }
}
