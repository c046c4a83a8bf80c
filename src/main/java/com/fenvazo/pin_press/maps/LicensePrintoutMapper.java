/*
 * Turns one row from the license query into a LicensePrintout, using Jackson to parse the extras
 * JSON columns into string maps. The primary participant is always built; the secondary is built
 * only when the row carries a secondary participant id.
 */
package com.fenvazo.pin_press.maps;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvazo.pin_press.models.LicensePrintout;
import com.fenvazo.pin_press.models.Participant;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

public class LicensePrintoutMapper implements RowMapper<LicensePrintout> {
    /**
     * These labels must match the column aliases in the SELECT that produces the rows.
     */
    private static final String PRIMARY_PARTICIPANT_ID_COL = "participant_id";
    private static final String PRIMARY_PARTICIPANT_FIRST_COL = "first";
    private static final String PRIMARY_PARTICIPANT_LAST_COL = "last";
    private static final String PRIMARY_PARTICIPANT_EXTRAS_COL = "extras";
    private static final String SECONDARY_PARTICIPANT_ID_COL = "secondary_participant_id";
    private static final String SECONDARY_PARTICIPANT_FIRST_COL = "secondary_first";
    private static final String SECONDARY_PARTICIPANT_LAST_COL = "secondary_last";
    private static final String SECONDARY_PARTICIPANT_EXTRAS_COL = "secondary_extras";

    @Override
    public LicensePrintout mapRow(ResultSet result) throws SQLException {
        LicensePrintout printout = null;

        try {
            // A new ObjectMapper is created for every row mapped.
            final ObjectMapper mapper = new ObjectMapper();

            // Text that does not parse as a map of strings throws JsonProcessingException, which
            // is handled below.
            final Map<String, String> extras = mapper.readValue(
                result.getString(PRIMARY_PARTICIPANT_EXTRAS_COL),
                new TypeReference<Map<String, String>>() {}
            );
            Participant primary = new Participant(
                result.getObject(PRIMARY_PARTICIPANT_ID_COL, UUID.class),
                result.getString(PRIMARY_PARTICIPANT_FIRST_COL),
                result.getString(PRIMARY_PARTICIPANT_LAST_COL),
                extras
            );

            Participant secondary = null;
            // Null when the left joins found no opponent for this license, which makes the
            // printout's secondary null.
            final UUID secondaryId = result.getObject(SECONDARY_PARTICIPANT_ID_COL, UUID.class);

            if (secondaryId != null) {
                final Map<String, String> secondaryExtras = mapper.readValue(
                    result.getString(SECONDARY_PARTICIPANT_EXTRAS_COL),
                    new TypeReference<Map<String, String>>() {}
                );

                secondary = new Participant(
                    secondaryId,
                    result.getString(SECONDARY_PARTICIPANT_FIRST_COL),
                    result.getString(SECONDARY_PARTICIPANT_LAST_COL),
                    secondaryExtras
                );
            }

            printout = new LicensePrintout(primary, secondary);
        } catch (JsonProcessingException e) {
            System.err.println("Error converting extras to Map<String, String>!");
            e.printStackTrace();
        }

        return printout;
    }
}
