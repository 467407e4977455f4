package com.example.happy_bird;

import javafx.scene.layout.Pane;

/**
 * Pausenmenü
 */
public class PauseScreen extends Pane {
}
