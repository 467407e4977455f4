/*
 * Builds the game-over overlay for a finished round, with a score label and four buttons. The
 * constructor finds the MainScreen that holds the round's pane and connects three of the buttons
 * to it. Those buttons remove the round's pane from the MainScreen, and two of them then call back
 * into it. The scores button queries the database through the round's connection and shows the
 * player's top five below the score.
 */
package com.example.happy_bird;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
        // The score shown is half of collectedPoints, using integer division, so 7 collected
        // points display as 3.
        currentScoreEndscreenLabel.setText("YOUR SCORE: " +collectedPoints/2);
        currentScoreEndscreenLabel.setVisible(true);

        int yPosition = 200;
        // Buttons stack at x 100 with 100 pixels between them, which gives y 200, 300, 400 and 500
        // in array order.
        for (Button button : endscreenButtons) {button.setLayoutX(100); button.setLayoutY(yPosition); yPosition+=100;  getChildren().add(button); button.setVisible(true);}
        // pane ist die beendete Runde (GameScreen), ihr Elternteil das Hauptmenü
        MainScreen mainScreen = (MainScreen) pane.getParent();
        // The pane must already be a child of a MainScreen when this constructor runs, because its
        // parent is cast once and shared by every handler. Restart runs the same checks and game
        // creation as the start form, using the name and acronym fields still held there.
        backMenuButton.setOnAction(event -> {mainScreen.getChildren().remove(pane); mainScreen.menuButtonClick();});
        restartGameButton.setOnAction(event -> {mainScreen.getChildren().remove(pane); mainScreen.startGameButtonClick();});
        personalHighscoresButton.setOnAction(event -> currentScoreEndscreenLabel.setText("YOUR SCORE: " + collectedPoints/2 + "\n\n" + personalHighscores((GameScreen) pane)));
        backEndscreenButton.setOnAction(event -> mainScreen.getChildren().remove(pane));
    }

    // die besten 5 Spielstände dieses Spielers (nach Kürzel)
    private String personalHighscores(GameScreen game) {
        String scores = "YOUR SCORES (" + game.acronym + ")\n";
        // The acronym is bound as a parameter, and rows come back highest score first, at most
        // five of them, one per line.
        try (PreparedStatement ps = game.datenbank.con.prepareStatement("SELECT punkte FROM happybirddb WHERE kuerzel = ? ORDER BY punkte DESC LIMIT 5")) {
            ps.setString(1, game.acronym);
            try (ResultSet rs = ps.executeQuery()) {while (rs.next()) scores += rs.getString(1) + "\n";}
        } catch (Exception e) {System.out.println("Falsche Abfrage"); scores += "Fehler bei der Abfrage!";}
        // With no matching rows only the header line is returned; on a failed query the error text
        // follows any rows already appended.
        return scores;
    }
}
