/*
 * Wraps JavaFX FadeTransition so screens can fade nodes and chain work to the end of the fade.
 */
package br.gov.go.detran.sad.util;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.util.Duration;

/**
 * Animações de transição das telas.
 */
public class AnimationGenerator {

	/**
	 * Esmaecimento do nó, de uma opacidade a outra; ao terminar chama aoTerminar.
	 */
	public void applyFadeAnimationOn(Node node, int duracao, double de, double para, int ciclos,
			EventHandler<ActionEvent> aoTerminar) {
		// The duration is in milliseconds, for example 500 is half a second.
		FadeTransition fade = new FadeTransition(Duration.millis(duracao), node);
		fade.setFromValue(de);
		fade.setToValue(para);
		// With Animation.INDEFINITE the fade never finishes, so aoTerminar never runs.
		fade.setCycleCount(ciclos);
		fade.setOnFinished(aoTerminar);
		// play returns at once; the fade runs on the FX timeline.
		fade.play();
	}
}
