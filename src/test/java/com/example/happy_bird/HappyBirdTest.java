/*
 * Drives the real application the way a player does: it fires buttons, sets text fields and sends
 * key events, then reads the visible text. Every access to JavaFX goes through fx(), which runs it
 * on the FX thread and waits for it. waitFor() polls until the round reaches a state. BeforeAll
 * starts the toolkit once. Before each test the happybirddb table is emptied and a new stage is
 * opened. After each test any running round's timer is stopped and the stage is closed. A
 * reachable database is required.
 */
package com.example.happy_bird;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.animation.AnimationTimer;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests über die Startklasse, so wie ein Spieler klickt und Tasten drückt. Sie leeren die Tabelle happybirddb.
 */
class HappyBirdTest {
    /**
     * Expected visible texts of the main menu, from top to bottom.
     */
    static final List<String> MENU = List.of("HAPPY BIRD", "START", "HIGHSCORES", "EINSTELLUNGEN");
    static final List<String> START_VIEW = List.of("START", "NAME", "KÜRZEL", "SPIEL STARTEN", "ZURÜCK");
    /**
     * Opened once when the class loads. Its Statement serves the DELETE and SELECT, and its
     * connection serves insert().
     */
    static final MariaDB db = new MariaDB();
    Stage stage;
    MainScreen main;

    @BeforeAll
    static void toolkit() {
        // startup throws IllegalStateException if the toolkit already runs in this JVM, so that
        // case is ignored.
        try {Platform.startup(() -> {});} catch (IllegalStateException alreadyStarted) {}
        // Keeps the FX runtime alive after each test closes its only stage.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void open() throws Exception {
        db.st.executeUpdate("DELETE FROM happybirddb");
        // Runs start on the FX thread just as a launch would, then keeps the root as main.
        fx(() -> {stage = new Stage(); new HappyBirdApplication().start(stage); return main = (MainScreen) stage.getScene().getRoot();});
    }

    @AfterEach
    void close() throws Exception {fx(() -> {if (game() != null) game().setGameRunning(false); stage.close(); return null;});}

    @Test
    void menuOpensAndZurueckReturnsFromEveryView() throws Exception {
        assertEquals("Happy Bird", stage.getTitle());
        assertEquals(MENU, texts(main));
        assertTrue(backgroundUrl(main).endsWith("Background0.png"));
        for (String view : new String[] {"START", "HIGHSCORES", "EINSTELLUNGEN"}) {
            click(main, view);
            assertEquals(view, texts(main).get(0));
            click(main, "ZURÜCK");
            assertEquals(MENU, texts(main));
        }
    }

    @Test
    void inputCheckShowsEveryMessageAndStartsNoGameWhileWrong() throws Exception {
        click(main, "START");
        assertEquals(START_VIEW, texts(main));
        // Each row holds a name, an acronym and the two messages that this input must show.
        String[][] cases = {{"anna", "a!", "1. Buchstabe muss groß!", "nicht erlaubte Zeichen!"},
                {"Anna3", "ab", "nicht erlaubte Zeichen!", "Länge 3-10 Zeichen!"}, {"", "abcdefghijk", "Name nicht leer!", "Länge 3-10 Zeichen!"}};
        for (String[] c : cases) {
            enter(c[0], c[1]); click(main, "SPIEL STARTEN");
            assertTrue(texts(main).containsAll(List.of(c[2], c[3])), c[0] + "/" + c[1]);
        }
        // The name passes and only the acronym is too short. The list is ordered by layoutY, which
        // places the single message between KÜRZEL and SPIEL STARTEN.
        enter("Änne Maria", "ab"); click(main, "SPIEL STARTEN");
        assertEquals(List.of("START", "NAME", "KÜRZEL", "Länge 3-10 Zeichen!", "SPIEL STARTEN", "ZURÜCK"), texts(main));
        assertNull(fx(this::game));
        enter("Anna Maria", "abc"); click(main, "SPIEL STARTEN");
        assertNotNull(fx(this::game));
        // GameScreen is not Labeled, so the start view's texts are still listed beneath it, and
        // the earlier message is hidden.
        assertEquals(START_VIEW, texts(main)); // unter der Runde, ohne alte Meldung
    }

