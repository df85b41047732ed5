/*
 * Converter factory that hands out stateless singleton converters. Response converters cover dr0
 * and Void targets, and the request converter covers ar0 and its subtypes; every other type gets
 * null.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class BodyConverterFactory extends qu0.a {
   @Override
   public qu0<dr0, ?> a(Type type, Annotation[] annotations, bv0 retrofit) {
      if (type == dr0.class) {
         // When dv0.a(annotations, iw0.class) is true, the body passes through as is; otherwise
         // ResponseBodyReader replaces it with the result of dv0.a(value).
         return dv0.a(annotations, iw0.class)?ResponseIdentityConverter.INSTANCE:ResponseBodyReader.INSTANCE;
      } else if (type == Void.class) {
         return VoidConverter.INSTANCE;
      } else {
         return null;
      }
   }

   @Override
   public qu0<?, ar0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, bv0 retrofit) {
      // dv0.c(type) supplies the class that is tested, so any subtype of ar0 also gets the
      // identity converter.
      return ar0.class.isAssignableFrom(dv0.c(type))?RequestIdentityConverter.INSTANCE:null;
   }

   static final class RequestIdentityConverter implements qu0<ar0, ar0> {
      static final RequestIdentityConverter INSTANCE = new RequestIdentityConverter();

      @Override
      public ar0 convert(ar0 value) throws IOException {
         return value;
      }
   }

   static final class ToStringConverter implements qu0<Object, String> {
      static final ToStringConverter INSTANCE = new ToStringConverter();

      @Override
      public String convert(Object value) throws IOException {
         return value.toString();
      }
   }

   static final class ResponseIdentityConverter implements qu0<dr0, dr0> {
      static final ResponseIdentityConverter INSTANCE = new ResponseIdentityConverter();

      @Override
      public dr0 convert(dr0 value) throws IOException {
         return value;
      }
   }

   static final class VoidConverter implements qu0<dr0, Void> {
      static final VoidConverter INSTANCE = new VoidConverter();

      @Override
      public Void convert(dr0 value) throws IOException {
         // Closes the body and discards it, so a Void target always yields null.
         value.close();
         return null;
      }
   }

   static final class ResponseBodyReader implements qu0<dr0, dr0> {
      static final ResponseBodyReader INSTANCE = new ResponseBodyReader();

      @Override
      public dr0 convert(dr0 value) throws IOException {
         dr0 buffered;
         try {
            buffered = dv0.a(value);
         } finally {
            value.close();
         }

         return buffered;
      }
   }
}
