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
	 * Primeiro esmaecimento do splash.
	 */
	public void applyFadeAnimationOn01(Node node, int duracao, double de, double para, int ciclos,
			EventHandler<ActionEvent> aoTerminar) {
		FadeTransition fade = new FadeTransition(Duration.millis(duracao), node);
		fade.setFromValue(de);
		fade.setToValue(para);
		fade.setCycleCount(ciclos);
		fade.setOnFinished(aoTerminar);
		fade.play();
	}

	/**
	 * Segundo esmaecimento do splash, encadeado ao primeiro.
	 */
	public void applyFadeAnimationOn02(Node node, int duracao, double de, double para, int ciclos,
			EventHandler<ActionEvent> aoTerminar) {
		applyFadeAnimationOn01(node, duracao, de, para, ciclos, aoTerminar);
	}
}
