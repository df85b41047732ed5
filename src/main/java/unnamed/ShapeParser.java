/*
 * Reads one shape object from a Lottie JSON stream into a ParsedShape. The keys nm, p, s, r and hd
 * fill the name, position, size, rotation and hidden flag, and any other key is skipped. Keys
 * absent from the object leave their value null, or false for hidden.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

class ShapeParser {
    private static JsonTokenReader.NameOptions names = JsonTokenReader.NameOptions.of("nm", "p", "s", "r", "hd");

    static ParsedShape parse(JsonTokenReader reader, com.airbnb.lottie.d composition) throws IOException {
        String name = null;
        KeyframeValue<PointF, PointF> position = null;
        PointValue size = null;
        FloatValue rotation = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            // selectName returns the index of the key within names, so the order of the arguments
            // to of() must match these case numbers; -1 or any unlisted index falls to skipValue.
            switch (reader.selectName(names)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    position = PositionParser.parse(reader, composition);
                    break;
                case 2:
                    size = ValueParser.parsePoint(reader, composition);
                    break;
                case 3:
                    rotation = ValueParser.parseFloat(reader, composition);
                    break;
                case 4:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return new ParsedShape(name, position, size, rotation, hidden);
    }
}
