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
  public final TypeAdapterFactory annotation;
  public final boolean skipRead;
  public final boolean skipWrite;
  public final Gson factory;
  public final TypeToken fieldType;
  public volatile TypeAdapter delegate;

  public LazyTypeAdapter(
      TypeAdapterFactory annotation,
      boolean skipRead,
      boolean skipWrite,
      Gson factory,
      TypeToken fieldType) {
    this.annotation = annotation;
    this.skipRead = skipRead;
    this.skipWrite = skipWrite;
    this.factory = factory;
    this.fieldType = fieldType;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object read(JsonReader in)
      throws IOException {
    if (skipRead) {
      in.skipValue();
      return null;
    }
    TypeAdapter adapter = delegate;
    if (adapter == null) {
      adapter = factory.getDelegateAdapter(annotation, fieldType);
      delegate = adapter;
    }
    return adapter.read(in);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void write(JsonWriter out, Object value) throws IOException {
    if (skipWrite) {
      out.nullValue();
      return;
    }
    TypeAdapter adapter = delegate;
    if (adapter == null) {
      adapter = factory.getDelegateAdapter(annotation, fieldType);
      delegate = adapter;
    }
    adapter.write(out, value);
  }
}
