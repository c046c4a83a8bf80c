/*
 * Fills a text template from a Participant: ${first} and ${last} are replaced exactly, and each
 * extras entry replaces ${#key} with its value, ignoring case.
 */
package com.fenvazo.pin_press.printer;

import com.fenvazo.pin_press.models.Participant;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldMap {
    public static final String FIRST_KEY = "first";
    public static final String LAST_KEY = "last";

    private final String formatString;

    public FieldMap(final String formatString) {
        this.formatString = formatString;
    }

    public String getFormatString() {
        return formatString;
    }

    /**
     * For example, "${first} ${#Team}" with first "Ana" and extras {team: "Red"} gives "Ana Red";
     * the name fields are replaced before the extras, so extras tokens inside a name are replaced
     * too.
     */
    public String apply(final Participant data) {
        String value = formatString;

        value = value.replace(toFormatString(FIRST_KEY), data.first);
        value = value.replace(toFormatString(LAST_KEY), data.last);

        for (Map.Entry<String, String> entry : data.extras.entrySet()) {
            // Extras values are inserted literally, not as regex replacement syntax. A null value
            // inserts nothing.
            String replacement = entry.getValue() == null ? "" : Matcher.quoteReplacement(entry.getValue());
            value = value.replaceAll(toExtrasRegex(entry.getKey()), replacement);
        }

        return value;
    }

    private static String toFormatString(final String key) {
        return "${" + key + "}";
    }

    private static String toExtrasRegex(final String key) {
        // Pattern.quote keeps the $, { and } literal, and (?i) makes the key match ignoring case.
        return "(?i)" + Pattern.quote(toFormatString("#" + key));
    }
}
