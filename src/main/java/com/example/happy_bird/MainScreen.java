/*
 * Builds the main menu pane and switches between its views (main menu, start form, settings,
 * highscores) by showing and hiding one shared set of labels, buttons, text fields and a slider,
 * without creating new nodes. The constructor wires the handlers and positions everything. Each
 * ...ButtonClick method then shows the nodes its view needs and hides others, so what appears can
 * depend on what the previous view left visible. startGameButtonClick validates the form with
 * correctName and correctAcronym and, if both pass, adds a new GameScreen as a child; EndScreen
 * later removes that child and calls menuButtonClick or startGameButtonClick here.
 */
package com.example.happy_bird;

import java.sql.ResultSet;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.layout.Background;
import javafx.scene.layout.Pane;

/**
 * Hier werden verschiedene erzeugten Objekte der Klassen GameScreen, FormatingClass zu einem Hauptmenü zusammengesetzt und verwaltet.
 */
public class MainScreen extends Pane {

    private FormatingClass formatingClass;
    private int collectedPoints;
    private final Label nameLabel = new Label("NAME");
    private final Label acronymLabel = new Label("KÜRZEL");
    private final Label headline = new Label("HAPPY BIRD");
    private final Label soundLabel = new Label("SOUND");
    /**
     * collectedPoints is still 0 when this field initializer runs, so the label starts as "SCORE:
     * 0".
     */
    private final Label currentScoreLabel = new Label("SCORE: " + collectedPoints);
    private final Label highscoreLabel = new Label("HIGHSCORE: ");
    private final Label highscoreMenuLabel = new Label();
    private final Label checkNameLabel = new Label(""); // um Rückmeldung Benutzer bzgl. Schreibweise Name zu geben
    private final Label checkAcronymLabel = new Label(""); // um Rückmeldung Benutzer bzgl. Länge&gültige Zeichen Kürzel zu geben
    /**
     * The order of this array fixes each label's position in the constructor loop, and the view
     * methods show or hide these labels together.
     */
    private final Label[] labels = {nameLabel, acronymLabel, soundLabel, currentScoreLabel, highscoreLabel, highscoreMenuLabel, checkAcronymLabel, checkNameLabel};
    private final Label[] headlineLabels = {headline};
    private final Button startButton = new Button("START");
    private final Button highscoresButton = new Button("HIGHSCORES");
    private final Button settingsButton = new Button("EINSTELLUNGEN");
    private final Button startGameButton = new Button("SPIEL STARTEN");
    private final Button menuButton = new Button("ZURÜCK");
    private final Button background1 = new Button(); // Button Hintergrund 1 Bild
    private final Button background2 = new Button(); // Button Hintergrund 2 Bild
    private final Button backMenuButton = new Button("HAUPTMENÜ");
    private final Button restartGameButton = new Button("NEU STARTEN");
    private final Button personalHighscoresButton = new Button("YOUR SCORES");
    private final Button backEndscreenButton = new Button("ZURÜCK");
    /**
     * Array order sets each button's default y in the constructor loop, starting at 225 and
     * stepping by 100.
     */
    private final Button[] buttons = {startButton, highscoresButton, settingsButton, startGameButton, menuButton,
            backMenuButton, restartGameButton, personalHighscoresButton, backEndscreenButton};
    private final Button[] backgroundButtons = {background1, background2};
    private final TextField name = new TextField();
    private final TextField acronym = new TextField();
    private final TextField[] inputFields = {name, acronym};
    private final Slider soundSlider = new Slider();
    private boolean menuScreenRunning;
    private MariaDB datenbank;
    private Scene scene;
    /**
     * The Scene is only passed on to each GameScreen; the MariaDB object serves both the highscore
     * query and each GameScreen.
     */
    public MainScreen(Scene scene, MariaDB datenbank) {
        formatingClass = new FormatingClass(); this.datenbank = datenbank; this.scene = scene;

        // Button Klick-Funktionen hinzufügen
        startButton.setOnAction(event -> startButtonClick());
        settingsButton.setOnAction(event -> settingsButtonClick());
        highscoresButton.setOnAction(event -> highscoresButtonClick());
        menuButton.setOnAction(event -> menuButtonClick());
        startGameButton.setOnAction(event -> startGameButtonClick());
        // This flag is only set here, and it is passed unchanged to every GameScreen that
        // startGameButtonClick creates.
        menuScreenRunning = true;

        // Einstellungen Main-Screen:
        // Hintergrundbild mit Standardgröße erstellen und auf Seite gesetzt
        setBackground(new Background(formatingClass.backgroundFormating("file:src/main/resources/com/example/happy_bird/pics/Background0.png")));

        formatingClass.labelsFormating(labels, this);
        formatingClass.headlineFormating(headlineLabels, this);
        headline.setText("HAPPY BIRD");

        int yPositionLabels = 225;
        // Labels get y 225, 375, 525 and so on in array order, 150 apart, so the name and acronym
        // labels sit at 225 and 375.
        for (Label label : labels) {label.setLayoutX(275); label.setLayoutY(yPositionLabels); yPositionLabels+=150;}
        headline.setLayoutX(250); headline.setLayoutY(100); headline.setVisible(true);
        // The loop put soundLabel at 525; this line moves it to 225, the same row as nameLabel.
        soundLabel.setLayoutY(225);

        formatingClass.buttonsFormating(buttons, this);

        int yPositionButtons = 225;
        // Every button is made visible here, and the lines below hide all but START, HIGHSCORES
        // and EINSTELLUNGEN, which stay at y 225, 325 and 425.
        for (Button button : buttons) {button.setLayoutX(300); button.setLayoutY(yPositionButtons); yPositionButtons += 100; button.setVisible(true);}
        // menuButton leaves the stacked column for the lower right corner, where each sub-view
        // shows it as the way back.
        menuButton.setLayoutX(575); menuButton.setLayoutY(625); menuButton.setVisible(false);
        startGameButton.setVisible(false);
        backMenuButton.setVisible(false); restartGameButton.setVisible(false); personalHighscoresButton.setVisible(false); backEndscreenButton.setVisible(false);

        formatingClass.backgroundButtonsFormating(backgroundButtons,this);
        background1.setVisible(false);
        background2.setVisible(false);

        formatingClass.textfieldsFormating(inputFields, this);
        int yPositionInputFields = 290;
        // Each input field sits 65 pixels below its label: name at 290 under the label at 225,
        // acronym at 440 under the label at 375.
        for (TextField feld: inputFields) {feld.setLayoutX(275); feld.setLayoutY(yPositionInputFields); yPositionInputFields+=150;}

        formatingClass.soundSliderFormating(soundSlider,this);

    }
    public void startButtonClick() {
        headline.setText("START");
        nameLabel.setText("NAME");
        for (Button button: buttons) button.setVisible(false);
        // The check labels move to x 15 on the same rows as the name and acronym fields, so an
        // error appears to the left of the field it concerns.
        checkNameLabel.setLayoutX(15); checkNameLabel.setLayoutY(290); checkAcronymLabel.setLayoutX(15); checkAcronymLabel.setLayoutY(440);
        // startGameButton moves to y 520, below the acronym field at 440.
        menuButton.setVisible(true); startGameButton.setVisible(true); startGameButton.setLayoutY(520);
        for (TextField feld: inputFields) feld.setVisible(true);
        // All labels are shown, then the next two lines hide six of them, so only the name and
        // acronym labels stay visible for this form.
        for (Label label: labels) label.setVisible(true);
        System.out.println(name.getLayoutY()); System.out.println(acronym.getLayoutY());
        highscoreLabel.setVisible(false); currentScoreLabel.setVisible(false); soundLabel.setVisible(false);
        highscoreMenuLabel.setVisible(false); checkAcronymLabel.setVisible(false); checkNameLabel.setVisible(false);
        startGameButton.setOnAction(event -> startGameButtonClick());
    }

