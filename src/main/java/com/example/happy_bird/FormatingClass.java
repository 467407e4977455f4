/*
 * Styles JavaFX controls and, in most methods, adds them to the pane it is given. Each method sets
 * Arial fonts, colours, sizes or positions on the nodes passed in and then appends them to that
 * pane's children, so each node should be passed only once. Labels, text fields and the slider
 * start hidden, so the calling views decide what shows when. Headlines, buttons and background
 * buttons stay visible. endScreenFormating only styles and places its nodes; its caller adds them.
 * WIDTH and HEIGHT are the window size that the rest of the game measures against.
 */
package com.example.happy_bird;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * Aussehen und Anordnung der Elemente: fügt sie der übergebenen Seite hinzu und formatiert sie
 */
public class FormatingClass {
    /**
     * Also used for the scene size, GameScreen's pipe and edge geometry, the background size below
     * and the tests' shown(), which treats nodes with layoutY at or past HEIGHT as off screen.
     */
    public static final double WIDTH = 800, HEIGHT = 700; // Fenstergröße

    // Labels bleiben unsichtbar, bis eine Ansicht sie zeigt
    public void labelsFormating(Label[] labels, Pane pane) {
        // Only font, colour and visibility are set here; the caller sets the position.
        for (Label label : labels) {label.setFont(Font.font("Arial", FontWeight.BOLD, 18)); label.setTextFill(Color.DARKSLATEBLUE); label.setVisible(false); pane.getChildren().add(label);}
    }

    public void headlineFormating(Label[] labels, Pane pane) {
        // Same style as labelsFormating, but at 48 pt and left visible.
        for (Label label : labels) {label.setFont(Font.font("Arial", FontWeight.BOLD, 48)); label.setTextFill(Color.DARKSLATEBLUE); pane.getChildren().add(label);}
    }

    public void buttonsFormating(Button[] buttons, Pane pane) {
        // Every button gets the same 200x50 preferred size, and its position is left to the
        // caller.
        for (Button button : buttons) {button.setFont(Font.font("Arial", FontWeight.BOLD, 18)); button.setPrefSize(200, 50); pane.getChildren().add(button);}
    }

    // jeder Hintergrund-Button zeigt das Bild, das er auswählt
    public void backgroundButtonsFormating(Button[] buttons, Pane pane) {
        // Index i picks both the image file Background<i>.png and the x position, 300 px apart:
        // i=0 sits at x 150 and i=1 at x 450, both at y 330.
        for (int i = 0; i < buttons.length; i++) {
            // A file: URL with a relative path, so the image is only found when the program runs
            // from the project directory.
            ImageView bild = new ImageView("file:src/main/resources/com/example/happy_bird/pics/Background" + i + ".png");
            bild.setFitWidth(200); bild.setFitHeight(175);
            buttons[i].setGraphic(bild); buttons[i].setLayoutX(150 + 300 * i); buttons[i].setLayoutY(330); pane.getChildren().add(buttons[i]);
        }
    }

    // Textfelder bleiben unsichtbar, bis startButtonClick sie zeigt
    public void textfieldsFormating(TextField[] fields, Pane pane) {
        for (TextField field : fields) {field.setFont(Font.font("Arial", 18)); field.setPrefWidth(250); field.setVisible(false); pane.getChildren().add(field);}
    }

    // Slider bleibt unsichtbar, bis settingsButtonClick ihn zeigt
    public void soundSliderFormating(Slider slider, Pane pane) {
        // 275 centres the 250 px slider in the 800 px window: (800 - 250) / 2 = 275.
        slider.setLayoutX(275); slider.setLayoutY(265); slider.setPrefWidth(250); slider.setVisible(false); pane.getChildren().add(slider);
    }

    // Hintergrundbild in Fenstergröße
    public BackgroundImage backgroundFormating(String img) {
        // The four false flags mean absolute pixels rather than percentages, with no contain or
        // cover. Any image is therefore stretched to exactly 800x700 and never tiled.
        return new BackgroundImage(new Image(img), BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.DEFAULT, new BackgroundSize(WIDTH, HEIGHT, false, false, false, false));
    }

    // die Labels fügt EndScreen selbst hinzu, hier nur Aussehen und Lage
    public void endScreenFormating(Pane endScreen, Label headline, Label scoreLabel) {
        // Covers the whole window with white at alpha 0.7, so the stopped round stays faintly
        // visible beneath.
        endScreen.setPrefSize(WIDTH, HEIGHT); endScreen.setBackground(new Background(new BackgroundFill(Color.rgb(255, 255, 255, 0.7), null, null)));
        headline.setFont(Font.font("Arial", FontWeight.BOLD, 48)); headline.setTextFill(Color.DARKRED); headline.setLayoutX(250); headline.setLayoutY(75);
        // The score label sits at x 400, the window's horizontal centre, so its left edge starts
        // there.
        scoreLabel.setFont(Font.font("Arial", FontWeight.BOLD, 24)); scoreLabel.setTextFill(Color.DARKSLATEBLUE); scoreLabel.setLayoutX(400); scoreLabel.setLayoutY(210);
    }
}
