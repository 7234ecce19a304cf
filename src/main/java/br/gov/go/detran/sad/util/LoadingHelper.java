/*
 * Shows and hides a busy overlay on a window. Starting the Service adds a logo image, shades the
 * panel with an inner shadow and disables it; dimissLoading reverses all three. Both sides change
 * the scene graph only through Platform.runLater, because the task runs off the JavaFX thread.
 */
package br.gov.go.detran.sad.util;

import java.io.IOException;

import javafx.application.Platform;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.scene.effect.BlurType;
import javafx.scene.effect.InnerShadow;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

/**
 * Helper de Carregamento
 * 
 *
 */
public class LoadingHelper extends Service<String> {

    private AnchorPane painelJanela;

    private ImageView logoCarregando;

    public LoadingHelper(AnchorPane painelJanela, ImageView logoCarregando) {
        this.painelJanela = painelJanela;
        this.logoCarregando = logoCarregando;
    }

    /**
     * Acts on the panel and logo passed in, not on the ones stored in the fields, so callers must
     * pass the pair used at construction or the overlay stays.
     */
    public void dimissLoading(AnchorPane painelJanela, ImageView logoCarregando) throws IOException {
        Platform.runLater(() -> {
        	painelJanela.getChildren().remove(logoCarregando);
        	painelJanela.setEffect(null);
        	painelJanela.setDisable(false);
        });
    }

    private AnchorPane getPainelJanela() {
        return painelJanela;
    }

    private ImageView getLogoCarregando() {
        return logoCarregando;
    }

    @Override
    protected Task<String> createTask() {
        final AnchorPane painelJanela = getPainelJanela();
        final ImageView logoCarregando = getLogoCarregando();

        return new Task<String>() {



			@Override
            protected String call() throws Exception {
                Platform.runLater(()-> {
                	logoCarregando.setX(390);
                	logoCarregando.setY(249);
                	logoCarregando.setFitWidth(200);
                	logoCarregando.setFitHeight(140);
                	painelJanela.getChildren().add(logoCarregando);
                    painelJanela.setEffect(new InnerShadow(BlurType.THREE_PASS_BOX,
                            Color.color(0.01, 0.09, 0.09), 127, 0, 0, 0));
                    painelJanela.setDisable(true);
                });
                // The task ends at once with null; the overlay stays until dimissLoading is
                // called.
                return null;
            }
        };
    }
}