    @Test
    void roundCountsPipePairsEndsAndIsStored() throws Exception {
        GameScreen game = startRound();
        Set<Rectangle> passed = new HashSet<>();
        // flattert durch die Lücken, bis zwei Röhrenpaare passiert sind, und hört dann auf
        play(game, bird -> {
            // When no pipe lies ahead, gapBottom defaults to 470, so the bird flaps whenever its
            // centre is below y 400.
            double nearestX = Double.MAX_VALUE, gapBottom = 470;
            // Upper pipes start at y 0, so only lower pipes pass this filter, and each pair is
            // seen once.
            for (Node node : game.getChildren()) if (node instanceof Rectangle pipe && pipe.getY() > 0) {
                // The set counts each passed pipe once, although the check repeats on every frame.
                if (pipe.getX() + pipe.getWidth() < bird.getCenterX()) passed.add(pipe);
                else if (pipe.getX() < nearestX) {nearestX = pipe.getX(); gapBottom = pipe.getY();}
            }
            // After two pairs the flapping stops, so the bird falls to the bottom edge and the
            // round ends.
            return passed.size() < 2 && bird.getCenterY() > gapBottom - 70;
        });
        assertTrue(texts(endScreen(game)).contains("YOUR SCORE: 2"));
        // The space key must not fire the focused SPIEL STARTEN button again.
        assertEquals(1, fx(() -> main.getChildren().stream().filter(n -> n instanceof GameScreen).count()), "die Taste startete eine zweite Runde");
        assertEquals(List.of("ann Anna 2"), rows());
    }

    @Test
    void touchingAPipeEndsTheRound() throws Exception {
        GameScreen game = startRound();
        // The bird flaps whenever it is below y 120 and so stays high until it meets an upper
        // pipe.
        Circle bird = play(game, b -> b.getCenterY() > 120); // oben, in Höhe der oberen Röhren
        double y = fx(bird::getCenterY);
        // With radius 15, the top edge ends the round only once the centre is below 15. A y
        // between 20 and 150 therefore means a pipe ended it.
        assertTrue(y > 20 && y < 150, "Ende durch den Rand statt die Röhre: " + y);
    }

    @Test
    void pauseKeyStopsAndResumesTheRoundAndDoesNothingAfterItsEnd() throws Exception {
        GameScreen game = startRound();
        // The bird is the first child because GameScreen adds it before any pipe.
        Circle bird = fx(() -> (Circle) game.getChildren().get(0));
        fx(() -> key(KeyCode.P));
        double y = fx(bird::getCenterY);
        // While paused, 300 ms pass and the bird must not move.
        Thread.sleep(300);
        assertEquals(y, fx(bird::getCenterY));
        // The pause overlay is added last, so it is the final child.
        assertEquals(List.of("PAUSE"), texts(fx(() -> game.getChildren().get(game.getChildren().size() - 1))));
        fx(() -> key(KeyCode.P));
        waitFor(() -> bird.getCenterY() != y);
        waitFor(() -> endScreen(game) != null);
        // After the end gameRunning is false, so P must not add an overlay.
        fx(() -> key(KeyCode.P));
        assertTrue(fx(() -> game.getChildren().stream().noneMatch(n -> n instanceof PauseScreen)));
    }

    @Test
    void hauptmenueShowsTheMainMenu() throws Exception {
        click(endedRound(), "HAUPTMENÜ");
        assertNull(fx(this::game));
        assertEquals(MENU, texts(main));
    }

