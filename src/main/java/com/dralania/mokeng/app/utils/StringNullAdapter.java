/*
 * Gson adapter that keeps Java null out of String fields in both directions: a JSON null is read
 * as "", and a null value is written as "".
 */
package com.dralania.mokeng.app.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringNullAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        // Gson's nextString also accepts a numeric token and returns its text. An empty string and
        // a null therefore both come back as "".
        String an=reader.nextString();
        if (an.length()>0)
            return an;
        return "";
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.value("");
            return;
        }
        writer.value(value);
    }
}
