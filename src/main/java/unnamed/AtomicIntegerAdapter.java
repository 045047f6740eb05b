/*
 * Gson adapter that reads a JSON number into a new AtomicInteger and writes an AtomicInteger's
 * current value back as a number.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends TypeAdapter {
  @Override
  public final Object read(JsonReader in) throws IOException {
    try {
      return new AtomicInteger(in.nextInt());
    } catch (NumberFormatException e) {
      // A non-integer number is reported as a JSON syntax error instead of a bare
      // NumberFormatException.
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public final void write(JsonWriter out, Object value) throws IOException {
    out.value(((AtomicInteger) value).get());
  }
}
