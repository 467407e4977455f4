/*
 * Entry point that opens one MariaDB connection and builds a fixed 800x700 window. The scene is
 * created with an empty Pane first because MainScreen needs the scene in its constructor. That
 * root is then replaced by MainScreen.
 */
package com.example.happy_bird;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * Startklasse: setzt Datenbank, Fenster und Hauptmenü zusammen
 */
public class HappyBirdApplication extends Application {
    @Override
    public void start(Stage stage) {
        MariaDB datenbank = new MariaDB();
        Scene scene = new Scene(new Pane(), FormatingClass.WIDTH, FormatingClass.HEIGHT);
        scene.setRoot(new MainScreen(scene, datenbank));
        stage.setTitle("Happy Bird"); stage.setScene(scene); stage.setResizable(false); stage.show();
    }
}
