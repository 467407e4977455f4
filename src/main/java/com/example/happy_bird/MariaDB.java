/*
 * Opens one JDBC connection to the local happybird database when it is built and keeps the
 * connection and one plain Statement in package-visible fields. If connecting fails, the error is
 * only printed and both fields stay null.
 */
package com.example.happy_bird;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Verbindung zur MariaDB-Datenbank happybird auf diesem Rechner (Tabelle happybirddb mit den Spielständen)
 */
public class MariaDB {
    private static final String URL = "jdbc:mariadb://localhost:3306/happybird";
    private static final String USER = "happybird";
    private static final String PASSWORD = "happybird";
    Connection con;
    Statement st;

    public MariaDB() {
        try {con = DriverManager.getConnection(URL, USER, PASSWORD); st = con.createStatement();}
        catch (SQLException e) {System.out.println("Keine Verbindung zur Datenbank: " + e.getMessage());}
    }
}