    public void settingsButtonClick() {
        headline.setText("EINSTELLUNGEN");
        startButton.setVisible(false); highscoresButton.setVisible(false); settingsButton.setVisible(false);
        menuButton.setVisible(true); soundSlider.setVisible(true); soundLabel.setVisible(true);
        background1.setVisible(true); background2.setVisible(true);
        // These handlers are attached again on every visit; each click replaces the pane
        // background with one of two images loaded through FormatingClass.
        background1.setOnAction(e -> setBackground(new Background(formatingClass.backgroundFormating("file:src/main/resources/com/example/happy_bird/pics/Background0.png"))));
        background2.setOnAction(e -> setBackground(new Background(formatingClass.backgroundFormating("file:src/main/resources/com/example/happy_bird/pics/Background1.png"))));
    }

    public void highscoresButtonClick() {
        headline.setText("HIGHSCORES");
        // setPrefSize runs after setPrefHeight, so the label ends up 250 by 250 and the 300 height
        // has no effect.
        highscoreMenuLabel.setLayoutX(275); highscoreMenuLabel.setLayoutY(225); highscoreMenuLabel.setPrefHeight(300); highscoreMenuLabel.setPrefSize(250,250);
        highscoreMenuLabel.setVisible(true);
        // The top five are fetched from the database on every visit, so scores saved by a finished
        // round show the next time this view opens.
        String bestFiveHighscores = calculateHighscores();
        System.out.println(bestFiveHighscores); highscoreMenuLabel.setText(bestFiveHighscores);
        startButton.setVisible(false); highscoresButton.setVisible(false); settingsButton.setVisible(false);
        menuButton.setVisible(true);
    }

    public void menuButtonClick() {
        headline.setText("HAPPY BIRD");
        startButton.setVisible(true); highscoresButton.setVisible(true); settingsButton.setVisible(true);
        // Hides the nodes of every sub-view at once, so this also serves as the way back from the
        // game-over screen. The headline is not in labels, so it stays visible with its text
        // reset.
        menuButton.setVisible(false); startGameButton.setVisible(false); highscoreMenuLabel.setVisible(false);
        background1.setVisible(false); background2.setVisible(false); soundSlider.setVisible(false);
        for (TextField feld: inputFields) feld.setVisible(false);
        for (Label label: labels) label.setVisible(false);

    }

