package com.fenvazo.pin_press.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvazo.pin_press.models.Participant;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FieldMapTest {
    @Test
    void fillsNamesAndExtras() {
        final Participant ann = new Participant(UUID.randomUUID(), "Ann", "Lee", Map.of("team", "Red"));
        final Participant bo = new Participant(UUID.randomUUID(), "Bo", "Kim", Map.of("team", "$1 \\0"));

        assertEquals("Lee, Ann (Red)", new FieldMap("${last}, ${first} (${#Team})").apply(ann));
        assertEquals("Ann ${#unit}", new FieldMap("${first} ${#unit}").apply(ann));
        assertEquals("Bo: $1 \\0", new FieldMap("${first}: ${#team}").apply(bo));
    }
}
