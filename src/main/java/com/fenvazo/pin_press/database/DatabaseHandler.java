/*
 * Opens a single JDBC connection through DriverManager at construction and exposes it as a public
 * field; the no-argument form takes its settings from ConnectionInfo.fromDatabaseUrl and can throw
 * URISyntaxException. Closing the connection is left to callers.
 */
package com.fenvazo.pin_press.database;

import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DatabaseHandler {
    public final Connection connection;

    public DatabaseHandler() throws URISyntaxException, SQLException {
        this(ConnectionInfo.fromDatabaseUrl());
    }

    public DatabaseHandler(
            final String databaseUrl,
            final String username,
            final String password) throws SQLException {

        connection = DriverManager.getConnection(
            databaseUrl,
            username,
            password
        );
    }

    public DatabaseHandler(final ConnectionInfo info) throws SQLException {
        connection = DriverManager.getConnection(
            info.url,
            info.username,
            info.password
        );
    }
}
