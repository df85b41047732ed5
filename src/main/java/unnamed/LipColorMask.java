/*
 * Lists the lip color mask choices, each bound to the asset path string that getPath returns.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public enum LipColorMask {

    NONE(""),

    DEFAULT("asset://makeup/lip_color_mask/default.dat"),

    GRADATION_A("asset://makeup/lip_color_mask/gradation_a.dat"),

    GRADATION_B("asset://makeup/lip_color_mask/gradation_b.dat");

    @NotNull
    private final String path;

    private LipColorMask(@NotNull String path) {
        this.path = path;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }
}
