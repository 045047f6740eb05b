package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterFactory implements TypeAdapterFactory {

   public static final PlaceholderFactory TRUE_FLAG;
   public static final PlaceholderFactory FALSE_FLAG;
   public final TypeNames constructorConstructor;
   public final ConcurrentHashMap adapterCache;


   static {
      TRUE_FLAG = new PlaceholderFactory(0);
      FALSE_FLAG = new PlaceholderFactory(0);
   }

   public JsonAdapterFactory(TypeNames constructorConstructor) {
      this.constructorConstructor = constructorConstructor;
      this.adapterCache = new ConcurrentHashMap();
   }

   public final TypeAdapter bindAdapter(TypeNames constructors, AdapterFactory factory, TypeToken typeToken, JsonAdapterAnnotation annotation, boolean isClassAnnotation) {
      Class adapterClass = annotation.value();
      Object instance = constructors.get(new TypeToken<>(adapterClass), true).construct();
      boolean nullSafe = annotation.nullSafe();
      TypeAdapter adapter;
      if(instance instanceof TypeAdapter) {
         adapter = (TypeAdapter)instance;
      } else if(instance instanceof TypeAdapterFactory) {
         TypeAdapterFactory adapterFactory = (TypeAdapterFactory)instance;
         if(isClassAnnotation) {
            TypeAdapterFactory existing = (TypeAdapterFactory)this.adapterCache.putIfAbsent(typeToken.rawType, adapterFactory);
            if(existing != null) {
               adapterFactory = existing;
            }
         }

         adapter = adapterFactory.create(factory, typeToken);
      } else {
         if(!(instance instanceof JsonTreeSerializer)) {
            MessageFormatter.concat("Invalid attempt to bind an instance of ", instance.getClass().getName(), " as a @JsonAdapter for ",
                  Lists.typeToString(typeToken.type),
                  ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            return null;
         }

         JsonTreeSerializer serializer = (JsonTreeSerializer)instance;
         PlaceholderFactory skipPast = isClassAnnotation ? TRUE_FLAG : FALSE_FLAG;
         adapter = new TreeBackedTypeAdapter(serializer, factory, typeToken, skipPast, nullSafe);
         nullSafe = false;
      }

      if(adapter != null && nullSafe) {
         return adapter.nullSafe();
      }

      return adapter;
   }

   @Override
   public final TypeAdapter create(AdapterFactory factory, TypeToken typeToken) {
      JsonAdapterAnnotation annotation = (JsonAdapterAnnotation)typeToken.rawType.getAnnotation(JsonAdapterAnnotation.class);
      if(annotation == null) {
         return null;
      }

      return this.bindAdapter(this.constructorConstructor, factory, typeToken, annotation, true);
   }
}
