/*
 * Holds the participant for a license's main slot and an optional participant for its secondary
 * slot, which readers check for null.
 */
package com.fenvazo.pin_press.models;

import java.util.Map;
import java.util.UUID;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class LicensePrintout {
    @NonNull
    private final Participant primary;
    @Nullable
    private final Participant secondary;

    public LicensePrintout(
            Participant primary,
            @Nullable Participant secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Always builds a secondary Participant, even when every secondary argument is null, so
     * getSecondary is never null for objects made here; only the two-argument constructor can
     * leave it null.
     */
    public LicensePrintout(
            UUID primaryId,
            String primaryFirst,
            String primaryLast,
            Map<String, String> primaryExtras,
            UUID secondaryId,
            String secondaryFirst,
            String secondaryLast,
            Map<String, String> secondaryExtras) {

        this.primary = new Participant(primaryId, primaryFirst, primaryLast, primaryExtras);
        this.secondary = new Participant(secondaryId, secondaryFirst, secondaryLast, secondaryExtras);
    }

    public Participant getPrimary() {
        return primary;
    }

    public Participant getSecondary() {
        return secondary;
    }
}
