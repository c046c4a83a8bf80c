package com.fenvazo.pin_press.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DatabaseHandlerTest {
    @Test
    void connectsWithTheSettingsTakenFromDatabaseUrl() throws Exception {
        final ConnectionInfo info = ConnectionInfo.fromDatabaseUrl();

        try (Connection connection = new DatabaseHandler(info.url, info.username, info.password).connection) {
            assertEquals(info.username, connection.getMetaData().getUserName());
            assertEquals(info.url, connection.getMetaData().getURL());
        }
    }
}
