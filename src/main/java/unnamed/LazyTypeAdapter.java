/*
 * Gson adapter that, for each direction, either skips the field or forwards to the adapter Gson
 * returns for fieldType after skipPast. It looks that adapter up on first use and caches it for
 * both directions.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Defers the creation of the delegate type adapter to the first time it is
 * used.
 */
public final class LazyTypeAdapter extends TypeAdapter {
  public final TypeAdapterFactory skipPast;
  public final boolean skipRead;
  public final boolean skipWrite;
  public final Gson gson;
  public final TypeToken fieldType;
  /**
   * Null until the first read or write that is not skipped; volatile so that an adapter stored by
   * one thread is visible to the others.
   */
  public volatile TypeAdapter delegate;

  public LazyTypeAdapter(
      TypeAdapterFactory skipPast,
      boolean skipRead,
      boolean skipWrite,
      Gson gson,
      TypeToken fieldType) {
    this.skipPast = skipPast;
    this.skipRead = skipRead;
    this.skipWrite = skipWrite;
    this.gson = gson;
    this.fieldType = fieldType;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object read(JsonReader in)
      throws IOException {
    if (skipRead) {
      // skipValue consumes the whole value, nested arrays and objects included, so the reader
      // stays lined up for the next field.
      in.skipValue();
      return null;
    }
    TypeAdapter adapter = delegate;
    if (adapter == null) {
      adapter = gson.getDelegateAdapter(skipPast, fieldType);
      delegate = adapter;
    }
    return adapter.read(in);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void write(JsonWriter out, Object value) throws IOException {
    if (skipWrite) {
      // A skipped write emits JSON null in place of the field's value.
      out.nullValue();
      return;
    }
    TypeAdapter adapter = delegate;
    if (adapter == null) {
      adapter = gson.getDelegateAdapter(skipPast, fieldType);
      delegate = adapter;
    }
    adapter.write(out, value);
  }
}
