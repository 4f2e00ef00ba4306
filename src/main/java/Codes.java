/**
 * Gives each input code a distinct byte ordinal counting up from 0 in the static block's order, so
 * RIGHT is 2, DOWN 3, LEFT 4 and RELOAD 10.
 */
public class Codes {
    static byte nextOrdinal;
    static final byte FORWARD, BACK, LEFT, RIGHT, UP, DOWN, JUMP, FIRE, PAUSE, RELOAD, MENU;

    static {
        nextOrdinal = 0;
        FORWARD = nextOrdinal++;
        BACK = nextOrdinal++;
        RIGHT = nextOrdinal++;
        DOWN = nextOrdinal++;
        LEFT = nextOrdinal++;
        UP = nextOrdinal++;
        JUMP = nextOrdinal++;
        FIRE = nextOrdinal++;
        PAUSE = nextOrdinal++;
        MENU = nextOrdinal++;
        RELOAD = nextOrdinal++;
    }
}
