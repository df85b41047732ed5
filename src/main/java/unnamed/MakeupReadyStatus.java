package unnamed;

/**
 * New-mark state of a content item, kept in the newmark_status column. An item starts as None;
 * once its new mark has been collected for the list button it is Normal, and when the user
 * clears the button mark it is Confirmed. None is the only Unconfirmed state. There is one
 * instance per state.
 */
public abstract class MakeupReadyStatus {
    public final int value;

    MakeupReadyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static abstract class Unconfirmed extends MakeupReadyStatus {
        Unconfirmed(int value) {
            super(value);
        }
    }

    public static final class None extends Unconfirmed {
        public static final None INSTANCE = new None();

        private None() {
            super(0);
        }
    }

    public static final class Normal extends MakeupReadyStatus {
        private static final Normal INSTANCE = new Normal();

        private Normal() {
            super(1);
        }

        public static Normal getInstance() {
            return INSTANCE;
        }
    }

    public static final class Confirmed extends MakeupReadyStatus {
        public static final Confirmed INSTANCE = new Confirmed();

        private Confirmed() {
            super(2);
        }
    }

    public static MakeupReadyStatus initial() {
        return None.INSTANCE;
    }

    public static MakeupReadyStatus defaultStatus() {
        return None.INSTANCE;
    }

    public static MakeupReadyStatus cleared() {
        return Confirmed.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The state stored under value; an unknown value reads as None.
         */
        public static MakeupReadyStatus fromValue(int value) {
            switch (value) {
                case 1:
                    return Normal.INSTANCE;
                case 2:
                    return Confirmed.INSTANCE;
                default:
                    return None.INSTANCE;
            }
        }
    }
}
