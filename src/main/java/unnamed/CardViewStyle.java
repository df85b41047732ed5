/*
 * Holds integer style resource ids for the card view styles as static constants, one of them
 * assigned in a static initializer.
 */
package unnamed;

public final class CardViewStyle {

	public static final int Base_CardView = 2131623948;

	public static final int CardView;

	public static final int CardView_Dark = 2131624101;

	public static final int CardView_Light = 2131624102;

	static {
		CardView = 2131624100;
	}
}
