package com.example.happy_bird;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * Endscreen, enthält verschiedene Buttons zur Weiterführung des Spiels
 */
public class EndScreen extends Pane {
    private final Label currentScoreEndscreenLabel = new Label("YOUR SCORE: ");
    private final Label endScreenHeadline = new Label("GAME OVER");
    private final Button backMenuButton = new Button("HAUPTMENÜ");
    private final Button restartGameButton = new Button("NEU STARTEN");
    private final Button personalHighscoresButton = new Button("YOUR SCORES");
    private final Button backEndscreenButton = new Button("ZURÜCK");
    private final Button[] endscreenButtons = {backMenuButton, restartGameButton, personalHighscoresButton, backEndscreenButton};
    private int collectedPoints;
    private Pane pane;
    private FormatingClass formatingClass;

    public EndScreen(Pane pane, int collectedPoints) {
        this.pane = pane;
        this.collectedPoints = collectedPoints;
        formatingClass = new FormatingClass();

        formatingClass.endScreenFormating(this, endScreenHeadline, currentScoreEndscreenLabel);

        getChildren().add(endScreenHeadline);
        endScreenHeadline.setVisible(true);

        getChildren().add(currentScoreEndscreenLabel);
        // Integer division halves the count and drops any remainder, so 7 collected points show as
        // "YOUR SCORE: 3".
        currentScoreEndscreenLabel.setText("YOUR SCORE: " +collectedPoints/2);
        currentScoreEndscreenLabel.setVisible(true);

        int yPosition = 200;
        // Buttons are stacked 100 px apart from y=200 in array order, giving 200, 300, 400 and
        // 500.
        for (Button button : endscreenButtons) {button.setLayoutX(100); button.setLayoutY(yPosition); yPosition+=100;  getChildren().add(button); button.setVisible(true);}

    }
}
