package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Defers the creation of the delegate type adapter to the first time it is
 * used.
 */
public final class LazyTypeAdapter extends TypeAdapter {
  public final JsonAdapter annotation;
  public final boolean skipRead;
  public final boolean skipWrite;
  public final AdapterFactory factory;
  public final TypeToken fieldType;
  public volatile TypeAdapter delegate;

  public LazyTypeAdapter(
      JsonAdapter annotation,
      boolean skipRead,
      boolean skipWrite,
      AdapterFactory factory,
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
      throws MalformedURLException, UnknownHostException, JsonParseException {
    if (skipRead) {
      in.skipValue();
      return null;
    }
    TypeAdapter adapter = delegate;
    if (adapter == null) {
      adapter = factory.create(annotation, fieldType);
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
      adapter = factory.create(annotation, fieldType);
      delegate = adapter;
    }
    adapter.write(out, value);
  }
}
