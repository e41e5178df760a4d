/*
 * Hands Gson a StringNullAdapter for values whose raw type is exactly String. For any other type
 * it returns null, so Gson asks its other factories.
 */
package com.dralania.mokeng.app.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Gson factory that reads/writes String fields through {@link StringNullAdapter} (null ⇄ "").
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        // The cast holds because R can only be String at this point.
        return (TypeAdapter<R>) new StringNullAdapter();
    }
}
