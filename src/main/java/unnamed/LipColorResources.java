package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The bundled lip colours. Each is a LUT the engine reads from
 * asset://makeup/lip_color/lip_color_<id>.dat, drawn through a lip mask.
 */
public enum LipColorResources {
    LC01(1, LipColorMask.DEFAULT),
    LC02(2, LipColorMask.DEFAULT),
    LC03(3, LipColorMask.DEFAULT),
    LC04(4, LipColorMask.DEFAULT),
    LC05(5, LipColorMask.DEFAULT),
    LC06(6, LipColorMask.DEFAULT),
    LC07(7, LipColorMask.DEFAULT),
    LC08(8, LipColorMask.DEFAULT),
    LC09(9, LipColorMask.DEFAULT),
    LC10(10, LipColorMask.DEFAULT),
    LC11(11, LipColorMask.DEFAULT),
    LC12(12, LipColorMask.DEFAULT),
    LC13(13, LipColorMask.DEFAULT),
    LC14(14, LipColorMask.DEFAULT),
    LC15(15, LipColorMask.DEFAULT);

    /**
     * Finds a lip colour by the id makeup JSONs give it.
     */
    public static final Registry registry = new Registry();

    private final int id;
    @NotNull
    private final LipColorMask maskResource;

    LipColorResources(int id, @NotNull LipColorMask maskResource) {
        this.id = id;
        this.maskResource = maskResource;
    }

    @NotNull
    public final String getLutPath() {
        return String.format(Locale.US, "asset://makeup/lip_color/lip_color_%04d.dat", id);
    }

    @NotNull
    public final LipColorMask getMaskResource() {
        return maskResource;
    }

    public static final class Registry {
        private Registry() {
        }

        /**
         * The colour with this id, or null for an id no colour has.
         */
        @Nullable
        public final LipColorResources find(int id) {
            for (LipColorResources resources : values()) {
                if (resources.id == id) {
                    return resources;
                }
            }
            return null;
        }
    }
}