    @Test
    void neuStartenPlaysANewRoundForTheSamePlayer() throws Exception {
        Pane endScreen = endedRound();
        GameScreen first = fx(this::game);
        click(endScreen, "NEU STARTEN");
        GameScreen second = fx(this::game);
        assertNotSame(first, second);
        waitFor(() -> endScreen(second) != null);
        // Both rounds are stored for the same player, each with 0 points, since the bird only
        // falls.
        assertEquals(List.of("ann Anna 0", "ann Anna 0"), rows());
    }

    @Test
    void yourScoresListsThisPlayersBestScores() throws Exception {
        insert("ann", 9, "Anna"); insert("ann", 5, "Anna"); insert("bob", 50, "Bob");
        Pane endScreen = endedRound();
        click(endScreen, "YOUR SCORES");
        // Only ann's rows appear, highest first, and include this round's 0. Bob's 50 is left out.
        assertTrue(texts(endScreen).contains("YOUR SCORE: 0\n\nYOUR SCORES (ann)\n9\n5\n0\n"));
    }

    @Test
    void zurueckShowsTheStartViewWithTheInput() throws Exception {
        click(endedRound(), "ZURÜCK");
        assertNull(fx(this::game));
        assertEquals(START_VIEW, texts(main));
        assertEquals("Anna", fx(() -> fields().get(0).getText()));
    }

    @Test
    void highscoresShowTheBestFiveOrOnlyTheHeader() throws Exception {
        click(main, "HIGHSCORES");
        // With an empty table only the header line is shown.
        assertTrue(texts(main).contains("PLAYER\t\tSCORE\n\n"));
        int[] punkte = {3, 12, 7, 1, 30, 5};
        for (int i = 0; i < punkte.length; i++) insert("p" + i + "x", punkte[i], "P" + i);
        click(main, "ZURÜCK"); click(main, "HIGHSCORES");
        // Six rows go in but only the best five appear, in descending order: P3's score of 1 is
        // dropped.
        assertTrue(texts(main).contains("PLAYER\t\tSCORE\n\nP4\t30\nP1\t12\nP2\t7\nP5\t5\nP0\t3\n"));
    }

    @Test
    void backgroundButtonSwitchesTheBackgroundOfMenuAndRound() throws Exception {
        click(main, "EINSTELLUNGEN");
        assertTrue(texts(main).contains("SOUND"));
        // The background buttons carry no text, so they are found by their image URL.
        fx(() -> {for (Node node : shown(main)) if (node instanceof Button b && b.getGraphic() instanceof ImageView picture
                && picture.getImage().getUrl().endsWith("Background1.png")) b.fire(); return null;});
        assertTrue(backgroundUrl(main).endsWith("Background1.png"));
        click(main, "ZURÜCK");
        // A new round copies the scene root's background, so it shows the chosen image.
        assertTrue(backgroundUrl(startRound()).endsWith("Background1.png"));
    }

    // --- Hilfen ---

    static <T> T fx(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Any throwable is passed to the future, so get() rethrows it wrapped in an
        // ExecutionException on the test thread.
        Platform.runLater(() -> {try {result.complete(call.call());} catch (Throwable t) {result.completeExceptionally(t);}});
        // This must not be called on the FX thread. The call would wait for a runLater that only
        // that blocked thread could run, and would time out after 10 s.
        return result.get(10, TimeUnit.SECONDS);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Polls every 50 ms and fails after 15 s.
        while (!fx(condition)) {assertTrue(System.currentTimeMillis() < end, "Zeit abgelaufen"); Thread.sleep(50);}
    }

    /** sichtbare Elemente im Fenster, von oben nach unten */
    static List<Node> shown(Parent parent) {
        // Stream.sorted is stable, so nodes with equal layoutY keep their child order.
        return parent.getChildrenUnmodifiable().stream().filter(n -> n.isVisible() && n.getLayoutY() < FormatingClass.HEIGHT)
                .sorted(Comparator.comparingDouble(Node::getLayoutY)).toList();
    }

