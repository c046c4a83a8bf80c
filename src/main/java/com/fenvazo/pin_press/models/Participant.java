package com.fenvazo.pin_press.models;

import java.util.Map;
import java.util.UUID;

/**
 * One side of a license printout: a participant's names and the extras read from its JSON.
 */
public class Participant {
    public final UUID id;
    public final String first;
    public final String last;
    public final Map<String, String> extras;

    public Participant(
            final UUID id,
            final String first,
            final String last,
            final Map<String, String> extras) {
        this.id = id;
        this.first = first;
        this.last = last;
        this.extras = extras;
    }
}
