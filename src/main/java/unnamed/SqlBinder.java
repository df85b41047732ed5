/*
 * Binds null, double, long, string or byte-array values by index, and is closeable.
 */
package unnamed;

import java.io.Closeable;

public interface SqlBinder extends Closeable {
    void bindNull(int index);

    void bindDouble(int index
            , double value);

    void bindLong(int index, long value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
