/*
 * Gson-based converter factory. For any type, both directions look up a Gson TypeAdapter and wrap
 * it with the Gson instance, in ov0 for responses and nv0 for requests, so no type is ever
 * declined.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JsonConverterFactory extends qu0.a {
   private final Gson gson;

   /**
    * Private, so instances come from create(), which uses a default Gson.
    */
   private JsonConverterFactory(Gson gson) {
      this.gson = gson;
   }

   public static JsonConverterFactory create() {
      Gson gson = new Gson();
      return new JsonConverterFactory(gson);
   }

   @Override
   public qu0<dr0, ?> a(Type type, Annotation[] annotations, bv0 retrofit) {
      TypeAdapter adap = this.gson.getAdapter(TypeToken.get(type));
      return new ov0<>(this.gson, adap);
   }

   @Override
   public qu0<?, ar0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, bv0 retrofit) {
      TypeAdapter adap = this.gson.getAdapter(TypeToken.get(type));
      return new nv0<>(this.gson, adap);
   }
}