    static List<String> texts(Node parent) throws Exception {
        // Only labels and buttons give text. Other nodes, such as GameScreen, are skipped.
        return fx(() -> shown((Parent) parent).stream().filter(n -> n instanceof Labeled).map(n -> ((Labeled) n).getText()).toList());
    }

    static void click(Parent parent, String text) throws Exception {
        // fire() runs the button's action directly, with no mouse events.
        fx(() -> {for (Node node : shown(parent)) if (node instanceof Button b && b.getText().equals(text)) {b.fire(); return null;}
            throw new AssertionError("kein Button " + text);});
    }

    /** eine Taste, wie der Spieler sie drückt: an das Element mit dem Fokus */
    Void key(KeyCode code) {
        Scene scene = stage.getScene();
        // The focus owner is used first and the root is the fallback. The event bubbles up to the
        // scene, whose onKeyPressed GameScreen uses.
        Node target = scene.getFocusOwner() != null ? scene.getFocusOwner() : scene.getRoot();
        for (var type : List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED)) Event.fireEvent(target, new KeyEvent(type, "", "", code, false, false, false, false));
        return null;
    }

    /** drückt in jedem Bild die Leertaste, wenn flap es will, bis die Runde endet; gibt den Vogel zurück */
    Circle play(GameScreen game, Predicate<Circle> flap) throws Exception {
        Circle bird = fx(() -> (Circle) game.getChildren().get(0));
        // Runs on the FX thread once per frame, like the game's own timer, and tests the predicate
        // against the bird's current position.
        AnimationTimer player = new AnimationTimer() {@Override public void handle(long now) {if (flap.test(bird)) key(KeyCode.SPACE);}};
        fx(() -> {player.start(); return null;});
        waitFor(() -> endScreen(game) != null);
        fx(() -> {player.stop(); return null;});
        return bird;
    }

    /**
     * Text fields in child order: the name field first, then the acronym field.
     */
    List<TextField> fields() {return main.getChildren().stream().filter(n -> n instanceof TextField).map(n -> (TextField) n).toList();}

    void enter(String name, String acronym) throws Exception {fx(() -> {fields().get(0).setText(name); fields().get(1).setText(acronym); return null;});}

    /**
     * Returns null while no round is a child of main.
     */
    GameScreen game() {return (GameScreen) main.getChildren().stream().filter(n -> n instanceof GameScreen).findFirst().orElse(null);}

    static Pane endScreen(GameScreen game) {return (Pane) game.getChildren().stream().filter(n -> n instanceof EndScreen).findFirst().orElse(null);}

    GameScreen startRound() throws Exception {
        click(main, "START"); enter("Anna", "ann"); click(main, "SPIEL STARTEN");
        return fx(this::game);
    }

    /** eine Runde, in der der Vogel ohne Taste fällt */
    Pane endedRound() throws Exception {
        GameScreen game = startRound();
        // The bird falls without any key press until it hits the bottom edge.
        waitFor(() -> endScreen(game) != null);
        return fx(() -> endScreen(game));
    }

    /**
     * The URL of the first background image, which FormatingClass sets from the chosen file.
     */
    static String backgroundUrl(Pane pane) throws Exception {return fx(() -> pane.getBackground().getImages().get(0).getImage().getUrl());}

    static void insert(String kuerzel, int punkte, String name) throws Exception {
        // Same INSERT as GameScreen.endGame, used to seed scores.
        try (PreparedStatement ps = db.con.prepareStatement("INSERT INTO happybirddb (kuerzel, punkte, name) VALUES (?, ?, ?)")) {
            ps.setString(1, kuerzel); ps.setInt(2, punkte); ps.setString(3, name); ps.executeUpdate();
        }
    }

    static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        // Each row becomes "kuerzel name punkte", ordered by id.
        try (ResultSet rs = db.st.executeQuery("SELECT kuerzel, name, punkte FROM happybirddb ORDER BY id")) {while (rs.next()) rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3));}
        return rows;
    }
}
