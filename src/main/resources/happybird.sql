-- Datenbank für Happy Bird: als root laden mit  mariadb < src/main/resources/happybird.sql
CREATE DATABASE IF NOT EXISTS happybird;
CREATE USER IF NOT EXISTS 'happybird'@'localhost' IDENTIFIED BY 'happybird';
GRANT ALL PRIVILEGES ON happybird.* TO 'happybird'@'localhost';
-- calculateHighscores liest Spalte 4 (Name) und Spalte 3 (punkte)
CREATE TABLE IF NOT EXISTS happybird.happybirddb (
    id INT AUTO_INCREMENT PRIMARY KEY,
    kuerzel VARCHAR(10) NOT NULL,
    punkte INT NOT NULL,
    name VARCHAR(100) NOT NULL
);
