/*
 * Reads each value through nextString, which Gson's reader also returns for JSON numbers, so 12,
 * "12" and " 12 " all parse. Blank or unparseable text reads as 0 instead of raising a parse
 * error, and a null is written as 0.
 */
package com.dralania.mokeng.app.utils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for float: JSON null, "" and unparseable text read as 0; numeric strings ("12") are
 * accepted.
 */
public class FloatTypeAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.value(0f);
            return;
        }
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0f;
        }
        String text = in.nextString();
        if (text == null || text.trim().isEmpty()) {
            return 0f;
        }
        try {
            // Trimmed first, so " 3.5 " reads as 3.5f.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
