/*
 * Serializes objects to bytes with encoders registered per class. Builder gathers registrations,
 * directly or through Configurators, and build copies its maps into an ObjectEncoder, so later
 * registrations do not change encoders already built. Each encodeTo call passes the stream, the
 * maps and the fallback to a new TopicActionView and asks it to write the object.
 */
package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import encoderconfig.Configurator;
import encoderconfig.EncoderRegistry;
import fielddescriptor.MissingEncoderException;
import fielddescriptor.ShapePath;
import fielddescriptor.ValueEncoder;

public class ObjectEncoder{

    private final Map encoders;
    private final Map cache;
    private final ValueEncoder fallbackEncoder;

    ObjectEncoder(Map encoders, Map cache, ValueEncoder fallbackEncoder) {
        this.encoders = encoders;
        this.cache = cache;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void encodeTo(Object object, OutputStream outputStream)
            throws IOException {
        new TopicActionView(outputStream, encoders, cache, fallbackEncoder) .writeObject(object);
    }

    public byte[] encode(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            encodeTo(object, baos);
        } catch (IOException unexpected) {
            /*
             * ByteArrayOutputStream shouldn't throw IOExceptions...unless
             * OutOfMemoryError counts.
             */
        }
        // On an IOException the bytes written so far are still returned.
        return baos.toByteArray();
    }



    public static final class Builder implements EncoderRegistry {

        /**
         * Default fallback; it throws MissingEncoderException naming the object's class.
         */
        private static final ValueEncoder defaultEncoder = (object, path) -> {
            missingEncoder(object, path);
        };

        private final Map encoders = new HashMap<>();
        private final Map cache = new HashMap<>();

        private ValueEncoder fallbackEncoder = defaultEncoder;

        public static void missingEncoder(Object object, ShapePath path) {
            throw new MissingEncoderException( "Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }

        public ObjectEncoder build() {
            return new ObjectEncoder(new HashMap<>(encoders), new HashMap<>(cache), fallbackEncoder);
        }

        public Builder install(Configurator configurator) {
            configurator.configure(this);
            return this;
        }

        @Override public Builder register(Class clazz, ValueEncoder encoder) {
            // Registering a class again replaces its encoder, and any cache entry keyed by that
            // class is dropped so nothing cached for it outlasts the new encoder.
            encoders.put(clazz, encoder);
            cache.remove(clazz);
            return this;
        }
    }
}
