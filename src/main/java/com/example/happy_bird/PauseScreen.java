/*
 * Styles the PAUSE headline through FormatingClass with this pane and places it at x 320, y 300.
 */
package com.example.happy_bird;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * Pausenmenü
 */
public class PauseScreen extends Pane {
    private final Label pauseHeadline = new Label("PAUSE");

    public PauseScreen() {
        new FormatingClass().headlineFormating(new Label[] {pauseHeadline}, this);
        pauseHeadline.setLayoutX(320); pauseHeadline.setLayoutY(300);
    }
}
