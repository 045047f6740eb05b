/*
 * Gson factory that honors @JsonAdapter on a class. create reads the annotation from the raw type,
 * and bindAdapter builds what it names through ConstructorConstructor. The named class may be a
 * TypeAdapter, a TypeAdapterFactory, or a JsonSerializer or JsonDeserializer wrapped in a
 * TreeTypeAdapter. Factories from class annotations are cached per raw type so concurrent lookups
 * share one instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.GsonTypes;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;
import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterFactory implements TypeAdapterFactory {

   /**
    * Separate placeholders passed to TreeTypeAdapter as skip-past factories, one for class
    * annotations and one for field annotations.
    */
   public static final PlaceholderFactory CLASS_SKIP_PAST;
   public static final PlaceholderFactory FIELD_SKIP_PAST;
   public final ConstructorConstructor constructorConstructor;
   public final ConcurrentHashMap adapterCache;


   static {
      CLASS_SKIP_PAST = new PlaceholderFactory(0);
      FIELD_SKIP_PAST = new PlaceholderFactory(0);
   }

   public JsonAdapterFactory(ConstructorConstructor constructorConstructor) {
      this.constructorConstructor = constructorConstructor;
      this.adapterCache = new ConcurrentHashMap();
   }

   public final TypeAdapter bindAdapter(ConstructorConstructor constructors, Gson gson, TypeToken typeToken, JsonAdapter annotation, boolean isClassAnnotation) {
      Class adapterClass = annotation.value();
      Object instance = constructors.get(TypeToken.get(adapterClass), true).construct();
      boolean nullSafe = annotation.nullSafe();
      TypeAdapter adapter;
      if(instance instanceof TypeAdapter) {
         adapter = (TypeAdapter)instance;
      } else if(instance instanceof TypeAdapterFactory) {
         TypeAdapterFactory adapterFactory = (TypeAdapterFactory)instance;
         if(isClassAnnotation) {
            // putIfAbsent keeps the first factory stored for this raw type, so a thread that loses
            // the race uses that factory instead of its own.
            TypeAdapterFactory existing = (TypeAdapterFactory)this.adapterCache.putIfAbsent(typeToken.getRawType(), adapterFactory);
            if(existing != null) {
               adapterFactory = existing;
            }
         }

         adapter = adapterFactory.create(gson, typeToken);
      } else {
         if(!(instance instanceof JsonSerializer || instance instanceof JsonDeserializer)) {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " +
                  GsonTypes.typeToString(typeToken.getType()) +
                  ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
         }

         JsonSerializer serializer = instance instanceof JsonSerializer ? (JsonSerializer)instance : null;
         PlaceholderFactory skipPast = isClassAnnotation ? CLASS_SKIP_PAST : FIELD_SKIP_PAST;
         adapter = new TreeTypeAdapter(serializer, instance instanceof JsonDeserializer ? (JsonDeserializer)instance : null, gson, typeToken, skipPast, nullSafe);
         // TreeTypeAdapter already received the nullSafe flag, so no second nullSafe wrapper is
         // applied below.
         nullSafe = false;
      }

      // A factory may return null for the type; null is returned without wrapping.
      if(adapter != null && nullSafe) {
         return adapter.nullSafe();
      }

      return adapter;
   }

   @Override
   public final TypeAdapter create(Gson gson, TypeToken typeToken) {
      // Only class-level annotations are read here; when there is none, null is returned so Gson
      // tries other factories.
      JsonAdapter annotation = (JsonAdapter)typeToken.getRawType().getAnnotation(JsonAdapter.class);
      if(annotation == null) {
         return null;
      }

      return this.bindAdapter(this.constructorConstructor, gson, typeToken, annotation, true);
   }
}
