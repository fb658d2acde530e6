/*
 * Makes Gson treat empty payloads as null for types implementing TAny. Reading first loads the
 * whole value as a JsonElement tree. Null, an empty string and an object with no members become
 * null, and only non-empty objects reach the adapter Gson would otherwise use. Writing passes
 * straight through.
 */
package project.sirui.saas.ypgj.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyCheckTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null for every other type tells Gson to ask the next factory, so only TAny
        // subtypes are affected.
        if (TAny.class.isAssignableFrom(type.getRawType())) {
            // getDelegateAdapter skips this factory, so the wrapped adapter cannot resolve back to
            // this one and recurse.
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            // nullSafe handles a JSON null token and a null value before this adapter runs.
            return new EmptyCheckTypeAdapter<>(delegate, elementAdapter).nullSafe();
        } else {
            return null;
        }
    }

    private class EmptyCheckTypeAdapter<T> extends TypeAdapter<T> {
        private TypeAdapter<T> delegate;
        private TypeAdapter<JsonElement> elementAdapter;

        public EmptyCheckTypeAdapter(TypeAdapter<T> delegate, TypeAdapter<JsonElement> elementAdapter) {
            this.delegate = delegate;
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonElement tree = elementAdapter.read(in);
            if (tree == null || tree.isJsonNull()) {
                return null;
            } else {
                String s = tree.toString();
                // The JSON value "" prints as two quote characters, so a field sent as an empty
                // string becomes null.
                if (TextUtils.isEmpty(s) || "\"\"".equals(s)) {
                    return null;
                } else if (tree.isJsonObject()) {
                    JsonObject jo = tree.getAsJsonObject();
                    // For example {} yields null, while {"id":1} is converted by the delegate.
                    if (jo.entrySet().isEmpty()) {
                        return null;
                    } else {
                        return delegate.fromJsonTree(jo);
                    }
                } else if (tree.isJsonArray()) {
                    // Arrays are not converted and yield null
                    tree.getAsJsonArray();
                }
            }
            // Numbers, booleans and non-empty strings also end up here and yield null.
            return null;
        }
    }
}
