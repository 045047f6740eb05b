/*
 * Tests Gson helpers: an AtomicInteger adapter, a factory that resolves @JsonAdapter annotations
 * into adapters, a lazy adapter that can skip reading or writing, and instance creation with or
 * without calling a constructor. Small Box types carry one int field so each binding shows by how
 * it changes or formats the value. The factory is built with a ConstructorConstructor that has no
 * instance creators.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.gson.*;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.*;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class GsonAdaptersTest {
    final Gson gson = new Gson();
    final JsonAdapterFactory factory = new JsonAdapterFactory(new ConstructorConstructor(Map.of(), true, List.of()));

    static class Box { int v; }
    /**
     * Has no no-argument constructor; when it is allocated without any constructor, v stays 0 and
     * its initializer (1) never runs.
     */
    static class Pt { int v = 1; Pt(int v) {} }
    /**
     * Its constructor always throws, to check how construction failures are wrapped.
     */
    static class Boom { Boom() { throw new IllegalStateException("boom"); } }
    static Box box(int v) { Box b = new Box(); b.v = v; return b; }
    static class BoxAdapter extends TypeAdapter<Box> {
        public void write(JsonWriter out, Box b) throws IOException { out.value(b.v); }
        public Box read(JsonReader in) throws IOException { return box(in.nextInt()); }
    }
    static class BoxFactory implements TypeAdapterFactory { public <T> TypeAdapter<T> create(Gson g, TypeToken<T> t) { return (TypeAdapter<T>) new BoxAdapter(); } }
    /**
     * Only serializes, writing v as a "#"-prefixed string.
     */
    static class BoxOut implements JsonSerializer<Box> { public JsonElement serialize(Box b, Type t, JsonSerializationContext c) { return new JsonPrimitive("#" + b.v); } }
    /**
     * Only deserializes, negating the number read.
     */
    static class BoxIn implements JsonDeserializer<Box> { public Box deserialize(JsonElement j, Type t, JsonDeserializationContext c) { return box(-j.getAsInt()); } }
    @JsonAdapter(BoxAdapter.class) static class A extends Box {}
    @JsonAdapter(BoxFactory.class) static class F extends Box {}
    @JsonAdapter(BoxOut.class) static class S extends Box {}
    @JsonAdapter(BoxIn.class) static class D extends Box {}
    /**
     * String is no adapter, factory, serializer or deserializer, so binding it has to fail.
     */
    @JsonAdapter(String.class) static class Bad {}

    TypeAdapter adapter(Class<?> type) { return factory.create(gson, TypeToken.get(type)); }

    @Test
    public void atomicIntegerRoundTrip() throws IOException {
        AtomicIntegerAdapter adapter = new AtomicIntegerAdapter();
        assertEquals("42", adapter.toJson(new AtomicInteger(42)));
        assertEquals(-7, ((AtomicInteger) adapter.fromJson("-7")).get());
        // 1.5 is not an integer, so reading it throws.
        assertThrows(JsonSyntaxException.class, () -> adapter.fromJson("1.5"));
    }

    @Test
    public void jsonAdapterBindsEachKind() throws IOException {
        assertEquals("4", adapter(A.class).toJson(box(4)));
        assertEquals(7, ((Box) adapter(F.class).fromJson("7")).v);
        assertEquals("\"#4\"", adapter(S.class).toJson(box(4)));
        assertEquals(-5, ((Box) adapter(D.class).fromJson("5")).v);
        // A type without @JsonAdapter gets no adapter from this factory.
        assertNull(adapter(Box.class));
        Exception e = assertThrows(IllegalArgumentException.class, () -> adapter(Bad.class));
        assertTrue(e.getMessage().startsWith("Invalid attempt to bind"));
    }

    @Test
    public void lazyAdapterSkipsOrDelegates() throws IOException {
        TypeToken<String> t = TypeToken.get(String.class);
        // With both skip flags set, reading consumes the next value and gives null, and writing
        // puts null.
        LazyTypeAdapter skip = new LazyTypeAdapter(new PlaceholderFactory(0), true, true, gson, t);
        JsonReader in = new JsonReader(new StringReader("[[1,{}],\"x\"]"));
        in.beginArray();
        // The whole nested value [1,{}] is consumed, so the next read sees "x".
        assertNull(skip.read(in));
        assertEquals("x", in.nextString());
        assertEquals("null", skip.toJson("y"));
        // With neither flag set, reading and writing go through the adapter Gson finds for String.
        LazyTypeAdapter use = new LazyTypeAdapter(new PlaceholderFactory(0), false, false, gson, t);
        assertEquals("\"y\"", use.toJson("y"));
        assertEquals("z", use.fromJson("\"z\""));
    }

    @Test
    public void constructAndAllocate() throws Exception {
        assertEquals(List.of(), new ChannelHandler(0, ArrayList.class.getDeclaredConstructor()).construct());
        Exception e = assertThrows(RuntimeException.class, () -> new ChannelHandler(0, Boom.class.getDeclaredConstructor()).construct());
        // The constructor's exception comes back as the cause of a RuntimeException.
        assertEquals("boom", e.getCause().getMessage());
        // This ChannelHandler kind creates the object without running its constructor, so v is 0,
        // not 1.
        assertEquals(0, ((Pt) new ChannelHandler(1, Pt.class).construct()).v);

        // The JVM's Unsafe singleton is read through reflection and its allocateInstance method is
        // handed to the creator.
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        ReflectiveInstanceCreator creator = new ReflectiveInstanceCreator(sun.misc.Unsafe.class.getMethod("allocateInstance", Class.class), field.get(null));
        assertEquals(0, ((Pt) creator.newInstance(Pt.class)).v);
        // An interface can't be allocated, and the creator reports that as an AssertionError.
        assertThrows(AssertionError.class, () -> creator.newInstance(Runnable.class));
    }
}
