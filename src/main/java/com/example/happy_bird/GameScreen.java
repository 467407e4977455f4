package com.example.happy_bird;

import java.sql.PreparedStatement;
import java.util.Random;

import javafx.animation.AnimationTimer;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

/**
 * Das Spiel: der Vogel fällt, eine Taste lässt ihn flattern, P pausiert. Röhrenpaare kommen von rechts,
 * jede passierte Röhre (oben und unten) zählt einen Punkt, Berühren einer Röhre oder des Fensterrands beendet die Runde.
 */
public class GameScreen extends Pane {
    private static final double GRAVITY = 0.3, FLAP = -7, PIPE_SPEED = 3, PIPE_WIDTH = 70, GAP = 200, PIPE_DISTANCE = 250;
    private final Circle bird = new Circle(200, FormatingClass.HEIGHT / 2, 15, Color.GOLD);
    private final Random random = new Random();
    private final PauseScreen pauseScreen = new PauseScreen();
    private final AnimationTimer timer = new AnimationTimer() { @Override public void handle(long now) { move(); } };
    final MariaDB datenbank; final String acronym;
    private final String name;
    private double birdSpeed = FLAP; // Startschwung
    private double distance = PIPE_DISTANCE; // Strecke seit dem letzten Röhrenpaar
    private int collectedPoints;
    private boolean gameRunning;

    // menuScreenRunning gibt das Hauptmenü mit, das Spiel braucht es nicht
    public GameScreen(Scene scene, boolean menuScreenRunning, MariaDB datenbank, String name, String acronym) {
        this.datenbank = datenbank; this.name = name; this.acronym = acronym;
        setPrefSize(FormatingClass.WIDTH, FormatingClass.HEIGHT); // verdeckt die START-Ansicht ganz
        setBackground(((Region) scene.getRoot()).getBackground()); // gewählter Hintergrund
        bird.setStroke(Color.BLACK); getChildren().add(bird);
        scene.getRoot().requestFocus(); // Fokus weg von SPIEL STARTEN, sonst startet die Leertaste eine zweite Runde
        scene.setOnKeyPressed(event -> {
            if (!gameRunning) return;
            if (event.getCode() == KeyCode.P) {if (getChildren().remove(pauseScreen)) timer.start(); else {timer.stop(); getChildren().add(pauseScreen);}}
            else if (!getChildren().contains(pauseScreen)) birdSpeed = FLAP;
        });
    }

    public void setGameRunning(boolean gameRunning) {
        this.gameRunning = gameRunning;
        if (gameRunning) timer.start(); else timer.stop();
    }

    // ein Bild weiter
    private void move() {
        birdSpeed += GRAVITY; bird.setCenterY(bird.getCenterY() + birdSpeed);
        distance += PIPE_SPEED;
        if (distance >= PIPE_DISTANCE) { // neues Röhrenpaar am rechten Rand, Lücke an zufälliger Höhe
            distance = 0; double gapY = 150 + random.nextInt(201);
            for (Rectangle pipe : new Rectangle[] {new Rectangle(FormatingClass.WIDTH, 0, PIPE_WIDTH, gapY),
                    new Rectangle(FormatingClass.WIDTH, gapY + GAP, PIPE_WIDTH, FormatingClass.HEIGHT - gapY - GAP)}) {pipe.setFill(Color.FORESTGREEN); getChildren().add(pipe);}
        }
        boolean hit = bird.getCenterY() < bird.getRadius() || bird.getCenterY() > FormatingClass.HEIGHT - bird.getRadius();
        for (Node node : getChildren()) if (node instanceof Rectangle pipe) {
            pipe.setX(pipe.getX() - PIPE_SPEED);
            if (pipe.getX() + PIPE_WIDTH < bird.getCenterX() && pipe.getX() + PIPE_WIDTH + PIPE_SPEED >= bird.getCenterX()) collectedPoints++; // Röhre passiert
            if (!Shape.intersect(bird, pipe).getBoundsInLocal().isEmpty()) hit = true;
        }
        getChildren().removeIf(node -> node instanceof Rectangle pipe && pipe.getX() < -PIPE_WIDTH);
        if (hit) endGame();
    }

    // Runde vorbei: Spielstand speichern und EndScreen zeigen
    private void endGame() {
        setGameRunning(false);
        try (PreparedStatement ps = datenbank.con.prepareStatement("INSERT INTO happybirddb (kuerzel, punkte, name) VALUES (?, ?, ?)")) {
            ps.setString(1, acronym); ps.setInt(2, collectedPoints / 2); ps.setString(3, name); ps.executeUpdate();
        } catch (Exception e) {System.out.println("Spielstand nicht gespeichert: " + e);}
        getChildren().add(new EndScreen(this, collectedPoints));
    }
}
