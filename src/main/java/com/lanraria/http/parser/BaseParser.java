/*
 * Contract that turns a JSON string into a value of type T, signalling bad input with
 * JSONException.
 */
package com.lanraria.http.parser;

import org.json.JSONException;

public abstract class BaseParser<T> {
    public abstract T parseJSON(String json) throws JSONException;


}
