package com.fenvazo.pin_press.database;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The JDBC URL, user name and password that DatabaseHandler connects with.
 */
public class ConnectionInfo {
    private static final String DATABASE_URL_VARIABLE = "DATABASE_URL";

    public final String url;
    public final String username;
    public final String password;

    public ConnectionInfo(final String url, final String username, final String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    /**
     * Reads DATABASE_URL, of the form postgres://USER:PASSWORD@HOST:PORT/DATABASE.
     */
    public static ConnectionInfo fromDatabaseUrl() throws URISyntaxException {
        final URI databaseUrl = new URI(System.getenv(DATABASE_URL_VARIABLE));
        // The password may itself hold a colon, so only the first one splits.
        final String[] credentials = databaseUrl.getUserInfo().split(":", 2);

        return new ConnectionInfo(
            "jdbc:postgresql://" + databaseUrl.getHost() + ":" + databaseUrl.getPort() + databaseUrl.getPath(),
            credentials[0],
            credentials[1]
        );
    }
}