    public void startGameButtonClick() {
        checkNameLabel.setVisible(false); checkAcronymLabel.setVisible(false);
        if(correctName()==0 && correctAcronym()==0){

            System.out.println("test");
            // Each valid click creates a new GameScreen and adds it as the last child, drawn over
            // the menu nodes; EndScreen later removes it from this pane.
            GameScreen gameScreen = new GameScreen(scene, menuScreenRunning, datenbank, name.getText(), acronym.getText());

            gameScreen.setGameRunning(true);
            getChildren().add(gameScreen);

        } else { // Prüfung Name und Kürzel auf korrekte Schreibweise
            // The name and acronym messages are set independently, so name "anna" with acronym
            // "ab" shows both "1. Buchstabe muss groß!" and "Länge 3-10 Zeichen!". A valid field
            // keeps its message label hidden, as the first line of this method left it. Each check
            // re-reads its field on every call.
            if (correctName()==1) {checkNameLabel.setText("nicht erlaubte Zeichen!"); checkNameLabel.setVisible(true);}
            else if (correctName()==2) { checkNameLabel.setText("1. Buchstabe muss groß!"); checkNameLabel.setVisible(true);}
            else if (correctName()==3) { checkNameLabel.setText("Name nicht leer!"); checkNameLabel.setVisible(true);}
            if (correctAcronym()==1) {checkAcronymLabel.setText("nicht erlaubte Zeichen!"); checkAcronymLabel.setVisible(true);}
            else if (correctAcronym()==2) { checkAcronymLabel.setText("Länge 3-10 Zeichen!"); checkAcronymLabel.setVisible(true);}
        }
    }

    public String calculateHighscores() {
        // With an empty table only this header is returned; a failed query adds an error line.
        String bestFiveHighscores = "PLAYER\t\tSCORE\n\n";
        String sql = "SELECT * FROM happybirddb ORDER BY punkte DESC LIMIT 5;";
        try (ResultSet rs = datenbank.st.executeQuery(sql)) {
            // Loop through the result set
            while (rs.next()) {
                // Column 4 is printed under PLAYER and column 3 under SCORE, one tab-separated
                // line per row, highest score first.
                bestFiveHighscores += (rs.getString(4) + "\t" + rs.getString(3) + "\n");
            }
        } catch (Exception e) {
            System.out.println("Falsche Abfrage");
            bestFiveHighscores += "Fehler bei der Abfrage!";
        }
        return bestFiveHighscores; // wird per Rückgabewert String Beste 5 Highscores übergeben
    }

    /**
     * Returns 0 if valid, 1 for a disallowed character, 2 if the first character is not uppercase, and 3
     * if empty. The character check runs first and also accepts the empty string.
     */
    public int correctName() {
        String nametext = name.getText();
        // Name auf erlaubte Zeichen prüfen: return 1 bei nicht erlaubten Zeichen
        if (!nametext.matches("[a-zA-ZÄÖÜäöüß ]*")) {
            System.out.println("Fehler Schreibweise Name - nicht erlaubte Zeichen");
            return 1;
        } else if (nametext.length()>0) {
            // Only an uppercase letter such as A-Z, Ä, Ö or Ü passes here, so a leading space such as
            // " Anna" returns 2.
            if(!Character.isUpperCase(nametext.charAt(0))) {
                // return 2 bei fehlender Großschreibung
                System.out.println("Fehler Schreibweise Name - 1. Buchstabe muss großgeschrieben werden");
                return 2;
            } else return 0; // Schreibweise Name fehlerfrei
        } else {
            // return 3 bei leerem Namensfeld
            System.out.println("Name darf nicht leer sein");
            return 3;
        }
    }

    public int correctAcronym() {
        String acronymtext = acronym.getText();
        System.out.println(acronymtext.length());
        System.out.println(acronymtext);
        // Only ASCII letters and digits pass, so "Jö1" returns 1 even though its length is valid.
        // The character test comes first, so "a!" returns 1 rather than 2.
        if (!acronymtext.matches("[A-Za-z0-9]*")) {
            // return 1 bei nicht erlaubten Zeichen
            System.out.println("Fehler Schreibweise Kürzel - nur Buchstaben und Zahlen erlaubt");
            return 1;
        }
        // return 2 bei Kürzel nicht 3-10 Zeichen lang
        else if (!(acronymtext.length() >= 3 && acronymtext.length() <= 10)) {
            // The length bounds are inclusive, and the empty string reaches this branch: "abc" and
            // "abcdefghij" pass, while "" and "ab" return 2.
            System.out.println("Fehler Länge Kürzel (3-10 Zeichen)");
            return 2;
        }
        else return 0; // Schreibweise Kürzel fehlerfrei
    }


}
